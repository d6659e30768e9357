/*
 * ComboBox subclass adding no behavior; its constructors pass straight through to ComboBox's.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.vaadin.ui.ComboBox;

import java.util.Collection;

public class BidiComboBox<T> extends ComboBox<T> {
	
	public BidiComboBox() {
		super();
	}
	
	public BidiComboBox(String caption, Collection options) {
		super(caption,options);
	}

}
