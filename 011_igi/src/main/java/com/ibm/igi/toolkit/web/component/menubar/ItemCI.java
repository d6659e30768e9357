/*
 * A menu entry that is both a button and a navigation target. Its id is also its action command,
 * and canConsume compares navigation keys against that command. render then selects this item's
 * tab in the pane given through setProxyTab and passes control on through the callback. It also
 * carries a string map and an optional extra text.
 */
package com.ibm.igi.toolkit.web.component.menubar;

import com.ibm.igi.navigator.Callback;
import com.ibm.igi.navigator.ComponentView;
import com.ibm.igi.navigator.NavigationStateException;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ItemCI extends AbstractMenuCompCI implements ComponentView {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + 
			"5725-T18\n" + 
			"(C)Copyright Example Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + 
			"\n";

	private static final long serialVersionUID = -8594083996810545497L;

	private String text;

	private final String id;

	/**
	 * Base style name. The disabled and selected styles add a suffix to it, e.g.
	 * "menu-bottom-item" gives "menu-bottom-item.selected".
	 */
	private String DEFAULT_STYLE = "menu-bottom-item";

	private MenuCI parentMenu;
	
	private ArrayList<ActionListener> listeners;
	
	boolean isLastElement = false;
	private String additionalInfo;
	private Map<String,String> hash;

	private TabPane tab;
	
	public ItemCI(String id, String text) {
		
		// Field initializers run before this body, so the style applied here is the initial
		// DEFAULT_STYLE; a later setDefaultStyle does not restyle the button.
		setStyleName(getDefaultStyle());
		this.id = id;
	
		this.text = text;
		setText(text);
		setActionCommand(id);
		this.listeners = new ArrayList<ActionListener>();
		hash = new HashMap<String, String>();

	
	}
	public ItemCI(String id, String text,String moreInfo) {
		
		setStyleName(getDefaultStyle());
		this.id = id;
	
		this.text = text;
		setText(text);
		setActionCommand(id);
		this.listeners = new ArrayList<ActionListener>();
		hash = new HashMap<String, String>();
		this.additionalInfo = moreInfo;
	
	}
	@Override
	public String getText() {
		return text;
	}

	public String getId() {
		return id;
	}

	@Override
	public void setText(String label) {
		// Stores the label only in this class's field, which getText returns; the superclass
		// setter is not called.
		text = label;
	}
	
	public void setDefaultStyle(String style) {
		DEFAULT_STYLE = style;
	}

	@Override
	public String getDefaultStyle() {
		return DEFAULT_STYLE;
	}

	@Override
	public String getDisabledStyle() {
		return getDefaultStyle() + ".disabled";
	}

	@Override
	public String getSelectedStyle() {
		return getDefaultStyle() + ".selected";
	}

	public MenuCI getParentMenu() {
		return parentMenu;
	}
	
	public void setParentMenu(MenuCI parentMenu) {
		this.parentMenu = parentMenu;
	}
	
	@Override
	public void addActionListener(ActionListener l) {
		// Duplicates are found with equals, so registering one listener again, as every menu
		// selection in MenuBarCI does, attaches it to the button only once.
		if(listeners.contains(l)){
			return;
		}else{
			listeners.add(l);
			super.addActionListener(l);
		}
	}
	public String get(String key) {
		return hash.get(key);
	}

	public void set(String key, String value) {
		hash.put(key, value);
	}

	public boolean canConsume(String key) {
		return getActionCommand().equals(key);
	}

	public void render(String key, Callback callback) throws NavigationStateException {
		// A key that does not match returns without calling the callback.
		if(canConsume(key)){
			if(tab!=null){
				tab.setSelectedTab(this);
			}
			callback.next();
		}else{
			return;
		}
	}
	public void setProxyTab(TabPane bottomRow) {
		this.tab = bottomRow;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

}
