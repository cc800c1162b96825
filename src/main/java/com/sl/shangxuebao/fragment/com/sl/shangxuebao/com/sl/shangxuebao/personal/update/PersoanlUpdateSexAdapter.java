/*
 * Adapts a list of String labels to rows inflated from personal_update_sex_item, one TextView
 * each. Recycled rows reuse their ViewHolder from the tag, and each call sets the text from the
 * list. Positions follow the list's order.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the sex dialog: one label (男 / 女) per row.
 */
public class PersoanlUpdateSexAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> list;

	public PersoanlUpdateSexAdapter(Context context, List<String> list) {
		// Kept by reference, so the row count and labels follow the caller's list.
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
		// The position serves as the id, since plain strings carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_update_sex_item, parent, false);
			holder = new ViewHolder();
			holder.tv_sex_name = (TextView) convertView.findViewById(R.id.tv_sex_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on each call, because a recycled row still shows the label it had before.
		holder.tv_sex_name.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_sex_name;
	}
}
