/*
 * Holds two int type codes for a rule tree node: its own type and the type expected for the node
 * below it. The codes come from the public static constants. The one-argument constructor leaves
 * the defaults, 0 (REGOLA_BASE) and -1.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.rules;

public class RuleTreeNode  {

	private static final long serialVersionUID = 4985093384203046116L;
	

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The codes run from 0 to 9. Code 0 equals nodeType's default.
	 */
	public static int REGOLA_BASE = 0;
	public static int DICHIARAZIONE_BASE=1;
	public static int CONDIZIONE_BASE=2;
	public static int AZIONE_BASE=3;
	public static int AZIONE=4;
	public static int OBJ=5;
	public static int STRING=6;
	public static int WORKSPACE=7;
	public static int PACKAGE=8;
	public static int RULE=9;
	
	private int nodeType=0; 
	/**
	 * -1 matches no constant, so it means no next type is set.
	 */
	private int nextNodeType=-1;



	
	
	public RuleTreeNode(Object userObject) {
		super();
	}
	
	
	/**
	 * Both codes are stored as given, with no check against the constants.
	 */
	public RuleTreeNode(Object userObject,int type_node,int next_type_node) {
		super();
		this.nodeType=type_node;
		this.nextNodeType=next_type_node;
	}

	public int getNextNodeType() {
		return nextNodeType;
	}

	public void setNextNodeType(int nextNodeType) {
		this.nextNodeType = nextNodeType;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	
	
}
