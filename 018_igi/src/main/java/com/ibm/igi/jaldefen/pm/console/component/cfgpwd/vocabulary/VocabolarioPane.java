/*
 * A table pane that lists the dictionary entries (DictionaryBean) of a password configuration
 * under a filter grid of name, description and yes/no value. It lets the user add, delete and save
 * entries together with the PWD_DICTIONARY property. The constructor builds the buttons, the
 * filter grid and a three-column checkbox table, then disables the table. init stores the
 * PwdCfgBean and calls refresh, and refresh calls visualizzaDati; visualizzaDati reads the
 * container properties, enables the table unless a password policy exists, and starts an
 * unfiltered search. mainActionProcessor dispatches every button command. Saving writes
 * PWD_DICTIONARY from isVocabolarioSelected (set through setSelectVocabulary) before the rows, and
 * puts the old value back when saving the rows fails.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.vocabulary;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.DictionaryBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.InsertDictionaryPane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdVocabolario;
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
import java.util.Map;
import java.util.Set;

public class VocabolarioPane extends DefaultPMPaneTable<DictionaryBean> implements SearchableComponent
{

	private static final long serialVersionUID = 2748741595280425243L;

	/**
	 * Copyright.
	 */
	public static final String COPYRIGHT =
	    "Licensed Materials - Property of IBM\n"
	        +"5725-T18\n"
	        +"(C)Copyright IBM Corp. 2014-2016.\n"
	        +"US Government Users Restricted Rights - Use, duplication or\n"
	        +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** Evento salva */
	private static final String EVENT_SALVA   = "salva";
	/** Evento annulla */
	private static final String EVENT_ANNULLA = "annulla";

	
	/** tabella */
	private final IdeasTableModel         tableModel;
	
	/** contenitore delle password */
	private final MdPwdCfgCnt             mdCfgCnt;
	
	/** contenitore Vocabolario */
	private final MdVocabolario           mdDictionary;
	
	/** ce una policy */
	private boolean hasPwdPolicy;
	/** bean che risiede nel contenitore delle password  */
	private PwdCfgBean                    pwdCfgBean;
	
	/**
	 * Reassigned both on load (the first container property) and on save (a fresh PWD_DICTIONARY
	 * bean).
	 */
	private PropertyBean pwdCfgCntBean;
	/**
	 * Filter bean reused by every search; EventSearch recreates it only if it is null.
	 */
	private DictionaryBean dictionaryBean;	
	/** contesto di lavoro */
	private final Ctrl                    ctrl;
	/** render della tabella */
	private final VocabolarioTableCellRenderer renderer;
	/** campo nome */
	private TextField nameField;
	/** campo descrizione */
	private TextField descriptionField;
	/** valore default/custom */
	private SelectField isValuExact;
	/** map valori */
	private Map<String, Long>           mapIsDefault;

	/**
	 * Written only by setSelectVocabulary and read when saving, to set PWD_DICTIONARY to "1" or
	 * "0".
	 */
	boolean isVocabolarioSelected;
	/**
	 * Costruttore.
	 * @param ctrl 
	 * @param model 
	 */
	public VocabolarioPane(final Ctrl ctrl, final IModel model, MdPwdCfgCnt mdCfgCnt, boolean hasPwdPolicy) 
	{
		super(model, DictionaryBean.class);

		this.ctrl = ctrl;
		this.mdCfgCnt = mdCfgCnt;
		mdDictionary = (MdVocabolario) model;
		this.hasPwdPolicy = hasPwdPolicy;
		this.dictionaryBean = new DictionaryBean();
		
        // bottoniera
		setBottonRow(mainActionProcessor, 30, true);
		disabilitaRicerca();

		// bottone salva
		Button btnSalva = new Button();
		btnSalva.setText(Messages.getCommonString("button.save"));
		btnSalva.setActionCommand(EVENT_SALVA);
		// mainActionProcessor is a field initializer, so it is already assigned when the
		// constructor body runs after super().
		btnSalva.addActionListener(mainActionProcessor);
		btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
		addButton(btnSalva, true);
		
		// bottone annulla
		Button btnCancel = new Button();
		btnCancel.setText(Messages.getCommonString("button.annulla"));
		btnCancel.setActionCommand(EVENT_ANNULLA);
		btnCancel.addActionListener(mainActionProcessor);
		btnCancel.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		addButton(btnCancel, true);
		
		// With a password policy, save and cancel stay disabled, and visualizzaDati also keeps the
		// table disabled.
		if(this.hasPwdPolicy){
			btnSalva.setEnabled(false);
          btnCancel.setEnabled(false);
		}

		// griglia di ricerca
		final Component mainScreen = createMainScreen();
		setMainScreen(mainScreen, new Extent(60));

		// configurazione delle colonne
		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		final DefaultPMPaneTable.SelectionBehavior selectionMode = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;
		
		// tabella
		renderer = new VocabolarioTableCellRenderer();
		tableModel = new IdeasTableModel(colTable);
		setTable( tableModel,
				  selectionMode,
				  renderer, null);
		
		// selezione multipla
		setSelezioneMultipla(true);
		
		// The table starts with no selection and disabled menu items; only visualizzaDati can
		// enable it.
		this.abilitoVocabolario(false);
		removeNavigationRow();
		setTrackNavigationTableEdits(false);
		InspectEdit.setEdit(false);
	}

	/**
	 * crea la maschera di ricerca
	 * 
	 * @return la maschera
	 */
	private Component createMainScreen()
	{
		final Grid griglia = new Grid(3, 2);
		griglia.setWidth(new Extent(60, Extent.PERCENT));
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setSpacing(true);

		// nome
		Label nameLabel = new Label(Messages.getString("pwdsynccfg.accountcfgs.column.name"));
		nameLabel.setWidth("120px");
		nameLabel.setStyleName("display-label-bold");
		griglia.add(nameLabel);

		// descrizione
		Label descriptionLabel = new Label(Messages.getString("pwdsynccfg.accountcfgs.column.description"));
		descriptionLabel.setWidth("120px");
		descriptionLabel.setStyleName("display-label-bold");
		griglia.add(descriptionLabel);

		// valore
		Label valueLabel = new Label(Messages.getString("table.header.attribute.VALUE"));
		valueLabel.setWidth("120px");
		valueLabel.setStyleName("display-label-bold");
		griglia.add(valueLabel);

		// nome
		nameField = new TextField();
		nameField.setWidthOverride(new Extent(90, Extent.PERCENT));
		nameField.setStyleName("Default.SelectField");
		griglia.add(nameField);

		// descrizione
		descriptionField = new TextField();
		descriptionField.setWidthOverride(new Extent(90, Extent.PERCENT));
		descriptionField.setStyleName("Default.SelectField");
		griglia.add(descriptionField);

		// livello di default
		isValuExact = new SelectField(getIsDefaultModel());
		isValuExact.setId("table.header.attribute.VALUE");
		isValuExact.setWidth(140.0f, Extent.PX);
		isValuExact.setStyleName("Default.SelectField");
		// Null selection is allowed, so leaving the value empty means no value filter in
		// EventSearch.
		isValuExact.setNullSelectionAllowed(true);
		isValuExact.setSelectedItem(null);
				
		griglia.add(isValuExact);
		griglia.setComponentAlignment(isValuExact, Alignment.MIDDLE_LEFT);
		

		
		return (griglia);	

	}	
	
	
    /**
     * processori d'azione
     */
	ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -435674252818065269L;

		public void actionPerformed(ActionEvent e)
	    {
	        // Estraggo il comando del bottone
	        String command = e.getActionCommand();

			// ricerca, aggiungi and cancella are not assigned to any button built in this class;
			// they arrive through the button row set with setBottonRow.
			if (command.equals("ricerca"))
			{
				EventSearch();
				return;
			}
			else if (command.equals("aggiungi"))
			{
				
				MD2 md = new MD2(Messages.getString("pwdpolicy.dictionary.pane.title") ,MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new InsertDictionaryPane())
				{
					private static final long serialVersionUID = -6830719165540916951L;

					public void OK()
					{
						final InsertDictionaryPane inserDictionaryPane = (InsertDictionaryPane) getPanel();
						String name = inserDictionaryPane.getNome();
						String type = inserDictionaryPane.getValue();
						String description = inserDictionaryPane.getDescription();
						// An empty name keeps the dialog open with a warning and inserts nothing.
						if (name != null && !name.equals(""))
						{
							DictionaryBean dictionaryBean = new DictionaryBean();
							dictionaryBean.setName(name);
							dictionaryBean.setDescription(description);
							dictionaryBean.setValue(type);
							try
							{
								mdDictionary.insert(dictionaryBean);
							}
							catch (ExceptionConsole e)
							{
								// Error codes 52 and 53 get their own warning texts; the return
								// keeps the dialog open so the user can correct the entry.
								if(e.getErrorCode() == 52) {
									Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default52"));
								}else if(e.getErrorCode() == 53) {
									Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default53"));
								}else{
									Util.showExceptionDialog(e);
								}
								return;
							}
							// The dialog closes and the list reloads only after a successful
							// insert.
							close();
							VocabolarioPane.this.refresh();
							InspectEdit.setEdit(false);
						} else {
							Util.showWarningDialog(Messages.getString("name.required"));
						}
					}
				};
				md.setWidth(350);
				md.setHeight(200);
		    	md.setResizable(false);
				md.show();
			
			
			}
			else if (command.equals("cancella"))
			{
				try
				{
					// Deletes the checked rows. On failure the list is not reloaded and the edit
					// flag is left as it was.
					mdDictionary.deleteBL(getSelectedBeans());
					refresh();
				}
				catch (ExceptionConsole e1)
				{
					Util.showExceptionDialog(e1);
					return;
				}
				InspectEdit.setEdit(false);
			}
			
			else if (command.equals(EVENT_SALVA))
			{
				pwdCfgCntBean = new PropertyBean();
				pwdCfgCntBean.setName("PWD_DICTIONARY");
				
				// The property value comes from isVocabolarioSelected, not from any control on
				// this pane.
				pwdCfgCntBean.setValue( isVocabolarioSelected ? "1":"0");
				
				
				PropertyBean wasDictionaryEnabled;

		        try
		        {
		        	// The stored value is read before anything is changed, so it can be written
		        	// back if saving the rows fails.
		        	wasDictionaryEnabled = mdDictionary.isDictionaryenabled(pwdCfgBean);
		        }
		        catch (ExceptionConsole e1)
		        {
					Util.showExceptionDialog(e1);
					return;
		        }
		        try
		        {
		        	// The property is saved before the rows; a failure here returns before any row
		        	// is saved.
		        	mdCfgCnt.modify(pwdCfgCntBean);
		        }
		        catch (ExceptionConsole e1)
		        {
					Util.showExceptionDialog(e1);
					return;
		        }
				try
				{
					// All beans in the table are sent, not only the edited ones.
					mdDictionary.modifyBL(getAllBeans());
				}
		        catch (ExceptionConsole e1)
		        {
		        	if(e1.getErrorCode() == 52) {
						Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default52"));
					}else if(e1.getErrorCode() == 53) {
						Util.showWarningDialog(Messages.getString("cfgpwd.vocabolario.default53"));
					}else{
						Util.showExceptionDialog(e1);
					}
					// Rolls back only when the stored value was "0" and the user turned the
					// dictionary on, so a failed save does not leave it enabled without valid
					// rows.
					if (wasDictionaryEnabled != null && 
						wasDictionaryEnabled.getMultiValue().get(0).equalsIgnoreCase("0") &&
						isVocabolarioSelected) {
						// va riportato indietro il valore del PWD_DICTIONARY
			        	try
			        	{
			        		mdCfgCnt.modify(wasDictionaryEnabled);
			        	}
			        	catch (ExceptionConsole e2)
			        	{
			        	    Util.showExceptionDialog(e2);
			        	}
						
					}
		        	// After a failed save the table is reloaded from the store, which discards the
		        	// unsaved edits.
		        	refresh();

		        	
					return;
		        }
				
				InspectEdit.setEdit(false);
				
			}
			else if (command.equals(EVENT_ANNULLA))
			{
				// The renderer's cancel flag is set first; when there are no edits no dialog opens
				// and the flag stays true.
				renderer.setCancel(true);
				if(InspectEdit.checkEdit())
				 {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg)
					{
						public void OK()
						{
							// Confirming discards the edits by reloading the data and clearing the
							// edit flag.
							VocabolarioPane.this.refresh();
							InspectEdit.setEdit(false);
							close();
							
						}

						public void KO()
						{
							// Declining clears the cancel flag again and keeps the user's edits.
							renderer.setCancel(false);
							close();
						}

					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				 }
			}
	    }

		
	};

	
	/**
	 * comando di ricerca
	 */
	private void EventSearch()
	{
		if ( dictionaryBean == null)
			dictionaryBean = new DictionaryBean();
		
        if (nameField.getText() == null  || nameField.getText().trim().length() == 0 )
        	dictionaryBean.setName(null);
        else
			dictionaryBean.setName("%"+ normalizedString(nameField.getText()) + "%");
            
        if (descriptionField.getText() == null  || descriptionField.getText().trim().length() == 0 )
            dictionaryBean.setDescription(null);
        else
            dictionaryBean.setDescription("%"+normalizedString(descriptionField.getText()) + "%");
		
		// With nothing selected the value filter becomes ""; otherwise the label is mapped through
		// mapIsDefault, so choosing the "yes" label sends 0L.
		if(isValuExact.getSelectedItem() == null && !"".equals(isValuExact.getSelectedItem())) {
            dictionaryBean.setValue("");
		} else {
		    // valori di default
			dictionaryBean.setValue(mapIsDefault.get(isValuExact.getSelectedItem()));
		}
		
		start(dictionaryBean);
		
	}

	
	
	/**
	 * metodo per abilitareadisabilitare il takss
	 */
	private void abilitoVocabolario(boolean flag) {
		
		// disabilito il tab
		if (!flag)
		{
			setSelectionBehavior(SelectionBehavior.NO_SELECTION);
		}
		else
		{
			setSelectionBehavior(SelectionBehavior.CHECKBOX_SELECTION);
		}
		
		// Table state and the aggiungi, cancella and salva menu items are toggled together by the
		// same flag.
		enableTable(flag);
		{
			super.enableDisableMenuItem(flag, "aggiungi");
			super.enableDisableMenuItem(flag, "cancella");
			super.enableDisableMenuItem(flag, "salva");
		}
		InspectEdit.setEdit(false);
	}

	/**
	 * visualizza l schermata riepilogativa: importaa zdei dati
	 */
	private void visualizzaDati()
	{
		try{
			BeanList blProp = mdCfgCnt.find(null, null);
			// The first returned property is kept as pwdCfgCntBean; an empty result makes get(0)
			// throw.
			pwdCfgCntBean =(PropertyBean)blProp.get(0);
			logger.debug("-pwdCfgCnt- : "+pwdCfgCntBean);
		    String appo ="";
		    PropertyBean tester = new PropertyBean();
		    tester.setName("PWD_DICTIONARY");
		    // Looks up PWD_DICTIONARY by comparing a probe bean that carries only that name; -1
		    // leaves appo as "".
		    int index = blProp.indexOf(tester);
		    if (index > -1) {
		    	appo = ((PropertyBean)blProp.get(index)).getValue();
		    }
			logger.debug("-PWD_DICTIONARY- : "+appo);
		    // A null stored value leaves the table disabled from the constructor; otherwise the
		    // password policy alone decides whether it is enabled.
		    if(appo!=null) {
		    	if(hasPwdPolicy) {
		    		this.abilitoVocabolario(false);
		    	}else{
		    		this.abilitoVocabolario(true);
		    	}
		    }
			// The model is initialised with the current configuration before an empty
			// DictionaryBean starts an unfiltered listing.
			imodel.init(pwdCfgBean);
			this.start(new DictionaryBean());
			
		}catch (ExceptionConsole e){
			Util.showExceptionDialog(e);
		}
	}
	
	
	public void clear()
	{
		super.clear();
	}
	

	
	/**
	 * Inizializza la lista sinistra.
	 * 
	 * @param ab
	 *            la configurazione password di riferimento
	 */
	public void init(AbstractBean ab)
	{
		pwdCfgBean = (PwdCfgBean) ab;
		
		// Each init reloads the data through visualizzaDati.
		refresh();
		InspectEdit.setEdit(false);
	}

	public void refresh()
	{
		visualizzaDati();
		InspectEdit.setEdit(false);
	}
	
	
	public void navigator_Select() {
		return;
	}
	
	
	/**
	 * ritorna la bean lista dei valori editati
	 */
	public BeanList getModified() {
		// Returns every bean in the table, edited or not.
		return getAllBeans();
	}
    
	
	
	public void setSelectVocabulary(boolean flag) {
		isVocabolarioSelected = flag;
		
	}
	
	
	 /**
		 * recupera la lista dei livelli di default
		 * 
		 * @return la lista
		 */
	    private DefaultListModel getIsDefaultModel()
	    {
	        // modello
	    	DefaultListModel model = new DefaultListModel();

	        //		 valori di default
			mapIsDefault = new HashMap<String, Long>();
			model.add(IdeasMessages.getCommonString("generic.yes"));
			// Yes maps to 0 and No to 1; EventSearch sends these numbers as the value filter.
			mapIsDefault.put(IdeasMessages.getCommonString("generic.yes"), new Long(0L));
			model.add(IdeasMessages.getCommonString("generic.no"));
			mapIsDefault.put(IdeasMessages.getCommonString("generic.no"), new Long(1L));
			
			
			
	        return model;
	    }


		/**
		 * Both SearchableComponent methods do nothing here: search ignores the filter and
		 * getFilterParameter returns null.
		 */
		public void search(Map<String, String> filter) {
		}
		public Set<String> getFilterParameter() {
		    return null;
		}

		
	
	

}
