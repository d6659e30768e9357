/*
 * Supplies one column of a key/value table row: column 0 yields the entry's key, and any other
 * index yields its value.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.vaadin.data.ValueProvider;

import java.util.Map;

class ColValueProvider implements ValueProvider<Map.Entry<String, String>, Object> {
	private int col = 0;
	
	public ColValueProvider(int col) {
		this.col = col;
	}
	
	/* (non-Javadoc)
	 * @see com.vaadin.data.ValueProvider#apply(java.lang.Object)
	 */
	@Override
	public Object apply(Map.Entry<String, String> source) {
		if (col == 0) {
			return source.getKey();
		} else {
			return source.getValue();
		}
	}

}
