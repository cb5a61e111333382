/*
 * Holds a paging request with boxed fields, so missing values stay null; pagerReadsThePageRequest
 * expects an empty command to yield the first ten rows ordered by createDate descending.
 */
package common.db.command;

/**
 * 分页请求：页码（从1开始）、每页条数、排序字段和排序方式
 */
public class PageCommand {

	private Integer page;
	private Integer rows;
	private String sort;
	private String order;

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getRows() {
		return rows;
	}

	public void setRows(Integer rows) {
		this.rows = rows;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
