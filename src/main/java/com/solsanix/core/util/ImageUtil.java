/*
 * Picks a power-of-two BitmapFactory sample size by doubling until one of the limits stops it.
 */
package com.solsanix.core.util;

import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 按 opts 中读出的图片宽高 (inJustDecodeBounds) 计算 inSampleSize (2 的幂):
	 * 缩小后像素数不超过 maxNumOfPixels, 且短边不小于 minSideLength. 两个限制传 -1 表示不限.
	 * 宽高未知 (解码失败) 时返回 1.
	 */
	public static int computeSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
		long w = opts.outWidth;
		long h = opts.outHeight;
		if (w <= 0 || h <= 0) {
			return 1;
		}
		int size = 1;
		while (true) {
			int next = size * 2;
			// Example: for 4000x3000 and maxNumOfPixels 1000000, size 1 gives 12000000 pixels and
			// size 2 gives 3000000, while size 4 gives 750000, which fits, so the result is 4.
			if (maxNumOfPixels != -1 && (w / size) * (h / size) <= maxNumOfPixels) {
				break;
			}
			// Checks the next size rather than the current one, so the result never shrinks the
			// short side below minSideLength.
			if (minSideLength != -1 && Math.min(w, h) / next < minSideLength) {
				break;
			}
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				break;
			}
			if (Math.min(w, h) / next < 1) {
				break;
			}
			size = next;
		}
		return size;
	}
}
