/*
 * Builds an XML string rooted at "mpp-pack" from the pack steps, with one element per step named
 * after its uncapitalized step name. Attributes come from the declared fields of each step's
 * underlying object, read by reflection and skipping names listed in DefaultBody.FIELD_TO_OMMIT.
 * Each run of consecutive Property steps is grouped under one "properties" element, placed where
 * the run ends. Missing required fields, blank values, bad file names and failed filter version
 * checks are recorded on the step and set problems. convertToXMLDocument throws on problems only
 * when asked to. The problems flag is only ever set to true after construction, so it carries over
 * between calls on one instance.
 */
package pl.dormezo.mpp.ui.administration.superpack;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.superpack.imports.XMLTools;
import pl.dormezo.mpp.ui.administration.superpack.xml.ErrorType;
import pl.dormezo.mpp.ui.administration.superpack.xml.PropertyType;

public class StepsToXMLConverter {

    static final String XML_GREGORIAN_CALENDAR_TYPE = "XMLGregorianCalendar";
    static final String PROPERTY_TYPE = "PropertyType";
    static final String ERROR_TYPE = "ErrorType";
    static final String PROPERTY_ELEMENT = "Property";

    private static final String PROPERTIES_ELEMENT = "properties";
    private static final String MPP_PACK = "mpp-pack";
    private static final String FILTER_ELEMENT = "filter";
    private static final Logger LOGGER = LoggerFactory.getLogger(StepsToXMLConverter.class);
    /**
     * The file value must be letters, digits, hyphens or underscores followed by ".zip", e.g.
     * "pack-1.zip" matches and "my pack.zip" does not.
     */
    private static final String PATTERN = "[a-zA-Z\\-_0-9]+\\.zip";

    private final Collection<GuiPackStepBean> steps;
    /**
     * Set by any recorded problem and never cleared after the constructor.
     */
    private boolean problems;

    public StepsToXMLConverter(Collection<GuiPackStepBean> steps) {
        this.steps = steps;
        problems = false;
    }

    public String convertToXMLDocument(boolean checkProblems) throws ParserConfigurationException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // Secure processing is turned on before the builder is created.
        docFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

        // root elements
        Document doc = docBuilder.newDocument();
        Element rootElement = doc.createElement(MPP_PACK);

        Iterator<GuiPackStepBean> stepIterator = steps.iterator();
        // A Property run still open after the last step is returned and appended here; earlier
        // runs are appended inside the loop.
        Element propertiesElement = createPropertiedElement(doc, rootElement, stepIterator);
        if (propertiesElement != null) {
            rootElement.appendChild(propertiesElement);
        }
        // Without checkProblems the XML is returned even when problems were found.
        if (checkProblems && problems) {
            throw new HyperonRuntimeException("not all required set");
        }
        return XMLTools.getXMLAsString(rootElement);
    }

    private Element createPropertiedElement(Document doc, Element rootElement, Iterator<GuiPackStepBean> stepIterator) {
        Element propertiesElement = null;
        while (stepIterator.hasNext()) {
            GuiPackStepBean step = stepIterator.next();
            // Steps Property, Property, Region, Property give properties with two property
            // elements, then region, then properties with one.
            if (PROPERTY_ELEMENT.equals(step.getName())) {
                if (propertiesElement == null) {
                    propertiesElement = doc.createElement(PROPERTIES_ELEMENT);
                }
                Element element = doc.createElement(StringUtils.uncapitalize(step.getName()));
                addAttributes(element, step, null);
                propertiesElement.appendChild(element);
            } else {
                if (propertiesElement != null) {
                    rootElement.appendChild(propertiesElement);
                    propertiesElement = null;
                }
                Element element = doc.createElement(StringUtils.uncapitalize(step.getName()));
                // A CDATA node with placeholder text is made for every non-property step, but it
                // is attached only when a filter is set; setFilter then overwrites its text.
                CDATASection filterValue = doc.createCDATASection(FILTER_ELEMENT);
                if (step.isFilterSet()) {
                    Element childElement = doc.createElement(FILTER_ELEMENT);
                    childElement.appendChild(filterValue);
                    element.appendChild(childElement);
                }
                addAttributes(element, step, filterValue);
                rootElement.appendChild(element);
            }
        }
        return propertiesElement;
    }

    private void addAttributes(Element element, GuiPackStepBean step, CDATASection filterElement) {
        // Validation state is reset first, so the recorded problems come only from this pass.
        step.resetValidation();
        // getDeclaredFields returns only fields declared in that class, not inherited ones.
        Field[] fields = step.getStep().getClass().getDeclaredFields();
        for (Field field : fields) {
            if (!DefaultBody.FIELD_TO_OMMIT.contains(field.getName())) {
                field.setAccessible(true);
                setAttribute(element, step, field);
            }
        }
        if (step.isFilterSet()) {
            setFilter(step, filterElement);
        }
    }

    private void setFilter(GuiPackStepBean step, CDATASection filterElement) {
        // A failed new-version check marks a problem, but the filter text is still written.
        if (!step.isNewVersionOK()) {
            problems = true;
        }
        filterElement.setTextContent(step.getFilterString());
    }

    private void setAttribute(Element element, GuiPackStepBean step, Field field) {
        try {
            // A null field gets no attribute and counts as a problem only when DefaultBody marks
            // it required.
            if (field.get(step.getStep()) == null) {
                checkIfProblem(step, field);
                return;
            }
            // The field type is chosen by a substring of its class name: error and property types
            // write value(), calendars their XML form, and anything else its toString, which is
            // then checked.
            if (field.getType().getName().contains(ERROR_TYPE)) {
                element.setAttribute(field.getName(), ((ErrorType) field.get(step.getStep())).value());
            } else if (field.getType().getName().contains(PROPERTY_TYPE)) {
                element.setAttribute(field.getName(), ((PropertyType) field.get(step.getStep())).value());
            } else if (field.getType().getName().contains(XML_GREGORIAN_CALENDAR_TYPE)) {
                element.setAttribute(field.getName(), ((XMLGregorianCalendar) field.get(step.getStep())).toXMLFormat());
            } else {
                String value = field.get(step.getStep()).toString();
                checkIfValueValid(step, field, value);
                element.setAttribute(field.getName(), value);
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
            // A field that cannot be read is logged and skipped without being flagged as a
            // problem.
            LOGGER.error("", e);
        }
    }

    private void checkIfValueValid(GuiPackStepBean step, Field field, String value) {
        // A blank value is a problem. A "file" field must also match the whole pattern, so a blank
        // file value is flagged both ways.
        if (StringUtils.isBlank(value)) {
            markAsInvalid(step, field);
        }
        if (StringUtils.equals("file", field.getName()) && !Pattern.matches(PATTERN, value)) {
            step.addIncorrectValue(field.getName(), PATTERN);
            problems = true;
        }
    }

    private void checkIfProblem(GuiPackStepBean step, Field field) {
        if (DefaultBody.isRequired(field)) {
            markAsInvalid(step, field);
        }
    }

    private void markAsInvalid(GuiPackStepBean step, Field field) {
        step.addProblem(field.getName());
        problems = true;
    }
}
