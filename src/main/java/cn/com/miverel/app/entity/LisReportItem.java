/*
 * One result row of a lab report; the private fields have only getters, so they are filled
 * reflectively, as PropertyUtil.toBean does by matching element names to field names.
 */
package cn.com.miverel.app.entity;

/**
 * 检验报告明细中的一项结果
 */
public class LisReportItem {
	public String serialNo;//序号
	private String itemDesc;//检验项目名称
	private String resultValue;//结果
	private String unit;//单位
	private String flagUpDown;//偏高偏低标志
	private String naturalRange;//参考范围
	public String getItemDesc() {
		return itemDesc;
	}
	public String getResultValue() {
		return resultValue;
	}
	public String getUnit() {
		return unit;
	}
	public String getFlagUpDown() {
		return flagUpDown;
	}
	public String getNaturalRange() {
		return naturalRange;
	}
}
