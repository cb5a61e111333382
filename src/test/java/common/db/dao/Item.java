/*
 * Test entity for the item table: name, quantity and amount on top of BaseEntity's id and dates.
 * The FIELD_ constants name each column, and the boxed types let any column read back as null.
 */
package common.db.dao;

import common.db.entity.BaseEntity;

import java.math.BigDecimal;

public class Item extends BaseEntity {

	public static final String FIELD_NAME = "name";
	public static final String FIELD_QUANTITY = "quantity";
	public static final String FIELD_AMOUNT = "amount";

	private String name;
	private Integer quantity;
	private BigDecimal amount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
