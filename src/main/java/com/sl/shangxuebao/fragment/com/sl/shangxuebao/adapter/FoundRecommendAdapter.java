/*
 * Shows recommended apps as a ListView of DisCoverBean rows. Each row gets the app name and an
 * icon loaded by Volley from the images prefix joined to the bean's icon path. Row views are
 * reused through a ViewHolder tag, and each bind builds a fresh ImageLoader on the application's
 * shared queue.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;
import com.sl.shangxuebao.bean.DisCoverBean;

import java.util.List;

/**
 * 发现推荐的适配器
 */
public class FoundRecommendAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<DisCoverBean> dataLists;
	/**
	 * URL prefix joined directly to each icon path with no separator added, so prefix "P" and path
	 * "x.png" give "Px.png"; any slash must already be in one of the two parts.
	 */
	private String images;

	public FoundRecommendAdapter(Context context,
			List<DisCoverBean> dataLists, String  images) {
		this.context = context;
		this.images = images;
		this.dataLists=dataLists;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	

	@Override
	public int getCount() {
		return dataLists.size();
	}

	@Override
	public Object getItem(int position) {
		return dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the app when rows
		// move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.found_recommend_item, parent,false);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			holder = new ViewHolder();
			
			holder.tv_recommend_name = (TextView) convertView.findViewById(R.id.tv_recommend_name);
			holder.iv_recommend_icon = (ImageView) convertView.findViewById(R.id.iv_recommend_icon);
			
			// Keeping the holder in the tag lets a recycled view skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		System.out.println("得到图片的推荐图片"+images+dataLists.get(position).getIconImgUrl());
		holder.tv_recommend_name.setText(dataLists.get(position).getAppName());
		
		ImageLoader imageLoader = new ImageLoader(Myapplication.getHttpQuesues(),new BitmapCache());
		// 加载中和加载失败时都显示错误图片
		ImageLoader.ImageListener listener = ImageLoader.getImageListener( holder.iv_recommend_icon,  R.mipmap.error,  R.mipmap.error);
	   
		// The full image URL is the images prefix plus the bean's icon path. The error image shows
		// both while loading and on failure. A recycled view's earlier request is cancelled first.
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}
		holder.imageRequest = imageLoader.get(images+dataLists.get(position).getIconImgUrl(), listener);

		return convertView;
	}
	
	static class ViewHolder {
		TextView tv_recommend_name;
		ImageView iv_recommend_icon;
		/**
		 * The icon load last started for this view, kept so the next bind of the same view can
		 * cancel it.
		 */
		ImageLoader.ImageContainer imageRequest;
	}
}
