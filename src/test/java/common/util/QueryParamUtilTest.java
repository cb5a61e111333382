/*
 * Tests the SQL text QueryParamUtil builds: count queries from filters, and insert and update
 * statements from column tuples, including the DAOException raised when there are no columns.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import common.db.DAOException;
import common.db.QueryParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class QueryParamUtilTest {

	@Test
	public void filtersQuoteStringsAndDatesOnly() throws DAOException {
		QueryParam param = new QueryParam();
		param.addFilter("a", QueryParam.FILTER_EQUALS, "x", QueryParam.PROPERTY_STRING);
		param.addFilter("b", QueryParam.FILTER_NOTEQUAL, 7, QueryParam.PROPERTY_INTEGER);
		param.addFilter("c", QueryParam.FILTER_GREATEEQUAL, 8L, QueryParam.PROPERTY_LONG);
		param.addFilter("d", QueryParam.FILTER_GREATETHAN, "1.5", QueryParam.PROPERTY_FLOAT);
		param.addFilter("e", QueryParam.FILTER_LESSEQUAL, "2.5", QueryParam.PROPERTY_DOUBLE);
		param.addFilter("f", QueryParam.FILTER_LESSTHAN, new BigDecimal("3.10"), QueryParam.PROPERTY_BIGDECIMAL);
		param.addFilter("g", QueryParam.FILTER_LESSTHAN, ConvertUtil.toDate("2015-04-08 14:30:12"),
				QueryParam.PROPERTY_DATE);
		param.addFilter("h", QueryParam.FILTER_IN, "1,2", null);
		param.addFilter("i", QueryParam.FILTER_LIKE, "y", QueryParam.PROPERTY_STRING);
		// Values are inlined: String and Date values are quoted, dates as yyyy-MM-dd HH:mm:ss,
		// numbers and the in list bare, like wrapped as '%y%', and filters joined with and in
		// insertion order; BigDecimal keeps its scale, as in 3.10.
		assertEquals("select count(*) from t where a = 'x' and b != 7 and c >= 8 and d > 1.5 and e <= 2.5"
				+ " and f < 3.10 and g < '2015-04-08 14:30:12' and h in (1,2) and i like '%y%'",
				QueryParamUtil.getCountQueryString(param, "t"));
	}

	@Test
	public void insertAndUpdateWriteNullStringsEmptyAndNullDatesNull() throws DAOException {
		// Each tuple is column name, Java type and value; the type decides how a null is written,
		// '' for a String and null for a Date.
		List<Object[]> list = Arrays.asList(new Object[] { "name", String.class, null },
				new Object[] { "createDate", Date.class, null },
				new Object[] { "updateDate", Date.class, ConvertUtil.toDate("2015-04-08 14:30:12") },
				new Object[] { "quantity", Integer.class, 5 });
		assertEquals("insert into t(name,createDate,updateDate,quantity) values('',null,'2015-04-08 14:30:12',5)",
				QueryParamUtil.getInsertQueryString(list, "t"));
		// Update writes the same pairs in the same order and appends where id = the given id.
		assertEquals("update t set name = '',createDate = null,updateDate = '2015-04-08 14:30:12',quantity = 5"
				+ " where id = 3", QueryParamUtil.getUpdateQueryString(list, "t", 3L));
	}

	@Test
	public void insertAndUpdateWithoutColumnsGiveDAOException() {
		List<Object[]> none = new ArrayList<Object[]>();
		try {
			// With no columns there is nothing to write, so both builders are expected to throw
			// DAOException.
			QueryParamUtil.getInsertQueryString(none, "t");
			fail();
		} catch (DAOException e) {
		}
		try {
			QueryParamUtil.getUpdateQueryString(none, "t", 1L);
			fail();
		} catch (DAOException e) {
		}
	}
}
