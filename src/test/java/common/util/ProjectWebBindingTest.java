/*
 * Tests that ProjectWebBinding.initBinder registers date conversion on a Spring data binder: a
 * request parameter is bound onto Form.date and the binding result is then inspected. Date-time
 * text, date-only text and empty text are expected to bind with no errors, and unparseable text to
 * leave exactly one field error.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.context.request.ServletWebRequest;

public class ProjectWebBindingTest {

	public static class Form {
		/**
		 * Starts non-null, so a null after binding shows that the empty parameter was turned into
		 * null.
		 */
		private Date date = new Date();

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}
	}

	private static BindingResult bind(String value) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("date", value);
		ServletRequestDataBinder binder = new ServletRequestDataBinder(new Form(), "form");
		// initBinder must run before bind so that the registered conversion is in place when
		// values are bound.
		new ProjectWebBinding().initBinder(binder, new ServletWebRequest(request));
		binder.bind(request);
		return binder.getBindingResult();
	}

	private static Date bound(String value) {
		BindingResult result = bind(value);
		assertEquals(0, result.getErrorCount());
		return ((Form) result.getTarget()).getDate();
	}

	@Test
	public void bindsDateTimesDatesAndEmptyValues() {
		// GregorianCalendar counts months from 0, so 3 is April.
		assertEquals(new GregorianCalendar(2015, 3, 8, 14, 30, 12).getTime(), bound("2015-04-08 14:30:12"));
		assertEquals(new GregorianCalendar(2015, 3, 8).getTime(), bound("2015-04-08"));
		assertNull(bound(""));
	}

	@Test
	public void otherTextIsABindingError() {
		assertEquals(1, bind("not a date").getFieldErrorCount("date"));
	}
}
