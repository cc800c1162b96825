/*
 * List adapter over string maps, reading the keys user_name, mobile and card_id for each row. It
 * keeps the caller's list itself, so changes to that list show after notifyDataSetChanged. Rows
 * are recycled, with a ViewHolder stored as the view's tag.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of the teacher search: name, mobile and ID card number of each found teacher.
 */
public class SelectUserNameAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private LayoutInflater mInflater;

	public SelectUserNameAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, String> map = list.get(position);
		ViewHolder holder;
		// For a new row, the three TextViews are looked up once and kept in the tag. A recycled
		// row gets them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Descendant focus is then blocked, so no child can take focus away from the row's
			// item click.
			convertView = mInflater.inflate(R.layout.show_teacher_username_item, parent, false);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.tv_card_id = (TextView) convertView.findViewById(R.id.tv_card_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key gives null, which TextView shows as empty text.
		holder.tv_user_name.setText(map.get("user_name"));
		holder.tv_mobile.setText(map.get("mobile"));
		holder.tv_card_id.setText(map.get("card_id"));
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_user_name;
		public TextView tv_mobile;
		public TextView tv_card_id;
	}
}
