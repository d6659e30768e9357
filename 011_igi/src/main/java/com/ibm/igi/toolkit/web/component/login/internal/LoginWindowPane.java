/*
 * Builds a login form from fields supplied by the caller and reads values back by searching the
 * form grid for a component whose id matches. The constructor puts a two-argument grid inside a
 * column and adds that column to the pane. Callers then fill the grid through addFormToGrid and
 * addButtons. The getters for user, password and realm scan the grid's components in order. A
 * component counts as a match when its id equals the LoginInfo constant name, ignoring case, and
 * its value is taken according to whether it is a TextField, SelectField or ListBox.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Component;

public class LoginWindowPane extends ALoginRealmPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -3746020402523202012L;
	private Grid layoutGrid = new Grid();
	private Column mainColumn = new Column();

	/**
	 * These constant names serve as component ids: a field with the id "userId", "USERID" or
	 * "userid" is found by getUserID.
	 */
	public enum LoginInfo {
		USERID, PASSWORD, REALM
	}

	/**
	 * Costruttore
	 */
	public LoginWindowPane() {
		super();
		initComponents();
	}

	/**
	 * Adds the components to the grid in argument order, and an empty call adds nothing.
	 */
	public void addFormToGrid(Component... comps) {
		for (int i = 0; i < comps.length; i++)
			layoutGrid.add(comps[i]);
	}

	/**
	 * Called once during construction with the two-argument grid before that grid is put into the
	 * column. The body here adds nothing.
	 */
	public void addOther(Grid userGrid) {

	}

	/**
	 * Puts all the given buttons into a single Row and adds that row to the grid as one component,
	 * so each call adds exactly one more entry.
	 */
	public void addButtons(Button... buttons) {
		Row controlsRow = new Row();
		for (int i = 0; i < buttons.length; i++)
			controlsRow.add(buttons[i]);
		layoutGrid.add(controlsRow);

	}

	private void initComponents() {
		setStyleName("content-box");
		layoutGrid.setStyleName("LoginScreen.LayoutGrid");
		// From here on, layoutGrid refers to this new Grid(2). Every later add, lookup and
		// getLayoutGrid call uses this instance.
		layoutGrid = new Grid(2);

		addOther(layoutGrid);

		
		mainColumn.add(layoutGrid);
		// The pane contains the column, and the column contains the grid.
		add(mainColumn);
	}

	/**
	 * @return the pwd
	 */
	@Override
	public String getPwd() {
		// The first component in grid order whose id matches wins. If a matching component is none
		// of the three types, the scan goes on, and null is returned when nothing qualifies. A
		// ListBox match here is read through getValue.
		Component gridComponent[] = layoutGrid.getComponents();

		for (Component component : gridComponent) {
			if (component.getId() != null
					&& component.getId().equalsIgnoreCase(LoginInfo.PASSWORD.name())) {
				if (component instanceof TextField)
					return TextField.class.cast(component).getText();
				else if (component instanceof SelectField)
					return SelectField.class.cast(component).getSelectedItem().toString();
				else if (component instanceof ListBox)
					return ListBox.class.cast(component)
							.getValue().toString();
			}

		}

		return null;
	}

	/**
	 * @return the userID
	 */
	@Override
	public String getUserID() {
		// Looks for the id "USERID", ignoring case. A SelectField yields its selected item as a
		// string, and a ListBox yields its selected value as a string.
		Component gridComponent[] = layoutGrid.getComponents();

		for (Component component : gridComponent) {
			if (component.getId() != null
					&& component.getId().equalsIgnoreCase(LoginInfo.USERID.name())) {
				if (component instanceof TextField)
					return TextField.class.cast(component).getText();
				else if (component instanceof SelectField)
					return SelectField.class.cast(component).getSelectedItem().toString();
				else if (component instanceof ListBox)
					return ListBox.class.cast(component)
							.getSelectedValue().toString();
			}

		}

		return null;
	}

	/**
	 * @return the realm
	 */
	@Override
	public String getRealm() {
		// Works the same way as getUserID but matches the id "REALM", ignoring case.
		Component gridComponent[] = layoutGrid.getComponents();

		for (Component component : gridComponent) {
			if (component.getId() != null
					&& component.getId().equalsIgnoreCase(LoginInfo.REALM.name())) {
				if (component instanceof TextField)
					return TextField.class.cast(component).getText();
				else if (component instanceof SelectField)
					return SelectField.class.cast(component).getSelectedItem().toString();
				else if (component instanceof ListBox)
					return ListBox.class.cast(component)
							.getSelectedValue().toString();
			}

		}

		return null;
	}

	/**
	 * Returns the value of the grid component whose id matches the key, ignoring case.
	 * 
	 * @param key
	 * @return the component value, or null if no matching component is found
	 */
	public Object getByComponentId(String key) {
		// Works like the fixed getters but for any key. For example, "Realm" matches a component
		// with id "realm". A null key never matches, because equalsIgnoreCase(null) is false, so
		// the method returns null.
		Component gridComponent[] = layoutGrid.getComponents();

		for (Component component : gridComponent) {
			if (component.getId() != null &&  component.getId().equalsIgnoreCase(key)) {

				if (component instanceof TextField)
					return TextField.class.cast(component).getText();
				else if (component instanceof SelectField)
					return SelectField.class.cast(component).getSelectedItem().toString();
				else if (component instanceof ListBox)
					return ListBox.class.cast(component)
							.getSelectedValue().toString();
			}

		}

		return null;
	}

	/**
	 * Returns the live grid, so components added through it also become visible to the id lookups.
	 */
	public Grid getLayoutGrid() {
		return layoutGrid;
	}

	public Column getMainColumn() {
		return mainColumn;
	}

	/**
	 * Only replaces the field's reference. The column already added to the pane during
	 * construction stays in place.
	 */
	public void setMainColumn(Column mainColumn) {
		this.mainColumn = mainColumn;
	}

}
