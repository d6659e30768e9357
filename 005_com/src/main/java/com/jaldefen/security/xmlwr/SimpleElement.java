package com.jaldefen.security.xmlwr;

import java.io.Serializable;
import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A named element with an optional value, three extra attributes and an id, all rendered as XML
 * attributes.
 */
public class SimpleElement extends GenericElement implements Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Inc. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	private static final long serialVersionUID = -4274115671146788617L;

	private String name, value, att1, att2, att3, id;

	/**
	 * Leaves name and value null, so getElement writes neither attribute.
	 */
	protected SimpleElement(String nodeName) {
		this.nodeName = nodeName;
	} // end ctor

	public SimpleElement(String nodeName, String name) {
		this.nodeName = nodeName;
		this.name = name;
	} // end ctor

	public SimpleElement(String nodeName, String name, String value) {
		this.nodeName = nodeName;
		this.name = name;
		this.value = value;
	} // end ctor

	public String getName() {
		return name;
	} // end method getName

	public String getValue() {
		return value;
	} // end method getValue

	public String getAttr1() {
		return att1;
	} // end method getAttr1

	public String getAttr2() {
		return att2;
	} // end method getAttr2

	public String getAttr3() {
		return att3;
	} // end method getAttr3

	public void setAttr1(String att) {
		this.att1 = att;
	} // end method setAttr1

	public void setAttr2(String att) {
		this.att2 = att;
	} // end method setAttr2

	public void setAttr3(String att) {
		this.att3 = att;
	} // end method setAttr3

	public void setValue(String value) {
		this.value = value;
	} // end method setValue

	/**
	 * getElement writes the id, but Root.setDocument never reads it back.
	 */
	public String getId() {
		return id;
	} // end method getId

	public void setId(String id) {
		this.id = id;
	} // end method setId

	@Override
	public String getNodeName() {
		return nodeName;
	} // end method getNodeName

	@Override
	public Element getElement(Document d) {
		Element e = d.createElement(nodeName);
		if (name != null) {
			e.setAttributeNS(null, "name", name);
		} // end if
		if (value != null) {
			e.setAttributeNS(null, "value", value);
		} // end if
		if (att1 != null) {
			e.setAttributeNS(null, "att1", att1);
		} // end if
		if (att2 != null) {
			e.setAttributeNS(null, "att2", att2);
		} // end if
		if (att3 != null) {
			e.setAttributeNS(null, "att3", att3);
		} // end if
		if (id != null) {
			e.setAttributeNS(null, "id", id);
		} // end if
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

} // end class SimpleElement
