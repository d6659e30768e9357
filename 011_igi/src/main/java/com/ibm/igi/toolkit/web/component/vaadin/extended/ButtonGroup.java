/*
 * Presents a set of RadioButton objects as a Vaadin radio group whose items are the button
 * captions. The buttons map, keyed by caption in insertion order, is the single source for those
 * items. The item-enabled and icon providers look each caption up there, and every add, remove or
 * clear resets the data provider from its keys. Action listeners translate a user-made selection
 * back to the selected button's command, and RadioButton holds per-item state and writes selection
 * through its group's value.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.vaadin.data.provider.DataProvider;
import com.vaadin.server.Resource;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.ui.IconGenerator;
import com.vaadin.ui.RadioButtonGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ButtonGroup extends RadioButtonGroup<String> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	Map<String,RadioButton> buttons = new LinkedHashMap<>();
	private Map<String,Object> attrs = new HashMap<>();
	
	public ButtonGroup() {
		super();
		// Looks the RadioButton up by caption on each render, so enabled state lives in
		// RadioButton and a data-provider refresh picks up changes.
		super.setItemEnabledProvider((SerializablePredicate<String> & Serializable)item -> {
			return this.buttons.get(item).isEnabled();
		});
		super.setItemIconGenerator(( IconGenerator<String> & Serializable )item -> {
			return this.buttons.get(item).getIcon();
		});
	
	}
	
	public void addButton(RadioButton rb) {
		rb.bg = this;
		// Captions are the keys, so a second button with the same caption replaces the first in
		// the map.
		this.buttons.put(rb.caption, rb);
		super.setDataProvider(DataProvider.ofCollection(buttons.keySet()));
	}
	
	public void removeButton(RadioButton rb) {
		rb.bg = null;
		// Removes the entry only when the mapped button is this same instance.
		this.buttons.remove(rb.caption,rb);
		super.setDataProvider(DataProvider.ofCollection(buttons.keySet()));
	}
	
	public void addActionListener(final ActionListener al) {
		ValueChangeListener<String> b = (ValueChangeListener<String> &  Serializable ) event -> {
				// Ignores cleared values and programmatic changes, so only user clicks reach the
				// listener.
				if (event.getValue() == null || !event.isUserOriginated()) return;
				String caption = event.getValue();
				String command = this.buttons.get(caption).command;
				al.actionPerformed(new ActionListener.ActionEvent(event, command));
			};
		
		addValueChangeListener(b);
	}
	
	public RadioButton getButton(String buttonCaption) {
		return this.buttons.get(buttonCaption);
	}
	
	public RadioButton[] getButtons() {
		return this.buttons.values().toArray(new RadioButton[this.buttons.values().size()]);
	}
	
	public void setButtonIcon(RadioButton rb, Resource icon) {
		if (rb == null) return;
		// The icon is set only when a button with that caption is registered in this group.
		if (this.buttons.get(rb.getCaption()) == null) return;
		rb.setIcon(icon);
	}
	
	public void removeAllItems() {
		// Clears the selection before detaching the buttons, so the value no longer points at a
		// caption that is about to be removed.
		this.clear();
		for (RadioButton rb : this.buttons.values()) rb.bg = null;
		this.buttons.clear();
		super.setDataProvider(DataProvider.ofCollection(buttons.keySet()));
	}
	
	public void select(String string) {
		super.setSelectedItem(string);
	}
	
	public void set(String key, Object val) {
		this.attrs.put(key, val);
	}
	
	public Object get(String key) {
		return this.attrs.get(key);
	}
 
	public static class RadioButton {
		private ButtonGroup bg = null;
		private String caption = null;
		private String command = null;
		private String id;
		private boolean setEnabled = true;
		private Resource icon;
		
		public RadioButton(ButtonGroup bg, String caption) {
			this.bg = bg;
			this.caption = caption;
		}
		
		public Resource getIcon() {
			return this.icon;
		}
		
		public RadioButton(String caption) {
			this.caption = caption;
		}
		
		public void setGroup(ButtonGroup bg) {
			this.bg = bg;
		}
		
		public ButtonGroup getGroup() {
			return this.bg;
		}
		
		public void setSelected(boolean selected) {
			if (this.bg == null) return;
			if (selected) this.bg.setValue(this.caption);
			else {
				// Deselecting clears the group's value only when this button holds it; deselecting
				// any other button leaves the selection as it is.
				if (this.isSelected()) this.bg.setValue(null);
			}
		}
		
		public boolean isSelected() {
			if (this.bg == null) return false;
			return this.caption != null && this.caption.equals(this.bg.getValue());
		}
		
		public void setEnabled(boolean enabled) {
			this.setEnabled = enabled;
			// Refreshes all items so the enabled provider re-reads this flag.
			this.bg.getDataProvider().refreshAll();
		}
		
		public boolean isEnabled() {
			return this.setEnabled;
		}
		
		public void setActionCommand(String command) {
			this.command = command;
		}
		
		public String getId() {
			return this.id;
		}
		
		public void setId(String id) {
			this.id = id;
		}
		
		public String getCaption() {
			return this.caption;
		}

		public void setStyleName(String style) {
			// The style is applied to the whole group, not to this one item.
			this.bg.addStyleName(style);
		}
		public void setIcon(Resource icon) {
			this.icon = icon;
			
		}
	}

}
