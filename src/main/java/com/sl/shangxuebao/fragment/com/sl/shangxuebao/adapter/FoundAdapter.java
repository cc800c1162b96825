/*
 * Binds discovery ("found") rows to a ListView. Each row is a HashMap read by the keys
 * found_title, found_time, found_content and found_images. getView reuses row views through a
 * ViewHolder tag, fills the three text views, and starts a Volley image load into the row's image
 * view on the application's shared request queue.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ListView item 的适配器
 */
public class FoundAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Only the reference is stored, so later changes the caller makes to this list appear once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<HashMap<String, Object>> list;
	
	public FoundAdapter(Context context,
			ArrayList<HashMap<String, Object>> list ) {
		this.context = context;
		this.list=list;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the item when rows
		// move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.found_list_item, parent,false);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			holder = new ViewHolder();
			
			holder.tv_found_title = (TextView) convertView.findViewById(R.id.tv_found_title);
			holder.tv_found_time = (TextView) convertView.findViewById(R.id.tv_found_time);
			holder.tv_found_content = (TextView) convertView.findViewById(R.id.tv_found_content);
			holder.iv_found_images = (ImageView) convertView.findViewById(R.id.iv_found_images);
			
			// Keeping the holder in the tag lets a recycled view skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		holder.tv_found_title.setText((String)map.get("found_title"));
		holder.tv_found_time.setText((String)map.get("found_time"));
		holder.tv_found_content.setText((String)map.get("found_content"));
		
		// A new loader with its own BitmapCache is made on every bind, and its requests go to the
		// queue from Myapplication.getHttpQuesues().
		ImageLoader imageLoader = new ImageLoader(Myapplication.getHttpQuesues(),new BitmapCache());
		// 加载中和加载失败时都显示默认图片
		ImageLoader.ImageListener listener = ImageLoader.getImageListener( holder.iv_found_images,  R.mipmap.moren_load,  R.mipmap.moren_load);
	   
		// Loads into the holder's ImageView, which on a recycled view is shared with earlier rows,
		// so the earlier row's request is cancelled first. The default image shows while loading
		// and on failure.
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}
		holder.imageRequest = imageLoader.get((String)map.get("found_images"), listener);

		return convertView;
	}
	
	static class ViewHolder {
		ImageView iv_found_images;
		TextView tv_found_title;
		TextView tv_found_time;
		TextView tv_found_content;
		/**
		 * The load last started for this view, kept so the next bind of the same view can cancel
		 * it.
		 */
		ImageLoader.ImageContainer imageRequest;
	}
}
