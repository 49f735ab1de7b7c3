package cn.com.teldadex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

	/** The time a date text stands for, or 0 when it doesn't parse. */
	public static long getDateMilliseconds(String date, String pattern) {
		if (date == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Whole days from then to now. */
	public static int getOffsetDay(long now, long then) {
		return (int) ((now - then) / (24L * 60 * 60 * 1000));
	}
}
