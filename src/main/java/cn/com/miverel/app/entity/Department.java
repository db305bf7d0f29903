/*
 * Serializable department entry whose toString returns only the name, so code and name travel
 * together while a list shows just the name.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

/**
 * 科室 (一级/二级), 由 20201/20202 返回
 */
public class Department implements Serializable {
	private static final long serialVersionUID = 1L;
	// 科室代码
	public String departmentCode;
	// 科室名称
	public String departmentName;

	// 科室列表直接显示此对象
	@Override
	public String toString() {
		return departmentName;
	}
}
