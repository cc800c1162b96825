/*
 * Adapts a list of FatherAndMotherBean to rows built from father_and_mother_item. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag and rewrites all three texts on each
 * call. The list is kept by reference, so any change the caller makes to it appears after
 * notifyDataSetChanged.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.shangxuebao.bean.FatherAndMotherBean;

import java.util.List;

/**
 * Rows of a student's parents: each parent's relation, name and mobile phone.
 */
public class FatherAndMotherAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<FatherAndMotherBean> list;

	public FatherAndMotherAdapter(Context context, List<FatherAndMotherBean> list) {
		// Kept as given, not copied; a null list would make getCount throw.
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FatherAndMotherBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but without attaching gives correct layout params while
			// the ListView adds the row itself. Blocking descendant focus right after keeps the
			// row's children from taking the focus and the row click.
			convertView = mInflater.inflate(R.layout.father_and_mother_item, parent, false);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			holder = new ViewHolder();
			holder.tv_parent_relation = (TextView) convertView.findViewById(R.id.tv_parent_relation);
			holder.tv_parent_name = (TextView) convertView.findViewById(R.id.tv_parent_name);
			holder.tv_parent_mobile = (TextView) convertView.findViewById(R.id.tv_parent_mobile);
			// The holder rides on the view's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, because a recycled row still shows the previous parent's values.
		holder.tv_parent_relation.setText(bean.getRelation());
		holder.tv_parent_name.setText(bean.getName());
		holder.tv_parent_mobile.setText(bean.getMobile());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_parent_relation;
		TextView tv_parent_name;
		TextView tv_parent_mobile;
	}
}
