/*
 * Clickable polygon on an image with its identifying strings; contains tests a point given in
 * image coordinates.
 */
package com.fenrolia.entity;

/**
 * 热点区域: code 编号, desc 身体部位id (bodypart.id), alt 部位名称, points 图片坐标上的多边形顶点 x0,y0,x1,y1...
 */
public class HotArea {
	private String code;
	private String desc;
	private String alt;
	private float[] points;

	public HotArea(String code, String desc, String alt, float[] points) {
		this.code = code;
		this.desc = desc;
		this.alt = alt;
		this.points = points;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getAlt() {
		return alt;
	}

	/** 点 (x,y)(图片坐标) 是否在多边形内, 射线法 */
	public boolean contains(float x, float y) {
		boolean in = false;
		int n = points.length / 2;
		// Each edge straddling y that lies right of x flips the result. E.g. square 0,0 10,0 10,10
		// 0,10 with point 5,5: only the edge at x=10 flips, giving true. The straddle test runs
		// first, so yj-yi is never zero.
		for (int i = 0, j = n - 1; i < n; j = i++) {
			float xi = points[2 * i], yi = points[2 * i + 1];
			float xj = points[2 * j], yj = points[2 * j + 1];
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
				in = !in;
			}
		}
		return in;
	}
}
