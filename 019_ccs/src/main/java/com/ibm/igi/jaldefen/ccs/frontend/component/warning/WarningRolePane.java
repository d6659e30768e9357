/*
 * Shows warnings in a multi-select table under a search form for role name, severity and code, and
 * routes user actions to the controller. Button commands reach mainActionProcessor. For a search
 * it builds a WarningBean filter from the form and passes it to start; for the other commands it
 * asks the Ctrl to run a named operation. The filter in warningRicerca is shared state: the search
 * command, init and refresh all set or reuse it, and refresh reruns the last filter. The severity
 * select and the table renderer share the codes 1 to 3, shown through the warningrole.bassa,
 * warningrole.media and warningrole.alta messages.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.warning;

import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class WarningRolePane extends DefaultPMPaneTable <WarningBean>{
	public static final String COPYRIGHT="Licensed Materials - Property of Acme\n"+
		"5725-T18\n"+
		"(C)Copyright Acme Ltd. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
	
	private static final long serialVersionUID = -4729133347074594695L;
	private static final String DETTAGLIO_RUOLO="DETTAGLIO_RUOLO";
	private static final String STATISTIC="STATISTIC";
		
	/**
	 * Assigned only in getListApplicazione and kept parallel to the names it returns, so a null
	 * entry pairs with the blank first name.
	 */
	private ArrayList<ApplicationBean> hashApplicazione;
	private SelectField sfSeverity;
	private TextField fieldRoleName,fieldCode;

	IModel model,applicationModel;
	Ctrl ctrl;
	/**
	 * Current search filter. It is null until the search command or init sets it; while it is
	 * null, refresh builds one from the form.
	 */
	private WarningBean warningRicerca=null;

	
	
	
	public WarningRolePane(Ctrl ct, IModel mode,IModel applicationModel) {
		super(mode);
		ctrl=ct;
		model=mode;
		this.applicationModel=applicationModel;
		// Extent given to the search form area in setMainScreen.
		int sizeSearch=70;
		
		

		
		Button buttonStat = new Button();
		buttonStat.setActionCommand(STATISTIC);
		buttonStat.setDescription(Messages.getString("button.tooltip.roleswarnings.statistics"));
		buttonStat.setText(Messages.getString("button.text.roleswarnings.statistics"));
		// mainActionProcessor is an instance field initializer, which Java runs after super(mode)
		// and before this body, so it is already set when the buttons register it.
		buttonStat.addActionListener(mainActionProcessor);	
		addButton(buttonStat,false);	


		Button buttonDettaglioRuolo = new Button();
		buttonDettaglioRuolo.setActionCommand(DETTAGLIO_RUOLO);
		buttonDettaglioRuolo.setDescription(Messages.getString("button.tooltip.roleswarnings.saproledetails"));
		buttonDettaglioRuolo.setText(Messages.getString("button.text.roleswarnings.saproledetails"));
		buttonDettaglioRuolo.addActionListener(mainActionProcessor);	
		addButton(buttonDettaglioRuolo,false);	

		setBottonRow(mainActionProcessor, 50, true);		
		setMainScreen(getSearchComponent(), new Extent(sizeSearch));


		disabilitaAdd();

		List<String> colTable =new ArrayList<String>();
		colTable.add("entitlement_name");
		colTable.add("entitlement_description");
		colTable.add("code");
		colTable.add("severity");
		colTable.add("description");
		IdeasTableModel tabModel = new IdeasTableModel(colTable , null);
		setSuffisso("table.header.column.warning.");
		// The renderer turns numeric codes into message text: severity 1, 2 and 3 and verified 0
		// and 1 each map to a message key, while every other column and any other code gets null.
		setTable(tabModel, new BasicTableCellRenderer(){
			@Override
			protected String formatObj (Object o,String columnName){
				
				if (columnName.equalsIgnoreCase("verified")){
					if (o==null)return null;
					// The value is parsed from its string form, so a Long 2 becomes "2" and then
					// the int 2.
					switch (Integer.valueOf(o+"")) {
					case 0:
						return Messages.getString("warningrole.no");
					case 1:
						return Messages.getString("warningrole.si");
					}
					return null;
				}
				if (columnName.equalsIgnoreCase("severity")){
					
					switch (Integer.valueOf(o+"")) {
					case 1:
						return Messages.getString("warningrole.bassa");
					case 2:
						return Messages.getString("warningrole.media");
					case 3:
						return Messages.getString("warningrole.alta");	
						
					}
					return null;
				}
				return null;
			}
		},null);
		
		// Rows may be selected several at a time.
		setSelezioneMultipla(true);
		
	}


	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5178563174390178018L;

		// Each command is tested in turn against a fixed string, so a known command runs its one
		// branch and an unknown command does nothing.
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			
			if (command.equals("ricerca")){

				warningRicerca=new WarningBean();
				// The select index doubles as the severity code: index 0 is the blank entry, and 1
				// to 3 match the codes the renderer formats.
				warningRicerca.setSeverity((long)sfSeverity.getSelectedIndex());
				warningRicerca.setEntitlement_name(normalizedString(fieldRoleName.getText()));
				warningRicerca.setCode(normalizedString(fieldCode.getText()));
				// Limits the filter to the application currently open in the console.
				warningRicerca.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
				
				if (warningRicerca==null){
					ILogger logger = LogConsole.getLogger();
					if (logger.isDebugEnabled()){
						logger.debug("warningRicerca == null ---> return secco");
					}
					return;
				}
				
				start(warningRicerca);

			}
			if (command.equals("cancella")){
				// Nothing is deleted here. A confirmation dialog is shown, and it is given ctrl
				// and the name WarningRolePane.
				Util.showConfirmMessage(Messages.getString("warning.delete.titolo"), Messages.getString("warning.delete.message"), "WarningRolePane", ctrl);		
			}

			if (command.equals("VERIFY")){
				ctrl.execute("WarningRolePane_Verify");
			}


			if (command.equals(DETTAGLIO_RUOLO)){
				ctrl.execute("WarningRolePane_DettaglioRuolo");
			}
			if (command.equals(STATISTIC)){
				ctrl.execute("WarningRolePane_Statistic");
			}
		}
	};


	private Component getSearchComponent(){
		Grid layoutGrid = new Grid(2);

		layoutGrid.setColumnExpandRatio(1, 1.0F);
		layoutGrid.setSizeFull();
		layoutGrid.setSpacing(true);
		layoutGrid.setMargin(new MarginInfo(false, true, false, true));

		Label lblNome = new Label(Messages.getString("warningrole.role.name"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);
		layoutGrid.setComponentAlignment(lblNome, Alignment.TOP_CENTER);

		fieldRoleName = new TextField();
		fieldRoleName.setStyleName("Default.TextField");
		fieldRoleName.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldRoleName);
		
		Label lblSeverity = new Label(Messages.getString("warningrole.severity"));
		lblSeverity.setStyleName("display-label-bold");
		lblSeverity.setWidthUndefined();
		layoutGrid.add(lblSeverity);
		layoutGrid.setComponentAlignment(lblSeverity, Alignment.TOP_CENTER);

		// The order of this array fixes the severity codes: blank is 0, then 1, 2 and 3 follow the
		// renderer's mapping.
		String[] prior={"", Messages.getString("warningrole.bassa"),Messages.getString("warningrole.media"),Messages.getString("warningrole.alta")};


		sfSeverity = new SelectField(new DefaultListModel(prior));
		sfSeverity.setStyleName("Default.SelectField");		
		sfSeverity.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(sfSeverity);
		
		Label lblCode = new Label(Messages.getString("warningrole.code"));
		lblCode.setStyleName("display-label-bold");
		lblCode.setWidthUndefined();
		layoutGrid.add(lblCode);
		layoutGrid.setComponentAlignment(lblCode, Alignment.TOP_CENTER);

		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldCode);

		return layoutGrid;
	}

	@Override
	public void clear() {


	}


	/**
	 * Lets the controller supply the filter, which the next refresh reruns. An argument that is
	 * not a WarningBean fails the cast with ClassCastException.
	 */
	public void init(AbstractBean ab) {
		warningRicerca=(WarningBean)ab;
	}

	


	public void navigator_Select() {
		ctrl.execute("WarningRolePane_MultiSelect");
	}

	/**
	 * Reuses the last filter if there is one. Otherwise it builds one from the form, which sets no
	 * application id unlike the search command, and keeps it for later refreshes.
	 */
	public void refresh() {
		if (warningRicerca==null){
			warningRicerca=new WarningBean();
			warningRicerca.setSeverity((long)sfSeverity.getSelectedIndex());
			warningRicerca.setEntitlement_name(normalizedString(fieldRoleName.getText()));
			warningRicerca.setCode(normalizedString(fieldCode.getText()));
		}
		
		start(warningRicerca);

	}
	/**
	 * Builds the names for an application drop-down by calling applicationModel.find with an empty
	 * ApplicationBean. On a lookup error it shows the error and returns null; with no applications
	 * it returns a single blank entry.
	 */
	private DefaultListModel getListApplicazione(){



		hashApplicazione=new ArrayList<ApplicationBean>();

		BeanList lista;
		try {
			lista = applicationModel.find(new ApplicationBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		if (lista == null || lista.size() == 0) {
			String [] tipi={"            "};
			return new DefaultListModel(tipi);

		}

		// Slot 0 of the names is blank and slot 0 of hashApplicazione is null. With two
		// applications, both hold three entries, paired by index.
		String [] tipi=new String[lista.size()+1];
		tipi[0]="          ";
		hashApplicazione.add(null);
		for (int i = 0; i < lista.size(); i++) {
			ApplicationBean aB=(ApplicationBean)lista.get(i);
			tipi[i+1]=aB.getName();
			hashApplicazione.add(aB);
		}

		// Both the names and hashApplicazione are replaced by SortList's ordered key and list
		// results.
		SortList sL=new SortList(tipi, hashApplicazione);

		hashApplicazione=(ArrayList) sL.getListOrd();	
		tipi=sL.getKeyOrd();



		return new DefaultListModel(tipi);
	}




}
