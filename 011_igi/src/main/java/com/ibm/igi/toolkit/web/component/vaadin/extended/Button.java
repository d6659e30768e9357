/*
 * Extends the Vaadin button with an action command passed to ActionListeners on click, and with
 * enabled and disabled icons that setEnabled swaps. It also keeps one status listener and one
 * visibility listener, each notified only when its state actually flips, plus a free-form
 * key-value attribute map. Each added ActionListener is paired in a map with the ClickListener
 * created for it, so removal can find the Vaadin listener again. Setting an icon on a button with
 * no caption switches it to a borderless style, and setting a caption removes that style.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.button.ButtonState;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * advanced button.
 *
 */

public class Button extends com.vaadin.ui.Button {
    
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public static String STATUS_CHANGED = "STATUS_CHANGED";
    public static String VISIBILITY_CHANGED_TRUE = "VISIBILITY_CHANGED_TRUE";
    public static String VISIBILITY_CHANGED_FALSE = "VISIBILITY_CHANGED_FALSE";
    
    /**
     * Only one listener of each kind is held; addStatusListener and addVisibilityListener replace
     * it rather than add another.
     */
    protected ActionListener statusChangedListener;
    protected ActionListener visibilityChangedListener;

	private static final long serialVersionUID = -823178432077685327L;

	
	protected Map<ActionListener, ClickListener> listeners = new HashMap<ActionListener, ClickListener>();
	private String actionCommand;
	private Resource _disabledIcon;
	private Resource _enabledIcon;
	private Map<String,Object> attrs = new HashMap<String,Object>();
	private Object owner;
	
	public Button() {
		super();
	}
	
	public Button(Resource image) {
		super(image);
	}
	
	public Button(String label) {
		super(label);
	}
	
	@Override
	public void setEnabled(boolean newValue) {
		boolean oldVal = this.isEnabled();
		// The first call captures the current icon as the enabled icon, so it can be restored
		// after the disabled one has been shown.
		if (this._enabledIcon == null) {
			this._enabledIcon = this.getIcon();
		}
		handleIcon(newValue);
		super.setEnabled(newValue);
		// Fires only on a real change: disabling an enabled button fires once, and disabling it
		// again fires nothing.
		if (this.statusChangedListener != null && oldVal != newValue) {
			this.statusChangedListener.actionPerformed(new ActionListener.ActionEvent(this, STATUS_CHANGED));
		}
	}
	
	private void handleIcon(boolean value) {
		Resource icon = value? this._enabledIcon:this._disabledIcon;
		// With no disabled icon set, disabling leaves the current icon in place.
		if (icon != null) this.setIcon(icon);
	}
	
	@Override
	public void setVisible(boolean newValue) {
		boolean oldVal = this.isVisible();
		super.setVisible(newValue);
		if (this.visibilityChangedListener != null && oldVal != newValue) {
			if (newValue) this.visibilityChangedListener.actionPerformed(new ActionListener.ActionEvent(this, VISIBILITY_CHANGED_TRUE));
			else this.visibilityChangedListener.actionPerformed(new ActionListener.ActionEvent(this, VISIBILITY_CHANGED_FALSE));
		}
	}
	
	public void addStatusListener(ActionListener statusListener) {
		this.statusChangedListener = statusListener;
	}
	
	public void addVisibilityListener(ActionListener visibilityListener) {
		this.visibilityChangedListener = visibilityListener;
	}
	
	public void addActionListener(final ActionListener l) {
		ClickListener c = new ClickListener() {
			@Override
			public void buttonClick(ClickEvent event) {
				l.actionPerformed(new ActionListener.ActionEvent(event, actionCommand));
				// When disable-on-click is set, the button is re-enabled after the listener runs.
				// This goes through the overridden setEnabled, so the enabled icon and the status
				// listener apply.
				if (isDisableOnClick()) {
					setEnabled(true);
				}
			}
			
		};
		// Keyed by the ActionListener so removeActionListener can look up the matching
		// ClickListener. Adding the same listener twice overwrites the map entry but registers a
		// second ClickListener.
		this.listeners.put(l, c);
		addClickListener(c);
	}
	
	public Set<ActionListener> getListeners() {
		return this.listeners.keySet();
	}
	
	public void setText(String label) {
		setCaption(label);
	}
	
	@Override
	public void setCaption(String caption) {
		this.removeStyleName("borderless v-button-borderless");
		super.setCaption(caption);
	}
	
	public String getText() {
		return super.getCaption();
	}
	
	
	public void setActionCommand(String cmd) {
		this.actionCommand = cmd;
	}
	
	public String getActionCommand() {
		return this.actionCommand;
	}
	
	public void setToolTipText(String text) {
		super.setDescription(text);
	}
	
	public void setDisabledIcon(Resource icon) {
		this._disabledIcon = icon;
	}
	
	@Override
	public void setIcon(Resource icon) {
		// A null or empty caption means an icon-only button, which gets the borderless style.
		if (this.getCaption() == null || this.getCaption().isEmpty()) {
			addStyleName("borderless v-button-borderless");
		}
		super.setIcon(icon);
	}
	
	public void set(String key, Object value) {
		this.attrs.put(key, value);
	}
	
	public Object get(String key) {
		return this.attrs.get(key);
	}
	
	public void setHeight(Extent ex) {
		super.setHeight(ex.getValue(), ex.getUnit());
	}
	
	public void setWidth(Extent ex) {
		super.setWidth(ex.getWidth(), ex.getUnit());
	}
	
	public boolean hasActionListeners() {
		return this.listeners.size()>0;
	}

	public void removeActionListener(ActionListener actionButtonListener) {
		// Removes the mapped ClickListener and its map entry together, keeping the map and
		// Vaadin's listener list in step.
		removeClickListener(this.listeners.remove(actionButtonListener));
	}

	
	@Override
	public ButtonState getState() {
		return super.getState();
	}
	
	public Object getOwner() {
		return this.owner;
	}
	
	public void setOwner(Object owner) {
		this.owner = owner;
	}
}
