/*
 * Integration tests that drive ItemDAO, through its BaseDAO parent, against a real database from
 * the Spring context. Before each test the item table is rebuilt and three rows (apple 5/1.50,
 * banana 10/2.25, cherry 15/3.00) are inserted through the DAO itself, so every test starts from
 * the same data. The helpers build QueryParam objects: byName for an equality lookup, sumOf for
 * aggregate fields over rows with quantity at least 10, and count for a single filter.
 */
package common.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import common.db.DAOException;
import common.db.QueryParam;
import common.db.command.PageCommand;
import common.util.QueryParamUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * BaseDAO against the MariaDB that .ci/mariadb sets up, wired by applicationContext.xml.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BaseDAOTest {

	@Resource
	private ItemDAO itemDAO;

	@Resource
	private DataSource dataSource;

	@Before
	public void insertItems() throws DAOException {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// The table is dropped and recreated for each test so that no test sees rows another test
		// wrote.
		jdbc.execute("drop table if exists item");
		// The column names are Item's property names, including those from BaseEntity, so rows map
		// back onto Item.
		jdbc.execute("create table item (id bigint auto_increment primary key, name varchar(50),"
				+ " quantity int, amount decimal(10,2), createDate datetime, updateDate datetime)");
		// insertWritesEveryColumn takes banana as the second row of an unordered list, so it
		// relies on rows coming back in this insertion order.
		insert("apple", 5, "1.50");
		insert("banana", 10, "2.25");
		insert("cherry", 15, "3.00");
	}

	private void insert(String name, int quantity, String amount) throws DAOException {
		Item item = new Item();
		item.setName(name);
		item.setQuantity(quantity);
		item.setAmount(new BigDecimal(amount));
		// createDate is left unset here; insert is expected to fill it.
		itemDAO.insert(item);
	}

	private Item byName(String name) throws DAOException {
		QueryParam param = new QueryParam();
		param.addFilter("name", QueryParam.FILTER_EQUALS, name, QueryParam.PROPERTY_STRING);
		// getEntity is expected to return null when no row matches, as findOneGivesTheRowOrNull
		// checks with durian.
		return itemDAO.getEntity(param);
	}

	private QueryParam sumOf(String... fields) {
		QueryParam param = new QueryParam();
		for (String field : fields) {
			param.addField(field, null);
		}
		// quantity >= 10 keeps banana and cherry: a count of 2, sum(quantity) 10 + 15 = 25, and
		// sum(amount) 2.25 + 3.00 = 5.25.
		param.addFilter("quantity", QueryParam.FILTER_GREATEEQUAL, 10, QueryParam.PROPERTY_INTEGER);
		return param;
	}

	private int count(String name, String filterType, Object value, String valueType) throws DAOException {
		QueryParam param = new QueryParam();
		param.addFilter(name, filterType, value, valueType);
		return itemDAO.list(param).size();
	}

	@Test
	public void insertWritesEveryColumn() throws DAOException {
		List<Item> items = itemDAO.list(new QueryParam());
		assertEquals(3, items.size());
		Item banana = items.get(1);
		assertEquals("banana", banana.getName());
		assertEquals(Integer.valueOf(10), banana.getQuantity());
		assertEquals(new BigDecimal("2.25"), banana.getAmount());
		assertNotNull(banana.getId());
		assertNotNull(banana.getCreateDate());
		// Only update sets updateDate; insert leaves it null.
		assertNull(banana.getUpdateDate());
	}

	@Test
	public void updateRewritesTheRow() throws DAOException {
		Item banana = byName("banana");
		banana.setQuantity(11);
		itemDAO.update(banana);
		Item stored = itemDAO.findById(banana.getId());
		assertEquals(Integer.valueOf(11), stored.getQuantity());
		assertNotNull(stored.getUpdateDate());
		// Apple still at 5 shows that update changed only the row with banana's id.
		assertEquals(Integer.valueOf(5), byName("apple").getQuantity());
	}

	@Test
	public void deleteRemovesTheRow() throws DAOException {
		Long id = byName("apple").getId();
		itemDAO.delete(id);
		assertNull(itemDAO.findById(id));
		assertEquals(2, itemDAO.getCount(new QueryParam()));
		// A null id is expected to make delete throw DAOException.
		try {
			itemDAO.delete(null);
			fail();
		} catch (DAOException e) {
		}
	}

	@Test
	public void findOneGivesTheRowOrNull() throws DAOException {
		Item cherry = byName("cherry");
		assertEquals("cherry", itemDAO.findById(cherry.getId()).getName());
		// Cherry's id plus 100 is beyond every id in the three-row table, so no row matches.
		assertNull(itemDAO.findById(cherry.getId() + 100));
		assertNull(byName("durian"));
	}

	@Test
	public void listFiltersByEachTypeAndValueType() throws DAOException {
		// One hour ahead, so all three rows created during setup fall before it.
		Date later = new Date(System.currentTimeMillis() + 3600000);
		assertEquals(1, count("name", QueryParam.FILTER_EQUALS, "banana", QueryParam.PROPERTY_STRING));
		// quantity != 10 keeps apple and cherry; id >= banana's id keeps banana and cherry; each
		// amount comparison below also keeps two of the three rows.
		assertEquals(2, count("quantity", QueryParam.FILTER_NOTEQUAL, 10, QueryParam.PROPERTY_INTEGER));
		assertEquals(2, count("id", QueryParam.FILTER_GREATEEQUAL, byName("banana").getId(), QueryParam.PROPERTY_LONG));
		// The Float, Double and BigDecimal filters take the number as text, which
		// QueryParamUtilTest expects to be written unquoted.
		assertEquals(2, count("amount", QueryParam.FILTER_GREATETHAN, "1.5", QueryParam.PROPERTY_FLOAT));
		assertEquals(2, count("amount", QueryParam.FILTER_LESSEQUAL, "2.25", QueryParam.PROPERTY_DOUBLE));
		assertEquals(2, count("amount", QueryParam.FILTER_LESSTHAN, "3.00", QueryParam.PROPERTY_BIGDECIMAL));
		assertEquals(3, count("createDate", QueryParam.FILTER_LESSTHAN, later, QueryParam.PROPERTY_DATE));
		// in takes a comma-separated string with no value type: 5 and 15 match apple and cherry.
		assertEquals(2, count("quantity", QueryParam.FILTER_IN, "5,15", null));
		// like matches a substring: only banana contains an.
		assertEquals(1, count("name", QueryParam.FILTER_LIKE, "an", QueryParam.PROPERTY_STRING));
	}

	@Test
	public void listGroupsOrdersAndPages() throws DAOException {
		QueryParam param = new QueryParam();
		param.addFilter("quantity", QueryParam.FILTER_GREATEEQUAL, 10, QueryParam.PROPERTY_INTEGER);
		param.addOrder("quantity", QueryParam.ORDER_DESC);
		// Page index 1 is the second page: with quantity >= 10 sorted descending the rows are
		// cherry then banana, so one row per page gives banana.
		param.setPageSize(1);
		param.setIndexPage(1);
		List<Item> page = itemDAO.list(param);
		assertEquals(1, page.size());
		assertEquals("banana", page.get(0).getName());
		// list is expected to write the unpaged match count back into param.
		assertEquals(2, param.getTotalCounts());

		QueryParam groups = new QueryParam();
		// The boolean expression aliased big splits the rows into false (apple) and true (banana,
		// cherry); grouping and sorting ascending by it gives totals 1.50, then 2.25 + 3.00 =
		// 5.25.
		groups.addField("quantity > 5", "big");
		groups.addField("sum(amount)", "total");
		groups.addGroup("big");
		groups.addOrder("big", QueryParam.ORDER_ASC);
		// listToMap keys each value by its column alias, so the total is read as total.
		List<Map<String, Object>> rows = itemDAO.listToMap(groups);
		assertEquals(2, rows.size());
		assertEquals(new BigDecimal("1.50"), rows.get(0).get("total"));
		assertEquals(new BigDecimal("5.25"), rows.get(1).get("total"));
	}

	@Test
	public void figuresTakeExactlyOneField() throws DAOException {
		// With no field selected, getCount counts the matching rows: banana and cherry.
		assertEquals(2, itemDAO.getCount(sumOf()));
		assertEquals(25, itemDAO.getInt(sumOf("sum(quantity)")));
		assertEquals(5.25f, itemDAO.getFloat(sumOf("sum(amount)")), 0.001f);
		assertEquals(5.25d, itemDAO.getDouble(sumOf("sum(amount)")), 0.001d);
		assertEquals(new BigDecimal("5.25"), itemDAO.getBigDecimal(sumOf("sum(amount)")));
		// Adding name = none leaves no rows, so the sums come back as SQL null, which the getters
		// are expected to return as 0.
		QueryParam none = sumOf("sum(quantity)");
		none.addFilter("name", QueryParam.FILTER_EQUALS, "none", QueryParam.PROPERTY_STRING);
		assertEquals(0, itemDAO.getInt(none));
		assertEquals(0f, itemDAO.getFloat(none), 0f);
		assertEquals(0d, itemDAO.getDouble(none), 0d);
		// Either no field or two fields makes getInt throw DAOException, because each figure
		// getter needs exactly one selected field.
		for (QueryParam param : new QueryParam[] { sumOf(), sumOf("sum(quantity)", "sum(amount)") }) {
			try {
				itemDAO.getInt(param);
				fail();
			} catch (DAOException e) {
			}
		}
	}

	@Test
	public void mapperRunsItsOwnQuery() throws DAOException {
		// Goes through ItemMapper's annotated query instead of SQL built from a QueryParam.
		List<Item> items = itemDAO.findByName("cherry");
		assertEquals(1, items.size());
		assertEquals(Integer.valueOf(15), items.get(0).getQuantity());
	}

	@Test
	public void pagerReadsThePageRequest() throws DAOException {
		PageCommand command = new PageCommand();
		// Page 2 of two-row pages sorted by quantity descending is the third row, apple; DESC in
		// capitals is accepted.
		command.setPage(2);
		command.setRows(2);
		command.setSort("quantity");
		command.setOrder("DESC");
		QueryParam param = new QueryParam();
		new QueryParamUtil().setPager(command, param);
		List<Item> page = itemDAO.list(param);
		assertEquals(1, page.size());
		assertEquals("apple", page.get(0).getName());

		QueryParam defaults = new QueryParam();
		// An empty PageCommand defaults to page 1 of 10 rows ordered by createDate descending,
		// which renders as limit 0,10.
		new QueryParamUtil().setPager(new PageCommand(), defaults);
		assertEquals("select * from item order by createDate desc limit 0,10",
				QueryParamUtil.getQueryString(defaults, "item"));
		assertEquals(3, itemDAO.list(defaults).size());
	}
}
