/*
 * Top-level menu of a menu bar that owns an ordered list of ItemCI children and routes navigation
 * keys to them. Items added through add and addAll get this menu set as their parent, and the
 * single-item add also makes the new item the only one flagged as last. As a ComponentView,
 * canConsume reports whether a key matches a child id, and render then passes the key and callback
 * to the children that accept it. equals and hashCode rest on the id alone.
 */
package com.ibm.igi.toolkit.web.component.menubar;

import com.ibm.igi.navigator.Callback;
import com.ibm.igi.navigator.ComponentView;
import com.ibm.igi.navigator.NavigationStateException;

import java.util.ArrayList;
import java.util.Collection;

public class MenuCI extends AbstractMenuCompCI implements ComponentView {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -467276524207233331L;

	/** The child item list. */
	private final ArrayList<ItemCI> menuItems = new ArrayList<ItemCI>();

	/** The id. */
	private final String id;

	/** The text. */
	private final String text;

	/** The is last element. */
	boolean isLastElement = false;

	/**
	 * Instantiates a new MenuCI
	 * Ctor.
	 * 
	 * @param id the id
	 * @param text the text
	 */
	public MenuCI(String id, String text) {
		this.text = text;
		this.id = id;
		// The style name is set first; the disabled and selected styles add a suffix to it, e.g.
		// menu-top-item-disabled.
		setStyleName(getDefaultStyle());
		setActionCommand(id);
		setText(text);
		setEnabled(true);
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String getId() {
		return id;
	}

	public boolean add(ItemCI e) {
        boolean result = menuItems.add(e);
        e.setParentMenu(this); 

        /* Segno l'elemento appena aggiunto come ultimo */
        for (ItemCI item : menuItems) {
        	// Clearing every flag first leaves exactly one item marked last: after adding A then
        	// B, A is false and B is true.
        	item.isLastElement = false;
        }
        e.isLastElement = true;
        return result;
	}

	public void add(int index, ItemCI element){
		menuItems.add(index, element);
		element.setParentMenu(this); 
	}
	
	public void removeItem(String itemId) {
		// Cerco l'indice della lista do cui rimuovere o elemento di menu
		// specificato e poi lo rimuovo.
		int idx = -1;
		// Cerco il menuItem di cui ho passato l'id 
		for (int i = 0; i < menuItems.size(); i++) {
			// Matching is case-sensitive here, unlike getItem; only the first match is removed,
			// and an unknown id leaves the list unchanged.
			if (menuItems.get(i).getId().equals(itemId)) {
				idx = i;
				break;
			}
		}
		if (idx >= 0) {
			menuItems.remove(idx);
		}
		
	}
	
	public boolean addAll(Collection<? extends ItemCI> c) {
		  for (ItemCI item : c) {
	        	item.setParentMenu(this); 
	      }
		return menuItems.addAll(c);
	}

	public boolean addAll(int index, Collection<? extends ItemCI> c) {
		 for (ItemCI item : c) {
	        	item.setParentMenu(this); 
	      }
		return menuItems.addAll(index, c);
	}

	public ArrayList<ItemCI> getItems() {
		// Returns the backing list itself, so items added through it skip the parent assignment
		// that the add methods do.
		return menuItems;
	}
	
	public ItemCI getItem(String itemId) {
		for (ItemCI item : menuItems) {
			// Case-insensitive, and the first match wins; returns null when no child matches.
			if (item.getId().equalsIgnoreCase(itemId)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public String getDefaultStyle() {
		return "menu-top-item";
	}

	@Override
	public String getDisabledStyle() {
		return getDefaultStyle() + "-disabled";
	}

	@Override
	public String getSelectedStyle() {
		return getDefaultStyle() + "-selected";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id feeds the hash, in line with equals; a null id hashes to 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MenuCI other = (MenuCI) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canConsume(String key) {
		ArrayList<ItemCI> items = getItems();
		for (ItemCI item : items) {
			// key must not be null, since equals is called on it; only direct children are
			// checked.
			if (key.equals(item.getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void render(String key, Callback callback) throws NavigationStateException {
		ArrayList<ItemCI> items = getItems();
		// Every child that accepts the key renders, in list order, so more than one child can
		// render for the same key.
		for (ItemCI item : items) {
			/* Check if this component can open the new level */
			if (item.canConsume(key))
				item.render(key, callback);
		}		
	}
	
	
}
