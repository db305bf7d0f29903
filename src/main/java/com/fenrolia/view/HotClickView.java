/*
 * Custom view that draws one bitmap and maps taps onto polygon areas loaded from an XML map.
 * setImageBitmap must run before any area can be hit; computeMatrix gives the image-to-view
 * transform used both for drawing and, inverted, for turning a tap into image coordinates. On
 * finger lift, the first area that contains the tap is sent to the handler given by setHandler.
 */
package com.fenrolia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.fenrolia.entity.HotArea;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 热点图片: 显示一张图片, 点中热点区域时向 handler 发送 Message(what, obj=HotArea).
 * 热点文件格式(坐标为图片像素):
 * &lt;map&gt;&lt;area code="head" desc="1" alt="头部" points="x0,y0 x1,y1 ..."/&gt;...&lt;/map&gt;
 */
public class HotClickView extends View {
	/** 等比缩放居中显示; 其它值按原始大小画在左上角 */
	public static final short FIT_CENTER = 3;

	private Bitmap mBitmap;
	private List<HotArea> mAreas = new ArrayList<HotArea>();
	private short mScaleType;
	private final Matrix mMatrix = new Matrix();
	private Handler mHandler;
	private int mWhat;

	public HotClickView(Context context) {
		super(context);
	}

	public HotClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 两个流在返回前读完, 调用者随后关闭它们 */
	public void setImageBitmap(InputStream map, InputStream img, short scaleType) throws Exception {
		// Parsing and decoding finish before any field is assigned, so a failure leaves the
		// previous image and areas in place.
		List<HotArea> areas = parseAreas(map);
		Bitmap bmp = BitmapFactory.decodeStream(img);
		if (bmp == null) {
			throw new Exception("图片无法解码");
		}
		mAreas = areas;
		mBitmap = bmp;
		mScaleType = scaleType;
	}

	public void setHandler(Handler handler, int what) {
		mHandler = handler;
		mWhat = what;
	}

	private List<HotArea> parseAreas(InputStream in) throws Exception {
		List<HotArea> list = new ArrayList<HotArea>();
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, "UTF-8");
		for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
			if (ev == XmlPullParser.START_TAG && "area".equals(p.getName())) {
				// Coordinates may be separated by commas or whitespace; an area without points
				// makes trim throw, which aborts the whole load.
				String[] nums = p.getAttributeValue(null, "points").trim().split("[,\\s]+");
				float[] pts = new float[nums.length];
				for (int i = 0; i < nums.length; i++) {
					pts[i] = Float.parseFloat(nums[i]);
				}
				list.add(new HotArea(p.getAttributeValue(null, "code"), p.getAttributeValue(null, "desc"),
						p.getAttributeValue(null, "alt"), pts));
			}
		}
		return list;
	}

	/** 图片坐标到视图坐标的变换 */
	private Matrix computeMatrix() {
		mMatrix.reset();
		// Any other scale type, no bitmap, or a view not yet laid out leaves the identity matrix.
		// E.g. a 200x100 image in a 400x400 view scales by 2 and shifts down by 100.
		if (mBitmap != null && mScaleType == FIT_CENTER && getWidth() > 0 && getHeight() > 0) {
			float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
			mMatrix.setScale(scale, scale);
			mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
		}
		return mMatrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, computeMatrix(), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Inverting the drawing matrix converts the tap from view pixels to image pixels, the
			// space the area points use.
			Matrix inverse = new Matrix();
			computeMatrix().invert(inverse);
			float[] pt = { event.getX(), event.getY() };
			inverse.mapPoints(pt);
			for (HotArea area : mAreas) {
				if (area.contains(pt[0], pt[1])) {
					if (mHandler != null) {
						Message.obtain(mHandler, mWhat, area).sendToTarget();
					}
					// Only the first matching area in file order is reported, even where areas
					// overlap.
					break;
				}
			}
			performClick();
		}
		// Returning true also consumes ACTION_DOWN, which the view needs in order to receive the
		// later ACTION_UP.
		return true;
	}
}
