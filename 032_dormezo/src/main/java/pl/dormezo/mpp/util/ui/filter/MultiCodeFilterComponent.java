/*
 * Shows one removable filter chip, made of a caption label and a delete button, and keeps the set
 * of codes that chip stands for. updateFilter replaces the whole set, shows the chip only while
 * the set has entries, and then tells the registered listener. The delete button calls
 * updateFilter with an empty set, so clearing takes the same path and also notifies.
 */
package pl.dormezo.mpp.util.ui.filter;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.Layouts;

public class MultiCodeFilterComponent extends HorizontalLayout {

    private static final long serialVersionUID = -7233909351654682833L;

    /**
     * Owned set that updateFilter empties and refills in place. getIncludingElements hands out
     * this same instance, so callers and the listener see later changes.
     */
    private Set<String> includingElements;
    /**
     * Transient, so a deserialized component has no listener until setFilterListener is called
     * again. fireFilterEvent skips notifying while it is null.
     */
    private transient FilterChangedListener filterListener;

    private HorizontalLayout filterLayout;

    private String label;

    public MultiCodeFilterComponent(String label) {
        this.includingElements = new HashSet<>();
        this.label = label;
        init();
    }

    /**
     * The codes are copied after init has built the chip hidden, so the chip stays hidden and no
     * event fires until updateFilter is called.
     */
    public MultiCodeFilterComponent(Set<String> codes, String label) {
        this(label);
        includingElements.addAll(codes);
    }

    private void init() {
        setStyleName("parameterFilter");
        filterLayout = Layouts.horizontalLayoutWithoutSpacing();
        filterLayout.setStyleName("includingLevel");
        Label elementLabel = new Label(label);
        elementLabel.setStyleName("includingLevelName");
        // The intersection cast makes the lambda serializable along with the component. A click
        // resets the filter to an empty set.
        Button removeButton = CommonButtons.createDeleteButton((Button.ClickListener & Serializable) event ->
                updateFilter(new HashSet<>()));
        removeButton.setCaption("");
        filterLayout.addComponents(elementLabel, removeButton);
        filterLayout.setComponentAlignment(elementLabel, Alignment.MIDDLE_LEFT);
        // Hidden until updateFilter receives a non-empty set.
        filterLayout.setVisible(false);
        addComponent(filterLayout);
    }

    /**
     * Replaces the set's contents rather than the reference, so a set handed out earlier tracks
     * the new codes. An empty argument hides the chip. The listener is told every time, even when
     * the codes did not change.
     */
    public void updateFilter(Set<String> includingElements) {
        this.includingElements.clear();
        this.includingElements.addAll(includingElements);
        filterLayout.setVisible(!includingElements.isEmpty());
        fireFilterEvent();
    }

    void setFilterListener(FilterChangedListener filterListener) {
        this.filterListener = filterListener;
    }

    private void fireFilterEvent() {
        if (filterListener != null) {
            filterListener.filterChanged(includingElements);
        }
    }

    public Set<String> getIncludingElements() {
        return includingElements;
    }

    public interface FilterChangedListener {
        void filterChanged(Set<String> elements);
    }
}
