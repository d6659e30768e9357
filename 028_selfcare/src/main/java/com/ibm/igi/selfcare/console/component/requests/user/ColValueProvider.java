/*
 * Gives a two-column table the cell value from a string map entry: column 0 yields the key, and
 * any other index yields the value.
 */
package com.ibm.igi.selfcare.console.component.requests.user;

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
		} else {
			return source.getValue();
		}
	}

}
