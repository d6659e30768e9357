/*
 * Builds the screen for assigning accounts to password configurations: a header grid with three
 * bold message labels and a swappable button row, above a split view with a configuration table on
 * the left and an account table on the right. Each button sends its command to a single listener,
 * which turns it into a controller action; edit and remove also pass the account selected in the
 * right table. refresh() reads both tables' selections to choose which buttons show and whether
 * they are enabled. The button row can be saved and restored around temporary swaps, and the lower
 * area can be replaced with another component.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountAssignPane extends DefaultPMPane {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of Acme\n" + "5725-T18\n" +
			"(C)Copyright Acme Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";

	private static final long	serialVersionUID			= -2693530002153430557L;
	
	private static final String	EVENT_ADD	   				= "add";
	private static final String	EVENT_SAVE   				= "save";
	private static final String	EVENT_CANCEL  				= "cancel";
	private static final String	EVENT_EDIT    				= "edit";
	private static final String	EVENT_REMOVE  				= "remove";

	/**
	 * Panels keyed by configuration name; entries are dropped by clearAccountManagementPane, and
	 * setMapPanels swaps in a whole new map.
	 */
	private HashMap<String, Component> 	mapPanels;

	/**
	 * Snapshot of the button row taken by savePreviousButtons and put back by
	 * restorePreviousButtons.
	 */
	private ArrayList<Button> 			previousButtons;

	private ConfigurationMinimalTablePane	configurationPane;
	private AccountMinimalTablePane 		accountPane;
	private Column							mainLayout;
	private Column							bottomLayout;

	private Row								rowButtons;
	
	private Label							labelFirst;
	private Label							labelSecond;
	private Label							labelThird;

	private Button 							buttonAdd;
	private Button 							buttonSave;
	private Button 							buttonCancel;
	private Button 							buttonEdit;
	private Button 							buttonRemove;
	
	private TwoVerticalPane					twoVerticalPane;

	private Ctrl   				ctrl;
	
	private IModel 				mdConfiguration;
	private IModel 				mdAccount;
	
	/**
	 * The mainActionProcessor field initializer has already run by the time this body starts, so
	 * createButtons attaches a non-null listener.
	 */
	public AccountAssignPane(Ctrl ctrl, IModel mdConfiguration, IModel mdAccount) {
		this.ctrl             = ctrl;
		this.mdConfiguration  = mdConfiguration;
		this.mdAccount        = mdAccount;

		this.mapPanels        = new HashMap<String, Component>();
		this.previousButtons  = new ArrayList<Button>();
		
		// Must come before createMainScreen, which puts buttonAdd into the button row; if the
		// order were reversed, a null button would be added.
		createButtons();

		removeMainScreenMargins();
		setMainScreen(createMainScreen());

		// Starts with the shared edit flag cleared, so a Cancel right after opening closes without
		// the warning dialog.
		InspectEdit.setEdit(false);
	}

	private Component createMainScreen() {
		
		mainLayout = new Column();
		mainLayout.setSizeFull();
		mainLayout.setSpacing(true);
		
		// The first two labels each span both columns of their row; the third label and the button
		// row follow them, with the buttons aligned to the right.
		Grid grid = new Grid(2, 4);
		grid.setStyleName("Default.LayoutGrid");
		grid.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		grid.setHeightUndefined();
		grid.setSpacing(false);
		
		mainLayout.add(grid);
		
		labelFirst = new Label(Messages.getString("entitlement.account.selection.first.message"));
		labelFirst.setStyleName("display-label-bold");
		grid.addComponent(labelFirst, 0, 0, 1, 0);

		labelSecond = new Label(Messages.getString("entitlement.account.selection.second.message"));
		labelSecond.setStyleName("display-label-bold");
		grid.addComponent(labelSecond, 0, 1, 1, 1);

		labelThird = new Label(Messages.getString("entitlement.account.selection.third.message"));
		labelThird.setStyleName("display-label-bold");
		grid.add(labelThird);
		
		rowButtons = new Row();
		rowButtons.setMargin(false);
		rowButtons.setSpacing(true);
		rowButtons.setSizeUndefined();

		rowButtons.add(buttonAdd);
		
		// Disabled until refresh() finds a selected configuration.
		rowButtons.setEnabled(false);
		grid.add(rowButtons);
		grid.setComponentAlignment(rowButtons, Alignment.MIDDLE_RIGHT);

		bottomLayout = new Column();
		bottomLayout.setSizeFull();
		bottomLayout.setSpacing(true);
	
		mainLayout.add(bottomLayout);
		// The grid gets no expand ratio, so bottomLayout takes all spare height.
		mainLayout.setExpandRatio(bottomLayout, 4.0f);
		
		// Passes whether the application locale is right-to-left, and the divider starts at the
		// middle.
		twoVerticalPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		twoVerticalPane.setSizeFull();
		twoVerticalPane.setSeparatorPosition(new Extent(50, Sizeable.Unit.PERCENTAGE));
		bottomLayout.add(twoVerticalPane);
		
		configurationPane = new ConfigurationMinimalTablePane(this.ctrl, mdConfiguration);
		configurationPane.removeNavigationRow();
		
		twoVerticalPane.setLeftPane(configurationPane);
		
		accountPane = new AccountMinimalTablePane(this.ctrl, mdAccount);
		accountPane.removeNavigationRow();
		twoVerticalPane.setRightPane(accountPane);
		
		return mainLayout;
		
	}

	/**
	 * Each button uses its event constant as both its component id and its action command, and
	 * that command is what actionPerformed dispatches on.
	 */
	private void createButtons() {
		
		// ################ Add Button ################
		buttonAdd = new Button(Messages.getString("button.account.new"));
		buttonAdd.setId(EVENT_ADD);
		buttonAdd.setDescription(Messages.getString("button.account.new"));
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.addActionListener(mainActionProcessor);
		buttonAdd.setEnabled(true);
		
		//################# Save Button #################
		buttonSave = new Button(Messages.getCommonString("button.save"));
		buttonSave.setId(EVENT_SAVE);
		buttonSave.setDescription(Messages.getCommonString("button.tooltip.save"));
		buttonSave.setActionCommand(EVENT_SAVE);
		buttonSave.addActionListener(mainActionProcessor);		

		// ################# Cancel Button #################
		buttonCancel = new Button(Messages.getCommonString("button.annulla"));
		buttonCancel.setId(EVENT_CANCEL);
		buttonCancel.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		buttonCancel.setActionCommand(EVENT_CANCEL);
		buttonCancel.addActionListener(mainActionProcessor);
		
		// ################ Edit Button ################
		buttonEdit = new Button(Messages.getString("button.account.edit"));
		buttonEdit.setId(EVENT_EDIT);
		buttonEdit.setDescription(Messages.getString("button.account.edit"));
		buttonEdit.setActionCommand(EVENT_EDIT);
		buttonEdit.addActionListener(mainActionProcessor);		
		
		// ################ Remove Button ################
		buttonRemove = new Button(Messages.getString("button.account.remove"));
		buttonRemove.setId(EVENT_REMOVE);
		buttonRemove.setDescription(Messages.getString("button.account.remove"));
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.addActionListener(mainActionProcessor);		
		
	}

	/**
	 * Maps each button command to a controller action. Add and save send no selection, while edit
	 * and remove send the selected account and stop with a message if none is selected.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();			

			if (command.equals(EVENT_ADD)) {
				
				ctrl.executeParams("AccountAssignPane_add", new Object[0]);
				
			} else if (command.equals(EVENT_SAVE)) {
				
				ctrl.execute("AccountAssignPane_save");
				
			} else if (command.equals(EVENT_CANCEL)) {

				// While the edit flag is set, a yes/no warning asks for confirmation. Yes clears
				// the flag, dispatches the cancel action and closes the dialog; No only closes it.
				// With no pending edit, the flag is cleared and cancel is dispatched at once.
				if (InspectEdit.checkEdit()) {
					
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);

					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

						private static final long serialVersionUID = 7435137302028240817L;

						@Override
						public void OK(){
							InspectEdit.setEdit(false);
							ctrl.execute("AccountAssignPane_cancel");
							close();
						}

						@Override
						public void KO(){
							close();
						}

					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					InspectEdit.setEdit(false);
					ctrl.execute("AccountAssignPane_cancel");
				}
				
			} else if (command.equals(EVENT_EDIT)) {

				// The account table's selection is cast to AccountBean; a null selection shows the
				// not-selected message and dispatches nothing.
				AccountBean selectedAccount = (AccountBean) accountPane.getSelectedBean();
				
				if (selectedAccount == null) {
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return;
				}

				ctrl.executeParams("AccountAssignPane_edit", new Object[] { selectedAccount });
				
			} else if (command.equals(EVENT_REMOVE)) {
				
				AccountBean selectedAccount = (AccountBean) accountPane.getSelectedBean();
				
				if (selectedAccount == null) {
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return;
				}

				ctrl.executeParams("AccountAssignPane_remove", new Object[] { selectedAccount });
				
			}
			
		}

	};
	
	public Column getMainLayout() {
		return mainLayout;
	}


	public HashMap<String, Component> getMapPanels() {
		return mapPanels;
	}


	public void setMapPanels(HashMap<String, Component> mapPanels) {
		this.mapPanels = mapPanels;
	}


	public TwoVerticalPane getTwoVerticalPane() {
		return twoVerticalPane;
	}

	
	/**
	 * A null or empty name is ignored; otherwise the panel stored under that name is removed from
	 * the map.
	 */
	public void clearAccountManagementPane(String configurationName) {
		
		if ((configurationName != null) && (!"".equalsIgnoreCase(configurationName))) {
			
			mapPanels.remove(configurationName);
			
		}
		
    }	

	/**
	 * Every child of the button row is cast to Button, which holds because the show methods only
	 * ever add buttons. Call this before swapping the row so that restorePreviousButtons can bring
	 * it back.
	 */
	@SuppressWarnings("unchecked")
	public void savePreviousButtons() {
		
		previousButtons.clear();
		
		for (Component component : rowButtons) {
			Button button = (Button) component;
			previousButtons.add(button);
		}
	
	}

	/**
	 * Empties the row and re-adds the saved buttons in their saved order; if nothing was saved
	 * yet, the row is left empty.
	 */
	@SuppressWarnings("unchecked")
	public void restorePreviousButtons() {
		
		rowButtons.removeAllComponents();
		
		for (Component component : previousButtons) {
			Button button = (Button) component;
			rowButtons.add(button);
		}
	
	}

	/**
	 * Replaces whatever sits at index 0 of the lower column with the given component; on the first
	 * call this is the configuration/account split view. A null bottomLayout makes this a no-op.
	 */
	public void setBottomPane(Component component) {

		if (this.bottomLayout != null) {
			this.bottomLayout.remove(0);
			this.bottomLayout.add(component);
			this.bottomLayout.setExpandRatio(component, 5.0f);
		}
	
	}

	/**
	 * Returns the component currently at index 0 of the lower column, that is, the split view or
	 * the last component passed to setBottomPane.
	 */
	public Component getBottomPane() {

		return this.bottomLayout.getComponent(0);
	
	}
	
	public String getLabelFirst() {
		return labelFirst.getText();
	}


	public void setFirstMessage(String message) {
		this.labelFirst.setText(message);
	}


	public String getLabelSecond() {
		return labelSecond.getText();
	}


	public void setSecondMessage(String message) {
		this.labelSecond.setText(message);
	}

	
	public void setThirdMessage(String message) {
		this.labelThird.setText(message);
	}


	public String getLabelThird() {
		return labelThird.getText();
	}


	public void setLabelThird(Label labelThird) {
		this.labelThird = labelThird;
	}

	
	/**
	 * Visibility and enablement apply to the whole row, whichever buttons it currently holds.
	 */
	public void showButtons(boolean areVisible) {
		
		this.rowButtons.setVisible(areVisible);
		
	}
	
	public void enableButtons(boolean isEnabled) {
		
		this.rowButtons.setEnabled(isEnabled);
		
	}

	public void setAddNewButtonVisible(boolean isVisible) {
		
		buttonAdd.setVisible(isVisible);
		
	}
	
	/**
	 * Each of the three show methods empties the row first, so exactly one button set is on
	 * display at a time.
	 */
	public void showAddButton() {
		
		rowButtons.removeAllComponents();

		rowButtons.add(buttonAdd);
		
	}
	
	public void showSaveCancelButtons() {

		rowButtons.removeAllComponents();

		rowButtons.add(buttonSave);
		rowButtons.add(buttonCancel);
		
	}
	
	public void showEditRemoveButtons() {

		rowButtons.removeAllComponents();

		rowButtons.add(buttonEdit);
		rowButtons.add(buttonRemove);
		
	}

	public ConfigurationMinimalTablePane getConfigurationPane() {
		return configurationPane;
	}

	
	public AccountMinimalTablePane getAccountPane() {
		return accountPane;
	}

	@Override
	public void init(AbstractBean ab) {
		
	}

	@Override
	public void clear() {

		configurationPane.clear();
		accountPane.clear();
	
	}


	/**
	 * The button row is enabled only while a configuration is selected. An account whose id equals
	 * 0 gets Edit/Remove; any other case, including no selected account, gets only Add.
	 */
	@Override
	public void refresh() {

		enableButtons((configurationPane.getSelectedBean() != null ? true : false));
		
		AccountBean selectedAccountBean = (AccountBean)accountPane.getSelectedBean();
		
		if ((selectedAccountBean != null) && (selectedAccountBean.getId() != null) && 
				(selectedAccountBean.getId().equals(0L))) {
			showEditRemoveButtons();
		} else {
			showAddButton();
		} 
	
	}

}
