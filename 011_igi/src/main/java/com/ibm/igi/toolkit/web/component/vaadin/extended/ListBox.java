/*
 * Vaadin ListSelect driven by a DefaultListModel used as its data provider. Every index-based
 * method casts the provider back to DefaultListModel, so those methods need the model installed
 * through the constructors or setModel. A ListCellRenderer, once set, becomes the item caption
 * generator and is reapplied whenever the model changes. Action listeners are bridged onto
 * value-change events and gated by the _paused flag, which setSelectedIndexWithoutAction raises
 * while it selects.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.vaadin.data.HasValue;
import com.vaadin.data.provider.DataProvider;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.ListSelect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ListBox<T> extends ListSelect<T> {
    private static final long serialVersionUID = -3162457658599110226L;
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    private ListCellRenderer lcr;

    /**
     * True only inside setSelectedIndexWithoutAction; while it is set, listeners added through
     * addActionListener skip their callback.
     */
    private boolean _paused = false;

    public ListBox() {
        this(new DefaultListModel<>());
    }

    public ListBox(DefaultListModel<T> model) {
        setDataProvider(model);
        setWidth(new Extent(90, Extent.PERCENT));
    }

    /**
     * Only the extent's number is taken, and it is always applied as a percentage;
     * setWidthOverride keeps the extent's own unit.
     */
    public void setWidth(Extent newValue) {
        super.setWidth(newValue.getWidth(), Unit.PERCENTAGE);
    }

    public void setWidthOverride(Extent newValue) {
        setWidth(newValue.getWidth(), newValue.getUnit());
    }

    public void setModel(DefaultListModel<T> model) {
        setDataProvider(model);
        setupCellRenderer();
    }

    /**
     * Returns the first element of the selected set as iterated, or null when nothing is selected.
     */
    public Object getSelectedValue() {
        Set<T> selectedItems = getSelectedItems();
        if (selectedItems.isEmpty()) {
            return null;
        }
        return selectedItems.iterator().next();
    }

    public Object[] getSelectedValues() {
        return super.getSelectedItems().toArray();
    }

    public DataProvider getModel() {
        return getDataProvider();
    }

    public void setCellRenderer(ListCellRenderer listCellRenderer) {
        lcr = listCellRenderer;
        setupCellRenderer();
    }

    private String displayCaptionProperty = "___displayCaption___";

    private void setupCellRenderer() {
        if (lcr != null) {
            // The intersection cast makes the method reference Serializable, as Vaadin needs for
            // state kept in the session. With no renderer set, captions are left as they were.
            setItemCaptionGenerator((ItemCaptionGenerator<T> & Serializable) lcr::getListCellRendererComponent);
        }
    }

    public void addActionListener(ActionListener l) {
        // _paused is checked as each event arrives, so a silent selection suppresses the action
        // while plain value-change listeners still fire.
        addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
            if (!_paused) {
                l.actionPerformed(new ActionListener.ActionEvent(event, actionCommand));
            }
        });
    }

    protected Map<ActionListener, ValueChangeListener> listeners = new HashMap<>();

    private String actionCommand;

    public void setMultiSelect(boolean multiSelect) {
        System.out.print("TODO: ListBox: setMultiSelect apis");
    }

    public void setSelectedIndices(int[] intArray) {
        // All selections are cleared first, then the whole set is applied at once; repeated
        // indices collapse into one item in the set.
        deselectAll();
        Set<T> selectedSet = new HashSet<>();
        for (int index : intArray) {
            selectedSet.add(getItemAtIndex(index));
        }
        setValue(selectedSet);
    }

    public void setNullSelectionAllowed(boolean nullSelectionAllowed) {
        System.out.print("TODO: ListBox: setNullSelectionAllowed apis");
    }

    /**
     * Positions come back as boxed Integers in the selected set's iteration order, not sorted.
     */
    public Object[] getSelectedIndices() {
        ArrayList<Integer> list = new ArrayList<>();
        Set<T> selectedItems = super.getSelectedItems();
        DefaultListModel<T> provider = (DefaultListModel<T>) getDataProvider();
        for (T item : selectedItems) {
            list.add(provider.indexOf(item));
        }
        return list.toArray();
    }

    public void setSelectedIndex(int index) {
        select(getItemAtIndex(index));
    }

    public void setSelectedIndex(int index, boolean selected) {
        T item = getItemAtIndex(index);
        if (selected) {
            select(item);
        } else {
            deselect(item);
        }
    }

    public int getSize() {
        return ((DefaultListModel<T>) getDataProvider()).size();
    }

    public T getItemAtIndex(int index) {
        DefaultListModel<T> provider = (DefaultListModel<T>) getDataProvider();
        return provider.get(index);
    }

    public void setSelectedIndexWithoutAction(int i) {
        // The finally block lowers the flag even when selection throws, so later user selections
        // still reach the action listeners.
        _paused = true;
        try {
            setSelectedIndex(i);
        } finally {
            _paused = false;
        }
    }

    public void setSelectedIndex(T object, boolean selected) {
        if (selected) {
            select(object);
        } else {
            deselect(object);
        }

    }
}
