/*
 * Builds a two-level menu bar: a top row of menu buttons and, below it, a tab pane holding the
 * items of the selected menu. Menus are kept by id, and an id-to-Boolean map enables or disables
 * menus and items, where a missing id means enabled. Selecting a menu rebuilds the tab pane from
 * that menu's items. A tab change marks the item selected and forwards an action to the external
 * listener. While an edit is pending, either kind of switch first asks for confirmation in a
 * yes/no dialog.
 */
package com.ibm.igi.toolkit.web.component.menubar;

import com.ibm.igi.navigator.Callback;
import com.ibm.igi.navigator.NavigationStateException;
import com.ibm.igi.navigator.VLayoutView;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class MenuBarCI extends VerticalLayout implements VLayoutView {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + 
			"5725-T18\n" + 
			"(C)Copyright Example Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + 
			"\n";

	private static final long serialVersionUID = -1363857204603219376L;

	private final HashMap<String, MenuCI> hmMenuBar = new HashMap<String, MenuCI>();

	/**
	 * Missing keys count as enabled; addMenu, selectMenu and setStateModel all read it.
	 */
	private HashMap<String, Boolean> hmSingleAuth = new HashMap<String, Boolean>();

	private final Row topMenuRow;

	/**
	 * Replaced by a new TabPane on every menu selection, so a reference taken from getBottonRow is
	 * no longer current after the next one.
	 */
	private TabPane bottomRow;
	

	private final ActionListener externalItemActionListeners;

	private MenuCI firstMenu;

	private final HorizontalLayout topContent;

	private String environmentName = null;
	private String applicationName = null;

	private Button logoutBtn;
	private Button btnHelp;

	private Label appEnvLbl;

	private String ctrl = "dummy";
	
	/**
	 * Last tab the user accepted. It is compared with the new tab while an edit is pending and
	 * restored when the dialog is declined.
	 */
	private ItemCI prevItem;
	/**
	 * Menu that is reselected when the user declines to leave a pending edit.
	 */
	MenuCI prevMenuItem = null;
	/**
	 * Item passed to the latest private selectMenu call, reused when the edit dialog is confirmed.
	 */
	ItemCI selectedItem = null;

	private Row appEnvRow;

	public MenuBarCI(ActionListener externalItemActionListeners) {
		this.topMenuRow = new Row();
		this.bottomRow = new TabPane();
		this.externalItemActionListeners = externalItemActionListeners;

		setStyleName("menu");
		
		topContent = new HorizontalLayout();
		topContent.setSizeFull();
		topContent.setStyleName("menu-top-split");
		
		topMenuRow.setDefaultComponentAlignment(Alignment.MIDDLE_CENTER);
		topMenuRow.setSpacing(false);
		topContent.addComponent(topMenuRow);
		
		appEnvRow = new Row();
		appEnvLbl = new Label();
		appEnvLbl.setStyleName("label_grey");
		appEnvRow.add(appEnvLbl);
		topContent.addComponent(appEnvRow);
		
		
		topContent.setComponentAlignment(appEnvRow ,Alignment.BOTTOM_CENTER );
		
		

		addComponent(topContent);
		setMargin(false);
		setSpacing(false);
		
		
		Panel bottomContent = new Panel();
		bottomContent.setContent(bottomRow);
		bottomContent.setStyleName("menu-bottom-split");
		bottomContent.addStyleName("hide-border-background");
		bottomContent.setWidth("98%");
		addComponent(bottomContent);


	}

	
	public MenuCI getMenu(String menuId) {
		return hmMenuBar.get(menuId);
	}

	public void addMenu(MenuCI menuTopBtn) {
		// The first menu added stays the default for selectFirstMenu after later menus are added.
		if (firstMenu == null) {
			firstMenu = menuTopBtn;
		}
		hmMenuBar.put(menuTopBtn.getId(), menuTopBtn);
		menuTopBtn.setEnabled(hmSingleAuth.get(menuTopBtn.getId())!=null?hmSingleAuth.get(menuTopBtn.getId()):true);

		menuTopBtn.addActionListener(openMenuListener);
		Collection<MenuCI> c = hmMenuBar.values();
		// Clears the flag on every menu and then sets it on this one, so only the most recently
		// added menu is marked last.
		for (MenuCI menuCI : c) {
			menuCI.isLastElement = false;
		}
		menuTopBtn.isLastElement = true;

		topMenuRow.addComponent(menuTopBtn);
	}

	public void removeMenu(String menuId) {
		if (hmMenuBar.containsKey(menuId)) {
			topMenuRow.removeComponent(hmMenuBar.remove(menuId));
		}
	}

	ActionListener openMenuListener = new ActionListener() {
		private static final long serialVersionUID = 2022622544578968794L;

		public void actionPerformed(ActionEvent e) {
			String id = e.getActionCommand();
			selectMenu(id);
		}
	};

	ActionListener itemActionListener = new ActionListener() {
		private static final long serialVersionUID = 8903693507518450596L;

		public void actionPerformed(ActionEvent e) {
			// The event source must be an ItemCI. It is styled as selected before the outside
			// listener sees the event.
			MenuBarCI.this.setSelectedItem((ItemCI) e.getSource());
			externalItemActionListeners.actionPerformed(e);
		}
	};

	public void selectFirstMenu() {
		if (firstMenu != null) {
			selectMenu(firstMenu.getId());
		}
	}

	private void addSelectionChangeListener() {
		TabSheet.SelectedTabChangeListener listerner = new TabSheet.SelectedTabChangeListener() {

			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				// Get the new tab
				 ItemCI item =  (ItemCI)event.getTabSheet().getSelectedTab();
				if (InspectEdit.checkEdit()) {
					// A matching command, ignoring case, means the pane went back to prevItem, for
					// example after KO below. That case returns quietly, so declining does not
					// reopen the dialog.
					if (!item.getActionCommand().equalsIgnoreCase(prevItem.getActionCommand())) {
						item =  prevItem;
						
						
						Label l = new Label(IdeasMessages.getCommonString("caution.message"));
						l.setLineWrap(true);
						MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
							// Initialized when the dialog is built, so it holds the tab the user
							// tried to open, not prevItem.
							ItemCI item =  (ItemCI)event.getTabSheet().getSelectedTab();
							
							@Override
							public void OK() {								
								InspectEdit.setEdit(false);
								
								itemActionListener.actionPerformed(new ActionListener.ActionEvent(item, item.getActionCommand()));
								MenuBarCI.this.setSelectedItem(item);
								prevItem = item;
					
								InspectEdit.setEdit(false);
								close();
							}
							
							@Override
							public void KO() {
								// Reselecting prevItem fires this listener again, which takes the
								// quiet return above while the edit is still pending.
								event.getTabSheet().setSelectedTab(prevItem);
								close();
							}
						};
						
						md.setWidth(300);
						md.setHeight(200);
						md.show();
						return;
					}else{
						return;
					} 
				}
				
				prevItem = item;
				itemActionListener.actionPerformed(new ActionListener.ActionEvent(item, item.getActionCommand()));
				MenuBarCI.this.setSelectedItem(item);

				if (BIDIUtils.isRTLLocale(event.getComponent().getLocale())) {
					// In a right-to-left locale, asks the browser to run processTabSheet one
					// second later.
					JavaScript.getCurrent().execute("setTimeout(function() { processTabSheet(" + false + "); }, 1000);");
				}
			} 
		};
		bottomRow.addSelectedTabChangeListener(listerner);
	}

	private void removeSelectionChangeListener() {
		// Removes every tab-change listener on the current pane, including any not added by this
		// class.
		Collection<TabSheet.SelectedTabChangeListener> listners = (Collection) bottomRow.getListeners(TabSheet.SelectedTabChangeEvent.class);
		for (TabSheet.SelectedTabChangeListener listener : listners) {
			bottomRow.removeSelectedTabChangeListener(listener);
		}
	}
	/**
	 * @return true : se e' riuscito ad agganciare direttamente la pagina all'evento 
	 * 			false: le pagine corrispondenti esistono ma l'azione non puo' essere eseguita 
	 * 			null: non ha trovato pagine corrispondenti al menu indicato 
	 */
	private Boolean selectMenu(String menuId, ItemCI item, boolean doAction) {
		// Stored before any check, so the confirm dialog can retry with this item.
		selectedItem = item;
		if(item !=null){
			if(!item.isEnabled()){
				return false;
			}
		}
		// Runs before the id lookup, so even an unknown or disabled menu id leaves no menu
		// selected.
		deselectAll();
		final MenuCI selectedMenu = hmMenuBar.get(menuId);
		if(selectedMenu==null){
			//scenario fallito
			return null;
		}
		if(!selectedMenu.isEnabled()){
			return false;
		}
	
		// With a pending edit nothing is rebuilt yet. OK clears the edit flag and repeats this
		// call with the same arguments, which then pass this check. KO reselects the previous
		// menu, which deselectAll cleared. False is returned while the dialog is open.
		if(InspectEdit.checkEdit() ){
			Label l = new Label(IdeasMessages.getCommonString("caution.message"));
			MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
				@Override
				public void OK() {
					InspectEdit.setEdit(false);
					selectMenu(menuId, selectedItem, doAction);
					prevMenuItem = selectedMenu;
					close();

				}

				@Override
				public void KO() {
					prevMenuItem.setSelected(true);

					prevMenuItem.focus();
					close();
				}
			};
			md.setWidth(300);
			md.setHeight(200);
			md.show();
			return false;
		}

		prevMenuItem = selectedMenu;
		selectedMenu.setSelected(true);
		ArrayList<ItemCI> items = selectedMenu.getItems();
		// The listener comes off before clearing, so removing tabs fires no item actions.
		removeSelectionChangeListener();
		bottomRow.removeAllComponents();

		bottomRow = new TabPane();

		ItemCI firstItem = null; 
		
		// firstItem becomes the first item that is enabled when the loop reaches it. Each item is
		// bound to the new pane so render can select it, and it gets the item listener, which
		// ItemCI ignores if already registered.
		for (ItemCI itemCI : items) {
			if (firstItem == null && itemCI.isEnabled()) {
				firstItem = itemCI;
				prevItem = itemCI;
			}
			itemCI.setProxyTab(bottomRow);
			
			itemCI.addActionListener(itemActionListener);
			itemCI.setEnabled(hmSingleAuth.get(itemCI.getId())!=null?hmSingleAuth.get(itemCI.getId()):true);

			TabSheet.Tab tab = bottomRow.addTab(itemCI, itemCI.getText());
			tab.setEnabled(itemCI.isEnabled());
		}
		
		removeAllComponents();
		
		addComponent(topContent);
		
		
		Panel bottomContent = new Panel();
		bottomContent.setContent(bottomRow);
		bottomContent.setStyleName("menu-bottom-split");
		bottomContent.addStyleName("hide-border-background");
		bottomContent.setWidth("98%");
		addComponent(bottomContent);

		// Attached only after all tabs exist, so selection changes made while adding tabs trigger
		// no action.
		addSelectionChangeListener();

		/*
		 * Se l'item è null vuol dire che non è stato scelto un item, quindi seleziona il primo elemento del menù.
		 */
		if (item == null && doAction) {
			// With doAction and no item, the method falls back to firstItem, or returns false when
			// no item was enabled. Without doAction and with no item, the tabs are shown, no
			// action fires and true is returned.
			if(firstItem==null){
				return false;
			}else{
				item=firstItem;
			}
		}else if (!doAction && item == null) {
			return true;
		}


		if (doAction) {
			// The new pane already shows this tab, so setSelectedTab below raises no change event,
			// and the action is fired here instead.
			if (item == bottomRow.getSelectedTab()) {
				// Se ho cliccato sullo stesso elemento di menù ed ho già
				// l'elemento di menù selezionato,
				// innesco direttamente l'evento
				itemActionListener.actionPerformed(new ActionListener.ActionEvent(firstItem, firstItem.getActionCommand()));
			}
		}
		
		if (!doAction) {
			// The listener is off during setSelectedTab so no action fires. prevItem is updated by
			// hand because the listener cannot do it.
			removeSelectionChangeListener();
			prevItem = item;
		}
		bottomRow.setSelectedTab(item);
		if (!doAction) {
			addSelectionChangeListener();
		}
		
		setSelectedItem(item);

		if (BIDIUtils.isRTLLocale(getLocale())) {
			// Escapes backslashes before quotes so the added escapes are not doubled; a tab text
			// It's becomes 'It\'s' in the script.
			JavaScript.getCurrent().execute("setTimeout(function() { processTabSheet('" + item.getText().replace("\\", "\\\\").replace("'", "\\'") + "'); }, 1000);");
		}
		return true;
	}
	/**
	 * @return true : ha  trovato pagine corrispondenti al menu indicato  
	 * 			null: non ha trovato pagine corrispondenti al menu indicato
	 */
	public Boolean selectMenuWithoutAction(String menuId) {

		// Rebuilds the tabs for the menu but selects no tab and fires no action. A disabled menu
		// or a pending edit gives false.
		return selectMenu(menuId, null, false);
	}
	/**
	 * @return true : se e' riuscito ad agganciare direttamente la pagina all'evento 
	 * 			false: le pagine corrispondenti esistono ma l'azione non puo' essere eseguita 
	 * 			null: non ha trovato pagine corrispondenti al menu indicato 
	 */
	public Boolean selectMenu(String menuId) {
		String prevMenu = menuId;
		return selectMenu(menuId, null, true);
		
	}

	public void selectItem(String id) {
		this.deselectAll();

		MenuCI selectedMenu = null;
		ItemCI selectedItem = null;

		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {
			ArrayList<ItemCI> items = menuCI.getItems();
			for (ItemCI itemCI : items) {
				// break leaves only the inner loop, so when several menus hold the id, the last
				// one scanned wins. The menu comes from the item's parent, so an item with no
				// parent set is found but nothing is selected.
				if (id.equals(itemCI.getId())) {
					selectedMenu = itemCI.getParentMenu();
					selectedItem = itemCI;
					break;
				}
			}
		}

		if (selectedMenu != null && selectedItem != null) {

			selectMenu(selectedMenu.getId(), selectedItem, true);
		}
	}
	public void selectFirstItem(String menuID) {
		this.deselectAll();

		MenuCI selectedMenu = null;
		ItemCI selectedItem = null;

		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {
			// The id matches ignoring case, and the menu must exist and hold at least one item, or
			// getItems or get(0) throws. A disabled first item makes selectMenu return false
			// before anything is rebuilt.
			if (menuCI.getId().equalsIgnoreCase(menuID)){
				selectedMenu = menuCI;
				break;
			}
				
		}
		ArrayList<ItemCI> items = selectedMenu.getItems();

		selectMenu(selectedMenu.getId(), items.get(0), true);
		
	}

	public void selectItemWithouAction(String id) {
		this.deselectAll();

		MenuCI selectedMenu = null;
		ItemCI selectedItem = null;

		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {
			ArrayList<ItemCI> items = menuCI.getItems();
			for (ItemCI itemCI : items) {
				if (id.equals(itemCI.getId())) {
					selectedMenu = itemCI.getParentMenu();
					selectedItem = itemCI;
					break;
				}
			}
		}

		if (selectedMenu != null && selectedItem != null) {
			// Same search as selectItem, but the tab is shown without firing its action.
			selectMenu(selectedMenu.getId(), selectedItem, false);
		}

	}

	public TabPane getBottonRow() {
		return bottomRow;
	}

	public void enableMenuItem(int position, boolean isEnabled){
		if(bottomRow!=null){
			// Affects only the tab in the current pane; the next selectMenu rebuilds the tabs from
			// the items' own enabled state.
			TabSheet.Tab tab = bottomRow.getTab(position);
			if(tab!=null){
				tab.setEnabled(isEnabled);
			}
		}
	}
	
	public void enableMenuItem(String itemId, boolean isEnabled){
		if(bottomRow!=null){
			Iterator it = bottomRow.iterator();
			while (it.hasNext()) {
				// Every component in the pane is taken to be an ItemCI, and ids match ignoring
				// case.
				ItemCI item = (ItemCI) it.next();
				if(item.getId().equalsIgnoreCase(itemId)){
					bottomRow.getTab(item).setEnabled(isEnabled);
				}
			}
		}
	}
	
	private void deselectAll() {
		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {
			menuCI.setSelected(false);
		}
	}

	public void setStateModel(HashMap<String, Boolean> auth) {

		// The caller's map itself is kept and is read again by later addMenu and selectMenu calls.
		this.hmSingleAuth = auth;

		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {
			String menuId = menuCI.getId();
			Boolean isAuth = hmSingleAuth.get(menuId);
			menuCI.setEnabled(isAuth==null?true:isAuth);

			ArrayList<ItemCI> items = menuCI.getItems();
			for (ItemCI itemCI : items) {
				Boolean isItemAuth = hmSingleAuth.get(itemCI.getId());
				itemCI.setEnabled(isItemAuth==null?true:isItemAuth);
			}
		}
	}

	public void setItemEnabled(String id, boolean isEnabled) {

		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {

			// The id is checked against menus and items alike. The map from setStateModel is not
			// updated, so the next selectMenu resets items from it.
			if (menuCI.getId().equals(id)) {
				menuCI.setEnabled(isEnabled);
			}
			ArrayList<ItemCI> items = menuCI.getItems();
			for (ItemCI itemCI : items) {
				if (itemCI.getId().equals(id)) {
					itemCI.setEnabled(isEnabled);
				}
			}
		}

	}

	public void setSelectedItem(ItemCI source) {
		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {
			ArrayList<ItemCI> items = menuCI.getItems();
			for (ItemCI itemCI : items) {
				// Resetting every item to its default style drops the selected marker, so
				// afterwards only source carries it, and getSelectedItem relies on this.
				itemCI.setStyleName(itemCI.getDefaultStyle());
			}
		}

		source.addStyleName(source.getSelectedStyle());
		source.setSelected(true);
	}

	public ItemCI getSelectedItem() {
		Collection<MenuCI> c = hmMenuBar.values();
		for (MenuCI menuCI : c) {
			ArrayList<ItemCI> items = menuCI.getItems();
			for (ItemCI itemCI : items) {
				// Selection is read back from the style name, e.g. "menu-bottom-item
				// menu-bottom-item.selected" contains "menu-bottom-item.selected".
				if(itemCI.getStyleName().contains(itemCI.getSelectedStyle())){
					return itemCI;
				}
			}
		}
		
		return null;
	}

	public ActionListener getItemActionListener() {
		return itemActionListener;
	}

	public void setEnvironmentName(String text) {
		// Texts over ten characters are cut to ten plus an ellipsis, e.g. "Production-EU" (13)
		// becomes "Production..."; a null text throws.
		if (text.length() > 10) {
			text = text.substring(0, 10) + "...";
		}
		this.environmentName = text;
		setAppEnvLabel();
	}

	public void setApplicationName(String text) {
		if (text.length() > 10) {
			text = text.substring(0, 10) + "...";
		}
		this.applicationName = text;
		setAppEnvLabel();
	}

	private void setAppEnvLabel() {
		// Without an application name only the environment is shown, otherwise "application /
		// environment".
		if (applicationName == null || applicationName.equals(""))
			appEnvLbl.setText(environmentName);
		else
			appEnvLbl.setText(applicationName + " / " + environmentName);
	}


	@Override
	public boolean canConsume(String key) {
		return hmMenuBar.containsKey(key);
	}


	@Override
	public void render(String key, Callback callback) throws NavigationStateException {
		MenuCI menu = hmMenuBar.get(key);
		
		
		// The callback runs whatever selectMenu returns, including when it only opened the edit
		// dialog.
		selectMenu(key, null, true);
		callback.next();
	}

}
