/*
 * Converts between XML text, DOM documents and the GenericElement tree. Parsing keeps only the
 * text before the first "<CISign>" marker, and serializing uses the Xerces XMLSerializer with
 * ISO-8859-1 as the declared encoding. getDocument builds a DOM by asking each element for its own
 * node. setDocument does the reverse: elements without a name attribute become SimpleNode, those
 * with one become SimpleElement, and "parameter" children become Parameter entries. The deprecated
 * methods log errors and return a fallback, while the overloads with an extra boolean throw
 * instead.
 */
package com.jaldefen.security.xmlwr;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.logger.BackendLogger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Root {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Inc. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	protected transient ILogger logger = BackendLogger.getLogger();

	public Root(ILogger logger) {
		if (logger != null) {
			this.logger = logger;
		}
	} // end ctor

	@Deprecated
	public Document string2Document(String xml_string) {
		// If parsing fails, this empty document is what the caller gets back.
		Document document = new DocumentImpl();
		String stringDoc = xml_string;
		try {
			DocumentBuilderFactory parseFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or external DTDs
			parseFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parseFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parseFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder parseBuilder = parseFactory.newDocumentBuilder();
			// For "a<CISign>b", split yields ["a", "b"], so only "a" is parsed.
			if (xml_string != null && xml_string.contains("<CISign>")) {
				String[] fullToken = xml_string.split("<CISign>");
				stringDoc = fullToken[0];
			}
			// The string is parsed as characters, so no byte decoding takes place.
			document = parseBuilder.parse(new InputSource(new StringReader(stringDoc)));
		} catch (Exception ex) {
			logger.error(ex);
		} // end try-catch
		return document;
	} // end method string2Document

	/**
	 * The boolean only selects this overload. Unlike the deprecated form, it rejects any DOCTYPE
	 * declaration and lets parse errors propagate to the caller.
	 */
	public Document string2Document(String xml_string, boolean ex) throws Exception {
		Document document = new DocumentImpl();
		String stringDoc = xml_string;
		DocumentBuilderFactory parseFactory = DocumentBuilderFactory.newInstance();
		String FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";
		parseFactory.setFeature(FEATURE, true);
		DocumentBuilder parseBuilder = parseFactory.newDocumentBuilder();
		if (xml_string != null && xml_string.contains("<CISign>")) {
			String[] fullToken = xml_string.split("<CISign>");
			stringDoc = fullToken[0];
		}
		document = parseBuilder.parse(new InputSource(new StringReader(stringDoc)));
		return document;
	} // end method string2Document

	@Deprecated
	public String document2String(Document xmlDocument) {
		StringWriter so = new StringWriter();
		try {
			// The third argument turns indentation off. On failure, the text already written to
			// the writer is still returned, so the result may be empty or partial.
			OutputFormat format = new OutputFormat("xml", "ISO-8859-1", false);
			XMLSerializer ser = new XMLSerializer(so, format);
			ser.asDOMSerializer();
			ser.serialize(xmlDocument);
		} catch (Exception ex) {
			logger.error(ex);
		} // end try-catch
		return so.toString();
	} // end method document2String

	@Deprecated
	public String document2String(Document xmlDocument, boolean indent) {
		StringWriter so = new StringWriter();
		try {
			OutputFormat format = new OutputFormat("xml", "ISO-8859-1", indent);
			XMLSerializer ser = new XMLSerializer(so, format);
			ser.asDOMSerializer();
			ser.serialize(xmlDocument);
		} catch (Exception ex) {
			logger.error(ex);
		} // end try-catch
		return so.toString();
	} // end method document2String

	/**
	 * The trailing boolean only selects this throwing overload. Serializer errors reach the caller
	 * instead of the log.
	 */
	public String document2String(Document xmlDocument, boolean indent, boolean ex) throws Exception {
		StringWriter so = new StringWriter();
		OutputFormat format = new OutputFormat("xml", "ISO-8859-1", indent);
		XMLSerializer ser = new XMLSerializer(so, format);
		ser.asDOMSerializer();
		ser.serialize(xmlDocument);
		return so.toString();
	} // end method document2String

	/**
	 * The root element is built recursively and appended before identDoc runs, so the document
	 * already holds the full tree when it is serialized.
	 */
	public Document getDocument(GenericElement gE) {
		Document d = new DocumentImpl();
		Element e = getDocument(d, gE);
		d.appendChild(e);
		return identDoc(d, true);
	} // end method getDocument

	/**
	 * The serialized text is thrown away. The call only decides whether the document is returned
	 * unchanged or null is returned when serialization fails.
	 */
	private Document identDoc(Document doc, boolean ident) {
		try {
			OutputFormat format = new OutputFormat("xml", "ISO-8859-1", ident);
			StringWriter stringOut = new StringWriter();
			XMLSerializer ser = new XMLSerializer(stringOut, format);
			ser.asDOMSerializer();
			// As a DOM Serializer
			ser.serialize(doc);
		} catch (Exception ex) {
			logger.error(ex);
			return null;
		} // end try-catch
		return doc;
	} // end method identDoc

	/**
	 * Each element's getElement adds its attributes and parameter children first, so child
	 * elements always come after the parameters. The recursion depth follows the depth of the
	 * tree.
	 */
	private Element getDocument(Document d, GenericElement gE) {
		Element e = gE.getElement(d);
		GenericElement[] gEa = gE.getAllElement();
		for (int i = 0; i < gEa.length; i++) {
			e.appendChild(getDocument(d, gEa[i]));
		} // end for
		return e;
	} // end method getDocument

	public GenericElement setDocument(Document d) {
		GenericElement gE = null;
		try {
			// Leading non-element children, such as comments or processing instructions, are
			// removed from the passed document itself until the root element is first.
			Node n = d.getFirstChild();
			while (!(n instanceof Element)) {
				d.removeChild(n);
				n = d.getFirstChild();
			} // end while
			Element e = (Element) n;

			String nodeName = e.getNodeName();
			// getAttribute returns "" for an absent attribute, so a missing name selects the
			// SimpleNode branch. Missing att1 to att3 are stored as "", which getElement later
			// writes back as empty attributes.
			String name = e.getAttribute("name");
			String value = e.getAttribute("value");
			String att1 = e.getAttribute("att1");
			String att2 = e.getAttribute("att2");
			String att3 = e.getAttribute("att3");

			gE = null;

			if (name.equals("")) {
				gE = new SimpleNode(nodeName);
			} else {
				SimpleElement simpleElemen = new SimpleElement(nodeName, name, value);
				simpleElemen.setAttr1(att1);
				simpleElemen.setAttr2(att2);
				simpleElemen.setAttr3(att3);
				gE = simpleElemen;
			} // end if... else

			// setElement fills gE in place and returns the same object.
			gE = setElement(gE, e);
		} catch (Exception e) {
			logger.error(e);
			gE = null;
		} // end try-catch
		return gE;
	} // end method setDocument

	/**
	 * Only element children are mapped; text and comment nodes are skipped. Any child named
	 * "parameter" (ignoring case) becomes a Parameter on sN rather than a child element. The node
	 * list is taken before e is reassigned below, so the loop still walks the original parent's
	 * children.
	 */
	private GenericElement setElement(GenericElement sN, Element e) {
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node no = nl.item(i);
			if (no.getNodeType() == Node.ELEMENT_NODE) {
				e = (Element) no;
				String nodeName = e.getNodeName();
				String name = e.getAttribute("name");
				String value = e.getAttribute("value");
				String att1 = e.getAttribute("att1");
				String att2 = e.getAttribute("att2");
				String att3 = e.getAttribute("att3");
				if (nodeName.equalsIgnoreCase("parameter")) {
					Parameter p = new Parameter(name, value);
					sN.addParameter(p);
				} else // Se è un Nodo semplice
				if (name.equals("")) {
					SimpleNode simpleNode = new SimpleNode(nodeName);
					GenericElement gElement = setElement(simpleNode, e);
					sN.addElement(gElement);
				} else {
					SimpleElement simpleElemen = new SimpleElement(nodeName, name, value);
					simpleElemen.setAttr1(att1);
					simpleElemen.setAttr2(att2);
					simpleElemen.setAttr3(att3);
					// The result is ignored because setElement fills simpleElemen in place.
					setElement(simpleElemen, e);
					sN.addElement(simpleElemen);
				} // end if... else
			} // end if
		} // end for
		return sN;
	} // end method setElement

} // end class Root
