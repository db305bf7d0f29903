/*
 * List view that asks its listener for the next page once the last row, the footer, scrolls into
 * view. mHasMore and mLoading gate the request: onScroll sets mLoading before calling back, so the
 * many scroll events while the footer stays visible fire only one load per page. The caller must
 * call onLoadMoreComplete after each page, which clears mLoading and recomputes mHasMore.
 */
package com.solsanix.core.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.miverel.app.R;

/**
 * 滚动到底部时自动加载下一页的列表. 第一页由调用方自己加载; 每页加载完后调用
 * onLoadMoreComplete(总记录数, 已加载数), 还有未加载的记录时底部显示"加载中", 滚到底部即回调 onLoadMore.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mListener;
	private View mFooter;
	private boolean mHasMore = false;
	private boolean mLoading = false;

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		// Added as not selectable and kept hidden until a completed page reports that rows remain.
		addFooterView(mFooter, null, false);
		mFooter.setVisibility(View.GONE);
		// If a caller later sets another scroll listener it replaces this one, and paging stops.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	/** 一页加载完毕 (成功与否): total 总记录数, loaded 已加载的记录数 */
	public void onLoadMoreComplete(int total, int loaded) {
		mLoading = false;
		// Example: total 15 and loaded 12 leave mHasMore true and the footer shown, while loaded
		// 15 hides it. Calling this after a failure with the old count keeps paging possible.
		mHasMore = loaded < total;
		mFooter.setVisibility(mHasMore ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项 (底部的"加载中") 可见时加载下一页
		if (mHasMore && !mLoading && mListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoading = true;
			mListener.onLoadMore();
		}
	}
}
