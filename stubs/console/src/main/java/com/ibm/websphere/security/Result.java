/*
 * Stand-in for the original application server's security API (com.ibm.websphere.security), the
 * host API that no registry serves: only the members the project calls.
 */
package com.ibm.websphere.security;

import java.io.Serializable;
import java.util.List;

/**
 * A page of user or group names returned by a user registry, with a flag telling whether more
 * entries exist than the page holds.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private List list;

	private boolean hasMore = false;

	public void setList(List list) {
		this.list = list;
	}

	public void setHasMore() {
		this.hasMore = true;
	}
}
