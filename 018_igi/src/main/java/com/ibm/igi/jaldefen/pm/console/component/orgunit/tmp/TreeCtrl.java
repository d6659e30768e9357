package com.ibm.igi.jaldefen.pm.console.component.orgunit.tmp;

import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * A controller of a TreePane: the pane's add and remove buttons run these commands on it.
 */
public abstract class TreeCtrl extends Ctrl {

	private static final long serialVersionUID = 1L;

	/**
	 * The add button of the tree was pressed.
	 */
	public abstract void Tree_add();

	/**
	 * The remove button of the tree was pressed.
	 */
	public abstract void Tree_remove();
}
