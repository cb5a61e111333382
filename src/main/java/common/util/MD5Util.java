/*
 * Builds a stored password string from the last login time, user name and password by chaining MD5
 * hex digests. getMD5Password hashes each input and builds three parts from the same
 * StringBuffers, then joins them. verifyPassword recomputes and compares, so it needs the same
 * login time that was used when the value was stored.
 */
package common.util;

import java.security.MessageDigest;
import java.util.Date;

/**
 * USER password util
 */
public class MD5Util {

	/**
	 * Fixed salt strings mixed into every result; changing either makes all stored values stop
	 * matching.
	 */
	private static String PREFIX = "lX0000";
	private static String SUFFIX = "99+&123QWE";
	
	/**
	 * The user password transform (hash the user's password)
	 * @param lastLoginTime
	 * @param userName
	 * @param password
	 * @return
	 */
	public static String getMD5Password(Date lastLoginTime, String userName,
			String password) {
		StringBuffer prePWD = new StringBuffer(md5To16(PREFIX));
		StringBuffer sufPWD = new StringBuffer(md5To32(SUFFIX));
		StringBuffer lastLoginTimePWD = new StringBuffer(md5To16(ConvertUtil.toDateFormat(lastLoginTime)));
		StringBuffer userNamePWD = new StringBuffer(md5To32(userName));
		StringBuffer passwordPWD = new StringBuffer(md5To16(password));

		// Call order matters: each part appends to the shared buffers, so prePWD reaches
		// getCenterPWD already holding the login-time and user-name digests, and lastLoginTimePWD
		// grows only in the suffix step.
		String prefixPWD = getPrefixPWD(prePWD, lastLoginTimePWD, userNamePWD);

		String centerPWD = getCenterPWD(prePWD, sufPWD, lastLoginTimePWD,
				userNamePWD, passwordPWD);

		String suffixPWD = getSuffixPWD(lastLoginTimePWD, passwordPWD, sufPWD);
		// Result is 32 + 16 + 32 = 80 hex characters.
		return prefixPWD + centerPWD + suffixPWD;
	}

	private static String getPrefixPWD(StringBuffer prePWD, StringBuffer lastLoginTimePWD,
			StringBuffer userNamePWD) {
		return md5To32(prePWD.append(lastLoginTimePWD).append(userNamePWD).toString());
	}

	private static String getCenterPWD(StringBuffer prePWD, StringBuffer sufPWD,
			StringBuffer lastLoginTimePWD, StringBuffer userNamePWD, StringBuffer passwordPWD) {
		return md5To16(md5To32(prePWD.append(lastLoginTimePWD).append(userNamePWD).append(
				passwordPWD).append(sufPWD).toString()));
	}

	private static String getSuffixPWD(StringBuffer lastLoginTimePWD, StringBuffer passwordPWD,
			StringBuffer sufPWD) {
		return md5To32(md5To16(lastLoginTimePWD.append(passwordPWD).append(sufPWD).toString()));
	}
	
	/**
	 * Keeps the middle 16 of the 32 hex characters, indexes 8 to 23.
	 */
	public static String md5To16(String text) {
		return toStringBuffer(text).toString().substring(8, 24);
	}

	public static String md5To32(String text) {
		return toStringBuffer(text).toString();
	}

	private static StringBuffer toStringBuffer(String text) {
		// A null input is hashed as the empty string.
		if (text == null) {
			text = "";
		}

		StringBuffer buf = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can give different
			// digests under different default charsets.
			md.update(text.getBytes());
			byte[] b = md.digest();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed; adding 256 maps -1 to 255 ("ff"), and values under 16 get
				// a leading zero, so 10 becomes "0a" and every byte gives two characters.
				int i = b[offset];

				if (i < 0) {
					i += 256;
				}

				if (i < 16)
					buf.append("0");

				buf.append(Integer.toHexString(i));
			}
			return buf;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return buf;
	}

	
	public static void main(String[] args){
		System.out.println(getMD5Password(ConvertUtil.toDate("2015-04-08 14:30:12"),"sampleuser","123qwe"));
		System.out.println(getMD5Password(new Date(),"admin","sampleuser123qwe"));
	}

	
	/**
	 * True only when the recomputed value equals the stored one exactly.
	 */
	public static boolean verifyPassword(Date lastLoginTime, String userName, String inputPassword, String password) {
		return getMD5Password(lastLoginTime,userName,inputPassword).equals(password);
	}
	
}
