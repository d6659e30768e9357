/*
 * Turns a DOM node into indented UTF-8 XML text, and parses an input stream into a DOM document
 * while refusing DOCTYPE declarations. Both helpers are static and keep no state. A failure while
 * writing comes back as the platform's runtime exception, and a failure while parsing comes back
 * as an IOException.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Reading and writing the XML of superpacks.
 */
public final class XMLTools {

    /**
     * Only static helpers here, so the class is never instantiated.
     */
    private XMLTools() {
    }

    /**
     * The node as indented XML text (UTF-8, with the declaration).
     */
    public static String getXMLAsString(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // Sets the indent width to two spaces through the transformer's extension property.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            // Callers need not declare the checked exception; only its message text goes into the
            // new one.
            throw new HyperonRuntimeException("XML not written: " + e.getMessage());
        }
    }

    /**
     * Parses XML (without DTDs or external entities).
     */
    public static Document parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // A document with any DOCTYPE makes parse throw SAXException, which leaves as an
            // IOException. A parser that does not support this feature fails here with
            // ParserConfigurationException, which also becomes an IOException.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("not readable XML: " + e.getMessage(), e);
        }
    }
}
