/*
 * Shows a tappable body picture whose regions come from a pair of asset files, an image and a
 * hotspot map, picked by two flags: sex and front/back. Each toggle button flips its flag and
 * calls changeDatas, which picks the man or woman table and reloads the front or back row through
 * setData. A tap on a region reaches mHandler as a CLICK_TYPE message carrying a HotArea, and its
 * desc is sent to BodyPartListActivity as the part id together with both flags. The chart button
 * opens the same list screen without an id.
 */
package com.galvoro.app.view;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;

import cn.com.miverel.app.R;

import com.fenrolia.entity.HotArea;
import com.fenrolia.utils.FileUtils;
import com.fenrolia.utils.Rotate3d;
import com.fenrolia.view.HotClickView;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.BodyPart;

import java.io.InputStream;

public class BodyPartActivity extends BaseActivity {

	private HotClickView mHotView; // 热点图片区域
	private ImageButton ib_sex, btn_char, ib_up_down;
	/**
	 * setData registers this code with the hot view, and the handler's switch matches it, so the
	 * two must stay equal.
	 */
	private static final int CLICK_TYPE = 1;// 单击触发
	private boolean isMan = true; //性別	 
	private int age = 24;
	private boolean isFront = true; //正面
	/**
	 * Each row pairs an image asset with its hotspot map asset. Row 0 is the front and row 1 the
	 * back, which is the index changeDatas passes. mArrSelectedSex points at one of the two tables
	 * and must be set before setData indexes it.
	 */
	private String[][] mArrSelectedSex = null, mArrMan = { { "man_body_up.png", "man_body_up.xml" }, { "man_body_down.png", "man_body_down.xml" } }, mArrWoman = { { "woman_body_up.png", "woman_body_up.xml" }, { "woman_body_down.png", "woman_body_down.xml" } };

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (BodyPartActivity.this.isFinishing()) {
				return; // 如果已经不在此界面就不处理了。
			}
			switch (msg.what) {
			case CLICK_TYPE:
				HotArea ha = (HotArea) msg.obj;// 点击的区域所对应的热点数据

				Log.e(">>>>>>>>", ha.getCode() + "----" + ha.getDesc() + "-----" + ha.getAlt());
				BodyPart b = new BodyPart();
				b.id = ha.getDesc();
				b.name = ha.getAlt();
				// The region's desc string is used as the body part id. The list screen filters
				// its query by it.
				toBodyPartActivity(b.id);
				break;
			default:
				break;
			}

		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.body_part);

		setTitle("患者自诊");
		mHotView = (HotClickView) findViewById(R.id.view_bodypart);
		ib_sex = (ImageButton) findViewById(R.id.ib_sex);
		btn_char = (ImageButton) findViewById(R.id.btn_char);
		ib_up_down = (ImageButton) findViewById(R.id.ib_up_down);

		ib_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the flag flips, changeDatas reads both flags, so the side currently shown
				// stays the same while the sex changes.
				isMan = !isMan;
				if (isMan) {
					ib_sex.setImageResource(R.xml.man_bg);
				} else {
					ib_sex.setImageResource(R.xml.men_bg);
				}
				changeDatas();
			}
		});
		
		ib_up_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flip takes effect through changeDatas. For example, true becomes false, so
				// row 1, the back assets, is loaded.
				isFront = !isFront;
				if (isFront) {
					ib_up_down.setImageResource(R.xml.updown_bg);
				} else {
					ib_up_down.setImageResource(R.xml.updown_bg);
				}
				changeDatas();
			}
		});

		btn_char.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null id, the list screen lists every part for the current side.
				toBodyPartActivity(null);
			}
		});
		
		// The starting table follows isMan. setData(0) then shows the front, which matches
		// isFront's starting value of true.
		if(isMan){
			ib_sex.setImageResource(R.xml.man_bg);
			mArrSelectedSex = mArrMan;
		}else{
			mArrSelectedSex = mArrWoman;
			ib_sex.setImageResource(R.xml.men_bg);
		}
		setData(0);
	}

	protected void showAgeMenu(Button btnAge) {
	}

	/**
	 * Rebuilds the selection from both flags, so it always agrees with the buttons. For example,
	 * isMan false and isFront false load woman_body_down.png with woman_body_down.xml.
	 */
	protected void changeDatas() {
		if (isMan) {
			mArrSelectedSex = mArrMan;
		} else {
			mArrSelectedSex = mArrWoman;
		}
		if (isFront) {
			setData(0);
		} else {
			setData(1);
		}
	}

	/**
	 * Opens the image and then the map from assets and hands both streams to the hot view, scaled
	 * with FIT_CENTER. It redraws the view and registers mHandler again so taps on the new regions
	 * are reported. Any exception, such as a missing asset, is printed and not rethrown. The
	 * finally block closes whatever streams were opened.
	 */
	private void setData(int indexUpDown) {
		AssetManager as = this.getResources().getAssets();
		InputStream map = null, img = null;
		try {
			img = as.open(mArrSelectedSex[indexUpDown][0]);
			map = as.open(mArrSelectedSex[indexUpDown][1]);
			mHotView.setImageBitmap(map, img, HotClickView.FIT_CENTER);
			mHotView.invalidate();
			mHotView.setHandler(mHandler, CLICK_TYPE);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			FileUtils.closeInputStream(img);
			FileUtils.closeInputStream(map);
		}

	}

	/**
	 * The extra keys "id", "isMan" and "isFront" must match the ones BodyPartListActivity.onCreate
	 * reads.
	 */
	private void toBodyPartActivity(String bodyPartId) {
		Intent i = new Intent();
		i.setClass(BodyPartActivity.this, BodyPartListActivity.class);
		if (bodyPartId != null) {
			i.putExtra("id", bodyPartId);
		}
		i.putExtra("isMan", isMan);
		i.putExtra("isFront", isFront);

		startActivity(i);
	}

	// 3D动画
	private void applyRotation(int position, float start, float end) {
		final float centerX = mHotView.getWidth() / 2.0f;
		final float centerY = mHotView.getHeight() / 2.0f;
		Rotate3d rotation = new Rotate3d(start, end, centerX, centerY, 160.0f, true);
		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		mHotView.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {

			changeDatas();
			// 动画结束后reload
			if (isFront) {
				mHotView.post(new SwapViews(0));
			} else {
				mHotView.post(new SwapViews(1));
			}

		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mdirection;

		public SwapViews(int direction) {
			mdirection = direction;
		}

		public void run() {
			float centerX = mHotView.getWidth() / 2.0f;
			float centerY = mHotView.getHeight() / 2.0f;
			Rotate3d rotation;
			// 右接翻牌样式。
			if (mdirection == 0) {
				rotation = new Rotate3d(90, 0, centerX, centerY, 160.0f, false);
			} else {
				rotation = new Rotate3d(-90, 0, centerX, centerY, 160.0f, false);
			}

			rotation.setDuration(1000);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mHotView.startAnimation(rotation);
		}
	}
}
