/*
 * Formats a count of seconds as a zero-padded "mm:ss" string, with "hh:" in front once it reaches
 * an hour.
 */
package cn.com.brirerel.mooc.audio.helper;

public class TimeFormatter
{

	/***
	 * 格式化时间函数
	 * 
	 * @param seconds
	 *            当前时间，单位：秒
	 * @return 格式化后的时间字符串
	 */
	public static String formatTime(int seconds)
	{
		StringBuffer buffer = new StringBuffer();
		// 计算出秒,分,时
		int s = seconds % 60;
		int m = seconds / 60 % 60;
		// For example, 3725 gives h=1, m=2, s=5 and the result "01:02:05", while 125 gives
		// "02:05".
		int h = seconds / 3600;
		// 判断小时是否大于0
		if (h > 0)
		{
			if (h <= 9)
			{
				buffer.append("0" + h + ":");
			} else
			{
				buffer.append(h + ":");
			}
		}
		// 判断分钟是否小于10
		if (m <= 9)
		{
			buffer.append("0" + m + ":");
		} else
		{
			buffer.append(m + ":");
		}
		// 判断秒是否小于10
		if (s <= 9)
		{
			buffer.append("0" + s);
		} else
		{
			buffer.append(s);
		}
		return buffer.toString();
	}
}
