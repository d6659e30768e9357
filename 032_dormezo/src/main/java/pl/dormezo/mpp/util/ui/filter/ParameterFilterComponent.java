/*
 * Lets the user build an include list and an exclude list of names by picking a combo value and
 * pressing a plus or minus button. Each accepted name becomes a chip with its own delete button,
 * shown under a caption label. The label is visible only while its list has entries. Every change,
 * whether from the buttons, a chip's delete or updateFilter, ends in fireFilterEvent, which passes
 * both live sets to the listener. The two sets are independent, so one name can sit in both.
 */
package pl.dormezo.mpp.util.ui.filter;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.ui.Messages;

public class ParameterFilterComponent extends HorizontalLayout {

    private static final long serialVersionUID = 4798065686973381007L;

    /**
     * Source of the name to add. Its value is turned into a String with toString and cleared after
     * each successful add.
     */
    private ComboBox elementsCombo;

    private Label includingLabel;
    private Label excludingLabel;

    /**
     * Holds one chip per name, in the order the names were added. Chips are added and removed in
     * step with the matching set.
     */
    private CssLayout includingElementsLayout;
    private CssLayout excludingElementsLayout;

    /**
     * Kept in step with the chip layouts. Set.add rejecting duplicates is what stops a second chip
     * for the same name.
     */
    private Set<String> includingElements;
    private Set<String> excludingElements;

    private transient FilterChangedListener filterListener;

    public ParameterFilterComponent() {
        includingElementsLayout = new CssLayout();
        excludingElementsLayout = new CssLayout();
        // init runs before the sets exist, which works because init only builds widgets. The sets
        // are created before any click or updateFilter call can reach them.
        init();
        includingElements = new HashSet<>();
        excludingElements = new HashSet<>();
    }

    /**
     * The order of these calls is the left-to-right order in the layout: combo, plus, minus, then
     * the stacked include and exclude rows.
     */
    private void init() {
        setStyleName("parameterFilter");
        createAndAddLabels();
        createAndAddComboBox();
        createAndAddButtons();
        createAndAddLayouts();
    }

    private void createAndAddLabels() {
        this.includingLabel = createLabel(Messages.message("parametrization.parameters.filters.contains"));
        this.excludingLabel = createLabel(Messages.message("parametrization.parameters.filters.containsNot"));
    }

    private Label createLabel(String caption) {

        Label label = new Label(caption);
        // Starts hidden and is shown by the first chip added to its list.
        label.setVisible(false);
        label.setWidth(90, Unit.PIXELS);
        return label;
    }

    private void createAndAddComboBox() {
        this.elementsCombo = new ComboBox();
        this.elementsCombo.setWidth(200, Unit.PIXELS);
        addComponent(elementsCombo);
    }

    private void createAndAddButtons() {
        addComponent(createButton(Icon.PLUS));
        addComponent(createButton(Icon.MINUS));
    }

    private Button createButton(Icon icon) {
        Button button = Buttons.basicButton(ButtonStylesProvider.getIconStyle(icon));
        button.setCaption("");
        // Only the PLUS icon maps to including. Any other icon, here MINUS, adds to the excluding
        // set.
        button.addClickListener((Button.ClickListener & Serializable) event -> plusMinusEvent(Icon.PLUS.equals(icon)));
        return button;
    }

    /**
     * With nothing selected this does nothing. A value already in the chosen set keeps the
     * combo selection and fires no event.
     */
    private void plusMinusEvent(boolean including) {
        if (elementsCombo.getValue() != null) {
            String elementName = elementsCombo.getValue().toString();
            // A name already in the chosen set returns false, so the combo keeps its value and no
            // event fires.
            if (!(including ? addIncludingElement(elementName) : addExcludingElement(elementName))){
                return;
            }
            // With the combo cleared, a repeated click does nothing until a new value is picked.
            elementsCombo.setValue(null);
            fireFilterEvent();
        }
    }

    private void createAndAddLayouts() {
        HorizontalLayout incLayout = createHorizontalLayout(includingLabel, includingElementsLayout);
        HorizontalLayout excLayout = createHorizontalLayout(excludingLabel, excludingElementsLayout);
        VerticalLayout rightLayout = new VerticalLayout();
        rightLayout.addComponents(incLayout, excLayout);
        addComponent(rightLayout);
    }

    private HorizontalLayout createHorizontalLayout(Label label, CssLayout elementsLayout) {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setSpacing(true);
        horizontalLayout.addComponents(label, elementsLayout);
        return horizontalLayout;
    }

    /**
     * Rebuilds both lists from scratch. It hides the labels and empties the sets and chip layouts,
     * then re-adds each name through the add methods, which show a label again once its list gets
     * an entry. Repeated names in an argument give one chip. The add methods fire nothing, so
     * exactly one event is sent, at the end.
     */
    public void updateFilter(Set<String> includingElements, Set<String> excludingElements) {
        includingLabel.setVisible(false);
        excludingLabel.setVisible(false);
        this.includingElements.clear();
        includingElementsLayout.removeAllComponents();
        this.excludingElements.clear();
        excludingElementsLayout.removeAllComponents();
        for (String elementName : includingElements) {
            addIncludingElement(elementName);
        }
        for (String elementName : excludingElements) {
            addExcludingElement(elementName);
        }
        elementsCombo.setValue(null);
        fireFilterEvent();
    }

    private boolean addIncludingElement(String elementName) {
        // Set.add returns false for a name already present, so the chip below is built only once
        // per name.
        boolean mayBeAdded = includingElements.add(elementName);
        if (!mayBeAdded) {
            return false;
        }

        HorizontalLayout elementLayout = Layouts.horizontalLayoutWithoutSpacing();
        elementLayout.setStyleName("includingLevel");
        Label elementlLabel = new Label(elementName);
        elementlLabel.setStyleName("includingLevelName");
        Button removeButton = createRemoveIncludingElementlButton(elementLayout, elementName);
        elementLayout.addComponents(elementlLabel, removeButton);
        elementLayout.setComponentAlignment(elementlLabel, Alignment.MIDDLE_LEFT);
        includingElementsLayout.addComponent(elementLayout);
        // Shows the caption on the first chip. Later chips set it again with no visible effect.
        includingLabel.setVisible(true);
        return true;
    }

    private boolean addExcludingElement(String elementName) {
        boolean mayBeAdded = excludingElements.add(elementName);
        if (!mayBeAdded) {
            return false;
        }

        HorizontalLayout elementLayout = Layouts.horizontalLayoutWithoutSpacing();
        elementLayout.setStyleName("excludingLevel");
        Label elementLabel = new Label(elementName);
        elementLabel.setStyleName("excludingLevelName");
        Button removeButton = createRemoveExcludingElementlButton(elementLayout, elementName);
        elementLayout.addComponents(elementLabel, removeButton);
        elementLayout.setComponentAlignment(elementLabel, Alignment.MIDDLE_LEFT);
        excludingElementsLayout.addComponent(elementLayout);
        excludingLabel.setVisible(true);
        return true;
    }

    private Button createRemoveIncludingElementlButton(Component removingElement, String elemName) {
        Button button = Buttons.linkButton(ButtonStylesProvider.getIconStyle(Icon.DELETE));
        // The listener captures this chip and name, so a click removes exactly that chip and that
        // entry.
        button.addClickListener((Button.ClickListener & Serializable) event -> removeIncludingElementEvent(removingElement, elemName));
        return button;
    }

    private Button createRemoveExcludingElementlButton(Component removingElement, String elemName) {
        Button button = Buttons.linkButton(Icon.DELETE);
        button.addStyleName("iconButton");
        button.addClickListener((Button.ClickListener & Serializable) event -> removeExcludingElementEvent(removingElement, elemName));
        return button;
    }

    /**
     * The caption is hidden only when the last name goes, and the listener is told after each
     * single removal.
     */
    private void removeIncludingElementEvent(Component removingElement, String elemName) {
        includingElementsLayout.removeComponent(removingElement);
        includingElements.remove(elemName);
        if (includingElements.isEmpty()) {
            includingLabel.setVisible(false);
        }
        fireFilterEvent();
    }

    private void removeExcludingElementEvent(Component removingElement, String elemName) {
        excludingElementsLayout.removeComponent(removingElement);
        excludingElements.remove(elemName);
        if(excludingElements.isEmpty()) {
            excludingLabel.setVisible(false);
        }
        fireFilterEvent();
    }

    public void setFilterListener(FilterChangedListener filterListener) {
        this.filterListener = filterListener;
    }

    private void fireFilterEvent() {
        if (filterListener != null) {
            // The listener gets the component's own sets, not copies.
            filterListener.filterChanged(includingElements, excludingElements);
        }
    }

    public Set<String> getIncludingElements() {
        return includingElements;
    }

    public Set<String> getExcludingElements() {
        return excludingElements;
    }

    /**
     * Called after every change with the two live sets that the getters also return.
     */
    public interface FilterChangedListener {
        void filterChanged(Set<String> including, Set<String> excluding);
    }
}
