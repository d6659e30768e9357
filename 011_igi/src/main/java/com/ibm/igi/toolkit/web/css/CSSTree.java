package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Tree component 
 * <p> Attention : some styles works only with {@link com.ibm.igi.toolkit.web.component.form.Tree}
 *
 */
public class CSSTree
{
    /**
     * Default_TreeTable's value is "no-vertical-lines", not a dotted name like Default_Tree, so
     * look up its rule under that value. Hide_Tree_Node and Disable_Node only change how a node is
     * styled, and the node stays in the tree. Disable_Node is for the few nodes that should look
     * different, not for every node.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Default tree style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Tree}
     */
    public static final String Default_Tree = "Default.Tree";//$NON-NLS-1$

    /**
     * Default tree style position on the table without margin and padding and line.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Tree}
     */
    public static final String Default_Tree_NoInsets = "Default.Tree.NoInsets";//$NON-NLS-1$

    /**
     * Default tree style without bar
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Tree}
     */
    public static final String Default_TreeTable = "no-vertical-lines";//$NON-NLS-1$

    /**
     * Style to hide a tree node
     *
     */
    //-------------------------------------------------------
    public static final String Hide_Tree_Node = "hide-treenode";  //$NON-NLS-1$

    /**
     * Icon style
     *
     */
    //-------------------------------------------------------
    public static final String IMG_TREE_DOT = "risk-dot";  //$NON-NLS-1$

    /**
     * Remediation tree top spacing style
     *
     */
    //-------------------------------------------------------
    public static final String Remediation_tree_top_spacing = "remediation-tree-top-spacing";  //$NON-NLS-1$

    /**
     * Table tree style
     *
     */
    //-------------------------------------------------------
    public static final String TREE_TABLE = "tree-table";  //$NON-NLS-1$

    /**
     * Border table footer tree style
     *
     */
    //-------------------------------------------------------
    public static final String BORDER_TREE_TABLE_FOOTER = "igi-table-footer-borderless";  //$NON-NLS-1$

	/**
	 * Styling a particular tree nodes to be different in their background colour.
	 * It's not necessary for every tree node in the tree because only a few of them have a different style.
	 * Can be used for disabling the tree nodes for example, setting a dark gray-ish background to tree nodes.
	 */
    public static final String Disable_Node = "disable-node";
}
