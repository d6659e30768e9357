/*
 * Represents an XML element with only a tag name and parameter children, without name, value or
 * extra attributes. Root creates one whenever an element's name attribute is empty.
 */
package com.jaldefen.security.xmlwr;

import java.io.Serializable;
import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SimpleNode extends GenericElement implements Serializable {

	private static final long serialVersionUID = 2467032316220922128L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Inc. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	public SimpleNode(String nodeName) {
		this.nodeName = nodeName;
	} // end ctor

	/**
	 * Each parameter becomes a child element, in the Hashtable's key order, which is unspecified.
	 * Child GenericElements are appended by Root, not here.
	 */
	@Override
	public Element getElement(Document d) {
		Element e = d.createElement(nodeName);
		if (!parameters.isEmpty()) {
			Enumeration en = parameters.keys();
			while (en.hasMoreElements()) {
				Object key = en.nextElement();
				Parameter p = (Parameter) parameters.get(key);
				e.appendChild(p.getElement(d));
			} // end while
		} // end if
		return e;
	} // end method getElement

} // end class SimpleNode
