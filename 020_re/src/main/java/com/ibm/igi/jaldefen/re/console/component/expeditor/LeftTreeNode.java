package com.ibm.igi.jaldefen.re.console.component.expeditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node that keeps a user object, its children in insertion order and the leaf and
 * allow-children flags. The flags are stored only and are not checked when children are added.
 */
public class LeftTreeNode {
	
    private static final long serialVersionUID = 8382826839514716003L;

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Works\n5725-T18\n(C)Copyright Sample Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Works.\n\n";
	
    /**
     * Vero se il nodo e' una foglia
     */
    private boolean isLeaf = false; 
    /**
     * True se il nodo e' la radice
     */
    private boolean isRoot;
    /**
     * il nome del nodo
     */
    private String name;
    /**
     * Il nome della classe di ritorno
     */
    private String returnClassName;
    
    /**
     * La lista dei nomi delle classi dei parametri
     */
    private ArrayList<String> parametersClassName = new ArrayList<String>();
    /**
     * Il tipo di nodo
     */
    private int nodeType;
    
    /**
     * Tipo Function
     */
    public static final int FUNCTION = 1;
    /**
     * Tipo Field
     */
    public static final int FIELD    = 2;
    /**
     * Tipo PM
     */
    public static final int PM       = 3;
    /**
     * Tipo Field Bean
     */
    public static final int BEAN     = 4;
    /**
     * Tipo Pm Action
     */
    public static final int ACTION   = 5;
    /**
     * Tipo Field Custom
     */
    public static final int FIELD_CUSTOM   = 6;
    
    /**
     * Tipo PM Custom
     */
    public static final int PM_CUSTOM   = 7;
    
    /**
     * profondita del nodo
     */
    private int depth = 0;
    
    /**
     * Contiene i dati "interessanti" del nodo
     */
    private Object userObject;
    
    /**
     * true se il nodo puo avere figli
     */
    private boolean allowChild;
    
    private List<LeftTreeNode> childrens = new ArrayList<LeftTreeNode>();
    
    /**
     * Costruttore di default
     *
     */
    public LeftTreeNode(){};
    
    /**
     * Costruttore
     * @param userObject il dato
     * @param allowChild true se il nodo puo avere figli
     * @param depth la profondita del nodo
     */
    public LeftTreeNode(Object userObject, boolean allowChild, int depth) {
    	// depth is stored as given, with no range check.
    	this.userObject = userObject;
    	this.allowChild = allowChild;
    	this.depth = depth;
    }
    
	/**
     * Costruttore
     * @param userObject il dato
     * @param allowChild true se il nodo puo avere figli
     */
    public LeftTreeNode(Object userObject, boolean allowChild) {
    	// Depth defaults to 0.
    	this(userObject,allowChild,0);
    }
    
    /**
     * Costruttore
     * @param userObject il dato
     */
    public LeftTreeNode(Object userObject) {
    	// Children are allowed by default. LeftTreeModel clears this only for beans with depth -1.
    	this(userObject,true);
    }
    
    /**
     * Restituisce vero se il nodo e' leaf
     * @return vero o falso
     */
    public boolean isLeaf() {
    	return isLeaf;
    }
    
    /**
     * Setta se il nodo e' leaf o meno.
     * @param b vero o falso.
     */
    public void setLeaf(boolean b) {
    	this.isLeaf = b;
    }
    
    
    /**
     * Restituisce il dato in pancia al nodo
     * @return il dato
     */
    public Object getUserObject() {
    	return userObject;
    }
    
   

	/**
	 * True se il nodo e' la radice
	 * @return vero o falso
	 */
	public boolean isRoot() {
		return isRoot;
	}

	/**
	 * Restituisce la profondita del nodo
	 * @return La profondita del nodo
	 */
	public int getDepth() {
		return depth;
	}
	
	/***
	 * Setta la profondita' del nodo
	 * @param depth La profondita' del nodo
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	/**
	 * Restituisce il nome del nodo
	 * @return Il nome del nodo
	 */
	public String getName() {
		return name;
	}
	
	
	/**
	 * Meant to hold one of the constants FUNCTION (1) to PM_CUSTOM (7). setNodeType accepts any
	 * int.
	 */
	public int getNodeType() {
		return nodeType;
	}
	
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}


	/**
	 * Restituisce il tipo di ritorno
	 * @return Il tipo di ritorno
	 */
	public String getReturnClassName() {
		return returnClassName;
	}

	/**
	 * Restituisce i tipi dei parametri di una funzione
	 * @return La lista dei tipi dei parametri
	 */
	public ArrayList<String> getParametersClassName() {
		// Returns the node's own list, so changes made by the caller change the node.
		return parametersClassName;
	}
	
	/**
	 * @param allowChild true se il nodo puo avere figli
	 */
	public void setAllowsChildren(boolean allowChild) {
		this.allowChild = allowChild;
	}
	
	/**
	 * @param dmTreeNode il nodo figlio da aggiungere
	 */
	public void add(LeftTreeNode dmTreeNode) {
		// Appends in call order. The same node may be added more than once.
		childrens.add(dmTreeNode);
	}
}
