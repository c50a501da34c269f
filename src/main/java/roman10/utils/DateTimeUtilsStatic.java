/*
 * Formats the current time, or a given Calendar, into fixed patterns. It also rewrites a compact
 * yyyyMMddHHmmss string into a readable one and computes the whole-day difference between two
 * compact strings. Each call creates its own SimpleDateFormat with the default locale and time
 * zone.
 */
package roman10.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtilsStatic {
	private final static String TAG = "DateTimeUtilsStatic";
	
	private final static String DATE_TIME_FORMAT1 = "yyyyMMddHHmmss";
	private final static String DATE_TIME_FORMAT2 = "yyyy MMM dd, HH:mm:ss";
	private final static String DATE_TIME_FORMAT3 = "HH:mm:ss";
	/**
	 * Index 0 is Jan; the converter subtracts 1 from the two-digit month.
	 */
	private static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", 
		"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	
	/** format: yyyyMMddHHmmss */
	public static String get_current_date_time_format1_str() {
		Calendar cal = Calendar.getInstance();	
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT1);	
		return sdf.format(cal.getTime());
	}
	
	/** format: yyyy MMM dd, HH:mm:ss */
	public static String get_current_date_time_format2_str() {
		Calendar cal = Calendar.getInstance();	
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT2);	
		return sdf.format(cal.getTime());
	}
	
	/** format: HH:mm:ss */
	public static String get_current_time_format3_str(Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT3);	
		return sdf.format(cal.getTime());
	}
	
	/** input format:  yyyyMMddHHmmss
	 * output format: yyyy MMM dd HH:mm:ss
	 */
	public static String convert_date_in_format1_str_to_format3_str(String date) {
		String res = "";
		// The input must have at least 14 characters and a month from 01 to 12, or substring or
		// the array lookup throws. Digits are copied by position, so month 03 becomes Mar. Unlike
		// format 2, the output has no comma.
		res += date.substring(0,4) + " ";
		res += MONTH_NAMES[Integer.parseInt(date.substring(4, 6))-1] + " "; 
		res += date.substring(6, 8) + " ";
		res += date.substring(8, 10) + ":";
		res += date.substring(10, 12) + ":";
		res += date.substring(12, 14);
		return res;
	}
	
	/** @param t1 format of DATE_TIME_FORMAT1 
	 *	@param t2 format of DATE_TIME_FORMAT1
	 *  @return time difference t1 - t2  in days
	 */
	public static long get_time_different_format1 (String t1, String t2) {
		long day_diff = 0;
		DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT1);
		try {
		Date time1 = df.parse(t1);
		Date time2 = df.parse(t2);
		
		// Integer division truncates toward zero, so 47 hours gives 1 day and -47 hours gives -1.
		day_diff = ((time1.getTime() - time2.getTime())/1000/60/60/24);
		
		} catch (ParseException e) {
			if (e != null && e.getMessage() != null) Log.e(TAG, e.getMessage());
			if (e != null) e.printStackTrace();
		}
		
		return day_diff;
	}
}
