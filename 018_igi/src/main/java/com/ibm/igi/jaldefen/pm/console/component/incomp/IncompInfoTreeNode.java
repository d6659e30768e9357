package com.ibm.igi.jaldefen.pm.console.component.incomp;

import java.io.Serializable;

/**
 * A node of a risk (incompatibility) information tree, as a remediation pane keeps its root.
 */
public class IncompInfoTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;
}
