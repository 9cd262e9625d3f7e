/*
 * Converts between epoch milliseconds, counts of seconds and date strings, and turns time spans
 * into short Chinese labels for courses, exams and chat messages. The span formatters share one
 * static StringBuffer, clear it before building, and scale the absolute gap to the largest unit
 * that fits. formatCountdown, getCourseStatus and getExamineStatus build on the parsers and span
 * formatters and compare with System.currentTimeMillis() to choose a phase. The parsers return the
 * current time instead of throwing when parsing fails.
 */
package cn.com.brirerel.mooc.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.exam_update.ExamStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	/**
	 * Used by formatCountdownUntilStart, formatRemainingTime and formatTimeSince. Each one clears
	 * the buffer first and returns a new String, so later calls do not change a result already
	 * returned.
	 */
	static StringBuffer TEXTBUILDER = new StringBuffer();
	/**
	 * 
	 * @Title: formatYearMonth
	 * @Description: 格式化年月，为0时返回"至今"
	 * @param date
	 * @return String
	 */
	public static String formatYearMonth(long date) {
		// A zero value returns the literal 至今 instead of formatting the epoch.
		if (date == 0) {
			return "至今";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM",
				Locale.getDefault());
		return format.format(date);
	}

	/**
	 * 格式化日期 yyyy-MM-dd
	 * 
	 */
	public static String formatDate(long dateLong) {
		// 格式化日期
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Date d = new Date(dateLong);
		String s = sf.format(d);
		return s;
	}
	
	/**
	 * 格式化日期 yyyy/MM/dd
	 */
	public static String formatDateSlash(long dateLong) {
		// 格式化日期
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd",
				Locale.getDefault());
		Date d = new Date(dateLong);
		String s = sf.format(d);
		return s;
	}
	
	/**
	 * 格式化日期 yyyy-MM-dd HH:mm:ss
	 * @param dateLong
	 */
	public static String formatDateTime(long dateLong) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date d = new Date(dateLong);
		String s = sf.format(d);
		return s;
	}

	/**
	 * 
	 * @param dateLong
	 * @return 默认 yyyy-MM-dd
	 */
	public static String formatDateDefault(long dateLong) {
		String format = "yyyy-MM-dd";
		return format2(dateLong, format);
	}

	/**
	 * SimpleDateFormat.format(Object) accepts a Date or a Number of milliseconds; any other type
	 * throws IllegalArgumentException.
	 */
	public static String format2(Object object, String pattern) {
		SimpleDateFormat sf = new SimpleDateFormat(pattern, Locale.getDefault());
		return sf.format(object);
	}

	/**
	 * 解析日期 yyyy-MM-dd，失败时返回当前时间
	 * 
	 * @param date
	 */
	public static long parseDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Date d = null;
		// The fallback is the current time, replaced only when parsing succeeds, so a bad or null
		// string yields now because the broad catch takes any exception.
		long time = System.currentTimeMillis();
		try {
			d = format.parse(date);
			time = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static long parseDateTime(String date) {
		return parseDateWithPattern(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 按指定格式解析日期，为空或失败时返回当前时间
	 * 
	 * @param date
	 * @param pattern
	 */
	public static long parseDateWithPattern(String date, String pattern) {
		// Empty or null input returns the current time before any parsing is tried.
		if (TextUtils.isEmpty(date))
			return System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat(pattern,
				Locale.getDefault());
		Date d = null;
		long time = System.currentTimeMillis();
		try {
			d = format.parse(date);
			time = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 毫秒转换成 00:00:00 格式
	 * @param durationMs
	 * @return
	 */
	public static String formatDuration(long durationMs) {
		 String h,m,s;
		// Milliseconds are truncated to whole seconds and then split, and fields below 10 get a
		// leading zero. For example, 3725000 ms gives 3725 s, hr 1, mi 125 / 60 = 2 and se 5, so
		// the result is "01:02:05". Hours above 99 print with more digits.
		long ls = durationMs / 1000;
		long hr = ls / 3600;
		if (hr > 9) {
			h = hr + "";
		} else {
			h = "0" + hr;
		}
		long mi = ls % 3600 / 60;// 剩余的分
		if (mi > 9) {
			m = mi + "";
		} else {
			m = 0 + "" + mi;
		}
		long se = ls % 3600 % 60;// 剩余的秒
		if (se > 9) {
			s = se + "";
		} else {
			s = 0 + "" + se;
		}
		return h + ":" + m + ":" + s;
	}
	
	
	/**
	 * 根据播放时间（秒）格式化时间格式
	 * 00：00：00
	 * @param time
	 * @return
	 */
	public static String formatElapsed(long time) {
		String h, m, s;
		// The input is already in seconds, and the hour field is dropped when there is no full
		// hour. So 125 gives "02:05", and 3725 gives "01:02:05".
		long hr = time / 3600;
		if (hr > 9) {
			h = hr + "";
		} else {
			h = "0" + hr;
		}
		long mi = time % 3600 / 60;// 剩余的分
		if (mi > 9) {
			m = mi + "";
		} else {
			m = 0 + "" + mi;
		}
		long se = time % 3600 % 60;// 剩余的秒
		if (se > 9) {
			s = se + "";
		} else {
			s = 0 + "" + se;
		}
		if(hr == 0){
			return m + ":" + s;
		}
		return h + ":" + m + ":" + s;
	}
	
	
	/**
	 * 时间（秒）转换为 x时x分x秒
	 * @param time
	 * @return
	 */
	public static String formatDurationChinese(long time) {
		String h,m,s;
		// Splits the seconds as formatElapsed does but uses Chinese unit markers: 3725 gives
		// "01时02分05秒", and 125 gives "02分05秒".
		long hr = time / 3600;
		if (hr > 9) {
			h = hr + "";
		} else {
			h = "0" + hr;
		}
		long mi = time % 3600 / 60;// 剩余的分
		if (mi > 9) {
			m = mi + "";
		} else {
			m = 0 + "" + mi;
		}
		long se = time % 3600 % 60;// 剩余的秒
		if (se > 9) {
			s = se + "";
		} else {
			s = 0 + "" + se;
		}
		if(hr == 0){
			return m + "分" + s + "秒";
		}
		return h + "时" + m + "分" + s + "秒";
	}
	
	
	/**
	 * 时间 转换成xxx天前
	 * @param date
	 * @return
	 */
	public static String formatTimeAgo(String date) {
		try {
			// The string must hold epoch milliseconds. A non-numeric or null string makes
			// Long.parseLong throw NumberFormatException, and the method then returns 刚刚.
			long getValue = Long.parseLong(date);
			long time = System.currentTimeMillis() - getValue;
			// The integer divisions truncate before the final float division, and the counts then
			// round up. For example, 90 minutes (5400000 ms) gives day ceil(0.062) = 1 and hour
			// ceil(1.5) = 2, so the result is "2小时前".
			long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0F);
			long hour = (long) Math.ceil(time / 60 / 60 / 1000.0F);
			// day - 1 > 0 needs a rounded-up count of at least 2, that is, more than one full day;
			// the hour label needs more than one full hour in the same way, and anything shorter
			// gives 刚刚.
			if (day - 1 > 0) {
				return day + "天前";
			} else if (hour - 1 > 0) {
				return hour + "小时前";
			} else {
				return "刚刚";
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "刚刚";
	}
	
	/**
	 * 作用：格式化时间 哪天开始
	 * @param courseStartTime 课程开始时间
	 * @param currentTime 当前时间（毫秒级）
	 * @return
	 */
	public static String formatCountdownUntilStart(long courseStartTime,long currentTime) {
		try {
			TEXTBUILDER.delete(0, TEXTBUILDER.length());
			long time = courseStartTime - currentTime;
			// The sign is dropped here but kept in time, so a future start and a past start use
			// one scale and differ only in the suffix.
			long millisecond = Math.abs(time);
			// second is plain truncation, because ms / 1000 is integer division done before
			// Math.ceil; minute, hour and day round up.
			long second = (long) Math.ceil(millisecond / 1000);
			long minute = (long) Math.ceil(millisecond / 60 / 1000.0F);
			long hour = (long) Math.ceil(millisecond / 60 / 60 / 1000.0F);
			long day = (long) Math.ceil(millisecond / 24 / 60 / 60 / 1000.0F);
			// After the decrement, 36 hours gives ceil(1.5) = 2, day 1, and the label day + 1 =
			// "2天". 45 days gives day 44 and 44 / 30 = 1, so the label is "1个月".
			day -= 1;
			if (day > 0 && day < 30) {
				TEXTBUILDER.append(day + 1 + "天");
			}else if(day >=30){// 几个月
				TEXTBUILDER.append(Math.round(day / 30) + "个月");
			} else {
				if (hour-1 > 0) {
					// At this point the gap is at most one day, so a rounded-up hour of 24 appears
					// only just below a full day and is shown as 1天. Likewise minute == 60 is
					// shown as 1小时 and second == 60 as 1分钟. A gap under two seconds adds no text.
					if(hour >= 24){
						TEXTBUILDER.append("1天");
					}else{
						TEXTBUILDER.append(hour  + "小时");
					}
				} else if (minute-1 > 0) {
					if(minute == 60){
						TEXTBUILDER.append("1小时");
					}else{
						TEXTBUILDER.append(minute  + "分钟");
					}
				} else if (second-1 > 0) {
					if(second == 60){
						TEXTBUILDER.append("1分钟");
					}else{
						TEXTBUILDER.append(second  + "秒");
					}
				}
			}
			// Only a start that is still in the future gets the 后开始 suffix; a past start returns
			// the span alone.
			if(time > 0){
				TEXTBUILDER.append("后开始");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TEXTBUILDER.toString();
	}

	
	/**
	 * 作用：格式化时间 剩余时间
	 * @param courseEndTime
	 * @param currentTime
	 * @return
	 */
	public static String formatRemainingTime(long courseEndTime,long currentTime) {
		try {
			TEXTBUILDER.delete(0, TEXTBUILDER.length());
			long time = courseEndTime - currentTime;
			// A zero or negative gap returns 已过期 at once, so the scale below only handles positive
			// spans.
			if(time<=0){
				TEXTBUILDER.append("已过期");
				return TEXTBUILDER.toString();
			}
			TEXTBUILDER.append("剩余:");
			long millisecond = Math.abs(time);
			long second = (long) Math.ceil(millisecond / 1000);
			long minute = (long) Math.ceil(millisecond / 60 / 1000.0F);
			long hour = (long) Math.ceil(millisecond / 60 / 60 / 1000.0F);
			long day = (long) Math.ceil(millisecond / 24 / 60 / 60 / 1000.0F);
			day -= 1;
			// Uses the same scale as formatCountdownUntilStart after the 剩余: prefix. Three hours
			// left gives "剩余:3小时", and under two seconds leaves only "剩余:".
			if (day > 0 && day < 30) {
				TEXTBUILDER.append(day + 1 + "天");
			}else if(day >=30){// 几个月
				TEXTBUILDER.append(Math.round(day / 30) + "个月");
			} else {
				if (hour-1 > 0) {
					if(hour >= 24){
						TEXTBUILDER.append("1天");
					}else{
						TEXTBUILDER.append(hour  + "小时");
					}
				} else if (minute-1 > 0) {
					if(minute == 60){
						TEXTBUILDER.append("1小时");
					}else{
						TEXTBUILDER.append(minute  + "分钟");
					}
				} else if (second-1 > 0) {
					if(second == 60){
						TEXTBUILDER.append("1分钟");
					}else{
						TEXTBUILDER.append(second  + "秒");
					}
				} else {
					TEXTBUILDER.append("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TEXTBUILDER.toString();
	}
	
	
	
	/**
	 * 作用：格式化时间 与当前时间的间隔
	 * @param dateMillisecondLong
	 * @return
	 */
	public static String formatTimeSince(long dateMillisecondLong) {
		TEXTBUILDER.delete(0, TEXTBUILDER.length());
		// The absolute gap to now is used, so past and future dates format the same way;
		// getExamineStatus relies on this for future start and end times.
		long time = System.currentTimeMillis() - dateMillisecondLong;
		long millisecond = Math.abs(time);
		long second = (long) Math.ceil(millisecond / 1000);
		long minute = (long) Math.ceil(millisecond / 60 / 1000.0F);
		long hour = (long) Math.ceil(millisecond / 60 / 60 / 1000.0F);
		long day = (long) Math.ceil(millisecond / 24 / 60 / 60 / 1000.0F);
		day -= 1;
		if (day > 0 && day < 30) {
			TEXTBUILDER.append(day + 1 + "天");
		}else if(day >=30){// 几个月
			TEXTBUILDER.append(Math.round(day / 30) + "个月");
		} else {
			if (hour-1 > 0) {
				if(hour >= 24){
					TEXTBUILDER.append("1天");
				}else{
					TEXTBUILDER.append(hour  + "小时");
				}
			} else if (minute-1 > 0) {
				if(minute == 60){
					TEXTBUILDER.append("1小时");
				}else{
					TEXTBUILDER.append(minute  + "分钟");
				}
			} else if (second-1 > 0) {
				if(second == 60){
					TEXTBUILDER.append("1分钟");
				}else{
					TEXTBUILDER.append(second  + "秒");
				}
			}
		}
		
		return TEXTBUILDER.toString();
	}

	
/**
 * 作用：根据开始时间 和 结束时间格式化倒计时 
 * @param startTime 开课时间
 * @param endTime 结束时间
 * @return
 */
	public static String formatCountdown(String startTime,String endTime){
		String countTime = "";
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))return countTime;
		// Both strings must match yyyy-MM-dd HH:mm:ss, and one that fails to parse becomes the
		// current time.
		long courseEndTime = parseDateTime(endTime);
		long courseStartTime = parseDateTime(startTime);
		long currentTime = System.currentTimeMillis();
		// Once the start has passed, the label counts down to the end; before that, it counts down
		// to the start.
		if(currentTime > courseStartTime){
			try {
				countTime = formatRemainingTime(courseEndTime, System.currentTimeMillis());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}else{
			try {
				countTime = formatCountdownUntilStart(courseStartTime, System.currentTimeMillis());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return countTime;
	}
	
	/**
	 * 作用：获取课程状态 根据开课时间 结课时间
	 * @return -1 未开始，0 进行中，1 已结束
	 */
	public static int getCourseStatus(CourseBean course){
		long endTime = parseDateTime(course.courseEndTime);
		long startTime = parseDateTime(course.courseStartTime);
		long currentTime = System.currentTimeMillis();
		// A current time exactly equal to the start or the end matches none of the three branches
		// and falls through to 0.
		if(currentTime < startTime  ){//没开始
			return  -1;
		}else if(currentTime > startTime && currentTime < endTime){//开始没结束
			return  0;
		}else if(currentTime > endTime){//结束
			return  1;
		}
		return  0;
	}
	
	/**
	 * 作用：获取考试状态及显示文字
	 */
	public static ExamStatus getExamineStatus(ExamineBean exam){
		ExamStatus examStatus = new ExamStatus();
		long currentTime = System.currentTimeMillis();
		long startTime = exam.examineStartTime;
		long endTime = exam.examineEndTime;
		// An examineStatus of 1 overrides the time window and reports status 4 with the score.
		if(exam.examineStatus == 1){
			examStatus.status = 4;
			examStatus.label = "已通过" + " | " + exam.examineScore + "分";
		}else if(currentTime < startTime){//未开始
			examStatus.status = 0;
			examStatus.label = formatTimeSince(startTime) + "后开始";
		}else if(currentTime > startTime && currentTime < endTime){//考试中
			examStatus.status = 1;
			examStatus.label = formatTimeSince(endTime) + "后结束";
		}else if(currentTime > endTime){//结束
			int ranking = exam.examineScore;
			// After the end, a score above 75 reports a pass (status 3); a score of 75 or below
			// reports status 2, failed and expired.
			if(ranking > 75){//通过
				examStatus.status = 3;
				examStatus.label = "已通过" + " | " + ranking + "分";
			}else{//未通过 已过期
				examStatus.status = 2;
				examStatus.label = "未通过" + " | " + "已过期";
			}
		}
		return examStatus;
	}

	/**
	 * 将毫秒转换为格式化时间
	 * <p>显示格式为：2014-11-12 14:23:06</p>
	 * @param milliseconds 毫秒
	 * @return 格式化后的时间
	 */
	private static SimpleDateFormat dateFormat = null;
	/**
	 * formatDateTimeFull, formatDay and parseDateTimeFull share the static dateFormat field,
	 * replace it on each call and use the default locale.
	 */
	public static String formatDateTimeFull(long milliseconds) {
		Date date = new Date(milliseconds);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}
	/**
     * 格式化时间 到 日
     * @param milliseconds 毫秒
     * @return 格式化后的时间
     */
	public static String formatDay(long milliseconds){
		Date date = new Date(milliseconds);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return  dateFormat .format(date);
	}

	/**
     * 时间字符串转化为时间
     * @param string "yyyy-MM-dd HH:mm:ss"
     * @return 毫秒数
     */
	public static long parseDateTimeFull(String string){
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The Date starts as now and is replaced only by a successful parse, so an unparseable
		// string returns the current time.
		Date date = new Date();
		try {
			date = dateFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}


	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar.SUNDAY is 1; the trailing space
	 * separates the name from the time that follows.
	 */
	static String[] weekNames = { "周日 ", "周一 ", "周二 ", "周三 ", "周四 ", "周五 ", "周六 " };

	/**
	 * 格式化时间
	 * @param msec
	 * @return
	 */
	public static String formatChatTime(long msec){
		 String text="";
		 String timeFrg="";
		 //当前时间
		 Calendar nowCalendar=Calendar.getInstance();
		 //传过来的时间
		 Calendar smsCalendar=Calendar.getInstance();
		 smsCalendar.setTimeInMillis(msec);
		 //设置标题
		 int hour = smsCalendar.get(Calendar.HOUR_OF_DAY);
		 if (hour >= 0 && hour < 6) {
		 	timeFrg= "凌晨 ";
         } else if (hour >= 6 && hour < 12) {
        	 timeFrg= "早上 ";
         } else if (hour == 12) {
        	 timeFrg= "中午 ";
         } else if (hour > 12 && hour < 18) {
        	 timeFrg= "下午 ";
         } else if (hour >= 18) {
        	 timeFrg= "晚上 ";
         } 
		 if(nowCalendar.get(Calendar.YEAR)==smsCalendar.get(Calendar.YEAR)){//同一年
			 if(nowCalendar.get(Calendar.MONTH)==smsCalendar.get(Calendar.MONTH)){//判断月份是否相等
				 // The day difference is only taken when year and month match, so a message from
				 // the last day of the previous month gets the month-and-day format instead of 昨天.
				 // A negative difference, from a future time, goes to default.
				 switch(nowCalendar.get(Calendar.DATE)-smsCalendar.get(Calendar.DATE)){
					 case 0:text=timeFrg+formatHourMinute(msec);break;//当天：时分
					 case 1:text="昨天 "+formatHourMinute(msec);break;//昨天:时分
					 case 2:
					 case 3:
					 case 4:
					 case 5:
					 case 6:
					 // Differences of 2 to 6 days show a weekday name only when both times fall in
					 // the same week and the message day is not a Sunday. For example, now
					 // Wednesday the 15th and a message on Monday the 13th give difference 2 and
					 // "周一 HH:mm".
					 if (smsCalendar.get(Calendar.WEEK_OF_MONTH) != nowCalendar.get(Calendar.WEEK_OF_MONTH)){
						text=formatWithPattern(msec, "M月d日 HH:mm");//不同周:月日时分
					 }else{
						 if (smsCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
						 	text=formatWithPattern(msec, "M月d日 HH:mm");//周日:月日时分
					 	}else {
						 	text=weekNames[smsCalendar.get(Calendar.DAY_OF_WEEK) - 1]+formatHourMinute(msec);
					 	}
					}break;//同一周:星期时分
					default:text=formatWithPattern(msec, "M月d日 HH:mm");//同一年: M月d日 HH:mm
				 }				 
			 }else{
				 text=formatWithPattern(msec, "M月d日 HH:mm");//不同月:月日时分
			 }
		 }else{
			 text=formatWithPatternLocal(msec, "yyyy年M月d日 HH:mm");//不同年：yyyy年M月d日 HH:mm
		 }
		 return text;  
	}
		/**
			 * 格式日期 HH:mm
			 * @param msec        需要格式的时间（毫秒）
			 * @return String        返回的格式化后时间："时:分"
			 */
	public static String formatHourMinute(long msec){
		// Formats in the default locale and time zone, as the two pattern formatters below also
		// do.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String   entime = formatter.format(new Date(msec));
		return entime;
	}
		/**
			 * 格式日期 自定义类型
			 * @param msec        需要格式的时间（毫秒）
			 * @param type        String：格式类型
			 * @return String        返回的格式化后时间
			 */
	public static String formatWithPattern(long msec, String type){
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		String   entime = formatter.format(new Date(msec));
		return entime;
	}
			/**
			 * 格式日期 自定义类型
			 * @param msec        需要格式的时间（毫秒）
			 * @param type        String：格式类型
			 * @return String        返回的格式化后时间
			 */
	public static String formatWithPatternLocal(long msec, String type){
		// formatChatTime uses this only for times that fall in a different year.
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		String   entime = formatter.format(new Date(msec));
		return entime;
	}

}
