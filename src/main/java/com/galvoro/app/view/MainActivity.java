/*
 * Home screen with a three-tab bottom bar, where tab position 0..2 indexes three parallel arrays
 * of bar ids, icon ids and icon drawables. A click finds the matching tab index, and showTab
 * builds a new fragment for it, swaps it into fl_container and sets every icon to its selected or
 * idle drawable. The nested self-check fragment only routes its three entries to their list
 * activities.
 */
package com.galvoro.app.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.miverel.app.R;

import com.galvoro.app.view.fragment.CommonFragment;
import com.galvoro.app.view.fragment.HospitalFragment;
import com.galvoro.app.view.fragment.UserCenterFragment;

/**
 * 首页: 底部标签栏切换 医院 / 自查 / 我的 三页
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Entry i of TABS, ICONS and ICON_RES belongs to the same tab; ICON_RES[i][0] is the idle icon
	 * and ICON_RES[i][1] the selected one.
	 */
	private static final int[] TABS = { R.id.ll_home, R.id.ll_fav, R.id.ll_user };
	private static final int[] ICONS = { R.id.iv_home, R.id.iv_fav, R.id.iv_user };
	private static final int[][] ICON_RES = { { R.drawable.tab_home0, R.drawable.tab_home1 },
			{ R.drawable.tab_fav0, R.drawable.tab_fav1 }, { R.drawable.tab_user0, R.drawable.tab_user1 } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		// Tab 0 is shown on every creation, also after a restart, because replace drops whatever
		// fragment was restored.
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// A new fragment every time, so switching back to a tab rebuilds it and its page state is
		// lost; any index other than 0 or 1 gives the user page.
		Fragment page = index == 0 ? new HospitalFragment()
				: index == 1 ? new SelfCheckFragment() : new UserCenterFragment();
		getFragmentManager().beginTransaction().replace(R.id.fl_container, page).commit();
		for (int i = 0; i < ICONS.length; i++) {
			((ImageView) findViewById(ICONS[i])).setImageResource(ICON_RES[i][i == index ? 1 : 0]);
		}
	}

	/**
	 * 自查页: 身体部位自查, 常见疾病, 常用药品
	 */
	public static class SelfCheckFragment extends CommonFragment implements View.OnClickListener {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.page_search_by_self, container, false);
			view.findViewById(R.id.rl_photo).setOnClickListener(this);
			view.findViewById(R.id.rl_disease).setOnClickListener(this);
			view.findViewById(R.id.rl_drug).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			// Any clicked id other than rl_photo and rl_disease opens DrugListActivity.
			Class<?> target = v.getId() == R.id.rl_photo ? BodyPartActivity.class
					: v.getId() == R.id.rl_disease ? DiseaseListActivity.class : DrugListActivity.class;
			startActivity(new Intent(getActivity(), target));
		}
	}
}
