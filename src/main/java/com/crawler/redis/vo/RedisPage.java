package com.crawler.redis.vo;

import java.util.List;

/**
 * 分页信息: 列表中从first开始的pageSize项
 */
public class RedisPage<T> {

	private int first;
	private int pageSize;
	private List<T> items;

	/**
	 * first is the 0-based index in the list of the page's first item.
	 */
	public RedisPage(int first, int pageSize) {
		this.first = first;
		this.pageSize = pageSize;
	}

	public int getFirst() {
		return first;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}
}
