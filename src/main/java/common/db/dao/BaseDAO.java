/*
 * Provides generic create, read, update and delete operations and aggregate queries over a single
 * table. Each public method asks QueryParamUtil for a SQL string, built from a QueryParam or an
 * entity's fields plus the subclass's table name. It then runs that string through a new SqlMapper
 * wrapping the injected SqlSession. Subclasses supply the table name, the entity class and the
 * mapper interface. The entity class sets the result type of single-row and list selects.
 */
package common.db.dao;

import common.db.DAOException;
import common.db.QueryParam;
import common.db.SqlMapper;
import common.db.entity.BaseEntity;
import common.db.mapper.BaseMapper;
import common.util.BeansUtil;
import common.util.QueryParamUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSession;

/**
 * Subclasses bind T to the type returned by findById, getEntity and list, while insert and update
 * accept any BaseEntity rather than T.
 */
public abstract class BaseDAO<T> {

	/**
	 * Injected by the container; every query in this class runs through this one session.
	 */
	@Resource
	private SqlSession sqlSession;

	/**
	 * 获取数据库表名
	 * 
	 * @return
	 */
	protected abstract String getTableName();

	/**
	 * 获取SqlMapper.xml 文件对应的类
	 * 
	 * @return
	 */
	protected abstract Class<?> getMapperClass();

	/**
	 * 获取T实例的Class对象
	 * 
	 * @return
	 */
	protected abstract Class<T> getEntityClass();

	/**
	 * 获取Mapper接口
	 * 
	 * @return
	 * @throws DAOException
	 */
	@SuppressWarnings("unchecked")
	protected BaseMapper<T> getMapper() throws DAOException {
		// Only the raw BaseMapper type of the mapper is checked at run time; the T argument is
		// not.
		return (BaseMapper<T>) sqlSession.getMapper(getMapperClass());
	}

	/**
	 * 获取sqlMapper 对象
	 * 
	 * @return
	 * @throws DAOException
	 */
	protected SqlMapper getSqlMapper() throws DAOException {
		// Builds a new wrapper around the shared session on each call.
		return new SqlMapper(sqlSession);
	}

	/**
	 * 根据条件查询，获取查询对象总数
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public int getCount(QueryParam queryParam) throws DAOException {
		String sql = QueryParamUtil.getCountQueryString(queryParam,
				getTableName());
		// The count is unboxed directly to int with no null check, unlike the sum getters below.
		return getSqlMapper().selectOne(sql, Integer.class);
	}

	/**
	 * 根据条件查询，获取Int数据
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public int getInt(QueryParam queryParam) throws DAOException {
		String sql = QueryParamUtil.getSumQueryString(queryParam,
				getTableName());
		Integer sum = getSqlMapper().selectOne(sql, Integer.class);
		// A null result, for example from no matching rows, becomes 0 here; getFloat and getDouble
		// do the same.
		return sum == null ? 0 : sum;
	}

	/**
	 * 根据条件查询，获取浮点型数据
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public float getFloat(QueryParam queryParam) throws DAOException {
		String sql = QueryParamUtil.getSumQueryString(queryParam,
				getTableName());
		Float sum = getSqlMapper().selectOne(sql, Float.class);
		return sum == null ? 0 : sum;
	}

	/**
	 * 根据条件查询，获取double浮点型数据
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public double getDouble(QueryParam queryParam) throws DAOException {
		String sql = QueryParamUtil.getSumQueryString(queryParam,
				getTableName());
		Double sum = getSqlMapper().selectOne(sql, Double.class);
		return sum == null ? 0 : sum;
	}

	/**
	 * 根据条件查询，获取BigDecimal数据类型
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public BigDecimal getBigDecimal(QueryParam queryParam) throws DAOException {
		String sql = QueryParamUtil.getSumQueryString(queryParam,
				getTableName());
		// Unlike the other sum getters, a null result is returned as null rather than zero.
		return getSqlMapper().selectOne(sql, BigDecimal.class);
	}

	/**
	 * 新增数据
	 * 
	 * @param entity
	 * @throws DAOException
	 */
	public void insert(BaseEntity entity) throws DAOException {
		// The timestamp is set before the fields are read on the next line, so it becomes part of
		// the generated insert.
		entity.setCreateDate(new Date());
		List<Object[]> list = BeansUtil.getTableFields(entity);
		String query = QueryParamUtil.getInsertQueryString(list, getTableName());
		getSqlMapper().insert(query);
	}

	/**
	 * 修改对象
	 * 
	 * @param entity
	 * @throws DAOException
	 */
	public void update(BaseEntity entity) throws DAOException {
		// As in insert, the stamp must come before the field read so the SQL carries it.
		entity.setUpdateDate(new Date());
		List<Object[]> list = BeansUtil.getTableFields(entity);
		// The key is read by reflection from the field named "id" and parsed from its string form,
		// for example Integer 42 becomes "42", then 42L. A null id throws NullPointerException
		// before any SQL runs.
		Long id = Long.parseLong(BeansUtil.getValueByFieldName("id", entity,
				entity.getClass()).toString());
		String sql = QueryParamUtil.getUpdateQueryString(list, getTableName(),
				id);
		getSqlMapper().update(sql);
	}

	/**
	 * 根据主键ID删除数据
	 * 
	 * @param id
	 * @throws DAOException
	 */
	public void delete(Long id) throws DAOException {
		String sql = QueryParamUtil.getDeleteQueryString(id, getTableName());
		getSqlMapper().delete(sql);
	}

	/**
	 * 根据主键ID，查询对象
	 * 
	 * @param id
	 * @return
	 * @throws DAOException
	 */
	public T findById(Long id) throws DAOException {
		// The filter compares id as a long value; a null id throws NullPointerException at
		// toString.
		QueryParam queryParam = new QueryParam();
		queryParam.addFilter("id", QueryParam.FILTER_EQUALS, id.toString(),
				QueryParam.PROPERTY_LONG);
		String sql = QueryParamUtil.getQueryString(queryParam, getTableName());
		return getSqlMapper().selectOne(sql, getEntityClass());
	}

	/**
	 * Follows the same path as findById, but with filters supplied by the caller.
	 */
	public T getEntity(QueryParam queryParam) throws DAOException {
		String sql = QueryParamUtil.getQueryString(queryParam, getTableName());
		return getSqlMapper().selectOne(sql, getEntityClass());
	}

	/**
	 * 根据条件查询列表
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public List<T> list(QueryParam queryParam) throws DAOException {
		// The count runs as a separate query using the same filters, and the total is stored on
		// the caller's QueryParam, which this call therefore changes.
		queryParam.setTotalCounts(getCount(queryParam));
		String queryString = QueryParamUtil.getQueryString(queryParam,
				getTableName());
		return getSqlMapper().selectList(queryString, getEntityClass());
	}

	/**
	 * 根据条件查询结果集，返回Map集合
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public List<Map<String, Object>> listToMap(QueryParam queryParam) throws DAOException {
		String queryString = QueryParamUtil.getQueryString(queryParam,
				getTableName());
		// Rows come back as column-to-value maps instead of entities, and unlike list, no total
		// count is set on queryParam.
		return getSqlMapper().selectList(queryString);
	}

}
