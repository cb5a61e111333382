/*
 * Binds BaseDAO to the item table, the Item class and ItemMapper, and exposes the mapper's own
 * query.
 */
package common.db.dao;

import common.db.DAOException;

import java.util.List;

public class ItemDAO extends BaseDAO<Item> {

	protected String getTableName() {
		return "item";
	}

	protected Class<?> getMapperClass() {
		return ItemMapper.class;
	}

	protected Class<Item> getEntityClass() {
		return Item.class;
	}

	public List<Item> findByName(String name) throws DAOException {
		// getMapper's result is cast to the class that getMapperClass names.
		return ((ItemMapper) getMapper()).findByName(name);
	}
}
