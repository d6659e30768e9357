/*
 * Extends Vaadin's GridLayout with spacing on by default, a lazily created key/value store, and
 * index-based insert and remove. Both index methods rebuild the layout by clearing it and
 * re-adding the children in iteration order. Single-argument adds go through the overridden
 * addComponent, which sets a row expand ratio after each placement, so every rebuild reapplies
 * those ratios. The provideGrid factory returns a square, full-width grid whose anonymous subclass
 * also stretches labels to full width on that same add path.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Grid extends GridLayout {
    private static final long serialVersionUID = 6796468152621641472L;
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
    private Component containerPane;

    public Grid(int columns, int rows) {
        super(columns, rows);
        setSpacing(true);
        data =null;
    }

    public Grid() {
        super(1, 1);
        setSpacing(true);
        data =null;
    }

    public Grid(int n) {
        super(n, n);
        setSpacing(true);
        data =null;
    }

    public Grid(int columns, int rows, Component... children) {
        super(columns, rows, children);
        setSpacing(true);
        data =null;
    }

    /**
     * columnRatios must hold at least n entries, since column c takes columnRatios[c] as its
     * expand ratio. Only the single-argument addComponent widens labels, so a label placed at an
     * explicit cell keeps its own width.
     */
    public static Grid provideGrid(int n, float[] columnRatios) {
        Grid g = new Grid(n) {
            @Override
            public void addComponent(Component c) {
                if (c instanceof com.vaadin.ui.Label) {
                    c.setWidth(100, Unit.PERCENTAGE);
                }
                super.addComponent(c);
            }
        };
        g.setWidth(100, Unit.PERCENTAGE);
        for (int c = 0; c < n; c++) {
            g.setColumnExpandRatio(c, columnRatios[c]);
        }

        return g;
    }

    public void add(Component c) {
        addComponent(c);
    }

    // Adds a component into the first empty cell. When it lands in the
    // last row, that row gets an expand ratio of 5.
    @Override
    public void addComponent(Component c) {
        super.addComponent(c);

        // The cursor is read after the superclass has placed the component, so the test uses the
        // row the cursor points at by then.
        if (super.getRows() == super.getCursorY() + 1) {
            super.setRowExpandRatio(super.getCursorY(), 5.0f);
        }
    }

    @Override
    public void addComponent(Component component, int column1, int row1, int column2, int row2) {
        super.addComponent(component, column1, row1, column2, row2);

    }

    public int getVisibleComponentCount() {
        int visibleComponent = 0;

        Iterator<Component> iterator = this.iterator();
        while (iterator.hasNext()) {
            Component c = iterator.next();
            if (c.isVisible()) {
                visibleComponent++;
            }
        }

        return visibleComponent;
    }

    public void setWidth(Extent width) {
        super.setWidth(width.getWidth(), width.getUnit());
    }

    public void setSize(int size) {
        super.setWidth(size, Unit.PIXELS);
    }

    /**
     * The array is sized from getComponentCount and filled in iterator order, which is the order
     * the rebuild methods later re-add children in.
     */
    public Component[] getComponents() {
        Component[] gridComponent = new Component[getComponentCount()];

        int i = 0;
        Iterator<Component> iter = this.iterator();
        while (iter.hasNext()) {
            gridComponent[i++] = iter.next();
        }

        return gridComponent;
    }

    public void setColumnWidth(int columnIndex, Extent ex) {
        float width = ex.getWidth();
        while (width > 1) {
            width = width / 100;
        }
        setColumnExpandRatio(columnIndex, ex.getWidth());
    }

    public float getSize() {
        return getWidth();
    }

    /**
     * The map is created on the first set call. Until then get returns null for every key, the
     * same result as for a missing key. Keys keep their insertion order.
     */
    Map<Object, Object> data = null;

    public void set(Object key, Object value) {
        if (data == null) {
            data = new LinkedHashMap<Object, Object>();
        }
        data.put(key, value);
    }

    public Object get(Object key) {
        if (data == null)
            return null;
        return data.get(key);
    }

    /**
     * The index counts cells row by row: with 3 columns, index 4 gives column 1, row 1. After that
     * cell is emptied, the remaining children are re-added into the first free cells, which closes
     * the gap.
     */
    public void remove(int index) {
        int column = index % getColumns();
        int row = index / getColumns();
        removeComponent(column, row);
        Component[] components = getComponents();
        removeAllComponents();
        for (Component component : components) {
            if (component != null) {
                addComponent(component);
            }
        }
    }

	/**
	 * Incrementing and then subtracting one leaves the cell math on the caller's index: with 2
	 * columns, index 3 gives column 1, row 1. An empty target cell takes the component in place.
	 * An occupied cell triggers a rebuild that re-adds the first index children, then the new one,
	 * then the rest, so index must not exceed the current child count.
	 */
	public void add(Component component, int index) {
		index++;
		int column = (index - 1) % getColumns();
		int row = (index - 1) / getColumns();
		Component child = getComponent(column, row);
		if (child == null) {
			addComponent(component, column, row);
		} else {
			Component[] components = getComponents();
			removeAllComponents();
			int i;
			for (i = 0; i < index - 1; i++) {
				addComponent(components[i]);
			}
			addComponent(component);
			for (; i < components.length; i++) {
				addComponent(components[i]);
			}
		}
	}

	public void setHeight(Extent height) {
        super.setHeight(height.getWidth(), height.getUnit());
    }

    public Component getContainerPane() {
        return containerPane;
    }
    /**
     * The reference is only stored; no method in this class uses it for layout.
     */
    public void setContainerPane(Component containerPane) {
        this.containerPane = containerPane;
    }

}
