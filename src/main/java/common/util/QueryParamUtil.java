/*
 * Builds SQL statement text by string concatenation: select, count, single-field select, insert,
 * update by id and delete by id. The select builders read fields, filters, groups, orders and
 * paging from a QueryParam, and append the where, group by, order by and limit clauses in that
 * fixed order. Each clause comes from a get*Query helper that fills a fresh StringBuffer through a
 * matching set* method. Insert and update take rows of [column, type name, value] and choose
 * quoting by comparing the type name with the constants below. setPager is an instance method that
 * copies paging and sorting from a PageCommand into a QueryParam.
 */
package common.util;

import common.db.DAOException;
import common.db.QueryParam;
import common.db.command.PageCommand;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 
 * @作用：根据QueryParam对象将其转为相应的查询字符串
 */
public class QueryParamUtil {

	/**
	 * These match the text of Class.toString() for String and Date, so callers must pass type
	 * names in that "class ..." form, such as getClass().toString() returns.
	 */
	public static final String TYPE_STRING = "class java.lang.String";
	public static final String TYPE_DATE = "class java.util.Date";

	/**
	 * 
	 * @作用:获取根据集合拼出的sql语句
	 */
	public static String getQueryString(QueryParam param, String tableName)
			throws DAOException {
		// 创建字符串，存储sql语句
		StringBuffer sql = new StringBuffer("select ");
		// 获取fields
		List<String[]> fields = param.getFields();
		// Each field entry is [expression, alias], and the alias is added only when
		// ValidateUtil.isNull rejects it. An empty list selects *. Example:
		// [["name","n"],["age",null]] on table t gives "select name as n,age from t".
		if (fields.size() > 0) {
			int j = fields.size();
			for (int i = 0; i < j; i++) {
				String[] field = fields.get(i);
				sql.append(field[0]);
				if (!ValidateUtil.isNull(field[1])) {
					sql.append(" as " + field[1]);
				}
				// Adds a comma between items but not after the last one.
				if (i != j - 1) {
					sql.append(",");
				}
			}
		} else {
			sql.append("*");
		}
		sql.append(" from " + tableName);
		// SQL needs the clauses in this order: where, group by, order by, limit. Each helper
		// returns an empty buffer when its part of the QueryParam is empty.
		return sql.append(getFilterQuery(param))
				.append(getGroupByQuery(param)).append(getOrderByQuery(param))
				.append(getLimitQuery(param)).toString();
	}

	/**
	 * 
	 * @作用:创建根据sql语句查询总数的sql语句
	 */
	public static String getCountQueryString(QueryParam param, String tableName)
			throws DAOException {
		// Uses only the filters and ignores fields, groups, orders and paging, so it counts every
		// row that matches the filters.
		StringBuffer sql = new StringBuffer("select count(*) from "
				+ tableName);
		return sql.append(getFilterQuery(param)).toString();
	}

	/**
	 * 
	 * @作用:获取自定义字符串的sql语句
	 */
	public static String getSumQueryString(QueryParam param, String tableName)
			throws DAOException {

		List<String[]> fields = param.getFields();
		// Exactly one field is required, so an empty list throws as well as a list with several
		// fields.
		if (fields.size() != 1) {
			throw new DAOException(
					"ExceptionMessage:getSum fields size must be 1");
		}
		// 创建字符串，存储sql语句
		StringBuffer sql = new StringBuffer("select ");
		// 获取fields
		int j = fields.size();

		// Because of the check above, this loop runs exactly once and needs no comma handling.
		for (int i = 0; i < j; i++) {
			String[] field = fields.get(i);
			sql.append(field[0]);
			if (!ValidateUtil.isNull(field[1])) {
				sql.append(" as " + field[1]);
			}
		}
		sql.append(" from " + tableName);
		return sql.append(getFilterQuery(param))
				.append(getGroupByQuery(param)).append(getOrderByQuery(param))
				.append(getLimitQuery(param)).toString();
	}

	// -------------- inner method --------------//

	/**
	 * 
	 * @作用:设置查询过滤的部分
	 */
	private static StringBuffer getFilterQuery(QueryParam param) {
		StringBuffer filterQuery = new StringBuffer();
		// 过滤条件
		List<Object[]> filters = param.getFilters();
		setFilter(filters, filterQuery);
		return filterQuery;
	}

	/**
	 * 
	 * @作用:设置查询的group By部分
	 */
	private static StringBuffer getGroupByQuery(QueryParam param) {
		StringBuffer groupByQuery = new StringBuffer();
		List<String> groups = param.getGroups();
		// 设置group by
		setGroup(groups, groupByQuery);
		return groupByQuery;
	}

	/**
	 * 
	 * @作用:设置查询的order by部分
	 */
	private static StringBuffer getOrderByQuery(QueryParam param) {
		StringBuffer orderByQuery = new StringBuffer();
		List<String[]> orders = param.getOrders();
		// 设置order by
		setOrder(orders, orderByQuery);
		return orderByQuery;
	}

	/**
	 * 
	 * @作用:设置查询的limit部分
	 */
	private static StringBuffer getLimitQuery(QueryParam param) {
		StringBuffer limitQuery = new StringBuffer();
		int pageSize = param.getPageSize();
		// A page size of zero or less leaves out the limit clause, so every matching row is
		// returned.
		if (pageSize > 0) {
			setLimit(param.getIndexPage(), param.getPageSize(), limitQuery);
		}
		return limitQuery;
	}

	/**
	 * 
	 * @作用:设置filter的信息
	 */
	private static void setFilter(List<Object[]> filters, StringBuffer filterQuery) {
		// Each filter is [column, operator, value, valueType]. Conditions are joined only with "
		// and ". The column is written before the operator is checked, so an empty or unknown
		// operator leaves a bare column name in the clause.
		if (filters.size() > 0) {
			filterQuery.append(" where ");
			int j = filters.size();
			for (int i = 0; i < j; i++) {
				Object[] filter = filters.get(i);
				String filterName = (String) filter[0];
				String filterType = (String) filter[1];
				// The value is turned into text first. The numeric branches in setFilterType parse
				// it back from that text.
				String filterValue = ConvertUtil.toString(filter[2]);
				String valueType = (String) filter[3];
				if (i == 0) {
					filterQuery.append(filterName);
				} else {
					filterQuery.append(" and " + filterName);
				}
				// Example: ["age", FILTER_GREATEEQUAL, 18, PROPERTY_INTEGER] appends "age >= 18",
				// and a second filter adds " and ..." after it.
				if (!ValidateUtil.isNull(filterType)) {
					if (filterType.equals(QueryParam.FILTER_EQUALS)) {
						setEqualFilter(filterValue, valueType, filterQuery);
					} else if (filterType.equals(QueryParam.FILTER_GREATEEQUAL)) {
						setGreateEqualFilter(filterValue, valueType,
								filterQuery);
					} else if (filterType.equals(QueryParam.FILTER_GREATETHAN)) {
						setGreateThanFilter(filterValue, valueType, filterQuery);
					} else if (filterType.equals(QueryParam.FILTER_IN)) {
						setInFilter(filterValue, filterQuery);
					} else if (filterType.equals(QueryParam.FILTER_LESSEQUAL)) {
						setLessEqualFilter(filterValue, valueType, filterQuery);
					} else if (filterType.equals(QueryParam.FILTER_LESSTHAN)) {
						setLessThanFilter(filterValue, valueType, filterQuery);
					} else if (filterType.equals(QueryParam.FILTER_LIKE)) {
						setLikeFilter(filterValue, valueType, filterQuery);
					} else if (filterType.equals(QueryParam.FILTER_NOTEQUAL)) {
						setNotEqualFilter(filterValue, valueType, filterQuery);
					}

				}
			}
		}
	}

	/**
	 * 
	 * @作用:设置equal过滤条件
	 */
	private static void setEqualFilter(String filterValue, String valueType,
			StringBuffer filterQuery) {
		filterQuery.append(" = ");
		setFilterType(filterValue, valueType, filterQuery);
	}

	/**
	 * 
	 * @作用:设置大于等于的查询条件
	 */
	private static void setGreateEqualFilter(String filterValue,
			String valueType, StringBuffer filterQuery) {
		filterQuery.append(" >= ");
		setFilterType(filterValue, valueType, filterQuery);
	}

	/**
	 * 
	 * @作用:设置大于的查询条件
	 */
	private static void setGreateThanFilter(String filterValue,
			String valueType, StringBuffer filterQuery) {
		filterQuery.append(" > ");
		setFilterType(filterValue, valueType, filterQuery);
	}

	/**
	 * 
	 * @作用:设置in的查询条件
	 */
	private static void setInFilter(String filterValue, StringBuffer filterQuery) {
		// The value goes inside the parentheses exactly as given, so the caller must pass an
		// already comma-separated list with any quotes it needs. valueType is not used here.
		filterQuery.append(" in (" + filterValue + ")");
	}

	/**
	 * 
	 * @作用:设置小于等于的查询条件
	 */
	private static void setLessEqualFilter(String filterValue,
			String valueType, StringBuffer filterQuery) {
		filterQuery.append(" <= ");
		setFilterType(filterValue, valueType, filterQuery);
	}

	/**
	 * 
	 * @作用:设置小于的查询条件
	 */
	private static void setLessThanFilter(String filterValue, String valueType,
			StringBuffer filterQuery) {
		filterQuery.append(" < ");
		setFilterType(filterValue, valueType, filterQuery);
	}

	/**
	 * 
	 * @作用:获得模糊查询的条件
	 */
	private static void setLikeFilter(String filterValue, String valueType,
			StringBuffer filterQuery) {
		filterQuery.append(" like ");
		// valueType is ignored, and the value is always quoted with % on both sides. Example:
		// "abc" becomes like '%abc%'.
		setLikeFilterType(filterValue, filterQuery);
	}

	/**
	 * 
	 * @作用:设置不等于查询的filter
	 */
	private static void setNotEqualFilter(String filterValue,
			String valueType, StringBuffer filterQuery) {
		filterQuery.append(" != ");
		setFilterType(filterValue, valueType, filterQuery);
	}

	/**
	 * 
	 * @作用:根据值的类型拼接过滤值，字符串和日期加引号
	 */
	private static void setFilterType(String filterValue, String valueType,
			StringBuffer filterQuery) {
		// String and date values are quoted, and numeric types are parsed and then appended as
		// numbers. new BigDecimal throws NumberFormatException on text that is not a number. Any
		// other type is appended as raw text.
		if (valueType.equals(QueryParam.PROPERTY_STRING)
				|| valueType.equals(QueryParam.PROPERTY_DATE)) {
			filterQuery.append("'" + filterValue + "'");
		} else if (valueType.equals(QueryParam.PROPERTY_INTEGER)) {
			filterQuery.append(ConvertUtil.toInt(filterValue));
		} else if (valueType.equals(QueryParam.PROPERTY_LONG)) {
			filterQuery.append(ConvertUtil.toLong(filterValue));
		} else if (valueType.equals(QueryParam.PROPERTY_FLOAT)) {
			filterQuery.append(ConvertUtil.toFloat(filterValue));
		} else if (valueType.equals(QueryParam.PROPERTY_DOUBLE)) {
			filterQuery.append(ConvertUtil.toDouble(filterValue));
		} else if (valueType.equals(QueryParam.PROPERTY_BIGDECIMAL)) {
			filterQuery.append(new BigDecimal(filterValue));
		} else {
			filterQuery.append(filterValue);
		}
	}

	/**
	 * 
	 * @作用:设置like的sql值
	 */
	private static void setLikeFilterType(String filterValue,
			StringBuffer filterQuery) {
		filterQuery.append("'%" + filterValue + "%'");
	}

	/**
	 * 
	 * @作用:设置查询groupBy
	 */
	private static void setGroup(List<String> groups, StringBuffer groupByQuery) {
		// Group columns are joined with commas in list order.
		if (groups.size() > 0) {
			groupByQuery.append(" group by ");
			int j = groups.size();
			for (int i = 0; i < j; i++) {
				String group = groups.get(i);
				groupByQuery.append(group);
				if (i != j - 1) {
					groupByQuery.append(",");
				}
			}
		}
	}

	/**
	 * 
	 * @作用:设置查询order by
	 */
	private static void setOrder(List<String[]> orders,
			StringBuffer orderByQuery) {
		if (orders.size() > 0) {
			orderByQuery.append(" order by ");
			int j = orders.size();
			for (int i = 0; i < j; i++) {
				String[] order = orders.get(i);
				String orderName = order[0];
				String orderType = order[1];
				orderByQuery.append(orderName);
				// Any order type other than ORDER_ASC produces desc.
				if (orderType.equals(QueryParam.ORDER_ASC)) {
					orderByQuery.append(" asc");
				} else {
					orderByQuery.append(" desc");
				}
				if (i != j - 1) {
					orderByQuery.append(",");
				}
			}
		}
	}

	/**
	 * 
	 * @作用:设置查询limit（偏移量,条数）
	 */
	private static void setLimit(int indexPage, int pageSize,
			StringBuffer limitQuery) {
		// indexPage is zero-based and the limit is written as offset,count. Example: indexPage 2
		// with pageSize 10 gives " limit 20,10".
		limitQuery.append(" limit " + (indexPage * pageSize) + ","
				+ pageSize);
	}

	/**
	 * 
	 * @作用:设置insert的sql
	 */
	public static String getInsertQueryString(List<Object[]> list,
			String tableName) throws DAOException {
		// An empty column list throws before any SQL is built.
		if (list.size() == 0) {
			throw new DAOException("ExceptionMessage:insert into " + tableName
					+ "fields is null");
		}
		StringBuffer insertSql = new StringBuffer("insert into " + tableName
				+ "(");
		StringBuffer valueSql = new StringBuffer(" values(");
		int j = list.size();
		// The column list and the value list are built in two separate buffers at the same time,
		// so the nth column lines up with the nth value. Both closing parentheses are added at the
		// last item.
		for (int i = 0; i < j; i++) {
			Object[] value = list.get(i);
			insertSql.append(value[0]);
			// value[1] holds the type name that is compared with TYPE_STRING and TYPE_DATE, and
			// value[2] holds the value.
			setQueryType(value[1].toString(), value[2], valueSql);
			if (i != j - 1) {
				insertSql.append(",");
				valueSql.append(",");
			} else {
				insertSql.append(")");
				valueSql.append(")");
			}
		}
		return insertSql.append(valueSql).toString();
	}

	/**
	 * A String value is quoted, and a value that ValidateUtil.isNull rejects becomes ''. A Date is
	 * formatted with ConvertUtil.toDateFormat and quoted, or becomes SQL null. Any other value
	 * goes through StringBuffer.append(Object), which writes a null reference as the text null.
	 */
	private static void setQueryType(String fieldType, Object value,
			StringBuffer valueSql) {
		if (fieldType.equals(TYPE_STRING)) {
			if (!ValidateUtil.isNull(value)) {
				valueSql.append("'" + value + "'");
			} else {
				valueSql.append("''");
			}
		} else if (fieldType.equals(TYPE_DATE)) {
			if (ValidateUtil.isNull(value)) {
				valueSql.append("null");
			} else
				valueSql.append("'"
						+ ConvertUtil.toDateFormat((Date) value) + "'");
		} else {
			valueSql.append(value);
		}
	}

	/**
	 * 
	 * @作用:生成Update的字符串
	 */
	public static String getUpdateQueryString(List<Object[]> list,
			String tableName, Long id) throws DAOException {
		// An empty column list throws before any SQL is built.
		if (list.size() == 0) {
			throw new DAOException("ExceptionMessage:update " + tableName
					+ "fields is null");
		}
		StringBuffer updateSql = new StringBuffer("update " + tableName
				+ " set ");
		int j = list.size();
		for (int i = 0; i < j; i++) {
			Object[] value = list.get(i);
			setUpdateQueryType(value, updateSql);
			if (i != j - 1) {
				updateSql.append(",");
			}
		}
		// The statement always targets a single row through the id column.
		updateSql.append(" where id = " + id);
		return updateSql.toString();

	}

	/**
	 * Uses the same quoting rules as setQueryType but writes "column = value". Example: ["name",
	 * TYPE_STRING, "a"] gives name = 'a'.
	 */
	private static void setUpdateQueryType(Object[] value,
			StringBuffer updateSql) {
		// 获得value的内容
		String columnName = value[0].toString();
		String fieldType = value[1].toString();
		Object fieldValue = value[2];

		if (fieldType.equals(TYPE_STRING)) {
			if (ValidateUtil.isNull(fieldValue)) {
				updateSql.append(columnName + " = ''");
			} else {
				updateSql.append(columnName + " = '" + fieldValue + "'");
			}
		} else if (fieldType.equals(TYPE_DATE)) {
			if (ValidateUtil.isNull(fieldValue)) {
				updateSql.append(columnName + " = null");
			} else {
				updateSql.append(columnName + " = '"
						+ ConvertUtil.toDateFormat((Date) fieldValue) + "'");
			}
		} else {
			updateSql.append(columnName + " = " + fieldValue);
		}
	}

	/**
	 * 
	 * @作用:获取删除的sql语句
	 */
	public static String getDeleteQueryString(Long id, String tableName)
			throws DAOException {
		// Throws when ValidateUtil.isNull rejects the id, so no delete statement is built without
		// one.
		if (ValidateUtil.isNull(id)) {
			throw new DAOException("ExceptionMessage:delete " + tableName
					+ "fields is null");
		}
		StringBuffer deleteSql = new StringBuffer("delete from " + tableName
				+ " where id=" + id);
		return deleteSql.toString();
	}

	/**
	 * 
	 * @作用:设置分页信息
	 */
	public void setPager(PageCommand command, QueryParam param) {
		// 设置默认每页条数
		param.setPageSize(10);
		// 设置开始的index
		if (!ValidateUtil.isZero(command.getPage())) {
			// The command's page is one-based while indexPage is zero-based. Example: page 3
			// becomes indexPage 2, which setLimit turns into offset 2*pageSize.
			param.setIndexPage(command.getPage().intValue() - 1);
		}
		// 设置每页条数
		if (!ValidateUtil.isZero(command.getRows())) {
			// Rows replace the default page size of 10 only when ValidateUtil.isZero rejects them.
			param.setPageSize(command.getRows());
		}
		// 设置排序
		if (!ValidateUtil.isNull(command.getSort())
				&& !ValidateUtil.isNull(command.getOrder())) {
			String order = command.getOrder();
			String sort = command.getSort();
			// Only "desc", in any letter case, gives descending order, and any other text gives
			// ascending.
			if (order.toLowerCase().equals("desc")) {
				order = QueryParam.ORDER_DESC;
			} else {
				order = QueryParam.ORDER_ASC;
			}
			param.addOrder(sort, order);
		} else {
			// When sort or order is missing, the results are ordered by createDate, newest first.
			param.addOrder("createDate", QueryParam.ORDER_DESC);
		}
	}

}
