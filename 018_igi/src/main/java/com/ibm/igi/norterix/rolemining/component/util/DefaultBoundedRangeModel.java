/*
 * Keeps an int value clamped into minimum..maximum by prepareValue, plus an extent and an
 * adjusting flag that the clamping ignores. setMinimum and setMaximum re-clamp the value and
 * always notify. setValue notifies only when the clamped value differs from the current one.
 * setExtent always notifies, and setValueIsAdjusting never does. Listeners are called with a null
 * event.
 */
package com.ibm.igi.norterix.rolemining.component.util;

import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bounded value (by default 0 in 0 to 100, extent 0): a value set outside the bounds is moved to
 * the nearest bound. The listeners are told of every change, in registration order.
 */
public class DefaultBoundedRangeModel implements BoundedRangeModel, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0, inside the default bounds 0 to 100.
	 */
	private int value;
	private int extent;
	private int minimum;
	private int maximum = 100;
	private boolean valueIsAdjusting;
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public DefaultBoundedRangeModel() {
	}

	public DefaultBoundedRangeModel(int value, int extent, int minimum, int maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.extent = extent;
		// The bounds are assigned first so the value is clamped against them: for (150, 0, 0, 100)
		// the value is 100.
		this.value = prepareValue(value);
	}

	/**
	 * The value moved into the bounds.
	 */
	public int prepareValue(int v) {
		// Upper bound first, then lower, so when minimum exceeds maximum the minimum wins: minimum
		// 10, maximum 5, v 7 gives min(5, 7) = 5, then max(10, 5) = 10.
		return Math.max(minimum, Math.min(maximum, v));
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
		// A raised minimum pulls the value up: value 20, setMinimum(30) leaves 30.
		this.value = prepareValue(value);
		fireStateChanged();
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		this.value = prepareValue(value);
		fireStateChanged();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		int v = prepareValue(value);
		// No event when clamping leaves it unchanged: at maximum 100 with value 100, setValue(150)
		// clamps to 100 and fires nothing.
		if (v != this.value) {
			this.value = v;
			fireStateChanged();
		}
	}

	public int getExtent() {
		return extent;
	}

	public void setExtent(int extent) {
		this.extent = extent;
		fireStateChanged();
	}

	public boolean getValueIsAdjusting() {
		return valueIsAdjusting;
	}

	public void setValueIsAdjusting(boolean valueIsAdjusting) {
		this.valueIsAdjusting = valueIsAdjusting;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	protected void fireStateChanged() {
		// Iterating a copy lets a listener add or remove listeners during notification without a
		// ConcurrentModificationException.
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
			listener.stateChanged(null);
		}
	}
}
