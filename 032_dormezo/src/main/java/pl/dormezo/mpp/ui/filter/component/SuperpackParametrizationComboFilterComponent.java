/*
 * Builds a filter widget where the user picks a value from a combo box and adds it, by a plus or
 * minus button, to an including or excluding set of names. Each name is shown as a removable tag
 * under a heading. Every change notifies one optional listener with both sets. Adding, removing
 * and updateFilter all keep each set and its tag layout in step, and updateFilter replaces both
 * sets at once.
 */
package pl.dormezo.mpp.ui.filter.component;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.ui.Messages;

public class SuperpackParametrizationComboFilterComponent<T> extends CustomComponent {

    private static final long serialVersionUID = -4141763043307189964L;

    private HorizontalLayout rootLayout;

    private ComboBox<T> elementsCombo;

    private Label includingLabel = new Label(Messages.message("parametrization.parameters.filters.contains"));

    private Label excludingLabel = new Label(Messages.message("parametrization.parameters.filters.containsNot"));

    private CssLayout includingElementsLayout = new CssLayout();

    private CssLayout excludingElementsLayout = new CssLayout();

    /**
     * Mirrors the tags in includingElementsLayout: a tag is built only after a successful Set.add,
     * and its delete button removes the tag and the set entry together.
     */
    private Set<String> includingElements;

    private Set<String> excludingElements;

    /**
     * Being transient, the listener is null after deserialization until setFilterListener is
     * called again, and until then fireFilterEvent does nothing.
     */
    private transient FilterChangedListener filterListener;

    /**
     * init only builds widgets and never touches the sets, so it can run before they are created.
     */
    public SuperpackParametrizationComboFilterComponent(Collection<T> elements) {
        init(elements);
        includingElements = new HashSet<>();
        excludingElements = new HashSet<>();
    }

    private void init(Collection<T> elements) {

        rootLayout = new HorizontalLayout();
        setStyleName("parameterFilter");

        // Both headings start hidden and become visible when the first tag of their kind is added.
        includingLabel.setVisible(false);
        includingLabel.setWidth(90, Unit.PIXELS);

        excludingLabel.setVisible(false);
        excludingLabel.setWidth(90, Unit.PIXELS);

        elementsCombo = new ComboBox<>();
        elementsCombo.setWidth(200, Unit.PIXELS);
        elementsCombo.setItems(elements);
        rootLayout.addComponent(elementsCombo);

        HorizontalLayout plusMinusLayout = Layouts.horizontalLayoutWithoutSpacing();
        plusMinusLayout.addComponent(addPlusElementButton());
        plusMinusLayout.addComponent(addMinusElementButton());
        rootLayout.addComponent(plusMinusLayout);

        VerticalLayout rightLayout = Layouts.verticalLayoutWithoutSpacing();
        HorizontalLayout incLayout = new HorizontalLayout();
        incLayout.addComponents(includingLabel, includingElementsLayout);

        HorizontalLayout excLayout = new HorizontalLayout();
        excLayout.addComponents(excludingLabel, excludingElementsLayout);
        rightLayout.addComponents(incLayout, excLayout);

        rootLayout.addComponent(rightLayout);

        setCompositionRoot(rootLayout);
    }

    /**
     * Passing {"A","B"} and {} leaves two including tags and no excluding heading. The combo is
     * cleared and the listener is notified once, after all tags are built.
     */
    public void updateFilter(Set<String> includingElements, Set<String> excludingElements) {
        includingLabel.setVisible(false);
        excludingLabel.setVisible(false);

        this.includingElements.clear();
        includingElementsLayout.removeAllComponents();

        this.excludingElements.clear();
        excludingElementsLayout.removeAllComponents();

        // The loops read the parameters, which hide the fields of the same name that were emptied
        // just above.
        for (String elementName : includingElements) {
            addIncludingElement(elementName);
        }

        for (String elementName : excludingElements) {
            addExcludingElement(elementName);
        }

        elementsCombo.setValue(null);
        fireFilterEvent();
    }

    /**
     * Returns false and builds nothing when the name is already included. Only this set is
     * checked, so the same name can also sit in the excluding set.
     */
    private boolean addIncludingElement(String elementName) {
        if (!includingElements.add(elementName)) {
            return false;
        }

        HorizontalLayout elementLayout = Layouts.horizontalLayoutWithoutSpacing();
        elementLayout.setStyleName("includingLevel");

        Label elementlLabel = new Label(elementName);
        elementlLabel.setStyleName("includingLevelName");

        // The delete button captures this tag layout and name, so a later click removes exactly
        // this tag.
        Button removeButton = createRemoveIncludingElementlButton(elementLayout, elementName);

        elementLayout.addComponents(elementlLabel, removeButton);
        elementLayout.setComponentAlignment(elementlLabel, Alignment.MIDDLE_LEFT);

        includingElementsLayout.addComponent(elementLayout);

        includingLabel.setVisible(true);

        return true;
    }

    /**
     * Works like addIncludingElement, but for the excluding set and with its own style names.
     */
    private boolean addExcludingElement(String elementName) {
        if (!excludingElements.add(elementName)) {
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

    private Button addPlusElementButton() {
        Button plusElement = Buttons.noStyleButton(Icon.PLUS);
        plusElement.addStyleName("plus-button");
        // The intersection cast makes the lambda serializable along with the component.
        plusElement.addClickListener((Button.ClickListener & Serializable) clickEvent -> {
            if (elementsCombo.getValue() != null) {
                // The filter stores the item's toString text, not the T item, so two items with
                // equal text count as one name.
                String elementName = elementsCombo.getValue().toString();
                // On a duplicate it returns early, leaving the value selected in the combo and
                // firing nothing.
                if (!addIncludingElement(elementName)) {
                    return;
                }
                elementsCombo.setValue(null);
                fireFilterEvent();
            }
        });

        return plusElement;
    }

    private Button addMinusElementButton() {
        Button minusElement = Buttons.noStyleButton(Icon.MINUS);
        minusElement.addStyleName("minus-button");
        minusElement.addClickListener((Button.ClickListener & Serializable) clickEvent -> {
            if (elementsCombo.getValue() != null) {
                String elementName = elementsCombo.getValue().toString();
                if (!addExcludingElement(elementName)) {
                    return;
                }
                elementsCombo.setValue(null);
                fireFilterEvent();
            }
        });

        return minusElement;
    }

    private Button createRemoveIncludingElementlButton(Component removingElement, String elemName) {
        return CommonButtons.createDeleteButton((Button.ClickListener & Serializable) clickEvent -> deleteInculdingButtonClicked(removingElement, elemName));
    }

    /**
     * Removes the tag and its name, hides the heading once the set is empty, and notifies the
     * listener in every case.
     */
    private void deleteInculdingButtonClicked(Component removingElement, String elemName) {
        includingElementsLayout.removeComponent(removingElement);
        includingElements.remove(elemName);

        if (includingElements.isEmpty()) {
            includingLabel.setVisible(false);
        }
        fireFilterEvent();
    }

    private Button createRemoveExcludingElementlButton(Component removingElement, String elemName) {
        return CommonButtons.createDeleteButton((Button.ClickListener & Serializable) clickEvent -> deleteExcludingButtonClicked(removingElement, elemName));
    }

    private void deleteExcludingButtonClicked(Component removingElement, String elemName) {
        excludingElementsLayout.removeComponent(removingElement);
        excludingElements.remove(elemName);

        if (excludingElements.isEmpty()) {
            excludingLabel.setVisible(false);
        }

        fireFilterEvent();
    }

    public void setFilterListener(FilterChangedListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * The listener receives the live internal sets, not copies.
     */
    private void fireFilterEvent() {
        if (filterListener != null) {
            filterListener.filterChanged(includingElements, excludingElements);
        }
    }

    /**
     * Returns the internal set itself, the same object the listener receives.
     */
    public Set<String> getIncludingElements() {
        return includingElements;
    }

    public Set<String> getExcludingElements() {
        return excludingElements;
    }

    /**
     * Only one listener is held; a second setFilterListener call replaces the first.
     */
    public interface FilterChangedListener {

        void filterChanged(Set<String> includingElements, Set<String> excludingElements);
    }
}
