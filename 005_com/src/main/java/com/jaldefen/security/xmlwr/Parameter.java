/*
 * Name and value pair that getElement writes as a PARAMETER element. Both are fixed by the
 * constructor.
 */
package com.jaldefen.security.xmlwr;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A named value of a node, written as &lt;PARAMETER name="..." value="..."/&gt;.
 */
public class Parameter extends GenericElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String value;

	public Parameter(String name, String value) {
		this.nodeName = "PARAMETER";
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public Element getElement(Document d) {
		// The element has no namespace.
		Element e = d.createElement(nodeName);
		// A null name or value leaves its attribute out instead of writing an empty one.
		if (name != null) {
			e.setAttributeNS(null, "name", name);
		}
		if (value != null) {
			e.setAttributeNS(null, "value", value);
		}
		return e;
	}
}
