/*
 * Backs the image grid of one personal-space post, with one cell for each entry of the given name
 * array. Each cell loads the string made by joining the shared head prefix and that entry, so head
 * "x/" and entry "a.png" load "x/a.png". Cells are reused through a ViewHolder in the view tag.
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

import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;

/*
 * “个人空间”里面的九宫格图片的适配器
 */
public class PersonalSpaceImagesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context; //上下文
	/**
	 * The grid has as many cells as this array has entries, so the one entry that splitting a
	 * comma-free string gives produces a single cell.
	 */
	private String[] image_arry;

	/**
	 * Put in front of every entry before loading. If it is null, Java string joining turns it into
	 * the text "null", so "a.png" becomes "nulla.png".
	 */
	private String image_head;
	
	public PersonalSpaceImagesAdapter(Context context, String[] image_arry,String image_head) {
		this.context = context;
		this.image_arry = image_arry;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.image_head = image_head;
	}

	@Override
	public int getCount() {
		return image_arry.length;
	}

	/**
	 * Returns the bare entry without the head prefix.
	 */
	@Override
	public Object getItem(int position) {
		return image_arry[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("得到个人空间的发布的图片"+this.image_arry.toString());
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_images_grid_item, parent,false);
			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 防止item获取焦点
			holder = new ViewHolder();
			holder.iv_personal_images = (ImageView) convertView.findViewById(R.id.iv_personal_images);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String images = image_head+image_arry[position];
		System.out.println("得到个人空间的发布的图片"+images);
		//图片通过vollery框架加载
		System.out.println("如果有网络的话，再通过vollery调用");
		// Every rebinding of a cell starts a new Volley request into the recycled ImageView, after
		// cancelling the cell's earlier one. The view shows moren_load until the image arrives and
		// error if the request fails.
		ImageLoader	mImageLoader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCache());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_personal_images, R.mipmap.moren_load, R.mipmap.error);
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}
		holder.imageRequest = mImageLoader.get(images, listener);
		return convertView;
	}
	/**
	 * ViewHolder类
	 */
	static class ViewHolder {
		ImageView iv_personal_images;
		ImageLoader.ImageContainer imageRequest;
	}
}
