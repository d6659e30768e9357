/*
 * Turns the domain model of the user's profile into XML and back, and writes one domain element
 * with its subtree. exportDefinition builds a DOM with a "domain" root, one "type" element per
 * type and "collection" and "attribute" children under each. importDefinition reads that shape
 * back in two passes. The first pass saves every type, so that in the second pass each collection
 * can name its element type by code. Both use the same helpers: optional values are written only
 * when non-null and read back as null when absent. exportElement looks the element up in the
 * cached tree under "/" and serialises it recursively.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.domain.objects.TypeNature;
import pl.dormezo.mpp.mp.api.dto.domain.AttributeValue;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.TypeChildDto;

/**
 * The domain as XML: the model of the user's profile (types with their collections and attributes),
 * which can be read back, and a product element with everything below it.
 */
@Service
public class DomainExpImpService {

    private final DomainDefinitionService definitions;

    private final DomainCacheService cache;

    public DomainExpImpService(DomainDefinitionService definitions, DomainCacheService cache) {
        this.definitions = definitions;
        this.cache = cache;
    }

    /**
     * Writes the model of the user's profile.
     */
    public void exportDefinition(OutputStream out) throws IOException {
        Document document = newDocument();
        Element root = document.createElement("domain");
        // Written for information only; importDefinition never reads it, so a file can be imported
        // into whichever profile the user works in.
        root.setAttribute("profile", DomainCacheService.profile());
        document.appendChild(root);
        for (DomainTypeDto type : definitions.getTypes()) {
            Element typeElement = document.createElement("type");
            typeElement.setAttribute("code", type.getCode());
            set(typeElement, "name", type.getName());
            // A type without a nature is written as STANDARD, so import's TypeNature.valueOf
            // always finds a name it can resolve.
            typeElement.setAttribute("nature", type.getTypeNature() == null ? TypeNature.STANDARD.name() : type.getTypeNature().name());
            typeElement.setAttribute("root", String.valueOf(type.isRootType()));
            for (DomainTypeCollectionDto collection : definitions.getCollections(type.getId())) {
                Element collectionElement = document.createElement("collection");
                collectionElement.setAttribute("code", collection.getCode());
                set(collectionElement, "name", collection.getName());
                // The element type is written by code rather than id, so import can resolve it
                // against the types of the target profile.
                collectionElement.setAttribute("elementType", collection.getCollectionType().getCode());
                collectionElement.setAttribute("multiple", String.valueOf(collection.isMultiple()));
                collectionElement.setAttribute("visible", String.valueOf(collection.isVisible()));
                collectionElement.setAttribute("order", String.valueOf(collection.getCollOrder()));
                typeElement.appendChild(collectionElement);
            }
            for (DomainTypeAttributeDto attribute : definitions.getAttributes(type.getId())) {
                Element attributeElement = document.createElement("attribute");
                attributeElement.setAttribute("code", attribute.getCode());
                set(attributeElement, "name", attribute.getName());
                set(attributeElement, "kind", attribute.getTypeSysProd());
                set(attributeElement, "group", attribute.getGroupName());
                attributeElement.setAttribute("groupOrder", String.valueOf(attribute.getGroupOrder()));
                attributeElement.setAttribute("order", String.valueOf(attribute.getAttrOrder()));
                set(attributeElement, "default", attribute.getValue());
                typeElement.appendChild(attributeElement);
            }
            root.appendChild(typeElement);
        }
        write(document, out);
    }

    /**
     * Reads a model written by {@link #exportDefinition} into the user's profile: types,
     * collections and attributes of the codes there are updated, the others added. Returns how many
     * types it held.
     */
    @Transactional
    public int importDefinition(InputStream in) throws IOException {
        Document document = read(in);
        Element root = document.getDocumentElement();
        if (!"domain".equals(root.getNodeName())) {
            throw new IllegalArgumentException("not a domain definition: the root element is " + root.getNodeName());
        }
        // Existing types keyed by code: a code found here is updated in place, any other code
        // becomes a new type. Saved types replace their entries, so later lookups see what was
        // saved.
        Map<String, DomainTypeDto> types = new HashMap<>();
        for (DomainTypeDto type : definitions.getTypes()) {
            types.put(type.getCode(), type);
        }
        List<Element> typeElements = children(root, "type");
        String rootType = null;
        // First pass saves every type before any collection, because a collection may refer to a
        // type that appears later in the file.
        for (Element typeElement : typeElements) {
            DomainTypeDto type = types.getOrDefault(typeElement.getAttribute("code"), new DomainTypeDto());
            type.setCode(typeElement.getAttribute("code"));
            type.setName(attribute(typeElement, "name"));
            // A missing or unknown nature makes valueOf throw IllegalArgumentException, which
            // aborts the import; as a runtime exception it also rolls back the transaction.
            type.setTypeNature(TypeNature.valueOf(typeElement.getAttribute("nature")));
            // The saved result replaces the map entry, so the second pass reads the id that the
            // save produced, including for newly added types.
            types.put(type.getCode(), definitions.save(type));
            // When several types are marked root, the last one in the file wins.
            if (Boolean.parseBoolean(typeElement.getAttribute("root"))) {
                rootType = type.getCode();
            }
        }
        // Second pass: every type in the file is now in the map, so collections and attributes can
        // refer to any of them.
        for (Element typeElement : typeElements) {
            DomainTypeDto type = types.get(typeElement.getAttribute("code"));
            Map<String, DomainTypeCollectionDto> collections = new HashMap<>();
            definitions.getCollections(type.getId()).forEach(c -> collections.put(c.getCode(), c));
            for (Element collectionElement : children(typeElement, "collection")) {
                DomainTypeDto elementType = types.get(collectionElement.getAttribute("elementType"));
                // The element type must be either a type already in the profile or one from the
                // file; otherwise the whole import fails.
                if (elementType == null) {
                    throw new IllegalArgumentException("collection " + collectionElement.getAttribute("code") + " holds an unknown type "
                            + collectionElement.getAttribute("elementType"));
                }
                DomainTypeCollectionDto collection = collections.getOrDefault(collectionElement.getAttribute("code"), new DomainTypeCollectionDto());
                collection.setTypeId(type.getId());
                collection.setCode(collectionElement.getAttribute("code"));
                collection.setName(attribute(collectionElement, "name"));
                // The collection points to its element type by both code and id, as taken from the
                // saved type.
                TypeChildDto child = new TypeChildDto(elementType.getCode());
                child.setId(elementType.getId());
                collection.setCollectionType(child);
                collection.setMultiple(Boolean.parseBoolean(collectionElement.getAttribute("multiple")));
                collection.setVisible(Boolean.parseBoolean(collectionElement.getAttribute("visible")));
                // A missing attribute reads as an empty string, so parseInt throws
                // NumberFormatException; the same holds for groupOrder and order below.
                collection.setCollOrder(Integer.parseInt(collectionElement.getAttribute("order")));
                definitions.save(collection);
            }
            Map<String, DomainTypeAttributeDto> attributes = new HashMap<>();
            definitions.getAttributes(type.getId()).forEach(a -> attributes.put(a.getCode(), a));
            for (Element attributeElement : children(typeElement, "attribute")) {
                DomainTypeAttributeDto attribute = attributes.getOrDefault(attributeElement.getAttribute("code"), new DomainTypeAttributeDto());
                attribute.setTypeId(type.getId());
                attribute.setCode(attributeElement.getAttribute("code"));
                attribute.setName(attribute(attributeElement, "name"));
                attribute.setTypeSysProd(attribute(attributeElement, "kind"));
                attribute.setGroupName(attribute(attributeElement, "group"));
                attribute.setGroupOrder(Integer.parseInt(attributeElement.getAttribute("groupOrder")));
                attribute.setAttrOrder(Integer.parseInt(attributeElement.getAttribute("order")));
                attribute.setValue(attribute(attributeElement, "default"));
                definitions.save(attribute, DomainTypeAttributeActions.NO_CHANGES, null);
            }
        }
        // A root is assigned only when none is set and the domain is empty, so importing never
        // moves an existing root.
        if (rootType != null && !definitions.isRootSet() && definitions.isDomainEmpty()) {
            definitions.setAsRoot(types.get(rootType).getId());
        }
        // Invalidated once, after all saves, so readers of the cache see the whole imported model
        // rather than part of it.
        cache.invalidate();
        // Counts the type elements in the file, both the updated and the added ones.
        return typeElements.size();
    }

    /**
     * Writes the element with this id and everything below it.
     */
    public void exportElement(int elementId, OutputStream out) throws IOException {
        // find only matches children, so the cached root "/" can never itself be exported; a
        // missing cache root also gives null and ends in the exception below.
        HyperonDomainObjectImpl element = find(cache.getElement("/"), elementId);
        if (element == null) {
            throw new IllegalArgumentException("no domain element with id " + elementId);
        }
        Document document = newDocument();
        document.appendChild(element(document, element));
        write(document, out);
    }

    /**
     * Depth-first search that returns the first match in child order, checking each child before
     * its subtree; a null parent gives null.
     */
    private static HyperonDomainObjectImpl find(HyperonDomainObjectImpl parent, int id) {
        if (parent == null) {
            return null;
        }
        for (HyperonDomainObjectImpl child : parent.getChildren()) {
            if (child.getId() == id) {
                return child;
            }
            HyperonDomainObjectImpl found = find(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds the element's XML recursively: its own attributes, then its dynamic attributes as
     * extraAttribute, then nested child elements.
     */
    private static Element element(Document document, HyperonDomainObjectImpl object) {
        Element element = document.createElement("element");
        element.setAttribute("code", object.getCode());
        set(element, "name", object.getName());
        set(element, "collection", object.getCollection() == null ? null : object.getCollection().getCode());
        set(element, "path", object.getPath());
        for (HyperonDomainAttribute attribute : object.getAttributes()) {
            Element attributeElement = document.createElement("attribute");
            attributeElement.setAttribute("code", attribute.getCode());
            set(attributeElement, "value", AttributeValue.of(attribute.getRawType() == null ? null : attribute.getRawType().name(),
                    attribute.getRawValue()).getValue());
            element.appendChild(attributeElement);
        }
        for (HyperonDomainAttribute attribute : object.getDynamicAttributes()) {
            Element attributeElement = document.createElement("extraAttribute");
            attributeElement.setAttribute("code", attribute.getCode());
            set(attributeElement, "name", attribute.getName());
            set(attributeElement, "type", attribute.getType());
            set(attributeElement, "value", AttributeValue.of(attribute.getRawType() == null ? null : attribute.getRawType().name(),
                    attribute.getRawValue()).getValue());
            element.appendChild(attributeElement);
        }
        for (HyperonDomainObjectImpl child : object.getChildren()) {
            // Children for which isRealChild is false are left out of the output, so only real
            // children are nested.
            if (object.isRealChild(child.getId())) {
                element.appendChild(element(document, child));
            }
        }
        return element;
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document read(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Secure processing puts the parser's limits on the document it reads.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // Any file with a DOCTYPE declaration is rejected at parse time and reported as an
            // IOException.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            // Parser set-up and parse failures are turned into IOException, so callers deal with a
            // single checked exception for unreadable input.
            throw new IOException("the file is not a readable XML document: " + e.getMessage(), e);
        }
    }

    private static void write(Document document, OutputStream out) throws IOException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Indented UTF-8 output, so the file can be read and edited by hand before being
            // imported.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }

    /**
     * Only direct children are returned, unlike getElementsByTagName, so an "attribute" nested
     * elsewhere is never taken as one of the type's own.
     */
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new java.util.ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(node.getNodeName())) {
                found.add((Element) node);
            }
        }
        return found;
    }

    /**
     * Null values are left out instead of being written as empty text; attribute() then reads them
     * back as null.
     */
    private static void set(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    /**
     * DOM getAttribute gives an empty string for an absent attribute, so hasAttribute is checked
     * first to keep absent (null) apart from empty.
     */
    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
