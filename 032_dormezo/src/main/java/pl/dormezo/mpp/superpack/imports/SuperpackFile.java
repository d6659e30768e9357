/*
 * Reads a pack definition and rewrites it as two files in the same directory. The child elements
 * of every root child named properties are gathered under one properties root in properties.xml.
 * Every other child element is copied, in document order, under a root of the original root's name
 * in process.xml. Both files overwrite any existing files of those names, and the getters expose
 * their paths afterwards.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The definition of a superpack split in two next to it: its properties (schema/properties.xsd),
 * when it has any, and its steps (schema/mpp-pack.xsd).
 */
public class SuperpackFile {

    private final String propertiesFile;

    private final String processFile;

    private final boolean propertiesToDefine;

    public SuperpackFile(String packFile) throws IOException, ParserConfigurationException {
        Path pack = Paths.get(packFile);
        Document document;
        try (InputStream in = Files.newInputStream(pack)) {
            document = XMLTools.parse(in);
        }
        Element root = document.getDocumentElement();
        // The parsed nodes belong to another document, so each is copied with importNode before
        // appendChild. Appending them directly would throw a DOM WRONG_DOCUMENT_ERR.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document properties = factory.newDocumentBuilder().newDocument();
        Document process = factory.newDocumentBuilder().newDocument();
        // Only the root's name is carried over; its attributes are not copied.
        Element processRoot = process.createElement(root.getNodeName());
        process.appendChild(processRoot);
        Element propertiesRoot = null;
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            if ("properties".equals(child.getNodeName())) {
                // Several properties elements are merged into one root. Even an empty one creates
                // that root, so propertiesToDefine is then true and properties.xml has an empty
                // root.
                if (propertiesRoot == null) {
                    propertiesRoot = properties.createElement("properties");
                    properties.appendChild(propertiesRoot);
                }
                NodeList items = child.getChildNodes();
                for (int j = 0; j < items.getLength(); j++) {
                    if (items.item(j) instanceof Element) {
                        propertiesRoot.appendChild(properties.importNode(items.item(j), true));
                    }
                }
            } else {
                processRoot.appendChild(process.importNode(child, true));
            }
        }
        propertiesToDefine = propertiesRoot != null;
        // toAbsolutePath gives a bare file name such as pack.xml a parent directory, where
        // getParent alone would return null.
        Path dir = pack.toAbsolutePath().getParent();
        processFile = dir.resolve("process.xml").toString();
        Files.write(Paths.get(processFile), XMLTools.getXMLAsString(process).getBytes(StandardCharsets.UTF_8));
        if (propertiesToDefine) {
            propertiesFile = dir.resolve("properties.xml").toString();
            Files.write(Paths.get(propertiesFile), XMLTools.getXMLAsString(properties).getBytes(StandardCharsets.UTF_8));
        } else {
            propertiesFile = null;
        }
    }

    public boolean isPropertiesToDefine() {
        return propertiesToDefine;
    }

    public String getPropertiesFile() {
        return propertiesFile;
    }

    public String getProcessFile() {
        return processFile;
    }
}
