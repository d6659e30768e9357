/*
 * Checks an XML stream against a schema found on the class path, and throws when either the schema
 * is missing or the document does not fit it. The class holds no state, so a new factory and
 * schema are built on every call and nothing is cached between calls.
 */
package pl.dormezo.mpp.utils.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Checks an XML document against an XML schema of the class path.
 */
public final class XMLValidator {

    /**
     * Private so that no instance is made; the class offers only the static method.
     */
    private XMLValidator() {
    }

    /**
     * Throws SAXException telling what does not fit the schema.
     */
    public static void validate(InputStream xml, String schemaResource) throws SAXException, IOException {
        // The class loader resolves the name from the class path root, so the name is given
        // without a leading slash.
        URL schema = XMLValidator.class.getClassLoader().getResource(schemaResource);
        if (schema == null) {
            throw new IOException("no schema " + schemaResource);
        }
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // An empty value allows no protocol, so the parser may not fetch an external DTD or
        // external schema while building the schema.
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        // The schema stream is closed here; the xml stream is not closed by this method, so the
        // caller still owns it.
        try (InputStream schemaStream = schema.openStream()) {
            factory.newSchema(new StreamSource(schemaStream, schema.toExternalForm())).newValidator().validate(new StreamSource(xml));
        }
    }
}
