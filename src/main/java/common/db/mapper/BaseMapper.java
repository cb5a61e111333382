package common.db.mapper;

/**
 * Interface of the entity access to the Object mapping
 * @param <T>
 */
public interface BaseMapper<T>{
}
