/*
 * Builds a person search pane with a filter form above a table of RMPersonBean rows. The form has
 * code, last name, name and org-unit fields, a subtree checkbox and, if addCoverageType is called,
 * a coverage select. The "ricerca" command copies the form into a fresh personRicerca filter bean
 * and passes it to start. refresh does the reverse: it fills the form from personRicerca, then
 * calls start. The other button commands are forwarded to Ctrl.execute as prefissoOperazione plus
 * a fixed suffix. The org unit comes from a modal picker or from the root of mdOrgUnit, and the
 * chosen bean is kept in ou.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.person;

import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.enums.CoverageType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.norterix.rm.console.resource.RMStyles;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchRMUser  extends DefaultPMPaneTable {

	private static final long serialVersionUID = -8411420554798585041L;

	public final static String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n"+
		"5725-T18\n"+
		"(C)Copyright IBM Corp. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
		"\n";
	
	
	
	
	/**
	 * Action commands of the org-unit search and clear buttons built in createMainScreen;
	 * mainActionProcessor handles both.
	 */
	private static final String EVENT_POP_OU = "EVENT_POP_OU";
	private static final String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU";
	


	/**
	 * Backs the picker pane opened by ricercaOU, and setOURootName asks it for the root unit.
	 */
	private MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();


	private TabOrganizationUnit ouPane ;


	/**
	 * Org unit used as the filter, or null for none. A search adds org-unit criteria only when
	 * this is non-null. It is set by the popup OK, by setOURootName and by init.
	 */
	private RMOrgUnitBean ou = null;

	private TextField fieldOU;

	private CheckBox checkHierOU;
	
	private static final String EVENT_PERSON = "EVENT_PERSON";
	private Button buttonLink;
	private static final String EVENT_UP= "EVENT_UP";
	private Button buttonUp;
	
	
	
	private SelectField selectCoverageType;

	

	


	

	

	private Grid layoutGrid;

	private TextField fieldCode;

	private TextField fieldNome;

	private TextField fieldCognome;

	/**
	 * Tipo operazione da impostare per i vari bottoni   
	 */
	private String prefissoOperazione = "";
	
	private Ctrl ctrl;
	
	/**
	 * Filter bean passed to start. Each search replaces it with a new bean, and init replaces it
	 * too; refresh reads it back into the form.
	 */
	private RMPersonBean personRicerca = new RMPersonBean();

	private Tree<OrgUnit> tree;

	private BeanList<RMPersonBean> persons;

	private NumberFormat nf;
	
	/**
	 * Field initializers run after super() and before this body, so mainActionProcessor already
	 * exists when gestioneBottoni and setBottonRow use it. createMainScreen runs as an argument
	 * before layoutGrid.getRows() is read, so layoutGrid is set by then. The height is rows times
	 * 26: a grid reporting 5 rows gets an extent of 130. Rows added later by addCoverageType are
	 * not counted in this extent.
	 */
	public SearchRMUser(Ctrl ctrl,IModel md,Boolean[] tComplete,String[] tNames,boolean abilitaAnalytics){
		super(md,RMPersonBean.class);
		
		this.ctrl = ctrl;

		//Bottoni aggiungi ed altri
		gestioneBottoni();

		
		
		super.setBottonRow(mainActionProcessor, 170, true);
		
		
		
		/**
		 * Gestisco il menù principale
		 */
		super.setMainScreen(createMainScreen(), new Extent((layoutGrid.getRows()*26)));
		
		// These three lists stay aligned by index: the bean property, its header text and its type
		// for the same column.
		PMTableColumns colTable=new PMTableColumns();
		List<String> colNames=new ArrayList<String>();
		List<Object> colType= new ArrayList<Object>();
		
//		Immagini di out,involved,coverage
		colTable.addColumn("entitlementCoverage");
		colNames.add(Messages.getString("table.header.person.entitlementCoverage"));
		colType.add("Double");
		
		
		colTable.addColumn("name");
		colNames.add(Messages.getString("table.header.person.name"));
		colType.add("String");
	
		colTable.addColumn("lastname");
		colNames.add(Messages.getString("table.header.person.surname"));
		colType.add("String");
		
		
		colTable.addColumn("code");
		colNames.add(Messages.getString("table.header.person.code"));
		colType.add("String");
		
		colTable.addColumn("orgUnit_name");
		colNames.add(Messages.getString("table.header.person.orgUnit_name"));
		colType.add("String");
		
		// Adds one "attrN" column for each true entry, with its header from tNames at the same
		// index. For example, {true,false,true} adds attr0 and attr2. tNames must be at least as
		// long as tComplete, and a null entry throws when it is unboxed.
		for(int i=0; i<tComplete.length; i++){
			if(tComplete[i]){
				colTable.addColumn("attr"+i);
				colNames.add(tNames[i]);
				colType.add("String");
			}
		}
		
		// The two count columns appear only when analytics is enabled.
		if (abilitaAnalytics){
			colTable.addColumn("permissionCnt");
	        colNames.add(Messages.getString("table.header.person.permissionCnt"));
	        colType.add("Long");
	        
	        colTable.addColumn("sodCnt");
	        colNames.add(Messages.getString("table.header.person.sodCnt"));
	        colType.add("Long");
		}
		
		// Two fixed decimals in the active console locale, so 1.5 is formatted as "1.50" in an
		// English locale.
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits (2);
		nf.setMinimumFractionDigits (2);
		
		this.setSuffisso("table.header.person.");
		IdeasTableModel tabModel;
		tabModel=new AATableModel(colTable, colType,null,colNames);
		
		tabModel.setMessages(Messages.class);
		
		// The custom renderer handles the five fixed columns. Attribute and count columns fall
		// through to the superclass in every method.
		setTable(tabModel,new BasicTableCellRenderer(){

			private static final long serialVersionUID = -9018282233285622482L;
			
			public Set<String> craftedValueColumns(){
				Set<String>craftedColumns=new HashSet<String>();
				craftedColumns.add("ENTITLEMENTCOVERAGE");
				craftedColumns.add("NAME");
				craftedColumns.add("LASTNAME");
				craftedColumns.add("CODE");
				craftedColumns.add("ORGUNIT_NAME");
				return craftedColumns;
			}
			
			@Override
			public Renderer getColumnRenderer(String columnName){
				// Names are matched case-insensitively. Each crafted column gets an HtmlRenderer,
				// which is why getColumnValue returns markup for them.
				if("ENTITLEMENTCOVERAGE".equalsIgnoreCase(columnName)){
					return new HtmlRenderer();
				}
				else if("NAME".equalsIgnoreCase(columnName)){
					return new HtmlRenderer();
				}
				else if("LASTNAME".equalsIgnoreCase(columnName)){
					return new HtmlRenderer();
				}
				else if("CODE".equalsIgnoreCase(columnName)){
					return new HtmlRenderer();
				}
				else if("ORGUNIT_NAME".equalsIgnoreCase(columnName)){
					return new HtmlRenderer();
				}
				
				else {
					return super.getColumnRenderer(columnName);
				}
			}

			
			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMPersonBean currentBean = (RMPersonBean)bean;
				String imgname= null;
				String label = null ;
				String tooltip = "";
				// Text is red only when the coverage equals the NOT_INVOLVED value; any other
				// value, including null, gives dark grey. equals is called on the constant, so a
				// null coverage does not throw.
				String coll = Styles.COLOR_GREY_DARK_STR;
				if (CoverageType.NOT_INVOLVED.getValue().equals(currentBean.getEntitlementCoverage())) {
					coll = Styles.COLOR_RED_STR ; 
				}
				else if (CoverageType.COVERED.getValue().equals(currentBean.getEntitlementCoverage())) {
					coll = Styles.COLOR_GREY_DARK_STR; 
				} else{
					coll=Styles.COLOR_GREY_DARK_STR;
				}

				if(columnName.equalsIgnoreCase("entitlementCoverage")){
					// Handling out status
					ThemeResource icon = null;
					// Chooses the icon: the NOT_INVOLVED value gives the out-of-role image, a
					// value at or above COVERED gives the covered image, and anything else,
					// including null, gives the involved image. The tooltip is the localized name
					// of the same type.
					if(currentBean.getEntitlementCoverage() != null && currentBean.getEntitlementCoverage().equals(CoverageType.NOT_INVOLVED.getValue())){
						imgname="/VAADIN/themes/igi/"+RMStyles.IMG_OUT_OF_ROLE_VAADIN;
						tooltip=Messages.getString(CoverageType.NOT_INVOLVED.getName());
					}
					else if(currentBean.getEntitlementCoverage() != null && currentBean.getEntitlementCoverage() >= CoverageType.COVERED.getValue()){
									
						imgname="/VAADIN/themes/igi/"+RMStyles.IMG_COVERED_VAADIN;
						tooltip=Messages.getString(CoverageType.COVERED.getName());
					} else {
					//e.g.  currentBean.getEntitlementCoverage() == Userpermission.INVOLVED
						imgname="/VAADIN/themes/igi/"+RMStyles.IMG_INVOLVED_VAADIN;
						tooltip=Messages.getString(CoverageType.INVOLVED.getName());
					}
					
					
					// label stays null here, so this cell shows only the icon and its tooltip,
					// with no colour.
					return getMarkup(imgname,label,"",tooltip);
					
					
				}else if(columnName.equalsIgnoreCase("NAME")){
					// The escaped value is used both as the visible text and as the tooltip.
					String l=escapeHtml(currentBean.getName());
					return getMarkup(null,l,coll,l);
				}
				else if(columnName.equalsIgnoreCase("LASTNAME")){
					String l=escapeHtml(currentBean.getLastname());
					return getMarkup(null,l,coll,l);
				}
				else if(columnName.equalsIgnoreCase("CODE")){
					String l=escapeHtml(currentBean.getCode());
					return getMarkup(null,l,coll,l);
				}
				else if(columnName.equalsIgnoreCase("ORGUNIT_NAME")){
					String l=escapeHtml(currentBean.getOrgUnit_name());
					return getMarkup(null,l,coll,l);
				}
								
				else{
					return super.getColumnValue(currentBean, columnName);
				}
			}
			
			@Override
			protected Component getComponent(AbstractBean currentBean,String columnName){
				RMPersonBean bean=(RMPersonBean)currentBean;
				String coll=Styles.COLOR_GREY_DARK_STR;
				if(CoverageType.NOT_INVOLVED.getValue().equals(bean.getEntitlementCoverage())){
					coll=Styles.COLOR_RED_STR;
				}
				else if(CoverageType.COVERED.getValue().equals(bean.getEntitlementCoverage())){
					coll=Styles.COLOR_GREY_DARK_STR;
				} else{
					coll=Styles.COLOR_GREY_DARK_STR;
				}
				
				if(columnName.equalsIgnoreCase("NAME")){
					Label l=new Label();
					l.setText(bean.getName());
					l.addStyleName(coll);
					return l;				
				}
				if(columnName.equalsIgnoreCase("LASTNAME")){
					Label l=new Label();
					l.setText(bean.getLastname());
					l.setStyleName(coll);
					return l;
				}
				
				if(columnName.equalsIgnoreCase("CODE")){
					Label l=new Label();
					l.setText(bean.getCode());
					l.setStyleName(coll);
					return l;
				}
				
				if(columnName.equalsIgnoreCase("ORGUNIT_NAME")){
					Label l=new Label();
					l.setText(bean.getOrgUnit_name());
					l.setStyleName(coll);
					return l;
				}
				
				else{
					return super.getComponent(currentBean, columnName);
				}

			}

		}, null);
		
		
	}


 
	/**
	 * Values are escaped because the NAME, LASTNAME, CODE and ORGUNIT_NAME columns use an
	 * HtmlRenderer, so they are shown as markup. For example, "A<b>" becomes "A&lt;b&gt;". A null
	 * value returns null and is not turned into an empty string.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Setta l'operazione da stampare prima di fare scattare l'evento
	 * 
	 * @param s
	 */
	public void setPrefissoOperazione(String s ){
		// A null argument keeps the current prefix. With the default empty prefix the link command
		// is "ricercaPerson_Link"; with prefix "x" it is "xricercaPerson_Link".
		if(s!=null){
			this.prefissoOperazione = s;
		}
	}
	

	ActionListener mainActionProcessor=new ActionListener() {
		
		private static final long serialVersionUID = -3356819054950278017L;

		// Each command is compared on its own, and every branch acts on at most one command
		// string.
		public void actionPerformed(ActionEvent e) {
			String command=e.getActionCommand();
			if(command.equals("ricerca")){
				// refresh della tabella
				personRicerca = new RMPersonBean();

				if(!"".equals(fieldNome.getText())){
					personRicerca.setName(normalizedString(fieldNome.getText()));
				}
				
				
				if(!"".equals(fieldCode.getText())){
					personRicerca.setCode(normalizedString(fieldCode.getText()));
				}

				if(!"".equals(fieldCognome.getText())){
					personRicerca.setLastname(normalizedString(fieldCognome.getText()));
				}

				
				// setto i valore delle ou selezionate ed eventualmente anche quelli delle
				// ou appartenenti a sottoalberi
				if (ou != null){
					
					
					// Org-unit criteria are set only when a unit is chosen. The id comes from ou,
					// but the name comes from the field's displayed text. The subtree flag is "1"
					// when the checkbox is ticked and "0" otherwise.
					personRicerca.setOrgUnit_id(ou.getId());
					
					personRicerca.setOrgUnit_name(normalizedString(fieldOU.getText()));
					
				
					if (checkHierOU.isSelected()){
						
						//riempio la variabile OrgUnitHierSearch con "1"
						//se devo cercare anche nei sottoalberi
						personRicerca.setOrgUnitHierSearch("1");
					}
					else{
						//riempio la variabile OrgUnitHierSearch con "0"
						personRicerca.setOrgUnitHierSearch("0");
					}
					
					
					
				}
				// Filters on coverage only if addCoverageType created the select and a non-empty
				// item is selected. The stored value is the localized label from getCoverageType,
				// and the empty first entry means no filter.
				if(selectCoverageType!=null){
					if(selectCoverageType.getSelectedItem() != null && !selectCoverageType.getSelectedItem().equals("")){
						personRicerca.setCoverageType((String)selectCoverageType.getSelectedItem());
					}
				}
				
				refreshForSearch();
			}
			
			if(command.equals("EVENT_PERSON")){
				/**
				 * Link alla persona
				 */
				ctrl.execute(prefissoOperazione+"ricercaPerson_Link");				
			}
			
			if(command.equals("EVENT_UP")){
				/**
				 * Estensione after search
				 */
				ctrl.execute(prefissoOperazione+"ricercaPerson_Up");				
			}
			
			if(command.equals("aggiungi")){
				/**
				 * Estensione after search
				 */
				ctrl.execute(prefissoOperazione+"ricercaPerson_Add");				
			}
			
			if(command.equals("cancella")){
				/**
				 * Estensione after search
				 */
				ctrl.execute(prefissoOperazione+"ricercaPerson_Remove");				
			}			
			if(command.equals(EVENT_POP_OU)){
				ricercaOU();
			}
			if(command.equals(EVENT_POP_CLEAN_OU)){
				setOURootName();
			}
		}
	};

	/**
	 * Builds a new picker pane on every call, without add and remove buttons, with Up disabled and
	 * sharing this pane's prefix. In the modal popup, OK with a selected unit stores it in ou and
	 * shows "name[code]", so Sales with code S1 shows as "Sales[S1]". OK with no selection, and
	 * cancel, keep the previous ou.
	 */
	private void ricercaOU(){

			ouPane = new TabOrganizationUnit(ctrl,mdOrgUnit);
			
			ouPane.removeAddButton();
			ouPane.removeRemoveButton();
				
			ouPane.init(null);
			
			ouPane.setPrefissoOperazione(prefissoOperazione);		
			ouPane.enableUp(false);
			
					
			
			MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,ouPane)
			{
				private static final long serialVersionUID = 2091854813699904102L;

				public void OK(){
					RMOrgUnitBean orgU = (RMOrgUnitBean)ouPane.getSelectedBean();
        			if(orgU != null){
        				ou = orgU;
        				fieldOU.setText(orgU.getName() + "[" + orgU.getCode() + "]",true);
        			}
        			close();
				}
				
				public void KO(){
					close();
				}
			};
			md.setWidth(600);
			md.setHeight(500);
			md.setModal(true);
			md.show();
			
			
	}

	/**
	 * Quando mi spostao dalla ricerca a una delle 3 struttura dell'ou seleziono sempre null
	 */
	public void ricercaOU_Select(){
		// ouPane is only set by ricercaOU, so calling this before the picker has been opened
		// throws. Tab 1 clears the search selection and disables Up; any other tab refreshes the
		// tree with null and enables Up.
		if(ouPane.getActiveTabIndex() == 1){
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.enableUp(false);
		}else{
			ouPane.getTreeComponent().refreshTree(null); 
			ouPane.enableUp(true);
		}
	}

	private void setOURootName(){
		// If getRoot throws, or returns null so that getName throws, ou becomes null and the field
		// shows the localized "all" text, so searches add no org-unit criteria. In both cases the
		// subtree checkbox ends up ticked.
		try{
			ou = mdOrgUnit.getRoot();
			fieldOU.setText(ou.getName() + "[" + ou.getCode() + "]",true);
		}catch (Exception e) {
			ou = null;
			fieldOU.setText(Messages.getString("request.dettaglio.orgunit.tutte"),true);
		}
		
		checkHierOU.setSelected(true);
	}

	/**
	 * Both buttons send their commands to mainActionProcessor. They are added before the
	 * constructor calls setBottonRow.
	 */
	private void gestioneBottoni() {
		

		
		//Button Show Tree
		
		buttonUp=new Button();
		
		buttonUp.setText(Messages.getString("button.showtree"));
		
		buttonUp.setActionCommand(EVENT_UP);
		
		buttonUp.addActionListener(mainActionProcessor);	
		buttonUp.setToolTipText(Messages.getString("button.showtree"));
		
		super.addButton(buttonUp, true);
		
		
		//Button Link
		
		buttonLink=new Button();
		
		buttonLink.setText(Messages.getString("utenti.button.link"));
		
		buttonLink.setActionCommand(EVENT_PERSON);
		
		buttonLink.addActionListener(mainActionProcessor);	
		buttonLink.setToolTipText(Messages.getString("utenti.button.link"));
		
		
		super.addButton(buttonLink, true);
		
		
	}
	/**
	 * Abilita o disabilita il bottone UP
	 * 
	 * @param b abilita bottone UP
	 */
	public void setUpEnabled(boolean b){
		buttonUp.setEnabled(b);
	}

	/**
	 * Abilita o disabilita il bottone Link
	 * 
	 * @param b abilita bottone Link
	 */
	public void setLinkEnabled(boolean b){
		buttonLink.setEnabled(b);
	}

	/**
	 * Setta la visibiltà del bottone di link a false
	 *
	 */
	public void disabilitaLink(){
		// Hides the link button and does not re-show it. setLinkEnabled only toggles whether it is
		// enabled.
		if(buttonLink.isVisible())
			buttonLink.setVisible(false);
	}
	
	/**
	 * Crea il layout principale della pagina
	 * 
	 * @return
	 */
	private Component createMainScreen() {
		
		new Column();
		// A two-column grid of label and field pairs, filled in add order. The order of the add
		// calls therefore sets the layout.
		layoutGrid = new Grid(2);
		
		//Colonna per il codice
		Label code = new Label(Messages.getString("utenti.ricerca.code"));
		code.setStyleName("display-label-bold");
		layoutGrid.add(code);

		fieldCode= new TextField();
		fieldCode.setStyleName("Default.TextField");
		layoutGrid.add(fieldCode);
		//Colonna per cognome
		Label cognome = new Label(
				Messages.getString("utenti.ricerca.cognome"));
				cognome.setStyleName("display-label-bold");
		layoutGrid.add(cognome);

		fieldCognome= new TextField();
		fieldCognome.setStyleName("Default.TextField");
		layoutGrid.add(fieldCognome);
		
		//Colonna per nome
		Label nome = new Label(
				Messages.getString("utenti.ricerca.nome"));
				nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		fieldNome= new TextField();
		fieldNome.setStyleName("Default.TextField");
		layoutGrid.add(fieldNome);
		
		
		//Checkbox ricerca ou
		checkHierOU=new CheckBox(Messages.getString("assignment.ricerca.ou.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);
		
		
		//Colonna per ou
		Label ouL = new Label(
				Messages.getString("assignment.ricerca.ou"));
				ouL.setStyleName("display-label-bold");
		layoutGrid.add(ouL);
		
		
		// Three cells: the read-only org-unit text, the picker button and the clear button.
		Grid gOU = new Grid(3);
		gOU.setStyleName("Default.LayoutGrid");
		
		fieldOU= new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setEnabled(false);
		setOURootName();
		
		gOU.add(fieldOU);

		//bottone ricerca ou
		
		Button btnPopOU = new Button();
		btnPopOU.setStyleName("borderless v-button-borderless");
		btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopOU.setActionCommand(EVENT_POP_OU);
        btnPopOU.addActionListener(mainActionProcessor);
        btnPopOU.setEnabled(true);
        gOU.add(btnPopOU);

      //bottone pulisci campo ou
		
		Button ouClean = new Button();
		ouClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		ouClean.setStyleName("borderless v-button-borderless");
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		ouClean.setActionCommand(EVENT_POP_CLEAN_OU);
        ouClean.addActionListener(mainActionProcessor);
        ouClean.setEnabled(true);
        gOU.add(ouClean);		

        layoutGrid.add(gOU);
		//Colonna per check ou
		layoutGrid.add(new Label(""));		
		layoutGrid.add(checkHierOU);
		
		return layoutGrid;

	}


	/**
	 * Until this runs, selectCoverageType is null, and every method that uses it skips the
	 * coverage filter. Each call adds another label and select pair and replaces the field.
	 */
	public void addCoverageType(){
		//Colonna per tipo copertura
			Label type = new Label(
					Messages.getString("utenti.ricerca.type"));
			type.setStyleName("display-label-bold");
		layoutGrid.add(type);
		
		
		//Parte dedicata al tipo copertura
		selectCoverageType = new SelectField();
		selectCoverageType.setStyleName("Default.SelectField");
		selectCoverageType.setWidth(new Extent(130,Extent.PX));
		
		//seleziono i valori disponibili per il tipo copertura
		selectCoverageType.setModel(getCoverageType());
		
		layoutGrid.add(selectCoverageType);
	}
	/**
	 * Setta i valori del select dipendentos dal tipo di modifica
	 */
	public void setSelectFields(){
		
		// Reloads the choices, then selects the saved coverage type, or index 0, the empty "no
		// filter" entry.
		if(selectCoverageType!=null){
			
			selectCoverageType.setModel(getCoverageType());
			
			if(personRicerca.getCoverageType()!=null){
				selectCoverageType.setSelectedItem(personRicerca.getCoverageType());
			}
			else
				selectCoverageType.setSelectedIndex(0);
		}
	}
	
 
	/**
	 * Valori disponibili per il tipo di copertura, il primo vuoto
	 * 
	 * @return ListModel
	 */
	private DefaultListModel getCoverageType(){
		
		// Index 0 is empty and means no filter. The other three entries are localized names in the
		// order not involved, involved, covered.
		String [] r =  new String[4];
		r[0] = "";
		r[1] = Messages.getString(CoverageType.NOT_INVOLVED.getName());
		r[2] = Messages.getString(CoverageType.INVOLVED.getName());
		r[3] = Messages.getString(CoverageType.COVERED.getName());
		
		
		return new DefaultListModel(r);
	}
	
	public void clearFilter(){
		
		
			// Resets only the form: personRicerca is unchanged and no search runs until the next
			// "ricerca". The org unit goes back to the root, with the checkbox ticked.
			fieldCode.setText("");
			fieldNome.setText("");
			fieldCognome.setText("");
		
		//check if type is present at all
		if( this.selectCoverageType != null)
			this.selectCoverageType.setSelectedItem("");
		this.setOURootName();
	}
	
	/**
	 * Effettua una pulizia del main screen
	 * e della tabella generale
	 */
	public void clear(){		
		super.clear();
	}

	public void init(AbstractBean o){
		  // The argument must be an RMPersonBean, or the cast throws. Only the id is copied into
		  // ou, so a later search takes the unit name from whatever fieldOU displays. The form is
		  // not updated until refresh.
		  personRicerca = (RMPersonBean)o;
		  ou = new RMOrgUnitBean();
		  ou.setId(personRicerca.getOrgUnit_id());
	}

	public void initPersons(Tree<OrgUnit> t,BeanList<RMPersonBean> persons){
		this.tree = t;
		this.persons = persons;
	}
	
	
	/**
	 * Copies personRicerca into the form, turning nulls into "", then calls start with the same
	 * bean.
	 */
	public void refresh(){
		//Code/Nome/Cognome/Ou/AddADD o CHECKADD
		
		String appo;
		
		if (personRicerca.getCode() != null)
			appo = personRicerca.getCode();
		else
			appo = "";
		fieldCode.setText(appo);
		
		
		if (personRicerca.getName() != null)
			appo = personRicerca.getName();
		else
			appo = "";
		fieldNome.setText(appo);
		
		
		if (personRicerca.getLastname() != null)			
			appo = personRicerca.getLastname();
		else
			appo = "";
		fieldCognome.setText(appo);
		
		
		// A null or empty org-unit id falls back to the root unit. Otherwise the stored name is
		// shown, and the checkbox is ticked for "1" or null and cleared for any other value.
		if (personRicerca.getOrgUnit_id() == null || "".equals(personRicerca.getOrgUnit_id())){
			this.setOURootName();
		}else{
				
				if (personRicerca.getOrgUnit_name() != null)
					appo = personRicerca.getOrgUnit_name();
				else
					appo = "";
				fieldOU.setText(appo,true);
				
				if (personRicerca.getOrgUnitHierSearch() != null){
					
					if ("1".equals(personRicerca.getOrgUnitHierSearch())){
						checkHierOU.setSelected(true);
					}else
					checkHierOU.setSelected(false);
				}
				else
					checkHierOU.setSelected(true);
			
		}
		
		// The coverage select is filled only if it exists. A missing type selects the empty entry.
		if(selectCoverageType!=null){
			
			if (personRicerca.getCoverageType() != null)
				appo = personRicerca.getCoverageType();
			else
				appo = "";
			selectCoverageType.setSelectedItem(appo);
			
		}
					
	
		//Metodo inizializzazione
		start(personRicerca);
	}
	public void refreshForSearch(){
		//Metodo Start per refresh a seguito di ricerca
		start(personRicerca);
		
		
		
	}
	
	public void navigator_Select(){
		/**
		 * dopo la selezione dell'oggetto,
		 * poter fuire un'estensione in grado di abilitare il tasto link,
		 * x passaggio tra template.
		 */
		ctrl.execute(prefissoOperazione+"ricercaPerson_Select");
	}
	
	/**
	 * dopo il cambio di pagina 
	 * poter fuire un'estensione in grado di disabilitare il tasto link,
	 * x passaggio tra template.
	 */
	
	
	public void isPageChanged(){				
		// Forwarded after a page change, with the current prefix, as "ricercaPerson_Search".
		ctrl.execute(prefissoOperazione+"ricercaPerson_Search");
		
	}
	
}
