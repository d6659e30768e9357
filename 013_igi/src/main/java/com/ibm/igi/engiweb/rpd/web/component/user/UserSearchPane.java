/*
 * Provides a search form for users, built as a pane whose results table lists users with SODMAX,
 * REM_LEVEL, NAME, SURNAME, CODE and DN columns. Input fields cover organizational unit,
 * hierarchy, a free-text identity filter, DN, search type and incompatibility levels. A search
 * copies those inputs into a UserBean, configures the IUserModel with the chosen OU and then calls
 * start. The fields ou, ouRicerca and userRicerca are shared by the search code, the OU dialog and
 * clear. clear rebuilds the form from the criteria of the last search. Changing the search type
 * swaps the model between MdUser and MdUserIncomp and turns the level checkboxes on or off.
 */
package com.ibm.igi.engiweb.rpd.web.component.user;

import com.ibm.igi.jaldefen.rpd.web.component.user.UserSearchCellRenderer;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.engiweb.rpd.web.component.interfaces.IUserModel;
import com.ibm.igi.engiweb.rpd.web.model.user.MdUser;
import com.ibm.igi.engiweb.rpd.web.model.user.MdUserIncomp;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class UserSearchPane extends DefaultPMPaneTable<UserBean> {
	
	public static final String COPYRIGHT =
	        "Licensed Materials - Property of Example Corp\n" +
	                "5725-T18\n" +
	                "(C)Copyright Example Corp. 2014-2016.\n" +
	                "US Government Users Restricted Rights - Use, duplication or\n" +
	                "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Two-column form grid built by createMainScreen; its component count also sizes the main
	 * screen in the constructor.
	 */
	protected Grid griglia;
	/**
	 * Action commands dispatched by mainActionProcessor and selectFieldEvent.
	 */
	private static final String EVENT_OU = "ou";
	private static final String EVENT_REFRESHOU = "refreshou";
	private final String EVENT_SELECT_FIELD = "EVENT_SELECT_FIELD";
	private TextField fieldOU;
	private CheckBox checkHierOU;
	private TextField fieldIdentity;
	private TextField fieldDN;
	private CheckBox checkLowLevel;
	private CheckBox checkMediumLevel;
	private CheckBox checkHighLevel;
	private SelectField sfSearchType;
	private Button buttonOU;
	public OrgUnitPane ouPane;
	protected Ctrl ctrl;
	/**
	 * Criteria of the last search, set by startDefaultSearch, the "ricerca" command or init; clear
	 * reads it back into the fields.
	 */
	private UserBean userRicerca;
	//Controllo OU
	private AbstractBean ou = null;
	/**
	 * ou is the OU currently chosen in the form; ouRicerca is a snapshot of ou taken when a search
	 * starts, so clear can restore it.
	 */
	private AbstractBean ouRicerca = null;



	public UserSearchPane(Ctrl ctrl, IModel mdUser)
	{
		super(mdUser);
		this.ctrl = ctrl;

		// Field initializers such as mainActionProcessor run after super returns, so the listener
		// is already set here.
		setBottonRow(mainActionProcessor, 0, true);
		// createMainScreen must run before getComponentCount. It adds twelve components to the
		// grid, so if each counts once the extent is 12*16 = 192.
		setMainScreen(createMainScreen(), new Extent(griglia.getComponentCount()*16));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("SODMAX");
		colTable.addColumn("REM_LEVEL",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("CODE");
		colTable.addColumn("DN");
		disabilitaAdd();
		disabilitaRemove();
		setSuffisso("table.header.utenti.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);

		setTable(tabModel, new UserSearchCellRenderer(), null);
		// Matches the state createMainScreen already set, because search type index 1
		// (incompatible users) is selected by default.
		enableIncompChechbox(true);
	}


	/**
	 * Builds the same criteria as the "ricerca" command in mainActionProcessor, so a change to one
	 * must be copied to the other.
	 */
	public void startDefaultSearch() {
		userRicerca = new UserBean();
		ouRicerca = ou;
		if (ou!=null)
		{
			// The OU filter is added only when an OU is known; the NAME[CODE] text is stored as
			// well so clear can show it again.
			userRicerca.setAttribute("ORGANIZATIONAL_UNIT", ou.getAttribute("ID"), AbstractBean.EQUALS);
			userRicerca.setAttribute("ORGANIZATIONAL_UNIT_NAME", normalizedString(fieldOU.getText()), AbstractBean.EQUALS);

			if(checkHierOU.isSelected()){
				userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH","1",AbstractBean.EQUALS);
			}
			else {
				userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH","0",AbstractBean.EQUALS);
			}
		}
		// An empty identity text adds no generic filter.
		if ( fieldIdentity.getText() != null && !fieldIdentity.getText().equals("")){
			userRicerca.setGenericFilter(fieldIdentity.getText());
		}
		if ( !"".equals(fieldDN.getText())){
			// DN is matched with LIKE rather than equality.
			userRicerca.setAttribute("DN", normalizedString(fieldDN.getText()),AbstractBean.LIKE);
		}
		// Later level checks overwrite earlier ones. With only High selected, High is true and the
		// others are null. With High and Low selected but not Medium, the result is High=true,
		// Medium=false, Low=true. With none selected, no level setter runs.
		if (checkHighLevel.isSelected()){
			userRicerca.setIncompHigh(checkHighLevel.isSelected());
			userRicerca.setIncompMedium(null);
			userRicerca.setIncompLow(null);
		}
		if (checkMediumLevel.isSelected()) {
			userRicerca.setIncompHigh(checkHighLevel.isSelected());
			userRicerca.setIncompMedium(checkMediumLevel.isSelected());
			userRicerca.setIncompLow(null);
		}

		if(checkLowLevel.isSelected()){
			userRicerca.setIncompHigh(checkHighLevel.isSelected());
			userRicerca.setIncompMedium(checkMediumLevel.isSelected());
			userRicerca.setIncompLow(checkLowLevel.isSelected());
		}
		// Indexes follow getListSeachType: 0 all, 1 incompatible, 2 compensated, 3 uncompensated.
		// Indexes 0 and 1 leave remediated unset.
		int indexType = sfSearchType.getSelectedIndex();
				
		// 2 = compensated, 3 = uncompensated
		if (indexType == 2) {
				userRicerca.setRemediated(1l);
		} else if (indexType == 3) {
			userRicerca.setRemediated(0l);
		}
		((IUserModel)getModel()).setInit(ou, checkHierOU.isSelected());
		start(userRicerca);

	}
	
	/**
	 * Each command is checked with its own if, so one event runs only the branch whose text
	 * matches.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -8148313054438260608L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if ( command.equals(EVENT_OU) ) {
				ricercaOU();
			}
			if ( command.equals(EVENT_REFRESHOU) )
			{
			
				// getOURootName also resets ou to the root OU, so the search OU changes along with
				// the text.
				fieldOU.setText(getOURootName());
			}

			if ( command.equals("ricerca") ){
				userRicerca = new UserBean();
				ouRicerca = ou;
				if (ou!=null)
				{
					userRicerca.setAttribute("ORGANIZATIONAL_UNIT", ou.getAttribute("ID"), AbstractBean.EQUALS);
					userRicerca.setAttribute("ORGANIZATIONAL_UNIT_NAME", normalizedString(fieldOU.getText()), AbstractBean.EQUALS);

					if(checkHierOU.isSelected()){
						userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH","1",AbstractBean.EQUALS);
					}
					else {
						userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH","0",AbstractBean.EQUALS);
					}
				}
				if ( fieldIdentity.getText() != null && !fieldIdentity.getText().equals("")){
					userRicerca.setGenericFilter(fieldIdentity.getText());
				}
				
				if ( !"".equals(fieldDN.getText())){
					userRicerca.setAttribute("DN", normalizedString(fieldDN.getText()),AbstractBean.LIKE);
				}
				if (checkHighLevel.isSelected()){
					userRicerca.setIncompHigh(checkHighLevel.isSelected());
					userRicerca.setIncompMedium(null);
					userRicerca.setIncompLow(null);
				}
				if (checkMediumLevel.isSelected()) {
					userRicerca.setIncompHigh(checkHighLevel.isSelected());
					userRicerca.setIncompMedium(checkMediumLevel.isSelected());
					userRicerca.setIncompLow(null);
				}

				if(checkLowLevel.isSelected()){
					userRicerca.setIncompHigh(checkHighLevel.isSelected());
					userRicerca.setIncompMedium(checkMediumLevel.isSelected());
					userRicerca.setIncompLow(checkLowLevel.isSelected());
				}
				
				int indexType = sfSearchType.getSelectedIndex();

				// 2 = compensated, 3 = uncompensated
				if (indexType == 2) {
					userRicerca.setRemediated(1l);
				} else if (indexType == 3) {
					userRicerca.setRemediated(0l);
				}
								
				((IUserModel)getModel()).setInit(ou, checkHierOU.isSelected());
				start(userRicerca);
			}
		}
	};

	/**
	 * Both this method and createMainScreen assign buttonOU, so the field holds whichever button
	 * was created last; both buttons send EVENT_OU.
	 */
	protected void gestioneBottoni(){
		buttonOU = new Button();
		buttonOU.setDescription(Messages.getString("ou.ricerca"));
		buttonOU.setText(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		addButton(buttonOU,false);
	}

	protected Component createMainScreen() {
		// Labels go in column 0 and inputs in column 1; column 1 takes all extra width.
		griglia = new Grid(2);

		griglia.setColumnExpandRatio(1, 1.0f);
		Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		lblOU.setWidth("150px");

		griglia.add(lblOU);

		Row rowOU = new Row();
		rowOU.setWidth("100%");
		rowOU.setSpacing(true);
		griglia.add(rowOU);

		fieldOU = new TextField();
		fieldOU.setWidth(new Extent(100,Extent.PERCENT));
		fieldOU.setStyleName("Default.TextField");
		// Read-only display: ou and its text change only through the OU dialog, the refresh
		// command, getOURootName or clear.
		fieldOU.setText(getOURootName());
		fieldOU.setEnabled(false);
		rowOU.add(fieldOU);
		rowOU.setExpandRatio(fieldOU, 1.0f);



		buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);

		buttonOU.setDescription(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		rowOU.add(buttonOU);
		
		// Empty filler in the label column so the hierarchy checkbox lines up under the OU field.
		griglia.add(new Label(""));

		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		// Hierarchical OU search is on by default.
		checkHierOU.setSelected(true);
		griglia.add(checkHierOU);

		Label lblNome = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);

		fieldIdentity = new TextField();
		fieldIdentity.setStyleName("Default.TextField");
		fieldIdentity.setWidth(new Extent(100,Extent.PERCENT));
		griglia.add(fieldIdentity);
		
		Label dn = new Label(Messages.getString("utenti.ricerca.dn"));
		dn.setStyleName("display-label-bold");
		griglia.add(dn);

		fieldDN = new TextField();
		fieldDN.setStyleName("Default.TextField");
		fieldDN.setWidth(new Extent(100,Extent.PERCENT));
		griglia.add(fieldDN);
		
		Label lblSearchType = new Label(Messages.getString("report.entity.type"));
		lblSearchType.setStyleName("display-label-bold");
		griglia.add(lblSearchType);

		sfSearchType = new SelectField(getListSeachType());
		sfSearchType.setStyleName("Default.SelectField");
		sfSearchType.setWidth(new Extent(100,Sizeable.Unit.PERCENTAGE));
		// Index 1 selects incompatible users. The listener is attached after this call, so the
		// model choice below is made explicitly.
		this.sfSearchType.setSelectedIndex(1);
		sfSearchType.setActionCommand(EVENT_SELECT_FIELD);
		sfSearchType.addActionListener(selectFieldEvent);
		griglia.add(sfSearchType);
		
		Label livello = new  Label(Messages.getString("utenti.ricerca.livello"));
		livello.setStyleName("display-label-bold");
		griglia.add(livello);

		Row row = new Row();
		row.setWidth("100%");
		
		Row rowLivello = new Row();
		rowLivello.setSpacing(true);

		checkLowLevel = new CheckBox(Messages.getString("livelli.0"));
		checkLowLevel.setStyleName("display-label-bold");
		rowLivello.add(checkLowLevel);

		checkMediumLevel = new CheckBox(Messages.getString("livelli.1"));
		checkMediumLevel.setStyleName("display-label-bold");
		rowLivello.add(checkMediumLevel);

		checkHighLevel = new CheckBox(Messages.getString("livelli.2"));
		checkHighLevel.setStyleName("display-label-bold");
		rowLivello.add(checkHighLevel);
		
		row.add(rowLivello);
		griglia.add(row);
		
		String selectedType = (String) sfSearchType.getSelectedItem();
		// The match is on localized text: only the "all" entry uses the plain MdUser model and
		// disables the level checkboxes.
		if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))){
			enableIncompChechbox(false);
			setModel(new MdUser());
		}else{
			enableIncompChechbox(true);
			setModel(new MdUserIncomp());
		}
	
		
		return(griglia);
	}

	/**
	 * Opens a modal read-only OU browser. OK keeps the selected OU, and KO leaves ou and the field
	 * unchanged.
	 */
	private void ricercaOU() {
		//Visualizzo la finestra di dialogo con Navigator e con Search
		MdOUNavigator mdOUNavigator = new MdOUNavigator();
		final MdOUSearch mdOUSearch = new MdOUSearch();
		ouPane = new OrgUnitPane(ctrl,mdOUNavigator,mdOUSearch);
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.disabilitaRoot();

		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,ouPane)
		{
			@Override
			public void OK() {
				
				AbstractBean orgU = ouPane.getSelectedBean(); 
				if(orgU!=null){
					ou = orgU;
					// Display text is NAME[CODE]; for example, NAME "Sales" and CODE "S01" give
					// "Sales[S01]".
					String ouS = (String) orgU.getAttribute("NAME")+ "[" +(String) orgU.getAttribute("CODE")+"]";
					fieldOU.setText(ouS);
				}
				// Both OU models are re-initialised with null before the dialog closes; with no
				// selection, OK only does this and closes.
				mdOUSearch.init(null);
				mdOUNavigator.init(null);
				close();
			}
			@Override
			public void KO() {
				close();
			}
		};

		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);
		md.show();
	}

	/**
	 * Takes the first bean from an unfiltered OU find as the root and stores it in ou as a side
	 * effect. If the find throws ExceptionConsole, ou keeps its previous value, and if ou is null
	 * the result is the empty string.
	 */
	private String getOURootName()
	{
		MdOUNavigator modOu = new MdOUNavigator();
		BeanList bl;
		try {
			bl = modOu.find(null, null);
			if (bl!=null)
			{
				ou = (AbstractBean) bl.get(0);
			}
		} catch (ExceptionConsole e) {

		}
		String ouS ="";
		if(ou!=null){
			ouS = (String) ou.getAttribute("NAME")+ "[" +(String) ou.getAttribute("CODE")+"]";
		}
		else
		{
			ouS = "";
		}
		return ouS;
	}

	@Override
	public void clear() {
		String appo = "";
		if(userRicerca.getAttribute("ORGANIZATIONAL_UNIT")!=null && !"".equals(userRicerca.getAttribute("ORGANIZATIONAL_UNIT"))){
			if (userRicerca.getAttribute("ORGANIZATIONAL_UNIT_NAME")!=null){
				appo = (String) userRicerca.getAttribute("ORGANIZATIONAL_UNIT_NAME");
			} else {
				appo = "";
			}
			fieldOU.setText(appo);
			// ou is restored only when the stored OU id matches the snapshot taken at search time.
			if (ouRicerca!=null && userRicerca.getAttribute("ORGANIZATIONAL_UNIT").equals(ouRicerca.getAttribute("ID"))){
				ou = ouRicerca;
			}
			// A stored "1" checks the box, any other value unchecks it, and a missing value checks
			// it.
			if (userRicerca.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH")!=null){
				if("1".equals(userRicerca.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH"))){
					checkHierOU.setSelected(true);
				}
				else{
					checkHierOU.setSelected(false);
				}
			}
			else {
				checkHierOU.setSelected(true);
			}
		}
		else{
			// With no OU filter in the criteria, the form falls back to the root OU with
			// hierarchical search.
			fieldOU.setText(getOURootName());
			checkHierOU.setSelected(true);
		}
		if (userRicerca.getGenericFilter()!=null){
			appo = userRicerca.getGenericFilter();
		} else {
			appo = "";
		}
		fieldIdentity.setText(appo);
		if (userRicerca.getAttribute("DN")!=null){
			appo = (String) userRicerca.getAttribute("DN");
		} else {
			appo = "";
		}
		fieldDN.setText(appo);
		
		if (userRicerca.getAttribute("INCOMP_LEVEL")!=null){
			appo = (String) userRicerca.getAttribute("INCOMP_LEVEL");
		} else {
			appo = "";
		}
		
		super.clear();
	}

	public void init(AbstractBean ab) {
			userRicerca = (UserBean) ab;
	}

	/**
	 * Puts the last criteria back into the form, then reruns the search with the same bean.
	 */
	public void refresh() {
		clear();
		start(userRicerca);
	}

	public void navigator_Select()
	{
		ctrl.execute("RicercaUtenti_Select");
	}

	@Override
	protected Paging updateNavigationTable(Paging paging)
	{
		// Notifies the controller before the superclass updates the page; both this and
		// navigator_Select pass command names to Ctrl.execute.
		ctrl.execute("RicercaUtenti_Search");
		return super.updateNavigationTable(paging);
	}
	
	private DefaultListModel getListSeachType() {
		String all = Messages.getString("report.entity.tutti");
		String incomp = Messages.getString("report.entity.incomp");
		String compensated = Messages.getString("report.entity.incomp.user.compensated");
		String uncompensated = Messages.getString("report.entity.incomp.user.uncompensated");
		// Array order sets the index values tested in startDefaultSearch and in the "ricerca"
		// branch.
		String[] level = { all, incomp, compensated, uncompensated };
		return new DefaultListModel(level);
	}
	
	/**
	 * Runs only for EVENT_SELECT_FIELD and repeats the model choice made at the end of
	 * createMainScreen.
	 */
	private final ActionListener selectFieldEvent = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if ( command.equals(EVENT_SELECT_FIELD)) {
				String selectedType = (String) sfSearchType.getSelectedItem();
				if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))){
					enableIncompChechbox(false);
					setModel(new MdUser());
				}else{
					enableIncompChechbox(true);
					setModel(new MdUserIncomp());
				}
			}
		}};
	
		
		private void enableIncompChechbox(boolean enable){
				checkHighLevel.setEnabled(enable);
				checkMediumLevel.setEnabled(enable);
				checkLowLevel.setEnabled(enable);
			// Disabling also unchecks all three boxes so hidden levels add no filter; the light
			// and dark grey style classes are swapped to match the enabled state.
			if (!enable){
				checkHighLevel.setSelected(enable);
				checkMediumLevel.setSelected(enable);
				checkLowLevel.setSelected(enable);
				checkHighLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
				checkMediumLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
				checkLowLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
				checkHighLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
				checkMediumLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
				checkLowLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
			}
			else {
				checkHighLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
				checkMediumLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
				checkLowLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
				checkHighLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
				checkMediumLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
				checkLowLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
			}
		}
		
}
