package com.ibm.igi.norterix.rolemining.component.util;

import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;

/**
 * A value bounded by a minimum and a maximum, with the extent (the size of the window it starts)
 * and listeners told of each change.
 */
public interface BoundedRangeModel {

	int getMinimum();

	void setMinimum(int minimum);

	int getMaximum();

	void setMaximum(int maximum);

	int getValue();

	void setValue(int value);

	int getExtent();

	void setExtent(int extent);

	boolean getValueIsAdjusting();

	void addChangeListener(ChangeListener listener);

	void removeChangeListener(ChangeListener listener);
}
