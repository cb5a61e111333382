/*
 * isNull trims the toString of any object, so whitespace-only text counts as null.
 */
package common.util;

/**
 * 校验工具类
 */
public class ValidateUtil {

	/**
	 * 是否为null或空白字符串
	 */
	public static boolean isNull(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}

	/**
	 * 是否为null或0
	 */
	public static boolean isZero(Number value) {
		// Compares as a double, so 0.0 and a BigDecimal of 0.00 also count as zero.
		return value == null || value.doubleValue() == 0;
	}
}
