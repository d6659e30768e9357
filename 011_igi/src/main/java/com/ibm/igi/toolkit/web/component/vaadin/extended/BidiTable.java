/*
 * Table subclass adding no behavior beyond passing constructor arguments through.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

public class BidiTable<T> extends Table<T>{

	private static final long serialVersionUID = 1L;
	
	public BidiTable() {
		super();
	}
	
	public BidiTable(String caption) {
		super(caption);
	}

}
