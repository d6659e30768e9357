/*
 * Builds a user search panel: a filter form (free text, organizational-unit picker, hierarchy
 * checkbox) above a user table drawn by UtentePaneRenderer. A button row sends all its commands to
 * mainActionProcessor. A search copies the form through readFilters into the userRicerca bean and
 * the MdUser model, then calls start. The unit picker opens a popup whose OK stores the chosen
 * unit in ou. Add, remove, select and deselect are not handled here but forwarded to Ctrl as
 * commands prefixed with className, so instances can be told apart by name.
 */
package com.norterix.am.pm.console.component.utente;

import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.model.matching.MdUser;
import com.norterix.am.pm.console.component.orgunit.OrgUnitPane;
import com.norterix.am.pm.console.model.ou.MdOUNavigator;
import com.norterix.am.pm.console.model.ou.MdOUSearch;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Set;

/**
 * Panel for the user holder search and details panel.
 * 
 * 
 */

public class UtentePane extends DefaultPMPaneTable<UserBean> {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	private static final long serialVersionUID = -6908128502583165778L;

	private static final String EVENT_OU= "ou";
	private static final String EVENT_SYNCH= "shync_premissions";
	private TextField fieldUser;
	private TextField fieldOU;
	private CheckBox checkHierOU;
	private final Ctrl ctrl;
	private Button buttonOU;
	/**
	 * The search bean passed to start; readFilters rebuilds it whenever it is null or has no id.
	 */
	private UserBean userRicerca = null;//Ricerca dell'user
	/**
	 * The unit filter, set to the root unit when the form is built and replaced by the unit picked
	 * in the popup.
	 */
	private OrgUnitBean ou = null;//Ricerca localizzazione utente
	public MdOUSearch mdOUSearch;
	
	
	//model for OU tree
	private MdOUNavigator mdOUNavigator;
	private String className;
	private Button synchPermissions;
	/**
	 * 
	 * @param ct
	 * @param model
	 */
	public UtentePane(Ctrl ct, IModel model)  {
		// Defaults to refreshOnSearch true and no name, which gives the command prefix
		// "UtentePane".
		this(ct,model,true);
	}
	public UtentePane(Ctrl ct, IModel model, boolean refreshOnSearch) {
		this(ct, model,refreshOnSearch,null);
	}
	/**
	 * 
	 * 
	 * @param ct control ctrl
	 * @param model model for the present panel
	 */
	public UtentePane(Ctrl ct, IModel model, boolean refreshOnSearch, String name)  {
		super(model);
		this.ctrl = ct;
		// className prefixes every command sent to ctrl: name "X" gives "X_AddUser", and null
		// keeps "UtentePane".
		if (name==null){
			className="UtentePane";
		}else{
			className=name;
		}
		// mainActionProcessor is an instance field initializer, which Java runs right after
		// super(model) returns, so it is already set here.
		this.setBottonRow(mainActionProcessor, 20, true);
		
		// Must run before any refresh or search, because readFilters reads fieldUser and
		// checkHierOU, which createMainScreen creates.
		this.setMainScreen(createMainScreen(),new Extent(60));
		
		// The names are upper case so that UtentePaneRenderer's checks for NAME and
		// ORGANIZATIONALUNIT_CODE apply.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("CODE");
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("ORGANIZATIONALUNIT_CODE");
		
		setSuffisso("table.header.user.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable,null);
		setTable(tabModel,new UtentePaneRenderer(),null);
		addStyleName("User-Table");
		
		
		this.disableTitleBar();
		
	}
	
	private void addSynchButton(){
		synchPermissions = new Button();
		// The id doubles as the toggle state: the listener flips it between "no" and "yes" and
		// builds the text and tooltip keys from it.
		synchPermissions.setId("no");
		synchPermissions.setText(Messages.getString("button.synch.permissions."+synchPermissions.getId()));
		synchPermissions.setToolTipText(Messages.getString("tooltip.button.synch.permissions."+synchPermissions.getId()));
		synchPermissions.setActionCommand(EVENT_SYNCH);
		synchPermissions.addActionListener(mainActionProcessor);
		
		synchPermissions.setVisible(false);
		this.addButton(synchPermissions,false);
	}
	
	ActionListener mainActionProcessor = new ActionListener(){
		private static final long serialVersionUID = 4483675361670730621L;
		@Override
		public void actionPerformed(ActionEvent e)	{
		
			String command = e.getActionCommand();
			// Each click flips the id and relabels the button. Returning at once keeps the click
			// from reaching the commands below.
			if(command.equals(EVENT_SYNCH)){
				
				Button b = (Button)e.getSource();
				if(b.getId().equalsIgnoreCase("no")){
					b.setId("yes");
					b.setText(Messages.getString("button.synch.permissions."+b.getId()));
					b.setToolTipText(Messages.getString("tooltip.button.synch.permissions."+b.getId()));
					return;
				}else if (b.getId().equalsIgnoreCase("yes")){
					b.setId("no");
					b.setText(Messages.getString("button.synch.permissions."+b.getId()));
					b.setToolTipText(Messages.getString("tooltip.button.synch.permissions."+b.getId()));
					return;
				}
			
			}
			if(command.equals(EVENT_OU)){
				ricercaOU();
				return;
			}
			// A search first copies the form into the bean and model, then loads the table with
			// that bean.
			if(command.equals("ricerca")){//Avvio la ricerca con l'oggetto search.
						readFilters();
						start(userRicerca);
			} else if (command.equals("aggiungi")) {
				// Adding and removing users is left to the controller, e.g. "UtentePane_AddUser"
				// for the default name.
				ctrl.execute(className+"_AddUser");
			} else if (command.equals("cancella")) {
				ctrl.execute(className+"_RemoveUser");
			}
		}
	};
	private OrgUnitPane ouPane;
	
	
	public boolean synchPermissions(){
		return false;
	}
	
	private void readFilters(){
		// A bean with an id, such as one given to init, is kept as is. Otherwise a new bean takes
		// the text field as its generic filter, and empty text leaves it unfiltered.
		if(userRicerca==null || userRicerca.getId()==null){
			userRicerca = new UserBean();
			if(fieldUser.getText()!=null && !fieldUser.getText().equals("")){
				userRicerca.setGenericFilter(fieldUser.getText());
			}
		}
		if(userRicerca == null) return;
		
		// The model must be an MdUser, or the cast throws ClassCastException. It receives the
		// current unit and the hierarchy checkbox state.
		MdUser amd = MdUser.class.cast(imodel);
		// Add filter

		amd.setInit(ou,checkHierOU.isSelected());
	}
	
	
	private Component createMainScreen(){

		// With two columns, components fill rows in pairs: label and text field, label and unit
		// row, then an empty label and the checkbox.
		Grid griglia = new Grid(2);
		griglia.setStyleName("Default.LayoutGrid");
		
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(15, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(75, Extent.PERCENT));

		// PRIMA RIGA Cerca per user & cognome
		Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);
		griglia.setComponentAlignment(lblUser, Alignment.MIDDLE_RIGHT);
		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(new Extent(200, Extent.PX));
		griglia.add(fieldUser);
		
	
		//SECONDA RIGA Ricerca OU
		Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		griglia.add(lblOU);
		griglia.setComponentAlignment(lblOU, Alignment.TOP_RIGHT);
		
		Row rowOU = new Row();
		rowOU.setSpacing(true);
		rowOU.setSizeUndefined();
		griglia.add(rowOU);
			
		// Disabled, so the unit can only be set through the search button, which writes
		// "Name[Code]" here.
		fieldOU = new TextField();
		
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setEnabled(false);
		fieldOU.setWidth(new Extent(200, Extent.PX));
		rowOU.add(fieldOU);
		
		buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonOU.setToolTipText(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.setWidth(new Extent(25, Extent.PX));
		buttonOU.addActionListener(mainActionProcessor);
		rowOU.add(buttonOU);
		
		

		// Una riga vuota
		griglia.add(new Label(""));
		
		// Selected by default; whether the user can change it depends on a unit being shown (see
		// abilitoRicercaOU).
		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		
		checkHierOU.setSelected(true);
		griglia.add(checkHierOU);
		
		// Runs last because it touches fieldOU, buttonOU and checkHierOU. It also queries the root
		// unit and stores it in ou.
		abilitoAssociati(true);
		
		
		return griglia;
	}

	
	
	private void ricercaOU(){
		// New models each time, primed with the current unit.
		mdOUNavigator = new MdOUNavigator();//La ricerca si fa con il Model
		mdOUSearch  = new MdOUSearch();
		mdOUSearch.init(ou);
		
		
		ouPane = new OrgUnitPane(ctrl,mdOUNavigator,mdOUSearch);
		
		// The picker is read-only and serves only to select a unit.
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		
		ouPane.getSearchComponent().init(ou);
		
		MD2 md = new MD2(Messages.getString("ou.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			
			private static final long serialVersionUID = -7591981138272267727L;

        	/**
        	 * It is called when one clicks on the YES/OK  button.
        	 */
			public void OK() {
				OrgUnitPane pane = (OrgUnitPane)getPanel();
				OrgUnitBean orgU =  (OrgUnitBean)pane.getSelectedBean();
				// A selection replaces the filter and shows, for example, "Sales[S01]". OK without
				// a selection keeps the old unit and text but disables the checkbox.
				if(orgU!=null){
					ou = orgU;
					String ouS = orgU.getName()+"["+orgU.getCode()+"]"; 
					fieldOU.setText(ouS);
					abilitaCheckGerarchia(true);
				}else{
					abilitaCheckGerarchia(false);
				}
				// Clears the unit from both models before closing the popup.
				mdOUSearch.init(null);
				mdOUNavigator.init(null);
				close();
			}
		};
		md.setWidth(400);
		md.setHeight(450);
		
		md.show();
		
	}
	
	private String getOURootName(){
		MdOUNavigator modOu = new MdOUNavigator();

		try {
			// The first bean of an unfiltered find is taken as the root unit. An empty result or
			// an error leaves ou unchanged.
			BeanList bl= modOu.find(null,null);
			if(bl!=null && !bl.isEmpty()){
				ou = (OrgUnitBean)bl.get(0);
			}
			
		} catch (ExceptionConsole ex) {
			logger.error("Error recovery OU root="+ex.getMessage());
		}
		
		String ouS="";
		// Name followed by the code in brackets, or an empty string when no unit is known.
		if(ou!= null){
			ouS = ou.getName()+"["+ou.getCode()+"]";
		}else{
			ouS="";
		}
		return ouS;
	}
	
	
	private void abilitoAssociati(boolean flag){
		fieldOU.setText(getOURootName());
		
		abilitoRicercaOU(flag);
	}
		
	private void abilitoRicercaOU(boolean flag) {
		buttonOU.setEnabled(flag);
		// When searching is off, the checkbox is disabled and the field reset to the root unit.
		// When it is on, the second call decides: the checkbox is enabled only if the field shows
		// a unit.
		if(!flag){
			abilitaCheckGerarchia(false);
			fieldOU.setText(getOURootName());
		}else{
			
			abilitaCheckGerarchia(true);
			boolean a = fieldOU.getText().equals("");
			abilitaCheckGerarchia(!a);
			
		}
	}
	
	
	private void abilitaCheckGerarchia(boolean flag){
		
		checkHierOU.setEnabled(flag);
		
	}

	/**
	 * 
	 * @return AbstractBean containing the active search filters. EmptyBean if the filters are cancelled.
	 */
	public AbstractBean getUserFiltriRicerca(){
		return userRicerca;
	}

	@Override
	public void clear() {
		super.clear();
		this.userRicerca=new UserBean();
		refresh();
	}


	public void init(AbstractBean ab) {
		this.userRicerca = (UserBean)ab;
	}


	public void refresh() {
		readFilters();
		start(userRicerca);
	}


	public void navigator_Select() {
		// The selected bean travels as the single parameter of className plus "_Select".
		ctrl.executeParams( className+"_Select",new Object[] { this.getSelectedBean() } );
	}

	public void navigator_Deselect(Set<UserBean> removed)
	{
		// Nothing is sent for a null or empty set. Otherwise only one removed bean is forwarded,
		// and with several the one chosen follows the set's iteration order.
		if (removed == null || removed.isEmpty())
			return;
		
		ctrl.executeParams( className+"_Deselect",new Object[] { removed.iterator().next() } );
	}
}
