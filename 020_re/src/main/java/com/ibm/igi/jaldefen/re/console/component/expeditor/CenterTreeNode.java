/*
 * Tree node that holds a user object, a depth, a numeric node type and a list of child nodes.
 * Nodes are linked downward only, through add.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import java.util.ArrayList;
import java.util.List;

public class CenterTreeNode {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final long serialVersionUID = 8382826839514716003L;
	
	private boolean isLeaf = false;
	private boolean isRoot;
	private String name;
	private String returnClassName;
	private ArrayList<String> parametersClassName = new ArrayList<String>();

	// I nodi possono essere di diversi tipi come i folder, methodi, classi e mi serve per poi
	// applicare i diversi renderer che sono basati sul tipo di nodo
	private int nodeType; 
	// diversi tipi di nodi
	public static final int FUNCTION = 1;
	/**
	 * Codes for nodeType, from 1 to 7; nodeType starts at 0, which matches none of them until
	 * setNodeType is called.
	 */
	public static final int FIELD = 2;
	public static final int PM = 3;	
	public static final int BEAN = 4;
	public static final int ACTION = 5;
	public static final int FIELD_CUSTOM = 6;
	public static final int PM_CUSTOM = 7;
	
	/**
	 * Depth defaults to 0 for the no-argument constructor; the other constructors set it
	 * explicitly.
	 */
	private int depth = 0;
	private Object userObject;
	private boolean allowChild;
	private List<CenterTreeNode> childrens = new ArrayList<CenterTreeNode>();
	
	public CenterTreeNode() {
		
	}
	
	public CenterTreeNode(Object userObject, boolean allowChild, int depth) {
		
		this.userObject = userObject;
		this.allowChild = allowChild;
		this.depth = depth;
	}

	/**
	 * Shortcut for a node that allows children and sits at depth 0.
	 */
	public CenterTreeNode(Object userObject) {
	
		this(userObject, true, 0);
	}
	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean b) {
		isLeaf = b;
	}
	public Object getUserObject() {
		return userObject;
	}
	public boolean isRoot() {
		return isRoot;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public String getName() {
		return name;
	}
	public int getNodeType() {
		return nodeType;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public String getReturnClassName() {
		return returnClassName;
	}

	/**
	 * Returns the node's own list rather than a copy, so callers that add to it change this node's
	 * parameter list.
	 */
	public ArrayList<String> getParametersClassName() {
		return parametersClassName;
	}

	/**
	 * Accepts duplicates and null; the child gets no reference back to this node, and its depth is
	 * not adjusted.
	 */
	public void add(CenterTreeNode dmTree) {
	
		childrens.add(dmTree);
	}
	
}
