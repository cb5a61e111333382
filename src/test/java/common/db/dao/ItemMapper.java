/*
 * MyBatis mapper that adds a name lookup; #{name} is bound as a statement parameter, not inlined
 * into the text.
 */
package common.db.dao;

import common.db.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface ItemMapper extends BaseMapper<Item> {

	@Select("select * from item where name = #{name}")
	List<Item> findByName(String name);
}
