/*
 * Backs a list of student rows, each a string map with school, class, sex and name, and keeps a
 * single-choice selection in a static position-to-boolean map. The constructor marks every
 * position unselected. getView reuses row holders, binds the four texts and sets the checkbox from
 * that map. Checking a box sets its position true and every other position false, then redraws the
 * list so the other rows show unchecked.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStudentUserNameAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private LayoutInflater mInflater;
	/**
	 * Static, so each new adapter replaces the map for every reader; its keys are positions 0 to
	 * size-1, filled in the constructor.
	 */
	public static Map<Integer, Boolean> isSelected;
	private ViewHolder holder;
	private Context context;

	public SelectStudentUserNameAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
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
		Map<String, String> map = list.get(position);
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.show_student_username_item, null);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			convertView.setTag(holder);

			holder.tv_school_name = (TextView) convertView.findViewById(R.id.tv_school_name);
			holder.tv_student_class = (TextView) convertView.findViewById(R.id.tv_student_class);
			holder.tv_student_sex = (TextView) convertView.findViewById(R.id.tv_student_sex);
			holder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Touches do not toggle the box; its state changes through setChecked calls such as the
		// one below.
		holder.cb_select.setClickable(false);

		// 单选：选中当前项时取消其他项
		holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isChecked()) {
					isSelected.put(position, isChecked);
					if (buttonView.isChecked()) {
						for (int i = 0; i < list.size(); i++) {
							if (i != position) {
								isSelected.put(i, false);
							}
						}
					}
					notifyDataSetChanged();
				}
			}
		});

		// Comes after the new listener is set, so a recycled view reports changes for this
		// position rather than the one it showed before.
		holder.cb_select.setChecked(isSelected.get(position));

		holder.tv_school_name.setText(map.get("school_name"));
		holder.tv_student_class.setText(map.get("student_class"));
		holder.tv_student_sex.setText(map.get("student_sex"));
		holder.tv_student_name.setText(map.get("student_name"));
		return convertView;
	}

	/**
	 * Stored as the view's tag so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView tv_school_name;
		public TextView tv_student_class;
		public TextView tv_student_sex;
		public TextView tv_student_name;
		public CheckBox cb_select;
	}
}
