/*
 * Binds each map in the caller's list to a student_school_list_item row. The row shows the school
 * name, the member count as "(n)人" and a type badge made of a background, a label and an icon.
 * Rows are reused through a ViewHolder stored in the view tag, so each bind sets every one of
 * these views again.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/*
 * baseAdapter是可以复用的，而且也有模板类。STudentSchoolAdapter.java的页面，中包括“我的学校”的数据适配器
 */

public class StudentSchoolAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context; //上下文
	private List<Map<String, Object>> list;
	
	public StudentSchoolAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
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
		// The id is the position, so ids shift when an earlier school is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = list.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated against the parent without being attached. Its five child
			// views are cached once in the holder tag.
			convertView = mInflater.inflate(R.layout.student_school_list_item, parent,false);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 防止item获取焦点
			holder = new ViewHolder();
			holder.tv_student_school_name = (TextView) convertView.findViewById(R.id.tv_student_school_name);
			holder.tv_student_peoplenumber = (TextView) convertView.findViewById(R.id.tv_student_peoplenumber);
			holder.tv_school_type = (TextView) convertView.findViewById(R.id.tv_school_type);
			holder.rl_student_icon = (RelativeLayout) convertView.findViewById(R.id.rl_student_icon);
			holder.iv_student_heard_images = (ImageView) convertView.findViewById(R.id.iv_student_heard_images);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_student_school_name.setText((String) map.get("student_school_name"));
		// memCount must be a String. "12" shows "(12)人", and a missing key shows "(null)人" through
		// Java string joining.
		holder.tv_student_peoplenumber.setText("("+(String) map.get("memCount")+")人");
		// The raw type is set first. The branches below replace it with a readable label only for
		// "1" and "0", so any other type stays shown as its raw text.
		holder.tv_school_type.setText((String) map.get("school_type"));
		// Here "1" means K12 and "0" a training body, unlike the session types in MessageAdapter,
		// where "2" is K12 and "1" is training. Each branch sets the background, label and icon
		// together; any other type clears the background and icon a recycled row may carry.
		if("1".equals(map.get("school_type"))){
			holder.rl_student_icon.setBackgroundResource(R.mipmap.k12);
			holder.tv_school_type.setText("K12教育");
			holder.iv_student_heard_images.setImageResource(R.mipmap.k121_icon);
		}else if("0".equals(map.get("school_type"))){
			holder.rl_student_icon.setBackgroundResource(R.mipmap.k13);
			holder.tv_school_type.setText("培训机构");
			holder.iv_student_heard_images.setImageResource(R.mipmap.peixun1_icon);
		}else {
			holder.rl_student_icon.setBackgroundResource(0);
			holder.iv_student_heard_images.setImageDrawable(null);
		}
		return convertView;
	}
	/**
	 * ViewHolder类
	 */
	static class ViewHolder {
		TextView tv_student_school_name;
		TextView tv_student_peoplenumber;
		TextView tv_school_type;
		RelativeLayout rl_student_icon;
		ImageView iv_student_heard_images;
	}
}
