package com.jaldefen.security.xmlwr;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the tree: a node name, ordered children and named parameters. This base class renders
 * only a bare tag.
 */
public class GenericElement implements Serializable {

	private static final long serialVersionUID = 1382760705713504314L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Inc. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	protected String nodeName;

	protected Vector element = new Vector();

	protected Hashtable parameters = new Hashtable();

	public void removeElement(GenericElement sE) {
		if (element.contains(sE)) {
			element.remove(sE);
		} // end if
	} // end method removeElement

	public void addElement(GenericElement sE) {
		element.add(sE);
	} // end method addElement

	/**
	 * Parameters are keyed by their exact name, so a new one with the same name replaces the old
	 * one.
	 */
	public void addParameter(Parameter p) {
		parameters.put(p.getName(), p);
	} // end method addParameter

	public Enumeration getParametersKey() {
		return parameters.keys();
	} // end method getParametersKey

	public Enumeration getParameters() {
		return parameters.elements();
	} // end method getParameters

	/**
	 * Matching ignores case and scans every key. If two names differ only by case, Hashtable order
	 * decides which one is returned.
	 */
	public Parameter getParameter(String name) {
		Enumeration en = parameters.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			if (key.equalsIgnoreCase(name)) {
				return (Parameter) parameters.get(key);
			} // end if
		} // end while
		return null;
	} // end method getParameter

	public String getNodeName() {
		return nodeName;
	} // end method getNodeName

	/**
	 * Returns a new array on each call, but the child objects are shared.
	 */
	public GenericElement[] getAllElement() {
		GenericElement[] gE = new GenericElement[element.size()];
		element.copyInto(gE);
		return gE;
	} // end method getAllElement

	public void getAllSimpleNode() {
	} // end method getAllSimpleNode

	public void getAllSimpleElement() {
	} // end method getAllSimpleElement

	/**
	 * Only direct children are searched, ignoring case. No match gives an empty array.
	 */
	public GenericElement[] getElementByNodeName(String nName) {
		Vector tmpV = new Vector();
		for (int i = 0; i < element.size(); i++) {
			GenericElement tmp = (GenericElement) element.get(i);
			if (tmp.getNodeName().equalsIgnoreCase(nName)) {
				tmpV.add(tmp);
			} // end if
		} // end for
		GenericElement[] gE = new GenericElement[tmpV.size()];
		tmpV.copyInto(gE);
		return gE;
	} // end method getElementByNodeName

	public Element getElement(Document d) {
		Element e = d.createElement(nodeName);
		return e;
	} // end method getElement

} // end class GenericElement
