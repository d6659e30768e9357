/*
 * Builds an editable table of dictionary words for a password policy, with a filter row (name,
 * description, exact-match choice) above it and Save/Cancel buttons below. Every button and menu
 * command goes through the one shared listener, mainActionProcessor. Searches fill a reused word
 * bean with %-wrapped patterns and pass it to start. Add opens a popup that inserts one word,
 * delete removes the checked rows, and save writes the PWD_DICTIONARY property and then every
 * table row through the two models. refresh and save use the policy bean stored by init, and each
 * successful change clears the edit flag held by InspectEdit.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.dictionary;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.bean.PwdPolicyWordBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdPolicyDictionary;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdPolicyProperties;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PwdPolicyDictionaryPane extends DefaultPMPaneTable<PwdPolicyWordBean> implements SearchableComponent
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Systems 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	private static final long serialVersionUID = 6221330240963906243L;
	/**
	 * Command strings for the two bottom buttons; EVENT_SALVA is also the menu item name toggled
	 * by abilitoVocabolario.
	 */
	private static final String EVENT_SALVA = "salva";
	private static final String EVENT_ANNULLA = "annulla";

	private final IdeasTableModel tableModel;

	private final MdPwdPolicyProperties mdPwdPolicyProperties;
	private final MdPwdPolicyDictionary mdPwdPolicyDictionary;

	/**
	 * Set only by init; passed to imodel.init on every reload and to isDictionaryenabled on save.
	 */
	private PwdPolicyBean pwdPolicyBean;

	/**
	 * Holds the first loaded property after visualizzaDati, then is replaced by a fresh
	 * PWD_DICTIONARY bean on each save.
	 */
	private PropertyBean pwdCfgCntBean;
	/**
	 * Filter bean reused across searches; EventSearch overwrites all three of its filter fields
	 * each time.
	 */
	private PwdPolicyWordBean pwdPolicyWordBean;
	private final Ctrl ctrl;
	private final PwdPolicyDictionaryRender renderer;
	/**
	 * Set only through setSelectVocabulary; on save it becomes the PWD_DICTIONARY value "1" or "0"
	 * and decides whether a failed save rolls the property back.
	 */
	boolean isVocabolarioSelected;

	// -- filter
	private TextField nameField;
	private TextField descriptionField;
	private SelectField isValuExact;
	/**
	 * Maps the localized yes/no labels to 1 and 0; filled while the filter row is built, so it is
	 * null until createMainScreen has run.
	 */
	private Map<String, Long> mapIsDefault;

	/**
	 * The model argument must be an MdPwdPolicyDictionary, since the constructor casts it.
	 */
	public PwdPolicyDictionaryPane(Ctrl ctrl, IModel model, MdPwdPolicyProperties mdPwdPolicyProperties)
	{
		super(model, PwdPolicyWordBean.class);
		this.ctrl = ctrl;

		this.mdPwdPolicyProperties = mdPwdPolicyProperties;
		this.mdPwdPolicyDictionary = (MdPwdPolicyDictionary) model;

		pwdPolicyWordBean = new PwdPolicyWordBean();
		// The bottom row shares mainActionProcessor, so its commands arrive in the same dispatch
		// as the Save and Cancel buttons.
		this.setBottonRow(mainActionProcessor, 30, true);
		disabilitaRicerca();

		// -- costruisco il mio pannello
		Button btnSalva = new Button();
		btnSalva.setText(Messages.getCommonString("button.save"));
		btnSalva.setActionCommand(EVENT_SALVA);
		btnSalva.addActionListener(mainActionProcessor);
		btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
		this.addButton(btnSalva, true);

		Button btnCancel = new Button();
		btnCancel.setText(Messages.getCommonString("button.annulla"));
		btnCancel.setActionCommand(EVENT_ANNULLA);
		btnCancel.addActionListener(mainActionProcessor);
		btnCancel.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		this.addButton(btnCancel, true);

		// createMainScreen also creates the filter fields and mapIsDefault, which EventSearch
		// reads, so it has to run before any search.
		this.setMainScreen(createMainScreen(), new Extent(60));

		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		renderer = new PwdPolicyDictionaryRender();
		tableModel = new IdeasTableModel(colTable);

		// The table asks for checkbox selection here, but abilitoVocabolario(false) below turns
		// selection off until visualizzaDati enables it.
		this.setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, renderer, null);
		this.setSelezioneMultipla(true);

		this.abilitoVocabolario(false);
		this.removeNavigationRow();
		this.setTrackNavigationTableEdits(false);

	}

	/**
	 * Dispatches on the action command with separate if blocks; only the search branch returns
	 * early, and each command string matches one branch.
	 */
	ActionListener mainActionProcessor = new ActionListener()
	{

		private static final long serialVersionUID = -435674252818065269L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			if (command.equals("ricerca"))
			{
				EventSearch();
				return;
			}
			if (command.equals("aggiungi"))
			{

				MD2 md = new MD2(Messages.getString("pwdpolicy.dictionary.pane.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new PwdPolicyDictionaryAddPane())
				{
					private static final long serialVersionUID = -6830719165540916951L;

					// Runs when the popup's confirm button is pressed; on a blank name or a failed
					// insert it returns without close, so the popup stays open for correction.
					public void OK()
					{
						PwdPolicyDictionaryAddPane inserDictionaryPane = (PwdPolicyDictionaryAddPane) getPanel();
						String name = inserDictionaryPane.getNome();
						String type = inserDictionaryPane.getValue();
						String description = inserDictionaryPane.getDescription();
						if (name == null || name.equals(""))
						{
							Util.showWarningDialog(Messages.getString("name.required"));
						}
						else
						{
							PwdPolicyWordBean pwdPolicyWordBean = new PwdPolicyWordBean();
							pwdPolicyWordBean.setName(name);
							pwdPolicyWordBean.setDescription(description);
							// The add pane supplies the exact-match choice as a string;
							// Long.parseLong turns it into the 1 or 0 stored on the bean.
							pwdPolicyWordBean.setIsExactMatch(Long.parseLong(type));

							try
							{
								mdPwdPolicyDictionary.insert(pwdPolicyWordBean);
							}
							catch (ExceptionConsole e1)
							{
								// Error codes 52 and 53 get their own warning texts; any other
								// code shows the generic exception dialog.
								if (e1.getErrorCode() == 52)
								{
									Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default52"));
								}
								else if (e1.getErrorCode() == 53)
								{
									Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default53"));
								}
								else
									Util.showExceptionDialog(e1);
								return;
							}

							// Close first, then refresh reloads the properties and reruns the
							// current filter so the new word appears if it matches.
							close();
							PwdPolicyDictionaryPane.this.refresh();
							InspectEdit.setEdit(false);
						}
					}
				};

				md.setWidth(350);
				md.setHeight(200);
				md.setResizable(false);
				md.show();
			}
			if (command.equals("cancella"))
			{
				try
				{
					// Deletes only the checked rows; on failure nothing is refreshed and the edit
					// flag stays set.
					mdPwdPolicyDictionary.deleteBL(getSelectedBeans());
					refresh();
				}
				catch (ExceptionConsole e1)
				{
					Util.showExceptionDialog(e1);
					return;
				}
				InspectEdit.setEdit(false);
			}
			if (command.equals(EVENT_SALVA))
			{
				// Save order: read the stored dictionary setting, write the new setting, then
				// write every row; the first read lets a failed row write undo the setting change.
				pwdCfgCntBean = new PropertyBean();
				pwdCfgCntBean.setName("PWD_DICTIONARY");
				pwdCfgCntBean.setValue(isVocabolarioSelected ? "1" : "0");
				PropertyBean wasDictionaryEnabled;
				try
				{
					// Captured before modify so the previous value is still available for the
					// rollback below.
					wasDictionaryEnabled = mdPwdPolicyDictionary.isDictionaryenabled(pwdPolicyBean);
				}
				catch (ExceptionConsole e1)
				{
					Util.showExceptionDialog(e1);
					return;
				}
				try
				{
					mdPwdPolicyProperties.modify(pwdCfgCntBean);
				}
				catch (ExceptionConsole e1)
				{
					Util.showExceptionDialog(e1);
					return;
				}

				try
				{
					mdPwdPolicyDictionary.modifyBL(getAllBeans());
				}
				catch (ExceptionConsole e1)
				{
					if (e1.getErrorCode() == 52)
					{
						Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default52"));
					}
					else if (e1.getErrorCode() == 53)
					{
						Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default53"));
					}
					else
						Util.showExceptionDialog(e1);
					if (wasDictionaryEnabled != null)
					{
						// Example: stored value "0" and the checkbox selected means the setting
						// was just written as "1"; the old bean is written back so the dictionary
						// stays off while its words failed to save. This reads the first
						// multi-value entry, so that list must not be empty.
						if (wasDictionaryEnabled.getMultiValue().get(0).equalsIgnoreCase("0") && isVocabolarioSelected)
						{
							try
							{
								mdPwdPolicyProperties.modify(wasDictionaryEnabled);
							}
							catch (ExceptionConsole e2)
							{
								Util.showExceptionDialog(e2);
							}
						}
					}
					// After a failed row write the edit flag is cleared anyway and refresh reloads
					// the rows from the model.
					InspectEdit.setEdit(false);
					refresh();
					return;
				}

				InspectEdit.setEdit(false);
			}
			if (command.equals(EVENT_ANNULLA))
			{
				cancel();
			}

		}

	};

	/**
	 * Blank or whitespace-only inputs become null filters; other text is normalized and wrapped in
	 * % for a contains-style match, so "pass" becomes "%pass%" after normalizedString.
	 */
	private void EventSearch()
	{
		if (pwdPolicyWordBean == null)
			pwdPolicyWordBean = new PwdPolicyWordBean();
		if (nameField.getText() == null || nameField.getText().trim().length() == 0)
			pwdPolicyWordBean.setName(null);
		else
			pwdPolicyWordBean.setName("%" + normalizedString(nameField.getText()) + "%");

		if (descriptionField.getText() == null || descriptionField.getText().trim().length() == 0)
			pwdPolicyWordBean.setDescription(null);
		else
			pwdPolicyWordBean.setDescription("%" + normalizedString(descriptionField.getText()) + "%");
		// A null selection gives a null exact-match filter; a selected label is looked up in
		// mapIsDefault, so "yes" gives 1, "no" gives 0 and an unknown label gives null.
		if (isValuExact.getSelectedItem() == null && !"".equals(isValuExact.getSelectedItem()))
			pwdPolicyWordBean.setIsExactMatch(null);
		else
			pwdPolicyWordBean.setIsExactMatch(mapIsDefault.get(isValuExact.getSelectedItem()));
		this.start(pwdPolicyWordBean);

	}

	/**
	 * Adds the three labels first and then the three matching inputs, so the grid's fill order
	 * puts each input in the same column as its label.
	 */
	private Component createMainScreen()
	{
		/*
		 * Creates the panel screen layout and returns it
		 */

		Grid griglia = new Grid(3, 2);
		griglia.setWidth(new Extent(60, Extent.PERCENT));
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setSpacing(true);

		Label nameLabel = new Label(Messages.getString("pwdsynccfg.accountcfgs.column.name"));
		nameLabel.setWidth("120px");
		nameLabel.setStyleName("display-label-bold");
		griglia.add(nameLabel);

		Label descriptionLabel = new Label(Messages.getString("pwdsynccfg.accountcfgs.column.description"));
		descriptionLabel.setWidth("120px");
		descriptionLabel.setStyleName("display-label-bold");
		griglia.add(descriptionLabel);

		Label valueLabel = new Label(Messages.getString("table.header.attribute.VALUE"));
		valueLabel.setWidth("120px");
		valueLabel.setStyleName("display-label-bold");
		griglia.add(valueLabel);

		nameField = new TextField();
		nameField.setWidthOverride(new Extent(90, Extent.PERCENT));
		nameField.setStyleName("Default.SelectField");
		griglia.add(nameField);

		descriptionField = new TextField();
		descriptionField.setWidthOverride(new Extent(90, Extent.PERCENT));
		descriptionField.setStyleName("Default.SelectField");
		griglia.add(descriptionField);

		isValuExact = new SelectField(getIsDefaultModel());
		isValuExact.setId("table.header.attribute.VALUE");
		isValuExact.setWidth(140.0F, Extent.PX);
		isValuExact.setStyleName("Default.SelectField");
		// Null selection is allowed and set as the start value, so the first search has no
		// exact-match filter.
		isValuExact.setNullSelectionAllowed(true);
		isValuExact.setSelectedItem(null);
		griglia.add(isValuExact);
		griglia.setComponentAlignment(isValuExact, Alignment.MIDDLE_LEFT);

		return griglia;

	}

	/**
	 * Switches selection mode, table editing and the add, delete and save menu items together, so
	 * they never disagree.
	 */
	private void abilitoVocabolario(boolean flag)
	{

		if (!flag)
		{
			this.setSelectionBehavior(SelectionBehavior.NO_SELECTION);
		}
		else
		{
			this.setSelectionBehavior(SelectionBehavior.CHECKBOX_SELECTION);
		}

		this.enableTable(flag);
		super.enableDisableMenuItem(flag, "aggiungi");
		super.enableDisableMenuItem(flag, "cancella");
		super.enableDisableMenuItem(flag, EVENT_SALVA);

	}

	private void visualizzaDati()
	{
		try
		{

			// Loads all properties; get(0) below needs the list to hold at least one entry.
			BeanList blProp = mdPwdPolicyProperties.find(null, null);
			pwdCfgCntBean = (PropertyBean) blProp.get(0);
			logger.debug("-pwdCfgCnt- : " + pwdCfgCntBean);

			String appo = "";
			PropertyBean tester = new PropertyBean();
			tester.setName("PWD_DICTIONARY");
			// indexOf finds the entry equal to a probe bean that carries only the name
			// PWD_DICTIONARY; -1 means no such entry and appo stays empty.
			int index = blProp.indexOf(tester);
			if (index > -1)
			{
				appo = ((PropertyBean) blProp.get(index)).getValue();
			}

			logger.debug("-PWD_DICTIONARY- : " + appo);
			if (appo != null)
			{
				this.abilitoVocabolario(true);
			}

			// The model is bound to the current policy before start runs an unfiltered query.
			imodel.init(pwdPolicyBean);
			start(new PwdPolicyWordBean());

		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * The map is keyed by the same localized strings shown in the list, so the selected item can
	 * be looked up directly.
	 */
	private DefaultListModel getIsDefaultModel()
	{
		DefaultListModel model = new DefaultListModel();
		mapIsDefault = new HashMap<String, Long>();
		model.add(IdeasMessages.getCommonString("generic.yes"));
		mapIsDefault.put(IdeasMessages.getCommonString("generic.yes"), 1L);
		model.add(IdeasMessages.getCommonString("generic.no"));
		mapIsDefault.put(IdeasMessages.getCommonString("generic.no"), 0L);
		return model;
	}

	public void navigator_Select()
	{
	}

	/**
	 * visualizzaDati already runs an unfiltered start; EventSearch then queries again with the
	 * on-screen filter, so the shown rows match the filter.
	 */
	@Override
	public void refresh()
	{
		visualizzaDati();
		EventSearch();
	}

	public void init(AbstractBean bean)
	{
		pwdPolicyBean = (PwdPolicyBean) bean;
		refresh();

	}

	/**
	 * Returns every row in the table, not only the ones that were edited.
	 */
	public BeanList getModified()
	{
		return getAllBeans();
	}

	@Override
	public void clear()
	{
		super.clear();
	}

	/**
	 * Only stores the flag; it does not enable or disable the table, which abilitoVocabolario
	 * controls.
	 */
	public void setSelectVocabulary(boolean flag)
	{
		isVocabolarioSelected = flag;
	}

	/**
	 * Ignores the filter map and searches with the on-screen fields.
	 */
	public void search(Map<String, String> filter)
	{
		EventSearch();
	}

	/**
	 * Always returns an empty set.
	 */
	public Set<String> getFilterParameter()
	{
		return (new HashSet<String>()
		{
		});
	}
}
