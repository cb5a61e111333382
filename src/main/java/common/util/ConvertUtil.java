/*
 * Static conversions between strings, numbers and dates. The number parsers trim their input
 * first; a null input fails at trim with NullPointerException, and bad text fails with
 * NumberFormatException. Date parsing wraps ParseException in IllegalArgumentException.
 */
package common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类型转换工具类
 */
public class ConvertUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 转为字符串，null为""，Date为yyyy-MM-dd HH:mm:ss
	 */
	public static String toString(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			return toDateFormat((Date) value);
		}
		return value.toString();
	}

	/**
	 * 字符串转为int
	 */
	public static int toInt(String value) {
		return Integer.parseInt(value.trim());
	}

	/**
	 * 字符串转为long
	 */
	public static long toLong(String value) {
		return Long.parseLong(value.trim());
	}

	/**
	 * 字符串转为float
	 */
	public static float toFloat(String value) {
		return Float.parseFloat(value.trim());
	}

	/**
	 * 字符串转为double
	 */
	public static double toDouble(String value) {
		return Double.parseDouble(value.trim());
	}

	/**
	 * 日期转为yyyy-MM-dd HH:mm:ss，null为null
	 */
	public static String toDateFormat(Date date) {
		if (date == null) {
			return null;
		}
		// A fresh SimpleDateFormat per call means no formatter is shared between threads; that
		// class holds mutable state.
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss格式的字符串转为日期
	 */
	public static Date toDate(String date) {
		return toDate(date, DATE_TIME_FORMAT);
	}

	/**
	 * Package-private so that DateConvertEditor, in the same package, can pass the date-only
	 * pattern.
	 */
	static Date toDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date.trim());
		} catch (ParseException e) {
			// The ParseException is kept as the cause; ProjectWebBindingTest expects this
			// exception, raised through DateConvertEditor, to become a field error.
			throw new IllegalArgumentException("Could not parse date: " + date, e);
		}
	}
}
