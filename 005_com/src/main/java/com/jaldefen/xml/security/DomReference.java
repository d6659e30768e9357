package com.jaldefen.xml.security;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.logger.BackendLogger;
import com.jaldefen.xml.security.exception.XmlMsgException;

import javax.xml.transform.TransformerException;

import org.apache.xml.security.utils.IdResolver;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used to contain the reference datas like:-Id value -xpath
 * value -the node to sign.
 */
public final class DomReference {
	/**
	 * Copyright
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n"
			+ "5725-T18\n"
			+ "(C)Copyright Contoso Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	/**
	 *This flag indicates the Id type
	 */
	public static final int ID = 0;

	/**
	 * This flag indicates the XPath type
	 */
	public static final int XPATH = 1;

	private Document dom;

	private String id;

	private String path;

	private Node node = null;

	protected transient ILogger logger;

	/**
	 * Constructor with type specification
	 * 
	 * @param n
	 *            The Dom to reference
	 * @param obj
	 *            The value of the reference
	 * @param type
	 *            The type of reference (ID or XPATH)
	 */
	public DomReference(Document n, String obj, int type) {
		// Any type other than XPATH is stored as an Id, so an unknown flag gives an Id reference.
		logger = BackendLogger.getLogger();
		dom = n;
		node = null;
		if (type == XPATH) {
			id = null;
			path = obj;
		} else {
			id = obj;
			path = null;
		}
	}

	/**
	 * Constructor for direct reference assignment to a node
	 * 
	 * @param n
	 *            The Dom to reference
	 * @param e
	 *            The node to reference
	 */
	public DomReference(Document n, Node e) {
		logger = BackendLogger.getLogger();
		dom = n;
		path = null;
		id = null;
		node = e;
	}

	/**
	 * Empty constructor
	 * 
	 * @param n
	 *            The Dom to reference
	 */
	public DomReference(Document n) {
		logger = BackendLogger.getLogger();
		dom = n;
		path = null;
		id = null;
		node = null;
	}

	/**
	 * Method toString
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (node != null)
			return node.toString();
		if (path != null)
			return "xpath =" + path;
		if (id != null)
			return "Id=" + id;
		return "null";
	}

	/**
	 * Set the xpath value
	 * 
	 * @param s
	 *            The xpath expression
	 */
	public void setXpath(String s) {
		path = s;
	}

	/**
	 * Set the node to sign
	 * 
	 * @param n
	 *            The node to sign
	 */
	public void setNode(Node n) {
		node = n;
	}

	/**
	 * set the Id value
	 * 
	 * @param s
	 *            The Id String
	 */
	public void setId(String s) {
		id = s;
	}

	/**
	 * Method getXpath.
	 * 
	 * @return String The string containing the XPath expression
	 */
	public String getXpath() throws XmlMsgException, TransformerException {
		// A set path is returned as is. Otherwise it is built once from the node, or from the
		// element found by Id, and kept in the field, so later calls reuse it even if the tree
		// changes.
		if (path != null)
			return path;
		Node el = null;
		if (node != null)
			el = node;
		else
			el = IdResolver.getElementById(dom, getId());
		if (el == null)
			throw new XmlMsgException("Node not found, " + toString());
		String path = (el).getNodeName();
		// Each ancestor's name, up to but not including the document node, is put in front of the
		// path.
		while ((el = el.getParentNode()) != null && el.getNodeType() != Node.DOCUMENT_NODE)
			path = el.getNodeName() + "/" + path;
		this.path = ("/" + path);
		return this.path;
	}

	/**
	 * Method getId.
	 * 
	 * @return String The string containing the Id expression
	 */
	public String getId() throws TransformerException {
		// Without an Id, it is read from the held node first, else from the first node the path
		// selects.
		if (id != null)
			return id;
		Node selected = null;
		if (node != null)
			selected = node;
		else
			selected = XPathAPI.selectSingleNode(dom, path);
		if (selected == null)
			throw new TransformerException("Node not found");
		// Attributes are checked in the order Id, ID, id, so when several exist the later one
		// wins. A missing or empty value returns null and caches nothing.
		String idStr = "";
		// The selected node must be an Element; any other node type makes the cast throw
		// ClassCastException.
		if (((Element) selected).hasAttribute("Id"))
			idStr = ((Element) selected).getAttribute("Id");
		if (((Element) selected).hasAttribute("ID"))
			idStr = ((Element) selected).getAttribute("ID");
		if (((Element) selected).hasAttribute("id"))
			idStr = ((Element) selected).getAttribute("id");
		if (idStr.equals(""))
			return null;
		else
			id = idStr;
		return id;
	}

	/**
	 * Method getNode.
	 * 
	 * @return Node The referenced node
	 */
	public Node getNode() throws XmlMsgException {
		return getNode(null);
	}

	/**
	 * Lookup order is node, then Id, then path. When namespaceNode is given, it supplies the
	 * prefix bindings for the XPath.
	 */
	public Node getNode(Element namespaceNode) throws XmlMsgException {
		if (node != null)
			return node;
		if (id != null)
			return IdResolver.getElementById(dom, id);
		if (path != null) {
			try {
				Node n = null;
				if (namespaceNode == null)
					n = XPathAPI.selectSingleNode(dom, path);
				else
					n = XPathAPI.selectSingleNode(dom, path, namespaceNode);
				return n;
			} catch (Exception e) {
				// XPath errors are logged and returned as null, the same as no match.
				logger.error(e);
				return null;
			}
		}
		// Reached only when none of node, Id or path is set.
		throw new XmlMsgException("Impossible to find node null");
	}

	/**
	 * This method permits to find out if the reference points to the root node
	 * of the Dom
	 * 
	 * @return True if the reference is the root node or directly under it
	 * @throws XmlMsgException
	 */
	public boolean isRoot() throws XmlMsgException {
		// Any failure, including the not-found exception below, is caught and gives false.
		try {
			Node node = getNode();
			if (node == null)
				throw new XmlMsgException("Node not found, " + toString());
			if (node.getNodeType() == Node.DOCUMENT_NODE)
				return true;
			if (node.getParentNode() == null)
				return false;
			// True when the node is the document element, a direct child of the document node.
			return node.getParentNode().getNodeType() == Node.DOCUMENT_NODE;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns true if an element with the reference exists in the document.
	 * 
	 * @param dom
	 *            The Dom to search
	 * @return True refers an element in the dom is found
	 */
	public boolean verify(Document dom) {
		// Searches the given document, not the one held here; Id is tried before path.
		try {
			if (id != null)
				return IdResolver.getElementById(dom, id) != null;
			if (path != null)
				return XPathAPI.selectSingleNode(dom, path) != null;
		} catch (java.lang.Throwable ex) {
			return false;
		}
		// References holding only a node, or nothing at all, always count as found.
		return true;
	}

	/**
	 * Method insertId.
	 * 
	 * @param radix
	 *            The radix string to be set in Id
	 * @return int The numeric suffix appended to the radix
	 */
	public int insertId(String radix) throws XmlMsgException,
			TransformerException {
		// Suffixes are tried from 0 upward until no element has that Id. For radix "ref" with ref0
		// taken, the element gets Id "ref1" and 1 is returned.
		Node selected = XPathAPI.selectSingleNode(dom, getXpath());
		String idStr = radix;
		int i = 0;
		while (IdResolver.getElementById(dom, idStr + i) != null)
			i++;
		((Element) selected).setAttribute("Id", idStr + i);
		id = idStr + i;
		return i;
	}

	/**
	 * Same search on the given element, but returns the whole Id string instead of the suffix.
	 */
	static String insertId(Document dom, Element selected, String radix)
			throws TransformerException {
		String idStr = radix;
		int i = 0;
		while (IdResolver.getElementById(dom, idStr + i) != null)
			i++;
		selected.setAttribute("Id", idStr + i);
		return idStr + i;
	}
}
