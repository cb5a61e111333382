/*
 * Checked exception that carries only a message and is thrown by the data-access layer.
 */
package common.db;

/**
 * 数据访问异常
 */
public class DAOException extends Exception {

	private static final long serialVersionUID = 1L;

	public DAOException(String message) {
		super(message);
	}
}
