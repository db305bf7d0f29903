/*
 * Guide sheet for one receiving department, with its steps kept as a list of GuidItem.
 */
package cn.com.miverel.app.entity;

import com.solsanix.core.annotion.Desc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 导诊单：一个接收科室及其就诊步骤
 */
public class GuidInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String recLoc;//接收科室
	public String guidCat;//导诊类别
	public String recLocSite;//科室位置
	/**
	 * TYPE_LIST makes PropertyUtil.toBean build each child of the GuidItemList element as a
	 * GuidItem; the empty list from the initializer remains when that element is absent.
	 */
	@Desc(label = "导诊步骤", type = Desc.TYPE_LIST)
	public List<GuidItem> GuidItemList = new ArrayList<GuidItem>();//导诊步骤
}
