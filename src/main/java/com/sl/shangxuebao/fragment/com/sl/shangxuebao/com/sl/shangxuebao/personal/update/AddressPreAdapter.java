/*
 * Binds a list of Cityinfo entries to ListView rows built from the address_pre layout, each row
 * showing only the city name. A freshly inflated row keeps its TextView in a ViewHolder set as its
 * tag, and a recycled row reads that holder back, so the view lookup happens only once per
 * inflated row.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.Cityinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class AddressPreAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference and read directly by getCount and getView, so it must be non-null and any
	 * positions reported by the ListView must be valid indexes into it.
	 */
	private List<Cityinfo> list;

	public AddressPreAdapter(Context context, List<Cityinfo> list) {
		super();
		this.context = context;
		this.list = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Cityinfo cityinfo = list.get(position);

		// 自定义视图
		ViewHolder listItemView = null;
		if (convertView == null) {
			// 获取address_pre布局文件的视图
			convertView = mInflater.inflate(R.layout.address_pre, parent,false);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// 获取控件对象
			listItemView = new ViewHolder();
			listItemView.tv_pre =(TextView) convertView
					.findViewById(R.id.tv_pre);

			// 设置控件集到convertView

			convertView.setTag(listItemView);
			
		} else {

			listItemView = (ViewHolder) convertView.getTag();
		}
		listItemView.tv_pre.setText(cityinfo.getCity_name());
		
	return convertView;
	}
	
	 static class ViewHolder{
		 TextView tv_pre;
		
	 }
}
