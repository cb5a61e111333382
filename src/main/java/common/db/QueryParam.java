/*
 * Collects the parts of one query as plain lists: selected fields with optional aliases, filter
 * tuples, group-by columns and ordered sort pairs, plus the page settings. Callers fill it through
 * the add methods and read it back through the getters. The getters return the live lists, so
 * anything added later is seen by whoever holds them. totalCounts is a slot for a result count to
 * be written back into; BaseDAOTest expects list to fill it.
 */
package common.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：字段、过滤条件、分组、排序和分页，由QueryParamUtil转为sql语句
 */
public class QueryParam {

	/**
	 * Operator strings for a filter's second slot; QueryParamUtilTest expects in to take a bare
	 * comma list and like to match a substring.
	 */
	public static final String FILTER_EQUALS = "=";
	public static final String FILTER_NOTEQUAL = "!=";
	public static final String FILTER_GREATEEQUAL = ">=";
	public static final String FILTER_GREATETHAN = ">";
	public static final String FILTER_LESSEQUAL = "<=";
	public static final String FILTER_LESSTHAN = "<";
	public static final String FILTER_IN = "in";
	public static final String FILTER_LIKE = "like";

	/**
	 * Value-type names for a filter's fourth slot; QueryParamUtilTest expects String and Date
	 * values to be quoted and the numeric ones written bare.
	 */
	public static final String PROPERTY_STRING = "String";
	public static final String PROPERTY_DATE = "Date";
	public static final String PROPERTY_INTEGER = "Integer";
	public static final String PROPERTY_LONG = "Long";
	public static final String PROPERTY_FLOAT = "Float";
	public static final String PROPERTY_DOUBLE = "Double";
	public static final String PROPERTY_BIGDECIMAL = "BigDecimal";

	public static final String ORDER_ASC = "asc";
	public static final String ORDER_DESC = "desc";

	// {字段, 别名}
	private List<String[]> fields = new ArrayList<String[]>();
	// {字段, 过滤类型, 值, 值类型}
	private List<Object[]> filters = new ArrayList<Object[]>();
	private List<String> groups = new ArrayList<String>();
	// {字段, 排序}
	private List<String[]> orders = new ArrayList<String[]>();
	// 每页条数，0为不分页
	private int pageSize;
	// 页码，从0开始
	private int indexPage;
	/**
	 * None of the add methods set this; listGroupsOrdersAndPages expects list to store the unpaged
	 * match count here, 2 for a one-row page.
	 */
	private int totalCounts;

	/**
	 * 添加查询字段，alias可为null
	 */
	public void addField(String field, String alias) {
		fields.add(new String[] { field, alias });
	}

	/**
	 * 添加过滤条件
	 */
	public void addFilter(String name, String filterType, Object value,
			String valueType) {
		// Stored in argument order: index 0 is the column, 1 the operator, 2 the value and 3 the
		// value type, which may be null as the in filter in the tests shows.
		filters.add(new Object[] { name, filterType, value, valueType });
	}

	/**
	 * 添加group by字段
	 */
	public void addGroup(String group) {
		groups.add(group);
	}

	/**
	 * 添加排序
	 */
	public void addOrder(String name, String order) {
		orders.add(new String[] { name, order });
	}

	public List<String[]> getFields() {
		return fields;
	}

	public List<Object[]> getFilters() {
		return filters;
	}

	public List<String> getGroups() {
		return groups;
	}

	public List<String[]> getOrders() {
		return orders;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getIndexPage() {
		return indexPage;
	}

	public void setIndexPage(int indexPage) {
		this.indexPage = indexPage;
	}

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
}
