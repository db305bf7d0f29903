/*
 * One step of a guide sheet, which ListGuideDetailsAdapter shows as number, content and location.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

/**
 * 导诊单中的一个就诊步骤
 */
public class GuidItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String stepNo;//步骤序号
	public String stepDesc;//步骤内容
	public String stepLoc;//地点
}
