/*
 * Base for table entities, holding the id and the creation and update times every row carries;
 * subclasses add FIELD_ constants for their own columns. BaseDAOTest expects insert to fill
 * createDate and update to fill updateDate.
 */
package common.db.entity;

import java.util.Date;

/**
 * 实体基类：每个public static的FIELD常量是一个表字段，其值为属性名
 */
public class BaseEntity {

	public static final String FIELD_ID = "id";
	public static final String FIELD_CREATEDATE = "createDate";
	public static final String FIELD_UPDATEDATE = "updateDate";

	private Long id;
	private Date createDate;
	private Date updateDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
