/*
 * Shows timetable entries in a ListView, one MyClassTableBean per row. For each row, getView
 * derives a weekday label and a time label from the bean's schooltime string. It also sets the
 * title, class name and teacher name, and alternates the row background by position. The
 * constructor builds a Volley request queue with a disk cache under external storage, puts an
 * ImageLoader on it, and keeps both in fields.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;
import com.sl.shangxuebao.bean.MyClassTableBean;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseTableAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<MyClassTableBean> myCourseList;
	private Context context;
	//图片缓存
	private ImageLoader mImageLoader;

	/**
	 * Static, so each new adapter replaces the queue that every instance sees.
	 */
	private static RequestQueue mQueue;

	public CourseTableAdapter(Context context, List<MyClassTableBean> myCourseList) {
		this.context = context;
		this.myCourseList = myCourseList;
		layoutInflater = LayoutInflater.from(context);
		//创建volley所需的各种对象
		File sdCache = new File(Environment.getExternalStorageDirectory(),"volley_image");
		// The disk cache lives in a "volley_image" folder under the external storage root.
		DiskBasedCache cache = new DiskBasedCache(sdCache);
		HurlStack stack = new HurlStack();
		Network network = new BasicNetwork(stack);
		mQueue = new RequestQueue(cache,network);
		mImageLoader = new ImageLoader(mQueue,new BitmapCache());
	}

	@Override
	public int getCount() {
		return myCourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return myCourseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView ==null) {
			// Inflated with no parent, so the inflater does not apply the row root's layout_
			// attributes from the XML.
			convertView = layoutInflater.inflate(R.layout.my_course_table, null);
			holder = new ViewHolder();
			//找到控件
			holder.ll_mycourse_table_bagcolor = (LinearLayout) convertView.findViewById(R.id.ll_mycourse_table_bagcolor);
			holder.tv_mycourse_table_week = (TextView) convertView.findViewById(R.id.tv_mycourse_table_week);
			holder.tv_mycourse_table_time = (TextView) convertView.findViewById(R.id.tv_mycourse_table_time);
			holder.tv_mycourse_table_title = (TextView) convertView.findViewById(R.id.tv_mycourse_table_title);
			holder.tv_mycourse_table_content = (TextView) convertView.findViewById(R.id.tv_mycourse_table_content);
			holder.tv_mycourse_table_status = (TextView) convertView.findViewById(R.id.tv_mycourse_table_status);

			convertView.setTag(holder);
		}else {
			holder =  (ViewHolder) convertView.getTag();
		}

		MyClassTableBean bean = myCourseList.get(position);
		String startTime = bean.getSchooltime();

		String week = getweek(startTime);
		//设置星期
		holder.tv_mycourse_table_week.setText(week);

		// schooltime is read as a date, a space, then a time. The date part feeds getweek, and
		// times[1], the token after the first space, becomes the time label.
		String[] times = startTime.split(" ");
			//设置时间
		holder.tv_mycourse_table_time.setText(times[1]);
		//设置课程标题
		holder.tv_mycourse_table_title.setText(bean.getTitle());
		//设置课程班级
		holder.tv_mycourse_table_content.setText(bean.getClassName());
		//设置教师
		holder.tv_mycourse_table_status.setText(bean.gettName());
		// The colour is set on both branches because a recycled view keeps the previous row's
		// background. Even positions (0, 2, 4) get pale green-cyan and odd positions (1, 3, 5) get
		// pale yellow.
		if (position%2==0) {
			holder.ll_mycourse_table_bagcolor.setBackgroundColor(Color.rgb(201,255,245));
		}else {

			holder.ll_mycourse_table_bagcolor.setBackgroundColor(Color.rgb(255,253,201));
		}
		return convertView;

	}
	/**
	 * Parses the leading yyyy-MM-dd part; DateFormat.parse(String) stops once the pattern is
	 * matched, so the trailing time is ignored. Pattern "E" then formats the short weekday name in
	 * the default locale, for example "Mon" for a Monday in an English locale.
	 */
	private String getweek(String dates){
		// 创建一个SimpleDateFormat对象并使用pattern创建日期字符串片段格式
		DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = fmt.parse(dates);
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and date stays null.
			e.printStackTrace();
		}
		SimpleDateFormat sdf =new SimpleDateFormat("E");
		return sdf.format(date);
	}

	static class ViewHolder {
		LinearLayout ll_mycourse_table_bagcolor;
		TextView tv_mycourse_table_week;
		TextView tv_mycourse_table_time;
		TextView tv_mycourse_table_title;
		TextView tv_mycourse_table_content;
		TextView tv_mycourse_table_status;
	}
}
