/*
 * Supplies grid cell values from map entries: column 0 yields the entry's key, and any other
 * column index yields its value.
 */
package com.norterix.provisioning.component.account;

import com.vaadin.data.ValueProvider;

import java.util.Map;

class ColValueProvider implements ValueProvider<Map.Entry<String, String>, Object> {

	private int col = 0;
	
	public ColValueProvider(int col) {
		this.col = col;
	}
	
	@Override
	public Object apply(Map.Entry<String, String> source) {
		if (col == 0) {
			return source.getKey();
		}
		else {
			return source.getValue();
		}
	}

	
}
