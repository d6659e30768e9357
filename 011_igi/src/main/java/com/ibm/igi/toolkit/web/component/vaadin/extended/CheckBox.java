/*
 * Extends the Vaadin checkbox with ActionListener support, an action command, a key-value
 * attribute map and a pause flag. Each added listener is kept in a list and wrapped in its own
 * value-change listener that reads the pause flag when the event arrives. That is why pause,
 * unpause and setSelected with withoutAction suppress notifications without removing any listener.
 * doAction fires the listed listeners directly and bypasses the pause flag.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.vaadin.server.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * advanced checkbox. allows for use if icons
 *
 */

public class CheckBox extends com.vaadin.ui.CheckBox {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -823178432077685327L;


	protected ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
	private String actionCommand;
	private Map<String,Object> attrs = new HashMap<>();
	private boolean _paused = false;
	private Button search = null;

	public CheckBox() {
		super();
	}

	
	public CheckBox(Resource icon) {
		this("", icon);
	}

	public CheckBox(String text) {
		super(text);
	}
	
	public CheckBox(String text, Resource icon) {
		super(text);
		super.setIcon(icon);
	}
	
	public boolean isSelected() {
		// Selected means the value differs from the field's empty value.
		return !super.isEmpty();
	}
	
	public void setSelected(boolean b) {
		super.setValue(b);
	}
	
	public void setSelected(boolean b, boolean withoutAction) {
		boolean paused = this._paused;
		// Saves and restores the previous flag, so a pause set by pause() survives this call;
		// passing false runs the listeners even while paused.
		this._paused = withoutAction;
		super.setValue(b);
		this._paused = paused;
		
	}
	
	public void pause() {
		this._paused = true;
	}
	
	public void unpause() {
		this._paused = false;
	}
	
	public void addActionListener(ActionListener l) {
		addActionListener(l,true);
	}
	
	public void addActionListener(final ActionListener l, boolean runOnCheckAndUncheck) {
		this.listeners.add(l);
		final CheckBox c = this;
		ValueChangeListener<Boolean> b = (ValueChangeListener<Boolean> &  Serializable ) event -> {
				if (this._paused) return;
				// With runOnCheckAndUncheck false, only a change to checked notifies; unchecking
				// fires nothing.
				if (runOnCheckAndUncheck) {
					// The event's source is this checkbox rather than the Vaadin event, so
					// getWrappedEvent returns null.
					l.actionPerformed(new ActionListener.ActionEvent(c, this.actionCommand));
				} else {
					if (c.isSelected()) {
						l.actionPerformed(new ActionListener.ActionEvent(c, this.actionCommand));
					}
				}
			};
		
		addValueChangeListener(b);
			
		
	}
	
	public ArrayList<ActionListener> getListeners() {
		return this.listeners;
	}
	
	public void doAction() {
		// Runs every listener in the order added, whatever the pause flag or the current value.
		for (ActionListener l : this.listeners) {
			l.actionPerformed(new ActionListener.ActionEvent(this, this.actionCommand));
		}

	} 

	public void setActionCommand(String cmd) {
		this.actionCommand = cmd;
	}
	
	public void setText(String text) {
		super.setCaption(text);
	}
	
	public void setWidth(Extent extent) {
		super.setWidth(extent.getWidth(), extent.getUnit());
	}
	
	public void setWidthOverride(Extent extent) {
		this.setWidth(extent);
	}

	
	public void set(String key, Object value) {
		this.attrs.put(key, value);
	}
	
	public Object get(String key) {
		return this.attrs.get(key);
	}
	
	public Button getSearch() {
		return search;
	}

	public void setSearch(Button search) {
		this.search = search;
	}

	public boolean isPaused() {
		return this._paused;
	}
}
