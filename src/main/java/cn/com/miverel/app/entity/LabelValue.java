/*
 * Label and value for one display row; both are fixed by the constructor, while color has no
 * setter in this class and textStyle is a public field.
 */
package cn.com.miverel.app.entity;

/**
 * 标签与值, 用于单行列表显示. color 为空时用默认颜色, textStyle 不为空时加粗
 */
public class LabelValue {
	private String label;
	private String value;
	private Integer color;
	public Integer textStyle;

	public LabelValue(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public Integer getColor() {
		return color;
	}
}
