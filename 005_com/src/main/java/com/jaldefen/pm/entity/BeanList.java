package com.jaldefen.pm.entity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of beans as the backend returns it, with the paging of the search that produced it.
 */
public class BeanList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private Paging paging;

	public BeanList() {
		super();
	}

	public BeanList(Collection<? extends T> c) {
		super(c);
	}

	public Paging getPaging() {
		return paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}
}
