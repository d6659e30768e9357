package com.jaldefen.xml.security;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class contains a set of references to elements in an XML document
 */
public final class DomReferences {
	
    /**
     * Copyright
     */
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Contoso\n"
        + "5725-T18\n" 
        + "(C)Copyright Contoso Ltd. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";


	/**
	 * DomReference objects in insertion order; getReference and getReferences use this order.
	 */
	private Vector ref = new Vector();

	private Document dom;

	/**
	 * Once set, never cleared. It is computed when a reference is added, so later changes to that
	 * reference are not reflected.
	 */
	private boolean containsRoot = false;

	/**
	 * Constructor for DomReferences.
	 * @param dom The dom to be referentiated
	 */
	public DomReferences(Document dom) {
		super();
		this.dom = dom; 
	}

	/**
	 * Adds an xpath reference
	 * @param s The xpath value
	 */
	public void addXpath(String s) {
		DomReference dom = new DomReference(this.dom, s,
				DomReference.XPATH);
		try {
			// isRoot already turns failures into false, so an unresolvable reference is still
			// added.
			containsRoot = (dom.isRoot() || containsRoot);
		} catch (Exception ex) {
		} 
		ref.addElement(dom);
	}

	/**
	 * Adds a node reference
	 * @param n The node to be referenced
	 */
	public void addNode(Node n) {
		DomReference dom = new DomReference(this.dom, n);
		try {
			containsRoot = (dom.isRoot() || containsRoot);
		} catch (Exception ex) {
		} 
		ref.addElement(dom);
	}

	/**
	 * Adds an id reference
	 * @param id The id
	 */
	public void addId(String id) {
		DomReference dom = new DomReference(this.dom, id, DomReference.ID);
		try {
			containsRoot = (dom.isRoot() || containsRoot);
		} catch (Exception ex) {
		} 
		ref.addElement(dom);
	}

	/**
	 * Adds a DomReference
	 * @param d The DomReference to be added
	 */
	public void addReference(DomReference d) {
		try {
			containsRoot = (d.isRoot() || containsRoot);
		} catch (Exception ex) {
		} 
		ref.addElement(d);
	}

	/**
	 * Returns the number of contained references
	 * @return The number of contained references
	 */
	public int getReferenceNumber() {
		return ref.size();
	}

	/**
	 * Returns an appointed reference
	 * @param i The number of the reference to be returned
	 * @return The appointed reference
	 */
	public DomReference getReference(int i) {
		// Indexes past the end give null; a negative index makes Vector throw
		// ArrayIndexOutOfBoundsException.
		if (i >= ref.size())
			return null;
		else
			return (DomReference) ref.elementAt(i);
	}

	/**
	 * Returns an array of references
	 * @return The array of references
	 */
	public DomReference[] getReferences() {
		// A new array on each call, but the DomReference objects in it are shared.
		DomReference[] vett = new DomReference[ref.size()]; 
		ref.copyInto(vett);
		return vett;
	}

	/**
	 * Returns a boolean flag that indicates if one of the references is the root node
	 * @return True if an one of the references is the root node
	 */
	public boolean containsRoot() {
		return containsRoot;
	}

}
