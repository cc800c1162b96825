/*
 * Binds each map in the caller's list to a personal_space_list_item row with name, content,
 * publish time, avatar and a grid of posted images. The avatar and each grid image are loaded
 * through Volley. The images come from a comma-separated "personal_images" string. Each one is
 * shown by a nested PersonalSpaceImagesAdapter that puts the "head" value in front of every name.
 * Tapping a grid cell opens ImagePagerActivity at that index. Rows are reused through a ViewHolder
 * in the view tag, so every bind resets the views it fills.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sxb.select.image.tool.ImagePagerActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;
import com.sl.shangxuebao.http.DataTool;
import com.sl.shangxuebao.http.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *	“个人空间的适配器”
 */

public class PersonalSpaceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context; // 上下文
	private List<HashMap<String, Object>> list;
	private List<String> list_iamges = new ArrayList<String>();
	private LoadListView listView;

	public PersonalSpaceAdapter(Context context,
			List<HashMap<String, Object>> list, LoadListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;
		mInflater = (LayoutInflater) context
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
		// The id is the position, so ids of later items shift when an earlier one is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The keys read below are personal_name, personal_content, personal_time, personal_head,
		// personal_images and head. Each value is cast to String, so a value of any other type
		// throws ClassCastException.
		final HashMap<String, Object> map = list.get(position);// 到了每个位置的数据

		if (list.size() == 0) {// 如果为数据为空，则显示空布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.emtmp_try, null);
		} else {
			ViewHolder holder;
			// A new row is inflated against the parent without being attached, and its children
			// are cached in a ViewHolder tag. A reused row takes the holder back from that tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.personal_space_list_item, parent, false);
				((ViewGroup) convertView)
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 防止item获取焦点
				holder = new ViewHolder();
				holder.tv_personal_name = (TextView) convertView
						.findViewById(R.id.tv_personal_name);
				holder.tv_personal_content = (TextView) convertView
						.findViewById(R.id.tv_personal_content);
				holder.tv_personal_time = (TextView) convertView
						.findViewById(R.id.tv_personal_time);
				holder.iv_personal_head = (ImageView) convertView
						.findViewById(R.id.iv_personal_head);
				holder.gv_personal_images = (GridView) convertView
						.findViewById(R.id.gv_personal_images);
				holder.bt_personal_apply = (Button) convertView
						.findViewById(R.id.bt_personal_apply);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (convertView != null) {
				holder.tv_personal_name.setText((String) map.get("personal_name")); // 个人姓名
				holder.tv_personal_content.setText((String) map
						.get("personal_content")); // 个人空间发布的内容
				String applyTime = (String) map.get("personal_time");
				String time = DataTool.remarkDate(applyTime);
				holder.tv_personal_time.setText("发布时间:" + time); // 个人空间发布的时间
				String apply_image = (String) map.get("personal_head");
				// 通过volley加载个人头像
				
				System.out.println("如果有网络的话，再通过vollery调用");
				// A new ImageLoader with a new BitmapCache is built on each bind over the shared
				// queue from Myapplication. The listener shows moren_load until the avatar
				// arrives, and error if the request fails.
				ImageLoader	mImageLoader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCache());
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_personal_head, R.mipmap.moren_load, R.mipmap.error);
				// The avatar URL is used as given, without the "head" prefix that the posted
				// images get. A recycled row first drops the request of the post it showed before.
				if (holder.imageRequest != null) {
					holder.imageRequest.cancelRequest();
				}
				holder.imageRequest = mImageLoader.get(apply_image, listener);
				
				// 发布的图片区域
				final String image = (String) map.get("personal_images");
				final String image_head = (String) map.get("head");
				// An empty string hides the grid. A non-empty string is split on commas, so
				// "a.png,b.png" gives two cells. A null value passes this check and then throws
				// inside split.
				if ("".equals(image)) {
					holder.gv_personal_images.setVisibility(View.GONE);
				} else {
					holder.gv_personal_images.setVisibility(View.VISIBLE);
					final String[] image_arry = image.split(",");
					// Each bind sets a new grid adapter, which replaces the one left from the
					// row's earlier post. It also sets a new click listener that captures this
					// row's array and head.
					PersonalSpaceImagesAdapter imagesAdapter = new PersonalSpaceImagesAdapter(
							context,image_arry,image_head);
					holder.gv_personal_images.setAdapter(imagesAdapter);
					// 点击跳转到图片的浏览
					holder.gv_personal_images
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Here position is the tapped grid cell, not the list row. It
									// hides the outer position.
									imageBrower(position, image_arry,image_head);
								}
							});
				}
			}
		}
		return convertView;
	}

	/**
	 * 图片浏览器
	 * @param position 
	 * @param urls 
	 * @param head_image 
	 */
	private void imageBrower(int position, String[] urls, String head_image) {
		// Passes the image names, the tapped index and the head prefix as extras under image_urls,
		// image_index and image_head. The receiving activity has to read the same keys. The
		// activity is started from the context given to the constructor.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("image_head", head_image);
		context.startActivity(intent);
	}

	/**
	 * ViewHolder类
	 */
	static class ViewHolder {
		TextView tv_personal_name;
		TextView tv_personal_content;
		TextView tv_personal_time;
		ImageView iv_personal_head;
		GridView gv_personal_images;
		Button bt_personal_apply;
		ImageLoader.ImageContainer imageRequest;
	}
}
