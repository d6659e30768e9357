/*
 * Shows a menu of buttons as a fixed popup window with no header, which can't be moved or closed
 * by the user. addItem builds and appends each entry, and every entry gets the shared
 * tempActionProcessor wrapper. That wrapper calls the listener stored on the clicked button and
 * then closes the window. show rebuilds the layout from the item list, places the window, and
 * registers a UI-wide click listener that also closes it. The window is 100 px wide for English
 * locales and 150 px otherwise, and 25 px tall per item.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.event.MouseEvents;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class represents the OverFlow menu, displayed on IDEAS type tables and
 * based on a list of buttons.
 * 
 */
public class OverFlowMenu extends WindowPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Software 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final long serialVersionUID = -2819811275062050352L;

	/**
	 * Holds the items in display order; setupMenuContent reads it only when show runs, so items
	 * added later appear on the next show.
	 */
	private List<Component> listOfItems;

	private int windowWidth;
	private int windowHeight;
	/**
	 * Handle of the UI click listener added by show; it is removed whenever the menu closes, so no
	 * stale listener stays on the UI.
	 */
	private Registration registration;
	/**
	 * Only addItem(ButtonState) copies this listener onto its buttons, under the
	 * ITEM_ACTION_LISTENER key.
	 */
	ActionListener mainActionProcessor = null;

	/**
	 * Shared by every item. It reads the listener from the clicked button instead of calling
	 * mainActionProcessor, so a button from addItem(Button) forwards only if it already carries a
	 * listener under that key.
	 */
	ActionListener tempActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public synchronized void actionPerformed(ActionEvent event) {
			// call the original (user) set ActionListener object
			// and then hide the overflow window
			Button currentButton = (Button) event.getSource();
			String eventName = event.getActionCommand();
			ActionListener actualListener = (ActionListener) currentButton
					.get(ofl.ITEM_ACTION_LISTENER);
			if (actualListener != null) {
				// Re-wraps the event and keeps the original action command, which the listener can
				// use to tell entries apart.
				actualListener.actionPerformed(new ActionEvent(event, eventName));
			}
			// actual Vaadin action:
			if (isVisible()) {
				// Closing only while visible keeps a late second event from acting on a menu that
				// is already closed.
				close();
				if (registration != null) {
					registration.remove();
				}
			}
		}
	};

	OverFlowListener ofl = new OverFlowListener();

	/**
	 * True for any language code starting with "en", such as "en"; a null locale gives false.
	 */
	private boolean isENLocale() {
		Locale currentLocale = Console.getActive().getLocale();
		if (currentLocale != null) {
			String currentLanguage = currentLocale.getLanguage();
			if (currentLanguage != null && currentLanguage.startsWith("en")) {
				return true;
			}
		}
		return false;
	}

	public OverFlowMenu(ActionListener mainActionProcessor) {
		super(true);
		listOfItems = new ArrayList<Component>();
		// The wider 150 px width presumably leaves room for longer non-English captions.
		if (isENLocale()) {
			windowWidth = 100;
		} else {
			windowWidth = 150;
		}

		// Items read windowWidth as they are added, so every entry matches the width set here.
		this.setWidth(windowWidth, Sizeable.Unit.PIXELS);
		this.mainActionProcessor = mainActionProcessor;
		this.setMovable(false);
		this.setClosable(false);
		this.addStyleName("noheader");

	}

	public Component getItem(int index) {
		return listOfItems.get(index);
	}

	public List<Component> getListOfItems() {
		return listOfItems;
	}

	public void setListOfItems(List<Component> list) {
		listOfItems = list;
	}

	public int getMenuSize() {
		return listOfItems.size();
	}

	public void appendListOfItems(Component item) {
		listOfItems.add(item);
	}

	/**
	 * Null is ignored. The caption is copied from the button's description, so a button must have
	 * its description set before it is added.
	 */
	public void addItem(Button b) {
		if (b == null)
			return;
		b.setWidth(windowWidth, Extent.PX);
		b.setCaption(b.getDescription());
		b.setStyleName("v-button-menu-option");

		b.addActionListener(tempActionProcessor);
		appendListOfItems(b);
		updatePaneHeight();
	}

	/**
	 * Builds a new button from the state. Its action command is bs.id, which is the key
	 * updateState later uses to find this entry.
	 */
	public void addItem(ButtonState bs) {
		if (bs == null)
			return;

		// Create a new entry
		Button currentButton = new Button();
		currentButton.setDescription(bs.description);
		currentButton.setWidth(windowWidth, Extent.PX);
		currentButton.setCaption(bs.description);
		currentButton.setActionCommand(bs.id);
		currentButton.set(ofl.BEAN_KEY, bs.get(ofl.BEAN_KEY));
		// backup the user defined listener:
		currentButton.set(ofl.ITEM_ACTION_LISTENER, mainActionProcessor);
		currentButton.addActionListener(tempActionProcessor);
		currentButton.setStyleName("v-button-menu-option");

		// A disabled entry keeps no icon when the state has no "disabled_icon"; an enabled entry
		// always reads "icon".
		if (!bs.enabled) {
			// the icon that should be displayed only if the button is disabled:
			if (bs.resources.get("disabled_icon") != null) {
				ResourceReference iconRes = (ResourceReference) bs.resources.get("disabled_icon");
				currentButton.setIcon(iconRes.getResource());
			}
			currentButton.setEnabled(false);
		} else {
			// Icon to display when state is enabled
			ResourceReference iconRes = (ResourceReference) bs.resources.get("icon");
			currentButton.setIcon(iconRes.getResource());
		}

		appendListOfItems(currentButton);
		updatePaneHeight();
	}

	/**
	 * Call this rather than super.show directly; otherwise the content is not rebuilt and the
	 * outside-click listener is not registered.
	 */
	public void show(int x, int y) {
		setupMenuContent();
		setPosition(x, y);
		UI ui = UI.getCurrent();
		if (ui != null) {
			// Any click on the UI closes the menu. Each show removes and replaces the stored registration.
			if (registration != null) {
				registration.remove();
			}
			// The listener removes its own registration once it has closed the menu.
			registration = ui.addClickListener(new MouseEvents.ClickListener() {
				@Override
				public void click(MouseEvents.ClickEvent event) {
					if (isVisible()) {
						close();
						if (registration != null) {
							registration.remove();
						}
					}
				}
			});
		}

		super.show();

	}

	private void updatePaneHeight() {
		int count = listOfItems.size();
		// Four items give 4 × 25 = 100 px; an empty list gives a height of 0.
		windowHeight = 25 * count;
		this.setHeight(windowHeight, Sizeable.Unit.PIXELS);
	}

	public void setupMenuContent() {
		// Clearing first stops repeated show calls from stacking one layout on top of another.
		removeAll();
		VerticalLayout vl = new VerticalLayout();
		vl.setSpacing(false);
		vl.setMargin(false);
		for (int i = 0; i < listOfItems.size(); i++) {
			vl.addComponent(listOfItems.get(i));
		}
		add(vl);
	}

	/**
	 * Every item must be a Button, because each one is cast. All items whose action command equals
	 * bs.id are updated; their caption stays the same and only the tooltip takes the new
	 * description.
	 */
	public void updateState(ButtonState bs) {
		if (bs == null)
			return;
		for (int i = 0; i < listOfItems.size(); i++) {
			Button existingButton = (Button) listOfItems.get(i);
			// looking for identical action command to update the component:
			if (existingButton.getActionCommand().equals(bs.id)) {
				existingButton.setEnabled(bs.enabled);
				existingButton.setToolTipText(bs.description);
				// When an entry is disabled and the state has no "disabled_icon", the previous
				// icon is kept.
				if (!bs.enabled) {
					if (bs.resources.get("disabled_icon") != null) {
						ResourceReference iconRes = (ResourceReference) bs.resources
								.get("disabled_icon");
						existingButton.setIcon(iconRes.getResource());
					}
				} else {
					ResourceReference iconRes = (ResourceReference) bs.resources.get("icon");
					existingButton.setIcon(iconRes.getResource());
				}
			}
		}
	}

}
