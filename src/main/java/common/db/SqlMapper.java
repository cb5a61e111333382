/*
 * Runs literal SQL text through a MyBatis SqlSession. Each public method first calls getStatement,
 * which registers at most one MappedStatement per command type and result class on the session's
 * shared Configuration. The SQL string itself is then passed as the statement parameter. Its
 * SqlSource turns that parameter straight back into the SQL with no parameter mappings, so the
 * text must be complete with every value already inlined.
 */
package common.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;

/**
 * 通过SqlSession执行完整的sql语句，结果按列名自动映射到结果类型的属性
 */
public class SqlMapper {

	private final SqlSession sqlSession;

	private final Configuration configuration;

	public SqlMapper(SqlSession sqlSession) {
		this.sqlSession = sqlSession;
		// Every statement this instance registers goes onto this shared Configuration, so other
		// SqlMapper instances built on it reuse the same ids.
		this.configuration = sqlSession.getConfiguration();
	}

	/**
	 * 查询一条数据，没有数据时返回null
	 */
	public <T> T selectOne(String sql, Class<T> resultType) {
		return sqlSession.selectOne(getStatement(SqlCommandType.SELECT, resultType), sql);
	}

	/**
	 * 查询列表
	 */
	public <T> List<T> selectList(String sql, Class<T> resultType) {
		return sqlSession.selectList(getStatement(SqlCommandType.SELECT, resultType), sql);
	}

	/**
	 * 查询列表，每行为列名到值的Map
	 */
	public List<Map<String, Object>> selectList(String sql) {
		return sqlSession.selectList(getStatement(SqlCommandType.SELECT, Map.class), sql);
	}

	/**
	 * 执行insert语句
	 */
	public int insert(String sql) {
		return sqlSession.insert(getStatement(SqlCommandType.INSERT, null), sql);
	}

	/**
	 * 执行update语句
	 */
	public int update(String sql) {
		return sqlSession.update(getStatement(SqlCommandType.UPDATE, null), sql);
	}

	/**
	 * 执行delete语句
	 */
	public int delete(String sql) {
		return sqlSession.delete(getStatement(SqlCommandType.DELETE, null), sql);
	}

	/**
	 * 取得（第一次时注册）执行参数sql的MappedStatement
	 */
	private String getStatement(SqlCommandType commandType, Class<?> resultType) {
		// For example, a SELECT into Map gives common.db.SqlMapper.SELECT.java.util.Map, while
		// writes have no result type and end at the command name.
		String id = SqlMapper.class.getName() + "." + commandType
				+ (resultType == null ? "" : "." + resultType.getName());
		// Locks the shared configuration so that two threads cannot both find the id missing and
		// both register it.
		synchronized (configuration) {
			if (!configuration.hasStatement(id, false)) {
				List<ResultMap> resultMaps = new ArrayList<ResultMap>();
				if (resultType != null) {
					// An empty mapping list leaves MyBatis to auto-map result columns by name onto
					// properties of resultType.
					resultMaps.add(new ResultMap.Builder(configuration, id
							+ "-Inline", resultType,
							new ArrayList<ResultMapping>()).build());
				}
				SqlSource sqlSource = new SqlSource() {
					public BoundSql getBoundSql(Object sql) {
						// The raw parameter serves both as the SQL text and as the parameter
						// object; with no mappings, nothing is bound.
						return new BoundSql(configuration, (String) sql,
								Collections.<ParameterMapping> emptyList(), sql);
					}
				};
				configuration.addMappedStatement(new MappedStatement.Builder(
						configuration, id, sqlSource, commandType).resultMaps(
						resultMaps).build());
			}
		}
		return id;
	}
}
