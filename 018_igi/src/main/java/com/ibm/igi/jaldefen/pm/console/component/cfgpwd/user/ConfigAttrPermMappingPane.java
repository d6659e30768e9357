/*
 * Provides the search-and-browse pane for attribute-to-permission mappings. It holds a filter form
 * (attribute name, permission name, enabled state), a result table, and a button row whose actions
 * all go to the controller as named commands. A search reads the form into the pane's search bean
 * and starts the query through the inherited start method, and the bean stays readable through
 * getUserFiltriRicerca and getAttributePermMappingValueBean. Table selection changes call
 * navigator_Select, which enables or disables remove, edit and activate by how many rows are
 * selected. The constructor must build the button row before adding the extra buttons to it.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAttrPermMapping;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.Set;

/**
 * 
 * This class is the pane used to browse the table containing the list of attributePermMapping.
 * This console panel allows for search of the attributePermMapping table based on the 
 * attribute name, the permission name and the permission state.
 * 
 * It add a some buttons as Edit (Edit the selected row), Discover from target (discover the attributePermMapping from the target),
 * Activate that on the selected row disable or enable an attributePermMapping.
 * 
 */
public class ConfigAttrPermMappingPane extends DefaultPMPaneTable<AttributePermMappingValueBean> 
{
	private static final long serialVersionUID = 4359172185260147812L;
	public static final String COPYRIGHT = "Licensed Materials - " +
			"Property of IBM\n" +                                                                                               
			"5725-T18\n" +                                                                                            
			"(C)Copyright IBM Corp. 2014-2016.\n" +                                                                                                            
			"US Government Users Restricted Rights - Use, duplication or\n" +     
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +                                                           
			"\n";

	// Action and command
	private static final String EVENT_EDIT		= "EDIT";
	/**
	 * Action commands of the three extra buttons, matched in mainActionProcessor.
	 */
	private static final String EVENT_DISCOVER		= "DISCOVER";
	private static final String EVENT_ACTIVATE		= "ACTIVATE";
	
	private TextField nameField;
	private TextField permNameField;
	private Button editButton;
	private Button discoverFromTargetButton;
	private Button activateButton;

	private ButtonGroup radioGroup;

	/**
	 * Runs each named action that this pane triggers.
	 */
	private final Ctrl controllore;
	/**
	 * Always false, so isFilterUsed always returns false.
	 */
	private final boolean useFilter = false;
	/**
	 * Search bean holding the current filter criteria; it stays null until init, clear, a search,
	 * refresh or an update call sets it.
	 */
	private AttributePermMappingValueBean attrPermMappingValueBean = null;
	private final MdAttrPermMapping attrPermMapping;

	/**
	 * Creates a new <code>pm.ConfigAttrPermMappingPane</code>.
	 * 
	 * @param ct the controller.
	 * @param model the model.
	 */
	public ConfigAttrPermMappingPane(Ctrl ct, IModel model) 
	{
		super(model);
		// Field initializers, including mainActionProcessor, run after super(model) returns, so
		// the listener is already set when setBottonRow receives it below.
		controllore = ct;
		// The same model given to the superclass, cast to its concrete type; any other model type
		// fails here with ClassCastException.
		attrPermMapping = (MdAttrPermMapping) model;

		// Bottom rows
		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(createMainScreen(), new Extent(110));
		// The button row set up above must exist before the three extra buttons go into positions
		// 0, 1 and 2; remove starts disabled because no row is selected yet.
		buttonRemove.setEnabled(false);
		addEditAttrPermMappingButton();
		addDiscoverFromTargetButton();
		addActivateButton();
		
		// Column in the table and push to the table
		PMTableColumns colTable = new PMTableColumns();
	
		// Definition of table with all details
		colTable.addColumn("permissionName");
		colTable.addColumn("name");
		colTable.addColumn("type");
		colTable.addColumn("singleValue");
		colTable.addColumn("required");
		// These last two columns cannot be sorted; the others keep the default ordering option.
		colTable.addColumn("rightValue", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("asDefault", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		// Generate Table Model
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		// Indicate prefix of language description in properties
		setSuffisso("attrtopermmapping.table.header.column.");
		// Generate the table
		setTable(tabModel, new ConfigAttrPermMappingPaneRenderer(), null);
	}

	/**
	 * To manage the responses from buttons.
	 */
	ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = 4483675361670730621L;

		// Matches the command exactly and runs one controller action; a command that matches no
		// case is ignored.
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();

			if (command.equals("ricerca"))
			{
				// Order matters: getFilter loads the form into the current search bean and calls
				// start with it, and only then is the field replaced by a new empty bean before
				// the controller's search action runs.
				getFilter();
				clearAttributePermMappingValueBean();
				controllore.execute("ConfigAttrPermMappingPane_Search");
				return;
			}

			if (command.equals("aggiungi"))
			{
				controllore.execute("ConfigAttrPermMappingPane_Add");
				return;
			}

			if (command.equals("cancella"))
			{
				controllore.execute("ConfigAttrPermMappingPane_Remove");
				return;
			}

			if (command.equals(EVENT_EDIT))
			{
				controllore.execute("ConfigAttrPermMappingPane_Edit");
				return;
			}
			
			if (command.equals(EVENT_DISCOVER))
			{
				controllore.execute("ConfigAttrPermMappingPane_Discover");
				return;
			}
			
			if (command.equals(EVENT_ACTIVATE))
			{
				controllore.execute("ConfigAttrPermMappingPane_Activate");
				return;
			}


		}
	};

	/**
	 * Returns true if filter is used.
	 * 
	 * @return boolean
	 */
	public boolean isFilterUsed() 
	{
		return useFilter;
	}

	/**
	 * Makes sure the search bean exists when a bean is given.
	 * 
	 * @param attrPermMappingValueBean
	 */
	public void updateAttributePermMappingValueBean(AttributePermMappingValueBean attrPermMappingValueBean) 
	{
		// A null argument does nothing; a non-null one creates an empty search bean only if the
		// pane has none and keeps an existing bean as it is.
		if (attrPermMappingValueBean == null)
			return;
		if (this.attrPermMappingValueBean == null)
			this.attrPermMappingValueBean = new AttributePermMappingValueBean();
	}

	public void clearAttributePermMappingValueBean()
	{
		attrPermMappingValueBean = new AttributePermMappingValueBean();
	}

	public void disableDiscoverFromTargetButton()
	{
		if (this.discoverFromTargetButton != null)
			this.discoverFromTargetButton.setEnabled(false);
	}

	/**
	 * Add a button to the row.
	 */
	private void addEditAttrPermMappingButton() 
	{
		// bottone "edit"
		editButton = new Button();
		// Starts disabled; navigator_Select enables it only when exactly one row is selected.
		editButton.setText(Messages.getString("button.editattrpermmaping"));
		editButton.setActionCommand(EVENT_EDIT);
		editButton.addActionListener(mainActionProcessor);
		editButton.setToolTipText(Messages.getString("button.editattrpermmaping"));
		editButton.setStyleName("Icon-Button-TextOnly");
		editButton.setEnabled(false);
		addButton(editButton, 0, false);
	} 

	/**
	 * Add a button to the row.
	 */
	private void addDiscoverFromTargetButton() 
	{
		// bottone "discover"
		discoverFromTargetButton = new Button();
		discoverFromTargetButton.setText(Messages.getString("button.discoverattrpermmaping"));
		discoverFromTargetButton.setActionCommand(EVENT_DISCOVER);
		discoverFromTargetButton.addActionListener(mainActionProcessor);
		discoverFromTargetButton.setToolTipText(Messages.getString("button.discoverattrpermmaping"));
		discoverFromTargetButton.setStyleName("Icon-Button-TextOnly");
		// Starts enabled and navigator_Select never changes it; only
		// disableDiscoverFromTargetButton turns it off.
		discoverFromTargetButton.setEnabled(true);
		addButton(discoverFromTargetButton, 1, false);
	} 

	/**
	 * Add a button to the row.
	 */
	private void addActivateButton() 
	{
		// bottone "activate"
		activateButton = new Button();
		activateButton.setText(Messages.getString("button.activateattrpermmaping"));
		activateButton.setActionCommand(EVENT_ACTIVATE);
		activateButton.addActionListener(mainActionProcessor);
		activateButton.setToolTipText(Messages.getString("button.activateattrpermmaping"));
		activateButton.setStyleName("Icon-Button-TextOnly");
		// Starts disabled; navigator_Select enables it when one or more rows are selected.
		activateButton.setEnabled(false);
		addButton(activateButton, 2, false);
	} 

	/**
	 * Creates main screen with filters input.
	 * 
	 * @return Grid
	 */
	private Component createMainScreen() 
	{
		// Cells fill in call order, so the adds below set out label and input pairs for name,
		// permission name and state; the last row and column 1 take the extra space.
		Grid griglia = new Grid(2, 3);
		griglia.setRowExpandRatio(0, 0.0f);
		griglia.setRowExpandRatio(1, 0.0f);
		griglia.setRowExpandRatio(2, 1f);
		griglia.setSpacing(false);
		griglia.setColumnExpandRatio(1, 1);

		griglia.setStyleName("Default.LayoutGrid");

		Label nameLabel = new Label(Messages.getString("attrtopermmapping.attrname"));
		nameLabel.setWidthUndefined();
		nameLabel.setStyleName("display-label-bold");
		griglia.add(nameLabel); 

		nameField = new TextField();
		nameField.setStyleName("Default.TextField");
		nameField.setWidth(new Extent(92, Extent.PERCENT));
		griglia.add(nameField); 

		Label permNameLabel = new Label(Messages.getString("attrtopermmapping.permname"));
		permNameLabel.setWidthUndefined();
		permNameLabel.setStyleName("display-label-bold");
		griglia.add(permNameLabel); 

		permNameField = new TextField();
		permNameField.setStyleName("Default.TextField");
		permNameField.setWidth(new Extent(92, Extent.PERCENT));
		griglia.add(permNameField);

		// Radio Buttons
		Label permStateLabel = new Label(Messages.getString("attrtopermmapping.perm.state"));
		permStateLabel.setStyleName("display-label-bold");
		permStateLabel.setStyleName("display-label-bold");
		griglia.add(permStateLabel); 
		
		radioGroup = new ButtonGroup();
		radioGroup.addStyleName("display-label-bold");
		Column row = new Column();
		griglia.add(row); 
		row.add(radioGroup); 
		
		ButtonGroup.RadioButton allState = new ButtonGroup.RadioButton(Messages.getString("attrtopermmapping.perm.state.all"));
		// getFilter reads these ids: 0 filters for disabled mappings, 1 for enabled ones, and 2
		// adds no state criterion.
		allState.setId("2");
		allState.setGroup(radioGroup);
		ButtonGroup.RadioButton enabledState = new ButtonGroup.RadioButton(Messages.getString("attrtopermmapping.perm.state.enabled"));
		enabledState.setId("1");
		enabledState.setGroup(radioGroup);
		ButtonGroup.RadioButton disabledState = new ButtonGroup.RadioButton(Messages.getString("attrtopermmapping.perm.state.disabled"));
		disabledState.setId("0");
		disabledState.setGroup(radioGroup);
		
		radioGroup.addButton(allState);
		radioGroup.addButton(enabledState);
		radioGroup.addButton(disabledState);
		
		// All states is preselected, so a form the user has not touched applies no enabled filter.
		allState.setSelected(true);

		return griglia;
	}

	public AbstractBean getUserFiltriRicerca() 
	{
		// Returns null until init, clear, refresh, an update call or a search has set the bean.
		return attrPermMappingValueBean;
	}

	/**
	 * Cleanup the panel.
	 */
	public void clear() 
	{
		super.clear();
		// A new empty bean replaces the previous criteria.
		attrPermMappingValueBean = new AttributePermMappingValueBean();
	}

	public void init(AbstractBean ab) 
	{
		// Stores the given bean itself; a bean of another type fails the cast, and null leaves the
		// pane with no search bean.
		attrPermMappingValueBean = (AttributePermMappingValueBean) ab; 
	}

	/**
	 * Reads the form again and restarts the query with it, but does not reset the bean or run the
	 * controller search action the way the search button does.
	 */
	public void refresh() 
	{
		// get attribute from pane
		getFilter();
	}

	/**
	 * Retrieve attributes from input.
	 */
	private void getFilter() 
	{
		// Creates the search bean if needed, so start below always receives a bean.
		if (attrPermMappingValueBean == null)
			attrPermMappingValueBean = new AttributePermMappingValueBean();
		AttributePermMappingValueBean attrPermMappingValueBean = new AttributePermMappingValueBean();
		AttributePermMappingBean attrPermMappingBean = new AttributePermMappingBean();
		
		// Both text criteria are wrapped in % on each side; for example, a normalized text abc
		// becomes %abc%.
		attrPermMappingBean.setName("%" + normalizedString(nameField.getText()) + "%");
		attrPermMappingBean.setPermissionName("%" + normalizedString(permNameField.getText()) + "%");
		
		// Only ids 0 and 1 set enabled; with the all option (id 2) selected, enabled stays unset.
		ButtonGroup.RadioButton[] rBs = radioGroup.getButtons();
		for (ButtonGroup.RadioButton radioButton : rBs) {
			if (radioButton.getId().equals("0") && radioButton.isSelected())
				attrPermMappingBean.setEnabled((long) 0);
			if (radioButton.getId().equals("1") && radioButton.isSelected())
				attrPermMappingBean.setEnabled((long) 1);
		}
		attrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
		// The criteria go into the pane's own search bean, which is the one passed to start.
		this.attrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
		start(this.attrPermMappingValueBean);
	}

	protected void isPageChanged() 
	{
	}

	public void navigator_Select()
	{
		// Sets button states from the whole current selection: none disables remove, edit and
		// activate; several leave remove and activate enabled but edit disabled; exactly one
		// enables all three.
		BeanList bl = getSelectedBeans();
		if (bl.size() == 0)
		{
			buttonRemove.setEnabled(false);
			editButton.setEnabled(false);
			activateButton.setEnabled(false);
			return;
		}
		else if (bl.size() > 1)
		{
			buttonRemove.setEnabled(false);
			editButton.setEnabled(false);
			activateButton.setEnabled(false);
		
			buttonRemove.setEnabled(true);
			activateButton.setEnabled(true);
		}
		else
		{
			buttonRemove.setEnabled(true);
			editButton.setEnabled(true);
			activateButton.setEnabled(true);
		}
	}

	/**
	 * Ignores the removed set and recomputes the button states from the rows still selected.
	 */
	public void navigator_Deselect(Set<AttributePermMappingValueBean> removed) {
		navigator_Select();
	}

	/**
	 * @return the attrPermMappingValueBean
	 */
	public AttributePermMappingValueBean getAttributePermMappingValueBean() {
		return attrPermMappingValueBean;
	}


}
