/*
 * Tests MD5Util. The password hash mixes login time, user name and password into an 80-character
 * string; it is expected to repeat for the same input and to change when one letter changes case.
 * The plain digests give 32- and 16-character hex forms.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class MD5UtilTest {

	@Test
	public void hashesAndVerifiesPasswords() {
		Date lastLoginTime = ConvertUtil.toDate("2015-04-08 14:30:12");
		String hash = MD5Util.getMD5Password(lastLoginTime, "user", "secret");
		assertEquals(80, hash.length());
		assertEquals(hash, MD5Util.getMD5Password(lastLoginTime, "user", "secret"));
		assertNotEquals(hash, MD5Util.getMD5Password(lastLoginTime, "user", "secreT"));
		assertTrue(MD5Util.verifyPassword(lastLoginTime, "user", "secret", hash));
		assertFalse(MD5Util.verifyPassword(lastLoginTime, "user", "secreT", hash));
	}

	@Test
	public void md5OfEmptyText() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5To32(""));
		// The expected 16-character form is the middle of the 32-character digest, characters 9
		// through 24.
		assertEquals("8f00b204e9800998", MD5Util.md5To16(""));
	}
}
