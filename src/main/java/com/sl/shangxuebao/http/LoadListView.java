package com.sl.shangxuebao.http;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows when scrolling stops at the end of the list.
 * A footer shows while a load runs; loadComplete hides it again.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;// 底部加载布局
	private int totalItemCount;// 总数量
	private int lastVisibleItem;// 最后一个可见的item
	private boolean isLoading;// 正在加载
	private ILoadListener iLoadListener;

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.load_list_footer, null);
		footer.findViewById(R.id.ll_load_footer).setVisibility(View.GONE);
		// Not selectable, so a tap on the footer never reaches the item click handlers.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
			isLoading = true;
			footer.findViewById(R.id.ll_load_footer).setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}

	/**
	 * 加载完毕
	 */
	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.ll_load_footer).setVisibility(View.GONE);
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	/**
	 * 加载更多数据的回调接口
	 */
	public interface ILoadListener {
		void onLoad();
	}
}
