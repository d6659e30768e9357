/*
 * A modal upload window that routes an uploaded file by its name. A name ending in .zip, in any
 * case, goes to the presenter as a built superpack, and the report lines it returns are shown in a
 * dialog. Any other file is parsed as XML, and its steps replace the contents of the shared step
 * data provider. readDefinition turns each child element of the root into a GuiPackStepBean. The
 * bean wraps a new instance of the matching MppPack nested class, or a Properties.Property for
 * each child of a properties element. Attributes are copied through the bean's fields, with
 * enum-typed fields converted from text.
 */
package pl.dormezo.mpp.ui.administration.superpack.export;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.superpack.VersionToVersionDto;
import pl.dormezo.mpp.superpack.imports.XMLTools;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.administration.superpack.GuiPackStepBean;
import pl.dormezo.mpp.ui.administration.superpack.SuperpackExportPresenter;
import pl.dormezo.mpp.ui.administration.superpack.xml.ErrorType;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;
import pl.dormezo.mpp.ui.administration.superpack.xml.Properties;
import pl.dormezo.mpp.ui.administration.superpack.xml.PropertyType;

/**
 * Loads a superpack: a definition (.xml, e.g. a saved draft) becomes the steps being composed; a
 * built superpack (.zip) is imported into the user's work session, its steps run in order.
 */
public class PackImporter extends Window {

    private static final long serialVersionUID = 1L;

    private final ListDataProvider<GuiPackStepBean> steps;

    private final transient SuperpackExportPresenter presenter;

    /**
     * Holds the bytes of the latest upload: the receiver replaces it when an upload starts, and
     * loaded reads it after the upload succeeds.
     */
    private ByteArrayOutputStream content;

    public PackImporter(ListDataProvider<GuiPackStepBean> steps, SuperpackExportPresenter presenter, Set<String> profiles,
                        RegionService regionService) {
        super(Messages.message("superpack.exp.load.button"));
        this.steps = steps;
        this.presenter = presenter;
        setModal(true);
        setWidth(500, Unit.PIXELS);
        // A fresh buffer per upload means a second upload never appends to the bytes of the first.
        Upload upload = new Upload(null, (filename, mimeType) -> {
            content = new ByteArrayOutputStream();
            return content;
        });
        upload.setButtonCaption(Messages.message("superpack.exp.load.choose"));
        upload.addSucceededListener(event -> loaded(event.getFilename()));
        VerticalLayout layout = new VerticalLayout(new Label(Messages.message("superpack.exp.load.info")), upload);
        setContent(layout);
    }

    private void loaded(String filename) {
        // The window closes before processing, so the result dialog or error notification appears
        // without it.
        close();
        try {
            if (filename.toLowerCase().endsWith(".zip")) {
                // The presenter reads a new stream over the buffered bytes, and the report lines
                // it returns are joined with line breaks.
                List<String> report = presenter.importSuperpack(new ByteArrayInputStream(content.toByteArray()));
                InfoDialogBox.openInfo(Messages.message("superpack.imp.result"), String.join("\n", report));
            } else {
                List<GuiPackStepBean> loaded = readDefinition(XMLTools.parse(new ByteArrayInputStream(content.toByteArray())));
                // The items are cleared and added in place, so the same provider held by other
                // components is kept, and refreshAll makes them show the new items.
                steps.getItems().clear();
                steps.getItems().addAll(loaded);
                steps.refreshAll();
            }
        } catch (IOException | RuntimeException e) {
            Notification.show(Messages.message("superpack.exp.load.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * The steps of a definition.
     */
    public static List<GuiPackStepBean> readDefinition(Document document) {
        Element root = document.getDocumentElement();
        // Any other root element is rejected before any step is read.
        if (!"mpp-pack".equals(root.getNodeName())) {
            throw new IllegalArgumentException("not a superpack definition: the root element is " + root.getNodeName());
        }
        List<GuiPackStepBean> loaded = new ArrayList<>();
        for (Element element : children(root)) {
            // Every child element of properties becomes a Property step, whatever its element
            // name.
            if ("properties".equals(element.getNodeName())) {
                for (Element property : children(element)) {
                    loaded.add(step(new Properties.Property(), property));
                }
            } else {
                // The element name with its first letter upper-cased picks the step class, so
                // loadParameters becomes LoadParameters.
                loaded.add(step(newStep(StringUtils.capitalize(element.getNodeName())), element));
            }
        }
        return loaded;
    }

    /**
     * Finds a public member class of MppPack whose simple name equals name and builds it with its
     * no-argument constructor. A failing constructor call is wrapped in IllegalStateException, and
     * a name with no match raises IllegalArgumentException.
     */
    private static Object newStep(String name) {
        for (Class<?> type : MppPack.class.getClasses()) {
            if (type.getSimpleName().equals(name)) {
                try {
                    return type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("unknown step " + name);
    }

    /**
     * Wraps the instance in a GuiPackStepBean and fills it from the element. Attributes whose
     * names match a field of the bean are set, and any others are ignored. The text of a filter
     * child becomes the filter string, and when several filter children are present the last one
     * wins.
     */
    private static GuiPackStepBean step(Object instance, Element element) {
        GuiPackStepBean step = new GuiPackStepBean(instance);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if (step.hasField(attribute.getNodeName())) {
                step.setValue(attribute.getNodeName(), value(instance, attribute.getNodeName(), attribute.getNodeValue()));
            }
        }
        for (Element child : children(element)) {
            if ("filter".equals(child.getNodeName())) {
                step.setFilterString(child.getTextContent());
            }
        }
        // For a multi-load step, versions is a comma-separated list of from>to pairs, and a bare
        // name maps to itself: "a>b, c" gives a→b and c→c, each part trimmed.
        if (step.isMultiLoad() && step.getValue("versions") != null) {
            List<VersionToVersionDto> versions = new ArrayList<>();
            for (String mapping : step.getValue("versions").toString().split(",")) {
                String[] fromTo = mapping.split(">");
                versions.add(new VersionToVersionDto(fromTo[0].trim(), fromTo.length > 1 ? fromTo[1].trim() : fromTo[0].trim()));
            }
            step.setSelectedVersions((String) step.getValue("regionFrom"), versions);
        }
        return step;
    }

    /**
     * Converts an attribute's text for the field of the same name declared on the instance's own
     * class. ErrorType and PropertyType fields go through fromValue, which throws for text outside
     * their values. Any other field type, or a name with no such field, keeps the text as it is.
     */
    private static Object value(Object instance, String name, String text) {
        try {
            Field field = instance.getClass().getDeclaredField(name);
            if (field.getType() == ErrorType.class) {
                return ErrorType.fromValue(text);
            }
            if (field.getType() == PropertyType.class) {
                return PropertyType.fromValue(text);
            }
            return text;
        } catch (NoSuchFieldException e) {
            return text;
        }
    }

    /**
     * Returns only the element children, in document order, skipping text nodes such as whitespace
     * between tags, and comment nodes.
     */
    private static List<Element> children(Element parent) {
        List<Element> found = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                found.add((Element) nodes.item(i));
            }
        }
        return found;
    }
}
