package com.sl.shangxuebao.http;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DataTool {
	/**
	 * 时间类型转化成长整形
	 * @param dates
	 * @return
	 */
	public static Long getLongTime(String dates){
		// The pattern must match the whole input shape, else null is returned; the result is
		// seconds since the epoch, not milliseconds, because of the division by 1000 below.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date date = null;
		try {
			date = sdf.parse(dates);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} 
	    
	    //继续转换得到秒数的long型
		return date.getTime()/1000;
	}
	/**
	 * 显示时间
	 * @param time2
	 * @return
	 */
	public static String getDistanceTime(long time2) {

        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
		String rs="";
		Date now=new Date();
		try {
			long time1 = now.getTime();
			// The argument is taken in seconds, as getLongTime returns, and is scaled to
			// milliseconds here to compare with Date.getTime().
			time2=time2*1000;
			long diff ;
			// Only the absolute gap is used, so a time in the future is labelled the same way as
			// one in the past.
			if(time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
            // Example: a gap of 30 minutes gives day 0, hour 0, so the text is "30分钟前"; a gap of 3
            // hours gives "3小时前".
            day = diff / (24 * 60 * 60 * 1000);
            // hour is the total number of whole hours in the gap, not the hours left after whole
            // days.
            hour = (diff / (60 * 60 * 1000));
            min = ((diff / 60000) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(hour==0) {
			rs=min+"分钟前";
		}else if(day==0&&hour<=4) {
			rs=hour+"小时前";
		}else{
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String d = format.format(time2);
            // The string is re-parsed to the start of its calendar day, year and month included;
            // the day after it is compared with today to recognise yesterday.
            Date date = null;
            try {
                date = format.parse(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar next = Calendar.getInstance();
            next.setTime(date);
            next.add(Calendar.DATE, 1);
            if (format.format(now).equals(d)) {
                DateFormat df2 = new SimpleDateFormat("HH:mm");
                rs = "今天  " + df2.format(time2);
            } else if (format.format(now).equals(format.format(next.getTime()))) {
                DateFormat df2 = new SimpleDateFormat("HH:mm");
                rs = "昨天  " + df2.format(time2);
            } else {
                DateFormat df2 = new SimpleDateFormat("MM-dd HH:mm");
                rs = df2.format(time2);
            }
        }

		return  rs;
	}

	public static String remarkDate(String dateSource)
	  {

	    StringBuffer dateStr = new StringBuffer();
	    try
	    {
	      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	      Date date = df.parse(dateSource);
	      SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	      // The current time is formatted and parsed again to drop its milliseconds, so it is
	      // read in whole seconds, like the parsed input.
	      String currentDate = sdfTime.format(new Date());
	      Date now = df.parse(currentDate);

	      // day counts calendar days: both dates, read as days alone in UTC, lie whole days apart.
	      // A time in the future gives day <= 0 and is shown as today.
	      SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	      dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	      long day = (dayFormat.parse(currentDate).getTime() - dayFormat.parse(dateSource).getTime()) / 86400000L;
	      Calendar cal1 = Calendar.getInstance();
	      cal1.setTime(now);

	      Calendar cal = Calendar.getInstance();
	      cal.setTime(date);
	      // Minutes are zero-padded, so five past nine prints as "9:05".
	      String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));

	      if (day < 1L) {
	        dateStr.append("今天 ");
	        dateStr.append(time);
	      } else if (day >= 1L) {
	        if (day < 2L) {
	          dateStr.append("昨天 ");
	          dateStr.append(time);
	        } else if (day < 3L) {
	          dateStr.append("前天 ");
	          dateStr.append(time);
	        } else {
	          // The year is shown only when the input is in an earlier calendar year than now.
	          int year = cal1.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
	          if (year > 0)
	          {
	            dateStr.append(cal.get(Calendar.YEAR) + "年" +(cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 " + time);
	          }
	          else
	          {
	            // MONTH is zero-based, hence the +1.
	            dateStr.append((cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 " + time);
	          }
	        }
	      }
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    // If parsing fails, the exception is caught and the empty string is returned.
	    return dateStr.toString();
	  }
}
