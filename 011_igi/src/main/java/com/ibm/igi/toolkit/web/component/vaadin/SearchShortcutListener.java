/*
 * A keyboard shortcut that starts a search from the field that has focus. handleAction checks the
 * target's type. A CheckBox or TextField that holds a "Search" entry gets its search button
 * clicked. A TextField without that entry but flagged as navigation passes the key to its pane's
 * paging-bar shortcut. A ComboBox whose parent is a SelectField gets that field's search button
 * clicked. Other targets are ignored.
 */
package com.ibm.igi.toolkit.web.component.vaadin;

import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.event.ShortcutListener;
import com.vaadin.ui.ComboBox;

public class SearchShortcutListener  extends ShortcutListener {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" +
			 "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" +
			 "US Government Users Restricted Rights - Use, duplication or\n" +
			 "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * The key code and modifiers pass straight to ShortcutListener, which calls handleAction when
	 * that combination is pressed.
	 */
	public SearchShortcutListener(String caption, int keyCode,int... modifierKeys)
	{
		super(caption, keyCode, modifierKeys);
	}
	
	private static final long serialVersionUID = 3402229580145020722L;

	public void handleAction(Object sender, Object target) {
		Object searchButton = null;
		if(target instanceof CheckBox){
			searchButton = ((CheckBox)target).get("Search");
			if(searchButton != null)
				((CheckBox)target).getSearch().click();
		}else if(target instanceof TextField){
			searchButton = ((TextField)target).get("Search");
			// The "Search" entry only decides whether to search; the click itself goes to the
			// search pane's getButtonRicerca button.
			if(searchButton != null)
				((TextField)target).getSearchPane().getButtonRicerca().click();
			else if(((TextField)target).isOfNavigation()){
				((TextField)target).getSearchPane().getBottomBarPaging().getShortcutListener().handleAction(sender, target);
				return;
			}
		}else if(target instanceof ComboBox){
			// The ComboBox's parent is cast to SelectField, so a ComboBox placed in any other
			// container throws ClassCastException here.
			searchButton = ((SelectField)((ComboBox)target).getParent()).get("Search");
			if(searchButton != null)
				((SelectField)((ComboBox)target).getParent()).getSearch().click();
		}
	
	}

}
