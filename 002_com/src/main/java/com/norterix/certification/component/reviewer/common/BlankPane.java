/*
 * A read-only detail pane whose main screen is a single bold label showing the message given at
 * construction; its lifecycle methods do nothing and getModifiedBean returns null.
 */
package com.norterix.certification.component.reviewer.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.ui.Component;

public class BlankPane extends DefaultDetailPane {

   public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"
		   +"5725-T18\n"
		   +"(C)Copyright IBM Corp. 2014-2016.\n"
		   +"US Government Users Restricted Rights - Use, duplication or\n"
		   +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
	/**
	 * SerialVersioneUID
	 */
	private static final long serialVersionUID = 5220882638803524401L;

	/**
	 * Etichette
	 */
	private Label lableBlank;
	
	/**
	 * Messaggio della classe
	 */
	private String message;
	
	public BlankPane(String message) {
		super(false);
		// The message must be stored before createDetailFullPane runs, because the label copies
		// it.
		this.message = message;
		this.setMainScreen(createDetailFullPane());
	}

	/**
	 * Returns the label itself as the main screen; the grid built here is never returned.
	 */
	public Component createDetailFullPane() {

		Grid g = new Grid (1);

		lableBlank = new Label ();
		lableBlank.setStyleName("display-label-bold");
		lableBlank.setText(message);

		return lableBlank;
	}

	public void refresh() {

	}

	public void init(AbstractBean ab) {

	}

	public void clear() {

	}

	public void setViewMode() {
	}

	@Override
	public AbstractBean getModifiedBean() {
		// Null means the pane holds no edited bean.
		return null;
	}
}//classe
