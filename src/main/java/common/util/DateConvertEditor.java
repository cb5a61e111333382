/*
 * JavaBeans property editor that chooses the pattern by trimmed length: exactly 10 characters, the
 * length of yyyy-MM-dd, parses as a date at midnight, and any other length as date and time.
 */
package common.util;

import java.beans.PropertyEditorSupport;

/**
 * Date属性编辑器：yyyy-MM-dd HH:mm:ss或yyyy-MM-dd，空字符串为null
 */
public class DateConvertEditor extends PropertyEditorSupport {

	/**
	 * 将字符串转为Date，无法解析时抛出IllegalArgumentException
	 */
	public void setAsText(String text) {
		if (ValidateUtil.isNull(text)) {
			setValue(null);
		} else if (text.trim().length() == ConvertUtil.DATE_FORMAT.length()) {
			setValue(ConvertUtil.toDate(text, ConvertUtil.DATE_FORMAT));
		} else {
			setValue(ConvertUtil.toDate(text));
		}
	}

	/**
	 * 将Date转为yyyy-MM-dd HH:mm:ss
	 */
	public String getAsText() {
		// A null value gives the empty string through ConvertUtil.toString, not null.
		return ConvertUtil.toString(getValue());
	}
}
