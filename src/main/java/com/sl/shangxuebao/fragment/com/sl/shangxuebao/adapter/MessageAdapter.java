/*
 * Binds each MessageDtailsBean in the caller's list to one list_message_item row. Each row shows
 * the session name, a text preview, a send time formatted by DataTool.remarkDate, an unread badge
 * and an avatar. Rows are reused through a ViewHolder kept in the view tag, so every bind must set
 * each view's state again and not rely on what the inflated layout starts with. The delete label
 * in each row passes its row position to the OnDeleteListioner given through setOnDeleteListioner.
 * The delete flag is only stored and read back by setDelete and isDelete; getView does not read
 * it.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;
import com.ls.shangxuebao.volley.tool.BitmapCacheer;
import com.ls.shangxuebao.volley.tool.ComTools;
import com.sl.shangxuebao.delete.message.OnDeleteListioner;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MessageDtailsBean;
import com.sl.shangxuebao.http.DataTool;

import java.util.List;

import tool.RoundImageView;

/*
 * "微消息"模块的适配器
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;// 上下文
	/**
	 * Kept by reference, so getCount and getView always read the caller's current list. Changes to
	 * it show once the list view is told the data changed.
	 */
	private List<MessageDtailsBean> myMsgListBeans;
	/**
	 * Overwritten on every getView call, so it always refers to the row being bound. The click
	 * listener and avatar code use it only within that same call.
	 */
	private ViewHolder holder;

	private LayoutInflater mInflater;
	private int mRightWidth = 0;// 删除按钮的宽度
	private boolean delete = false;// 判断是否启动删除功能

	/**
	 * Stays null until setOnDeleteListioner is called; taps on the delete label are ignored until
	 * then.
	 */
	private OnDeleteListioner mOnDeleteListioner;

	public MessageAdapter(Context context,
			List<MessageDtailsBean> myMsgListBeans, int mRightWidth) {
		this.context = context;
		this.myMsgListBeans = myMsgListBeans;
		this.mRightWidth = mRightWidth;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置删除点击中事件
	 * 
	 * @param delete
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/**
	 * 返回删除点击事件状态
	 * 
	 * @return
	 */
	public boolean isDelete() {
		return delete;
	}

	/**
	 * 设置删除按钮的点击事件
	 * 
	 * @param listioner
	 */
	public void setOnDeleteListioner(OnDeleteListioner listioner) {
		mOnDeleteListioner = listioner;
	}

	@Override
	public int getCount() {
		return myMsgListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return myMsgListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after an earlier item is removed, every later item's id
		// shifts down by one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageDtailsBean messageDtailsBean = myMsgListBeans.get(position);
		// Only a new row inflates the layout and looks up its child views, caching them in a
		// ViewHolder set as the tag. A reused row gets that same holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_message_item, null);
			((ViewGroup) convertView)
					.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 重点:防止item获取焦点
			holder = new ViewHolder();
			holder.tv_message_name = (TextView) convertView
					.findViewById(R.id.tv_message_name);
			holder.tv_message_time = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			holder.tv_message_content = (TextView) convertView
					.findViewById(R.id.tv_message_content);
			holder.tv_message_unread = (TextView) convertView
					.findViewById(R.id.tv_message_unread);
			holder.iv_message_heard_images = (RoundImageView) convertView// 设置是圆形图片
					.findViewById(R.id.iv_message_heard_images);
			holder.ll_acount = (LinearLayout) convertView
					.findViewById(R.id.ll_acount);
			holder.delete_action = (TextView) convertView
					.findViewById(R.id.delete_action);
			convertView.setTag(holder);
		} else {
			// 获得ViewHolder
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is made on every bind so that the position it captures matches the item
		// now in this row. Keeping the old one would report the position the recycled view showed
		// before.
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mOnDeleteListioner) {
					mOnDeleteListioner.onDelete(position);
				}
			}
		};
		holder.delete_action.setOnClickListener(mOnClickListener);
		// 设置删除按钮
		holder.tv_message_name.setText(messageDtailsBean.getSessionSonBean()
				.getName());

		// A message containing the "#[face/png" marker anywhere is shown as the fixed label "[表情]"
		// in place of its raw text. Any other message is shown unchanged.
		if (messageDtailsBean.getMsg().getMsg().indexOf("#[face/png") != -1) {
			holder.tv_message_content.setText("[表情]");
		} else {
			holder.tv_message_content
					.setText(messageDtailsBean.getMsg().getMsg());
		}
		String msg_time = messageDtailsBean.getMsg().getCreateTime();
		String msg_times = DataTool.remarkDate(msg_time);
		holder.tv_message_time.setText(msg_times); // 信息发送时间

		// A count of 0 hides both the container and the number. A count from 1 to 99 is shown as
		// is, so 42 shows "42". Anything above 99 is capped as "99+". A negative count falls into
		// the last branch and is shown as is.
		if (messageDtailsBean.getCount() == 0) {
			holder.ll_acount.setVisibility(View.GONE);
			holder.tv_message_unread.setVisibility(View.GONE);
		} else if (messageDtailsBean.getCount() > 99) {
			holder.ll_acount.setVisibility(View.VISIBLE);
			holder.tv_message_unread.setVisibility(View.VISIBLE);
			holder.tv_message_unread.setText("99+");
		} else {
			holder.ll_acount.setVisibility(View.VISIBLE);
			holder.tv_message_unread.setVisibility(View.VISIBLE);
			holder.tv_message_unread
					.setText(messageDtailsBean.getCount() + ""); // 绘制未读消息数量
		}
		// The session type picks the avatar. null loads the sender image over the network, "2" and
		// "1" use fixed icons, and "0" uses a stored copy of the sender image first. A recycled
		// row's pending request is cancelled first, so it cannot paint over this row's avatar.
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}
		// A type other than null, "0", "1" or "2" sets no image here. In that case the recycled
		// view keeps whatever avatar it last showed.
		if (messageDtailsBean.getSessionSonBean().getType() == null) {
			if (messageDtailsBean.getSender().getImg() == null) {
				holder.iv_message_heard_images.setImageResource(R.mipmap.moren_load);
			} else {
				ImageLoader mImageLoader;
				// A new ImageLoader with a new BitmapCache is built on the shared request queue
				// from Myapplication. The listener shows moren_load while loading and error if the
				// request fails. The returned container goes into the holder so that the next bind
				// can cancel it.
				mImageLoader = new ImageLoader(
						Myapplication.getHttpQuesues(),
						new BitmapCache());
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						holder.iv_message_heard_images,
						R.mipmap.moren_load, R.mipmap.error);
				holder.imageRequest = mImageLoader.get(messageDtailsBean.getSender().getImg(),
						listener);
			}
		} else if ("2".equals(messageDtailsBean.getSessionSonBean().getType())) {// k12租户
			holder.iv_message_heard_images.setImageResource(R.mipmap.k121_icon);
		} else if("1".equals(messageDtailsBean.getSessionSonBean().getType())){//培训
			holder.iv_message_heard_images.setImageResource(R.mipmap.peixun1_icon);
		}else if("0".equals(messageDtailsBean.getSessionSonBean().getType())){
			if (messageDtailsBean.getSender().getImg() == null) {
				holder.iv_message_heard_images.setImageResource(R.drawable.iv_head_to);
			} else {
				String message_head = messageDtailsBean.getSender().getImg();
				System.out.println("自己发送消息时的头像"+message_head);
				// The image string is first checked with ComTools.isFileExist, and a match is
				// decoded with getBitmap2 with no network request. Only when no file is found is
				// it fetched through Volley, here with a BitmapCacheer built from the context
				// instead of BitmapCache.
				boolean isFileExist = ComTools.isFileExist(
						messageDtailsBean.getSender().getImg(), context);
				if (isFileExist) {
					System.out.println("本地有数据了,加载本地图片");
					Bitmap bitmap = ComTools.getBitmap2(messageDtailsBean
							.getSender().getImg(), context);
					holder.iv_message_heard_images.setImageBitmap(bitmap);
				} else {
					System.out.println("如果有网络的话，再通过vollery调用");
					ImageLoader	mImageLoader = new ImageLoader(
							Myapplication.getHttpQuesues(),
							new BitmapCacheer(context));
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							holder.iv_message_heard_images,
							R.mipmap.moren_load, R.mipmap.error);
					holder.imageRequest = mImageLoader.get(messageDtailsBean.getSender().getImg(),
							listener);
				}
			}
			
		}
		return convertView;
	}

	/**
	 * ViewHolder类
	 */
	static class ViewHolder {
		TextView tv_message_name;
		RoundImageView iv_message_heard_images;
		TextView tv_message_time;
		TextView tv_message_content;
		TextView tv_message_unread;
		LinearLayout ll_acount;
		TextView delete_action;
		ImageLoader.ImageContainer imageRequest;
	}

	protected static final int Load = 1;

}
