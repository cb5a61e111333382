/*
 * Shared constants: the FIELD prefix BeansUtil matches, and upload file type codes.
 */
package common.util;

public class CoreConstant {

	public static final String FIELD_NAME = "FIELD";
	
	public static final String UPLOAD_FILE_TYPE_IMG = "1";
	
	public static final String UPLOAD_FILE_TYPE_VIDEO = "2";
	
	public static final String UPLOAD_FILE_TYPE_DOC = "3";
}
