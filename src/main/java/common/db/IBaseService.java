package common.db;

import java.util.List;

public interface IBaseService<T> {

	/**
	 * 保存实体对象
	 * 
	 * @param record
	 * @throws DAOException
	 */
	public void insert(T record) throws DAOException;

	/**
	 * 更新实体对象
	 * 
	 * @param record
	 * @throws DAOException
	 */
	public void update(T record) throws DAOException;

	/**
	 * 根据主键删除对象
	 * 
	 * @param id
	 * @throws DAOException
	 */
	public void delete(Long id) throws DAOException;

	/**
	 * 根据主键ID查找对象
	 * 
	 * @param id
	 * @return
	 * @throws DAOException
	 */
	public T findById(Long id) throws DAOException;

	/**
	 * 根据条件查询列表
	 * 
	 * @param queryParam
	 * @return
	 * @throws DAOException
	 */
	public List<T> list(QueryParam queryParam) throws DAOException;

	/**
	 * 查询所有
	 * 
	 * @return
	 * @throws DAOException
	 */
	public List<T> listAll() throws DAOException;

}
