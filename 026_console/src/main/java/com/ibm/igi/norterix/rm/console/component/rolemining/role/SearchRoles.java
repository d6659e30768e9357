/*
 * Shows roles in a table, with a name search field above it and action buttons below. The
 * constructor builds the buttons and the search area, then the columns: the report-status column
 * is added only for administrators, plus one count column for each enabled person or entitlement
 * attribute flag. Button events go through mainActionProcessor. A search rebuilds the filter bean
 * from the name field and restarts the table with it, while the link and report commands go to the
 * controller. getStyle colours rows orange when a role contains the keys set through one of the
 * two setPerno methods.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.role;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.mapbean.ApplicationMapBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.bean.mapbean.PermissionMapBean;
import com.norterix.rm.common.bean.mapbean.UserMapBean;
import com.norterix.rm.common.enums.ReportStatus;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.MdRole;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Pannello ricerca ruoli  
 * <p>Questo pannello viene utilizzato per visualizzare i ruoli a schermo, mediante un'area
 * con valori di ricerca ed una tabella di risultati.
 */
public class SearchRoles extends DefaultPMPaneTable<RMRoleBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"+"\n"+"5725-T18"+"\n"+"(C)Copyright IBM Corp. 2014-2016."+"\n"+"US Government Users Restricted Rights - Use, duplication or"+"\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";

	public static final String PREFISSO_PERNO = "perno_";

	/**
	 * Key matched by getStyle against one of the role's key sets when type is one of the TYPE_
	 * constants; it is wrapped in the matching map bean before the contains check.
	 */
	private Integer perno;

	/**
	 * Zero makes getStyle use the personsPerno and profilesPerno lists; values 1 to 4 choose which
	 * role key set perno is looked up in. Changed only through setPerno(Integer, int).
	 */
	private int type = 0;

	public static final int TYPE_PROFILE = 1;
	public static final int TYPE_PERSON = 2;
	public static final int TYPE_OU = 3;
	public static final int TYPE_APPLICATION = 4;

	private static final long serialVersionUID = 6555445555984983670L;

	/**
	 * Put in front of the controller command names in navigator_Select and isPageChanged; it stays
	 * empty, so the plain names are used, until setPrefissoOperazione gets a non-null value.
	 */
	private String prefissoOperazione = "";
	
	/**
	 * Action commands shared by the buttons and mainActionProcessor, which tells them apart by
	 * string equality.
	 */
	private static final String EVENT_ROLE = "EVENT_ROLE";
	
	private static final String EVENT_REPORT = "EVENT_REPORT";

	private Button buttonLink;
	private Button buttonReport;
	
	private Column col;
	private Grid layoutGrid;
	private TextField fieldNome;
	private Ctrl ctrl;

	/**
	 * A null list means no condition on that side in getStyle; navigator_Select resets both to
	 * null.
	 */
	private List<User> personsPerno;
	private List<Permission> profilesPerno;
	
	/**
	 * Filter bean passed to start on each refresh; prepareFilter replaces it with a new bean and
	 * init replaces it with the caller's bean.
	 */
	private RMRoleBean ruoliRicerca = new RMRoleBean();

	private final String colIll = Styles.COLOR_ORANGE_STR;
	private IModel model;
	private IdeasTableModel tabModel;

	/**
	 * Ten-entry defaults, replaced in the constructor; index i of each flag array goes with index
	 * i of its name array.
	 */
	private Boolean[] person_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String[] person_name= new String[10];
	private Boolean[] profile_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String[] profile_name= new String[10];

	/**
	 * Costruttore <i>standard</i>.<br> 
	 * Prepara un pannello per la ricerca di ruoli
	 * @param mdRuoli <code>model</code> di questo pannello
	 */
	public SearchRoles(Ctrl ctrl, IModel mdRuoli, Boolean[] person_b, String[] person_s, Boolean[] profile_b, String[] profile_s){
		super(mdRuoli);

		// The arrays are replaced before the column loops below read them, so each name array
		// needs an entry at every index whose flag is true.
		person_flg_usage = person_b;
		person_name = person_s;
		profile_flg_usage = profile_b;
		profile_name = profile_s;

		this.ctrl=ctrl;
		this.model=mdRuoli;
		// mainActionProcessor is a field initializer, so it has already been assigned here, after
		// super returned.
		setBottonRow(mainActionProcessor, 230,	true);
		disabilitaAdd();
		disabilitaRemove();
		gestioneBottoni();
		setMainScreen(createMainScreen(), new Extent(10));
		this.addStyleName("CandiateRolesTable");
		// Three parallel lists of property name, header text and value type; each column is added
		// to all three in the same order so their indexes stay aligned.
		List<Object> colTable = new ArrayList<Object>();
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();
		
		colTable.add("name");
		colNames.add(Messages.getString("table.header.ruoli.name"));
		colType.add("String");

		// If the security context check throws, the error is logged and the report-status column
		// is left out.
		try {
			if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
				colTable.add("reportStatus");
				colNames.add(Messages.getString("table.header.ruoli.reportStatus"));
				colType.add("String");
			} 
		} catch (Exception ex) {
			logger.error(ex);
		}

		colTable.add("personCnt");
		colNames.add(Messages.getString("table.header.ruoli.personCnt"));
		colType.add("Long");
		colTable.add("entitlementCnt");
		colNames.add(Messages.getString("table.header.ruoli.entitlementCnt"));
		colType.add("Long");
		colTable.add("assignmentCnt");
		colNames.add(Messages.getString("table.header.ruoli.assignmentCnt"));
		colType.add("Long");
		colTable.add("orgUnitSpread");
		colNames.add(Messages.getString("table.header.ruoli.orgUnitSpread"));
		colType.add("Double");
		colTable.add("orgUnitCnt");
		colNames.add(Messages.getString("table.header.ruoli.orgUnitCnt"));
		colType.add("Long");
		colTable.add("applicationCnt");
		colNames.add(Messages.getString("table.header.ruoli.applicationCnt"));
		colType.add("Long");
		colTable.add("entitlementTypeCnt");
		colNames.add(Messages.getString("table.header.ruoli.entitlementTypeCnt"));
		colType.add("Long");

		// For example, person flags true at indexes 0 and 3 add columns personAttr0Cnt and
		// personAttr3Cnt, headed by person_name[0] and person_name[3].
		for(int i=0;i<person_flg_usage.length;i++){
			if(person_flg_usage[i]){
				colTable.add("personAttr"+i+"Cnt"); 
				colNames.add(person_name[i]);
				colType.add("Long");
			}
		}
		for(int i=0;i<profile_flg_usage.length;i++){
			if(profile_flg_usage[i]){
				colTable.add("entitlementAttr"+i+"Cnt"); 
				colNames.add(profile_name[i]);
				colType.add("Long");
			}
		}

		setSuffisso("table.header.ruoli.");
		tabModel = new AATableModel(colTable, colType, null, colNames);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer() {							
			private static final long serialVersionUID = -5877829573648381418L;

			@Override
			protected String formatObj(Object o,String columnName) {
				NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
				nf.setMaximumFractionDigits(2);
				nf.setMinimumFractionDigits(2);
				return null;
			}

			// Upper-case name; getColumnRenderer and getColumnValue compare column names ignoring
			// case.
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("REPORTSTATUS");
				return craftedColumns;
			}

			@SuppressWarnings("rawtypes")
			@Override
			protected Class getColumnType(String columnName) {
				return super.getColumnType(columnName);
			}	

			@Override
			public Renderer getColumnRenderer(String columnName) {
				// An HTML renderer is used because getColumnValue returns markup for this column.
				if ("REPORTSTATUS".equalsIgnoreCase(columnName))
					return new HtmlRenderer();
				else
					return super.getColumnRenderer(columnName);
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMRoleBean currentBean = (RMRoleBean) bean;
				if (columnName.equalsIgnoreCase("reportStatus")){
					String imagePath = null;
					String tooltip = "";
					Integer status = currentBean.getReportStatus();
					
					// Only these two statuses get the warning image and a tooltip whose message
					// key ends in the status number. Any other status gives getMarkup a null image
					// and an empty tooltip.
					if (ReportStatus.TO_BE_REPORTED.getValue().equals(status) || ReportStatus.REPORT_AFTER_REPORTED.getValue().equals(status)) {
						imagePath = "/VAADIN/themes/igi/"+Styles.IMG_EXCLAMATION_MARK_VAADIN;
						tooltip = Messages.getString("role.report.stati."+status);
					}
					
					return getMarkup(imagePath, null, "", tooltip);
				}
				else
					return super.getColumnValue(currentBean, columnName);
			}

			// Returns the orange style for a matching role, else null. In case 0, when both lists
			// are set the role must contain every listed person and every listed entitlement. When
			// only one list is set, only that list is checked, and with neither set nothing is
			// highlighted. An empty list passes containsAll for every role.
			protected String getStyle(AbstractBean currentBean,String columnName){
				switch (type) {
				case 0:
					if (personsPerno!=null) {
						if (profilesPerno!=null) {
							if (((RMRoleBean) currentBean).getRolePersonsKeys().containsAll(personsPerno) && 
									((RMRoleBean) currentBean).getRoleEntitlementsKeys().containsAll(profilesPerno))
								return colIll;
						} else {
							if (((RMRoleBean) currentBean).getRolePersonsKeys().containsAll(personsPerno))
								return colIll;
						}
					}
					else if (profilesPerno!=null) {
						if (((RMRoleBean) currentBean).getRoleEntitlementsKeys().containsAll(profilesPerno))
							return colIll;
					}
					break;
				// In the remaining cases, perno is wrapped in the map bean type that matches the
				// chosen role key set before the contains check.
				case TYPE_PROFILE:
					if (((RMRoleBean) currentBean).getRoleEntitlementsKeys().contains(new PermissionMapBean(perno)))
						return colIll;
					break;
				case TYPE_PERSON:
					if (((RMRoleBean) currentBean).getRolePersonsKeys().contains(new UserMapBean(perno)))
						return colIll;
					break;
				case TYPE_OU:
					if (((RMRoleBean) currentBean).getRoleOusKeys().contains(new OrgUnitMapBean(perno)))
						return colIll;
					break;
				case TYPE_APPLICATION:
					if (((RMRoleBean) currentBean).getRoleApplicationsKeys().contains(new ApplicationMapBean(perno)))
						return colIll;
					break;
				}
				return null;

			}
		}, null);
	}

	/**
	 * Each command is tested on its own, and a command that matches none of the three does
	 * nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener(){

		private static final long serialVersionUID = -15819532741938089L;

		public void actionPerformed(ActionEvent e){
			String command= e.getActionCommand();
			if (command.equals("ricerca"))
			{
				prepareFilter();
				refreshForSearch();
			}
			if (command.equals(EVENT_ROLE))
			{
				ctrl.execute("ricercaRuoli_Link");
			}
			if (command.equals(EVENT_REPORT)) {
				// Asks for confirmation first, handing the dialog the controller and the command
				// name ricercaRuoli_ReportAll.
				Util.showConfirmMessage(Messages
						.getString("message.warning.request.title"), Messages
						.getString("message.warning.reportrole.massive"),
						"ricercaRuoli_ReportAll", 7, 150, 400, ctrl);
			}
		}
	};

	/**
	 * Casts the model to MdRole, so this needs the panel to be built with that model. On
	 * ExceptionConsole it shows the error and returns, so the table is refreshed and the success
	 * dialog shown only after a successful update.
	 */
	public void reportAll() {
		try {
			((MdRole) model).modifyStatusReportAll();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}
		refresh();
		Util.showOperazioneOKDialog();
	}

	public void prepareFilter(){

		// A fresh bean on each search keeps earlier criteria from carrying over; empty text leaves
		// the name unset.
		ruoliRicerca = new RMRoleBean();

		if (!"".equals(fieldNome.getText() )) {
			ruoliRicerca.setName(normalizedString(fieldNome.getText()));
		}
	}
	
	private void gestioneBottoni()
	{
		buttonReport = new Button();
		buttonReport.setText(Messages.getString("ruoli.button.reportAll"));
		buttonReport.setActionCommand(EVENT_REPORT);
		buttonReport.addActionListener(mainActionProcessor);
		buttonReport.setToolTipText(Messages.getString("ruoli.button.reportAll"));
		// The report button is added only for administrators. It is enabled only when the first
		// element of the RCAdmin flag array is true. Any exception, such as a missing RCAdmin
		// entry, is logged and leaves the button disabled.
		try {
			if (Console.getApp().getAuth().getSecCtx().isAdmin())
				addButton(buttonReport, true);
			if (Console.getApp().getAuth().getSecCtx().isAdmin()
					&& ((boolean[]) Console.getApp().getAuth().isStartAuth()
							.get("RCAdmin"))[0]){
				buttonReport.setEnabled(true);
			}
			else
				buttonReport.setEnabled(false);	
		} catch (Exception ex) {
			logger.error(ex);
			buttonReport.setEnabled(false);	
		}
		
		
		buttonLink = new Button();
		buttonLink.setText(Messages.getString("ruoli.button.link"));
		buttonLink.setActionCommand(EVENT_ROLE);
		buttonLink.addActionListener(mainActionProcessor);
		buttonLink.setToolTipText(Messages.getString("ruoli.button.link"));
		// The link button is added whatever the user's rights.
		addButton(buttonLink, true);
	}
	/**
	 * Both buttons are created in the constructor, so these hide methods are safe to call at any
	 * time afterwards.
	 */
	public void disabilitaReport() {
		if (buttonReport.isVisible())
			buttonReport.setVisible(false);
	}
	public void disabilitaLink() {
		if (buttonLink.isVisible())
			buttonLink.setVisible(false);
	}
	
	
	public void setLinkEnabled(boolean b)
	{
		buttonLink.setEnabled(b);
	}
	public void setPrefissoOperazione(String s) {
		if (s!= null) {
			prefissoOperazione = s;
		}
	}
	///////////////////////////////////
	//
	//			MAIN PANEL 
	//
	///////////////////////////////////

	private Component createMainScreen()
	{
		col = new Column();

		// Two grid columns hold the label and the text field side by side.
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label nome = new Label(Messages.getString("ruoli.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		layoutGrid.add(fieldNome);
		col.add(layoutGrid);

		return col;
	}

	public void clearFilter()
	{
		fieldNome.setText("");
	}

	public void clear()
	{
		super.clear();
	}

	public void init(AbstractBean ab)
	{
		ruoliRicerca = (RMRoleBean)ab;
	}

	public void refresh()
	{
		String appo= "";
		if (ruoliRicerca.getName()!=null){
			appo= ruoliRicerca.getName();
		}else {
			appo= "";
		}

		// Reruns the table with the current filter bean, keeping the last search criteria;
		// reportAll calls this after a successful update.
		start(ruoliRicerca);
	}

	public void refreshForSearch()
	{
		// Called right after prepareFilter, so the table shows the criteria just read from the
		// field.
		start(ruoliRicerca);
	}


	public void navigator_Select() {
		// The list highlight is dropped before the controller handles the selection.
		personsPerno = null;
		profilesPerno = null;
		ctrl.execute(prefissoOperazione + "ricercaRuoli_Select");

	}

	public void isPageChanged() {
		ctrl.execute(prefissoOperazione +"ricercaRuoli_Search");

	}

	public void fireTableDataChanged() {
		// Clears the selection when the table data changes, so no stale bean stays selected.
		this.setSelectedBean(null);
	}

	/**
	 * Sets the key and the key set it is matched against together, so getStyle never pairs a key
	 * with the wrong set.
	 */
	public void setPerno(Integer perno, int type) {
		this.perno = perno;
		this.type = type;
	}
	public Integer getPerno() {
		return perno;
	}

	/**
	 * These lists are used only while type is 0.
	 */
	public void setPerno(List<User> personsPerno, List<Permission> profilesPerno) {
		this.personsPerno = personsPerno;
		this.profilesPerno = profilesPerno;
	}

	/**
	 * Returns the bean the table is started with, not a copy.
	 */
	public AbstractBean getRuoliRicerca()
	{
		return this.ruoliRicerca;
	}

}
