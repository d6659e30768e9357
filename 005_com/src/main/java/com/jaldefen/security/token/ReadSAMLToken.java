/*
 * Parses the assertion string once into a namespace-aware DOM in the constructor, and each getter
 * then reads one value from that tree. Getters find the first element with the given local name in
 * any namespace, then read an attribute or its text. A missing element raises an Exception naming
 * it. The two Conditions getters turn xsd:dateTime text into a Date.
 */
package com.jaldefen.security.token;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.logger.BackendLogger;
import java.io.StringReader;
import java.util.Date;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a SAML 1.0 assertion: its validity window (Conditions NotBefore / NotOnOrAfter), the
 * client address (SubjectLocality IPAddress) and the subject (NameIdentifier).
 */
public class ReadSAMLToken {

	private final Document doc;

	protected ILogger logger;

	public ReadSAMLToken(String saml, ILogger logger) throws Exception {
		// A null logger falls back to the backend security logger.
		this.logger = logger != null ? logger : BackendLogger.getLogger();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Makes the parse fail on any DOCTYPE declaration in the assertion.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(saml)));
	}

	private Element element(String localName) throws Exception {
		// The "*" namespace matches both prefixed and unprefixed SAML elements.
		NodeList nl = doc.getElementsByTagNameNS("*", localName);
		if (nl.getLength() == 0)
			throw new Exception("SAML element " + localName + " not found");
		return (Element) nl.item(0);
	}

	private static Date date(String value) throws Exception {
		// A value with no zone offset is read in the JVM's default time zone.
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(value).toGregorianCalendar().getTime();
	}

	public Date getNotBeforeDateFromSAML() throws Exception {
		return date(element("Conditions").getAttribute("NotBefore"));
	}

	public Date getNotAfterDateFromSAML() throws Exception {
		return date(element("Conditions").getAttribute("NotOnOrAfter"));
	}

	public String getIPFromSAML() throws Exception {
		return element("SubjectLocality").getAttribute("IPAddress");
	}

	public String getUserFromSAML() throws Exception {
		// Trimming drops whitespace that pretty-printed XML leaves around the name.
		return element("NameIdentifier").getTextContent().trim();
	}
}
