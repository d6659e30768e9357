/*
 * Edits or shows one repository record together with its named connection and data attributes.
 * init stores the given RepositoryBean and loads its PropertyBeans from the attribute model into a
 * map keyed by name. viewDetail, called through refresh, copies the bean and the map into the form
 * and builds the external-connection panel and its JNDI or driver sub-panel as needed. The Save
 * action reads the form back into the bean and into a new BeanList, then runs the save command on
 * the controller. The connection and connection-type selects share one listener with the Save and
 * Cancel buttons and swap sub-panels when changed. Components built on demand stay null until
 * first shown, so clear and setViewMode check them for null.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.enumerations.RepositoryType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.Collection;
import java.util.HashMap;

/**
 * Builds on the toolkit detail pane, which supplies setBottonRow, setMainScreen, cancel() and the
 * color_dis style used below.
 */
public class DettaglioRepositoryPane extends DefaultDetailPane {
	
	public static final String COPYRIGHT ="Licensed Materials - Property of IBM\n"+
			  "5725-T18\n"+
			  "(C)Copyright IBM Corp. 2014-2016.\n"+
			  "US Government Users Restricted Rights - Use, duplication or\n"+
			  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			  "\n";
	static private final long serialVersionUID = 1043964085938096864L;
	/**
	 * Action commands set on the two selects, so the shared listener can tell their events apart
	 * from the "salva" and "annulla" button commands.
	 */
	private final static String EVENT_PM_CONN = "pm_conn";
	private final static String EVENT_TIPO_CONN = "tipo_conn";
	/**
	 * Controller on which the save command is executed.
	 */
	private Ctrl ctrl;
	private TextField fieldNome;
	private TextField fieldDescrizione;
	private CheckBox checkAbilitato;
	private SelectField selectTipo;
	/**
	 * Index 0 means the PM internal connection and index 1 an external one; the listener and
	 * viewDetail both depend on this order.
	 */
	private SelectField selectConnection;
	//layout Dati
	private TextField fieldTableName;
	private TextField fieldDBUser;
	private TextField fieldFileQuery;
	private SelectField selectColChiave;
	//===================
	private VerticalSplitPanel splitConnDetails;
	/**
	 * Its first component is the connection-type select and its second the JNDI grid or the DB
	 * grid; it is created again every time the external panel is built.
	 */
	private VerticalSplitPanel splitVariabili;
	/**
	 * Null until the external panel is first built; index 0 is JNDI and index 1 a custom DB
	 * connection.
	 */
	private SelectField selectTipoConn;
	//componenti layout Variabili
	private TextField fieldJndi;
	/**
	 * These four are null until getConnDB first runs, and each run replaces them with empty
	 * fields, so switching type throws away what was typed.
	 */
	private TextField fieldDriver;
	private TextField fieldUrl;
	private TextField fieldUserId;
	private PasswordField fieldPwd;
	/**
	 * Bean being edited; init keeps the caller's own reference, so Save writes into that same
	 * object.
	 */
	private RepositoryBean rep;
	/**
	 * Attribute beans of the current repository keyed by attribute name; filled by init, read by
	 * viewDetail, and read by Save only for CONNECTION.
	 */
	private HashMap<String, PropertyBean> hmRepAttrBean = new HashMap<String, PropertyBean>();
	private IModel iMdRepAttr;
	/**
	 * Null until the first Save, then rebuilt on every Save.
	 */
	private BeanList<PropertyBean> repositoryAttrBeanList;
	boolean editMode;//edit se true, view altrimenti

		/**
		 * isEditable goes both to the parent pane and to editMode, which refresh uses to decide
		 * whether to apply view styling.
		 */
		public DettaglioRepositoryPane(Ctrl ctrl, IModel iMdRepAttr, boolean isEditable) {
			super(isEditable);
			this.addStyleName("min-width-400");
			this.editMode = isEditable;
			this.iMdRepAttr = iMdRepAttr;
			this.ctrl = ctrl;
			/**
			 * Bottoni dettaglio: Salva/Annulla
			 */
			this.setBottonRow(mainActionProcessor, 0, isEditable);
			this.setMainScreen(createMainScreen());
		}
		
		/**
		 * Single listener for the Save and Cancel buttons and for both connection selects,
		 * dispatched on the action command string.
		 */
		ActionListener mainActionProcessor = new ActionListener() {

			private static final long serialVersionUID = 678715289154875861L;
			@Override
			public void actionPerformed(ActionEvent e) {
						String command = e.getActionCommand();
						if (command.equals("salva")){
							rep.setName(fieldNome.getText());
							rep.setDescription(fieldDescrizione.getText());
							// Stored as 1 when checked and 0 otherwise; viewDetail treats only 1
							// as enabled.
							rep.setEnable((checkAbilitato.isSelected())?1l:0l);
							// The stored type is the selected index; the type list has one entry,
							// so this is 0.
							rep.setType(new Integer(selectTipo.getSelectedIndex()));
							//Gestione connection
							PropertyBean repAttrBean = hmRepAttrBean.get("CONNECTION");
							if (repAttrBean == null){
								repAttrBean = new PropertyBean();
								repAttrBean.setName("CONNECTION");
							}
								
							// Attributes to save are collected in a new local map that shadows the
							// field. The lookups below therefore see only entries put earlier in
							// this same pass, so every attribute other than CONNECTION becomes a
							// new PropertyBean.
							HashMap<String, PropertyBean> hmRepAttrBean = new HashMap<String, PropertyBean>();
							// For the internal connection only CONNECTION and the four data
							// attributes go into the map, so no connection-type, JNDI or driver
							// entries are in the saved list.
							if (selectConnection.getSelectedIndex()== 0){
								repAttrBean.setValue("PM_CONNECTION");
								hmRepAttrBean.put("CONNECTION", repAttrBean);
								rep.setAttr1(String.valueOf(RepositoryType.INTERNAL.getCode()));
							}
							else{
								repAttrBean.setValue("EXTERNAL");
								hmRepAttrBean.put("CONNECTION", repAttrBean);
								rep.setAttr1(String.valueOf(RepositoryType.EXTERNAL.getCode()));
								//Tipo connessione
								repAttrBean = hmRepAttrBean.get("CONNECTION_TYPE");
								if (repAttrBean == null){
									repAttrBean = new PropertyBean();
									repAttrBean.setName("CONNECTION_TYPE");
								}
								
								// JNDI type: stores CONNECTION_TYPE as JNDI plus the JNDI name;
								// fieldJndi exists because the external panel always builds the
								// JNDI grid.
								if (selectTipoConn.getSelectedIndex()==0){
									repAttrBean.setValue("JNDI");
									hmRepAttrBean.put("CONNECTION_TYPE", repAttrBean);
									//JNDI
									repAttrBean = hmRepAttrBean.get("JNDI");
									if (repAttrBean == null){
										repAttrBean = new PropertyBean();
										repAttrBean.setName("JNDI");
									}
									repAttrBean.setValue(fieldJndi.getText());
									hmRepAttrBean.put("JNDI", repAttrBean);
								}
								else{
									// Custom type: stores the driver, URL, user and password
									// fields, which getConnDB created when this type was selected.
									repAttrBean.setValue("CUSTOM");
									hmRepAttrBean.put("CONNECTION_TYPE", repAttrBean);
									//DRIVER
									repAttrBean = hmRepAttrBean.get("DRIVER");
									if (repAttrBean == null){
										repAttrBean = new PropertyBean();
										repAttrBean.setName("DRIVER");
									}
									repAttrBean.setValue(fieldDriver.getText());
									hmRepAttrBean.put("DRIVER", repAttrBean);
									//URL
									repAttrBean = hmRepAttrBean.get("URL");
									if (repAttrBean == null){
										repAttrBean = new PropertyBean();
										repAttrBean.setName("URL");
									}
									repAttrBean.setValue(fieldUrl.getText());
									hmRepAttrBean.put("URL", repAttrBean);
									//USER
									repAttrBean = hmRepAttrBean.get("USER");
									if (repAttrBean == null){
										repAttrBean = new PropertyBean();
										repAttrBean.setName("USER");
									}
									repAttrBean.setValue(fieldUserId.getText());
									hmRepAttrBean.put("USER", repAttrBean);
									//PWD
									repAttrBean = hmRepAttrBean.get("PWD");
									if (repAttrBean == null){
										repAttrBean = new PropertyBean();
										repAttrBean.setName("PWD");
									}
									repAttrBean.setValue(fieldPwd.getText());
									hmRepAttrBean.put("PWD", repAttrBean);
									//rimuovo eventuale presenza JNDI
									hmRepAttrBean.remove("JNDI");
								}
								
							}
							//Dati repository
							repAttrBean = hmRepAttrBean.get("DB_QUERYFILE");
							// The four data attributes are stored for both connection kinds.
							if(repAttrBean == null){
								repAttrBean = new PropertyBean();
								repAttrBean.setName("DB_QUERYFILE");
							}
							repAttrBean.setValue(fieldFileQuery.getText());
							hmRepAttrBean.put("DB_QUERYFILE", repAttrBean);
							
							repAttrBean = hmRepAttrBean.get("DB_TABLENAME");
							if(repAttrBean == null){
								repAttrBean = new PropertyBean();
								repAttrBean.setName("DB_TABLENAME");
							}
							repAttrBean.setValue(fieldTableName.getText());
							hmRepAttrBean.put("DB_TABLENAME", repAttrBean);
							
							repAttrBean = hmRepAttrBean.get("DB_SCHEMA");
							if(repAttrBean == null){
								repAttrBean = new PropertyBean();
								repAttrBean.setName("DB_SCHEMA");
							}
							// DB_SCHEMA takes its value from the field labelled as the DB user.
							repAttrBean.setValue(fieldDBUser.getText());
							hmRepAttrBean.put("DB_SCHEMA", repAttrBean);
							
							repAttrBean = hmRepAttrBean.get("DB_KEY");
							if (repAttrBean == null){
								repAttrBean = new PropertyBean();
								repAttrBean.setName("DB_KEY");
							}
							// The selected column name; index 0 gives the first, blank list entry.
							repAttrBean.setValue((String)selectColChiave.getSelectedItem());
							hmRepAttrBean.put("DB_KEY", repAttrBean);
							
							
							//BEANLIST
							repositoryAttrBeanList = new BeanList<PropertyBean>();
							repositoryAttrBeanList.addAll(hmRepAttrBean.values());
							// repositoryAttrBeanList and rep are filled before the command runs,
							// so code that reads the getters during the command sees this Save's
							// values.
							ctrl.execute("DettagliRepositoryPane_Save");
						}
						else if (command.equals("annulla")){
							cancel();
						}
						else if(command.equals(EVENT_PM_CONN)){
							
							// Index 0 shows an empty Row. Index 1 builds a new external panel with
							// JNDI selected and empty fields, dropping any earlier connection
							// details.
							if(selectConnection.getSelectedIndex()==0){
								splitConnDetails.setFirstComponent(new Row());
							}
							if(selectConnection.getSelectedIndex()==1){
								splitConnDetails.setFirstComponent(getDatiRepositoryVariabili());
							}	
							return;
						}
						else if(command.equals(EVENT_TIPO_CONN)){
							
							// Each change builds a new JNDI or DB grid, so fields typed for the
							// other type are lost.
							if(selectTipoConn.getSelectedIndex()==0){
								splitVariabili.setSecondComponent(getConnJNDI());
							}
							if(selectTipoConn.getSelectedIndex()==1){
								splitVariabili.setSecondComponent(getConnDB());
							}
						}
					}

		};
		
		/**
		 * Returns the same rep instance that Save fills and that getModifiedBean returns.
		 */
		public AbstractBean getAbstractBean(){
			return this.rep;
		}
		
		/**
		 * Null until Save has run at least once.
		 */
		public BeanList<PropertyBean> getRepositoryAttrBeanList(){
			return this.repositoryAttrBeanList;
		}
	  	/********************************************************************************************************** 
	  	 * METODI
	  	 **********************************************************************************************************/

		/**
		 * Metodo che genera il pannello contenitore "MainScreen": dettagli generali del repository
		 * seguiti dagli attributi di connessione.
		 */
		private Component createMainScreen(){
			// Both sections sit in one scrolling content pane.
			ContentPane scroll = new ContentPane();
			//Dettagli repoitory
			//Configurazione Connessione
			Component child = getRepositoryAttributes();
			VerticalLayout split = new VerticalLayout(getRepositoryDetails(), child);
			split.setSizeFull();
			// Only the attributes block gets an expand ratio, so it takes the spare height and the
			// general details keep their natural size.
			split.setExpandRatio(child, 2F);
			split.setSpacing(true);
			scroll.add(split);
			
			return scroll;
		}
		
		/*
		 * Dettagli generali del repository
		 */
		private Component getRepositoryDetails(){
			// Holds the name and description label/field pairs plus the enable checkbox.
			Grid grid = new Grid(2,3);
			grid.setColumnExpandRatio(1, 2F);
			grid.setWidth("100%");
			grid.setStyleName("Default.LayoutGrid");
			grid.setDefaultComponentAlignment(Alignment.MIDDLE_RIGHT);
			//Nome
			Label lblNome = new Label(Messages.getString("nome"));
			lblNome.setStyleName("display-label-bold");
			lblNome.setWidth("130px");
			grid.add(lblNome);
			fieldNome = new TextField();
			fieldNome.setStyleName("Default.TextField");
			fieldNome.setWidth("100%");
			grid.add(fieldNome);
			//Descrizione
			Label lblDescrizione = new Label(Messages.getString("descrizione"));
			lblDescrizione.setStyleName("display-label-bold");
			lblDescrizione.setWidth("130px");
			grid.add(lblDescrizione);
			fieldDescrizione = new TextField();
			fieldDescrizione.setStyleName("Default.TextField");
			fieldDescrizione.setWidth("100%");
			grid.add(fieldDescrizione);
			//Stato Abilitato
			checkAbilitato = new CheckBox(Messages.getString("setup.customtable.repository.able_disable"));
			checkAbilitato.setStyleName("display-label-bold");
			grid.add(checkAbilitato, 5);
			AssignListenerUtil.addListeners(grid);
			return grid;
		}
		/*
		 * Attributi del repository: struttura dei dati
		 */
		private Component getRepositoryAttributes(){
			VerticalLayout splitAttr = new VerticalLayout();
			splitAttr.setSizeFull();
			Grid grid = new Grid(2);
			grid.setColumnExpandRatio(1, 2F);
			grid.setWidth("100%");
			grid.setStyleName("Default.LayoutGrid");
			//Tipo
			Label lblTipo = new Label(Messages.getString("tipo"));
			lblTipo.setWidth("130px");
			lblTipo.setStyleName("display-label-bold");
			grid.add(lblTipo);
			// Only one repository type is offered, so index 0 is the only valid selection.
			selectTipo = new SelectField(getTipoRepository());
			selectTipo.setTrackEdits(true);
			selectTipo.setSelectedIndex(0);
			selectTipo.setWidth("100%");
			selectTipo.setStyleName("Default.SelectField");
			grid.add(selectTipo);
			//Connessione
			Label lblConnessione = new Label(Messages.getString("setup.customtable.repository.connection"));
			lblConnessione.setStyleName("display-label-bold");
			lblConnessione.setWidth("130");
			grid.add(lblConnessione);
			selectConnection = new SelectField(getConnection());
			selectConnection.setTrackEdits(true);
			selectConnection.setWidth("100%");
			selectConnection.setStyleName("Default.SelectField");
			// The command routes this select's events to the EVENT_PM_CONN branch of the listener.
			selectConnection.setActionCommand(EVENT_PM_CONN);
			selectConnection.setSelectedIndex(0);
			selectConnection.addActionListener(mainActionProcessor);
			grid.add(selectConnection);
			splitAttr.addComponent(grid);
			AssignListenerUtil.addListeners(grid);
			
			// The connection panel gets the spare height below the type/connection grid.
			Component connection = getConnectionDetails();
			splitAttr.addComponent(connection);
			splitAttr.setExpandRatio(connection, 2F);
			
			return splitAttr;
		}
		
		/*
		 * Dettaglio connessione
		 */
		private Component getConnectionDetails(){
			// Starts in the internal state, an empty Row above the fixed data grid, matching
			// selectConnection index 0; locking stops the user from moving the divider.
			splitConnDetails = new VerticalSplitPanel(new Row(), getDatiRepositoryFissi());
			splitConnDetails.setLocked(true);
			splitConnDetails.setSizeFull();
	
			return splitConnDetails;
		}
		
		/*
		 * Dettaglio generale repository:
		 * - nome tabella utenti
		 * - nome utente DB
		 * - colonna per la sincronizzazione dei dati
		 * - file contenente la query per l'interrogazione del repository)
		 */
		private Component getDatiRepositoryFissi(){
			
			// Four columns hold two label/field pairs per row; only the field columns 1 and 3
			// expand.
			Grid gridConn = new Grid(4);
			gridConn.setWidth("100%");
			gridConn.setColumnExpandRatio(1, 4F);
			gridConn.setColumnExpandRatio(3, 4F);
			gridConn.setStyleName("Default.LayoutGrid");
			//nome tabella utenti
			Label lblTableName = new Label(Messages.getString("setup.customtable.dati.tabella"));
			lblTableName.setWidth("180px");
			lblTableName.setStyleName("display-label-bold");
			gridConn.add(lblTableName);
			fieldTableName = new TextField();
			fieldTableName.setWidth("90%");
			fieldTableName.setStyleName("Default.TextField");
			gridConn.add(fieldTableName);
			//user db
			Label lblDBUser = new Label(Messages.getString("setup.customtable.dati.userdb"));
			lblDBUser.setWidth("180px");
			lblDBUser.setStyleName("display-label-bold");
			gridConn.add(lblDBUser);
			fieldDBUser = new TextField();
			fieldDBUser.setWidth("90%");
			fieldDBUser.setStyleName("Default.TextField");
			gridConn.add(fieldDBUser);
			//colonna per sincronizzazione
			Label lblColChiave = new Label(Messages.getString("setup.customtable.dati.chiave"));
			lblColChiave.setWidth("180px");
			lblColChiave.setStyleName("display-label-bold");
			gridConn.add(lblColChiave);
			// Offers a fixed list of column names, with a blank first entry as the default.
			selectColChiave = new SelectField(getListColonnaChiave());
			selectColChiave.setTrackEdits(true);
			selectColChiave.setWidth("90%");
			selectColChiave.setStyleName("Default.SelectField");
			gridConn.add(selectColChiave);
			//file contenente la query
			Label lblFileQuery = new Label(Messages.getString("setup.customtable.dati.query"));
			lblFileQuery.setWidth("180px");
			lblFileQuery.setStyleName("display-label-bold");
			gridConn.add(lblFileQuery);
			fieldFileQuery = new TextField();
			fieldFileQuery.setWidth("90%");
			fieldFileQuery.setStyleName("Default.TextField");
			gridConn.add(fieldFileQuery);
			AssignListenerUtil.addListeners(gridConn);
			return gridConn;
		}
		
		/*
		 * Dettaglio connessione ad un sistema esterno: selezione del tipo di connessione
		 * e, inizialmente, i dettagli JNDI
		 */
		private Component getDatiRepositoryVariabili(){
			// Each call makes a new split panel and a new selectTipoConn and replaces the field
			// references, so any earlier state of this panel is discarded.
			splitVariabili = new VerticalSplitPanel();
			splitVariabili.setHeight(95F,Extent.PERCENT);
			splitVariabili.setLocked(true);
			Grid grid = new Grid(2,1);
			grid.setMargin(new MarginInfo(true, false, true, false));
			grid.setStyleName("Default.LayoutGrid");
			grid.setWidth("100%");
			Label lblTipoConn = new Label(Messages.getString("setup.customtable.repository.connection.tipo"));
			lblTipoConn.setStyleName("display-label-bold");
			lblTipoConn.setWidth("130px");
			grid.addComponent(lblTipoConn);
			
			selectTipoConn = new SelectField(getTipoConn());
			selectTipoConn.setWidth(100F, Extent.PERCENT);
			selectTipoConn.setTrackEdits(true);
			selectTipoConn.setStyleName("Default.SelectField");
			selectTipoConn.setWidth(new Extent(100, Extent.PERCENT));
			// The command routes this select's events to the EVENT_TIPO_CONN branch of the
			// listener.
			selectTipoConn.setActionCommand(EVENT_TIPO_CONN);
			selectTipoConn.addActionListener(mainActionProcessor);
			selectTipoConn.setSelectedIndex(0);
			grid.addComponent(selectTipoConn);
			grid.setColumnExpandRatio(1, 2F);
			AssignListenerUtil.addListeners(grid);
			
			splitVariabili.setFirstComponent(grid);
			// Starts with the JNDI grid to match the initial index 0 of selectTipoConn.
			splitVariabili.setSecondComponent(getConnJNDI());
			return splitVariabili;
		}
		
		/*
		 * Dettaglio connessione JNDI
		 */
		private Component getConnJNDI(){
			// Reassigns fieldJndi, so Save reads whichever JNDI field was built last.
			Grid grid = new Grid(2,1);
			grid.setStyleName("Default.LayoutGrid");
			grid.setWidth("100%");
			Label lblJndi = new Label(Messages.getString("setup.customtable.dati.jndi"));
			lblJndi.setWidth("130px");
			lblJndi.setStyleName("display-label-bold");
			fieldJndi = new TextField();
			fieldJndi.setWidth("100%");
			fieldJndi.setStyleName("Default.TextField");
			
			grid.addComponent(lblJndi);
			grid.addComponent(fieldJndi);
			grid.setColumnExpandRatio(1, 1F);
			AssignListenerUtil.addListeners(grid);
			return grid;
		}
		/*
		 * Dettaglio connessione al DB
		 */
		private Component getConnDB(){
			// Same two-pairs-per-row layout as the fixed data grid; it reassigns the driver, URL,
			// user and password fields.
			Grid grid = new Grid(4);
			grid.setWidth("100%");
			grid.setColumnExpandRatio(1, 4F);
			grid.setColumnExpandRatio(3, 4F);
			grid.setStyleName("Default.LayoutGrid");
			//driver
			Label lblDriver = new Label(Messages.getString("setup.customtable.repository.connection.conndb.driver"));
			lblDriver.setStyleName("display-label-bold");
			lblDriver.setWidth("180px");
			grid.add(lblDriver);
			fieldDriver = new TextField();
			fieldDriver.setWidth("90%");
			fieldDriver.setStyleName("Default.TextField");
			grid.add(fieldDriver);
			//Url
			Label lblUrl = new Label(Messages.getString("setup.customtable.repository.connection.conndb.url"));
			lblUrl.setStyleName("display-label-bold");
			lblUrl.setWidth("180px");
			grid.add(lblUrl);
			fieldUrl = new TextField();
			fieldUrl.setWidth("90%");
			fieldUrl.setStyleName("Default.TextField");
			grid.add(fieldUrl);
			//UserId
			Label lblUserId = new Label(Messages.getString("setup.customtable.repository.connection.conndb.userid"));
			lblUserId.setStyleName("display-label-bold");
			lblUserId.setWidth("180px");
			grid.add(lblUserId);
			fieldUserId = new TextField();
			fieldUserId.setWidth("90%");
			fieldUserId.setStyleName("Default.TextField");
			grid.add(fieldUserId);
			//Pwd
			Label lblPwd = new Label(Messages.getString("setup.customtable.repository.connection.conndb.pwd"));
			lblPwd.setStyleName("display-label-bold");
			lblPwd.setWidth("180px");
			grid.add(lblPwd);
			// Password input; its text is saved as the PWD attribute value as it is.
			fieldPwd = new PasswordField();
			fieldPwd.setWidth("90%");
			fieldPwd.setStyleName("Default.TextField");
			grid.add(fieldPwd);
			
			AssignListenerUtil.addListeners(grid);
			
			return grid;
		}
		
		/**********************************************************************************************************
		 * MODELS PER LE COMBO
		 **********************************************************************************************************/
		private DefaultListModel getTipoRepository(){
			// One entry only, so selectTipo accepts only index 0.
			String[] tipo = {Messages.getString("setup.customtable.repository.connection.db")};
			return new DefaultListModel(tipo); 
		}
		
		private DefaultListModel getConnection(){
			// Index 0 is the PM connection and index 1 the external one, the order checked in the
			// listener and in viewDetail.
			String[] conn = {Messages.getString("setup.customtable.repository.connection.pm"),Messages.getString("setup.customtable.repository.connection.esterna")};
			return new DefaultListModel(conn);
		}
		
		private DefaultListModel getTipoConn(){
			// Index 0 is JNDI and index 1 the DB connection, matching the CONNECTION_TYPE values
			// JNDI and CUSTOM that Save writes.
			String[] conn = {Messages.getString("setup.customtable.repository.connection.jndi"), Messages.getString("setup.customtable.repository.connection.conndb")};
			return new DefaultListModel(conn);
		}
		
		private DefaultListModel getListColonnaChiave(){
			// viewDetail matches a stored DB_KEY against these entries ignoring case and falls
			// back to the blank first entry.
			String[] datiC ={"     ", "ID", "DN","ATTR1","ATTR2","ATTR3","ATTR4","ATTR5","VALUE","CODE","SURNAME","NAME","EMAIL","PASSWORD","CODFISC",
										"SEX","DATEOFBIRTH","PLACEOFBIRTH","USER_TYPE_NAME","ADDRESS","LOCALITY","TYPE","REGISTER","DESCRIPTION","STATE",
										"USERERC","SWIMUSER","UME"};
			return new DefaultListModel(datiC);
		}
		
		/********************************************************************************************************
		 * LOAD / DETAIL
		 *******************************************************************************************************/
		@Override
		public void clear(){
			// Starts a new bean with no attributes. The fields built on demand are reset only when
			// they already exist; the panels themselves are left as they are.
			rep = new RepositoryBean();
			hmRepAttrBean.clear();
			fieldNome.setText("");
			fieldDescrizione.setText("");
			checkAbilitato.setSelected(false);
			selectTipo.setSelectedIndex(0);
			selectConnection.setSelectedIndex(0);
			fieldTableName.setText("");
			fieldDBUser.setText("");
			fieldFileQuery.setText("");
			selectColChiave.setSelectedIndex(0);
			if(selectTipoConn != null)
				selectTipoConn.setSelectedIndex(0);
			if (fieldJndi != null)
				fieldJndi.setText("");
			if (fieldDriver != null)
				fieldDriver.setText("");
			if (fieldUrl != null)
				fieldUrl.setText("");
			if (fieldUserId != null)
				fieldUserId.setText("");
			if (fieldPwd != null)
				fieldPwd.setText("");
			
		}
		
		public void init(AbstractBean bean){
			// The map is emptied first so that attributes of the previously selected repository
			// never stay behind, even when the new bean is null or the query fails.
			hmRepAttrBean.clear(); //Azzero attr di repository al cambio di selezione - Devo forzare l'esecuzione della query
				// A null bean leaves a new empty RepositoryBean, so viewDetail shows blank values.
				if(bean == null){
					rep = new RepositoryBean();
					hmRepAttrBean.clear();
					return;
				}
				rep = (RepositoryBean)bean;
				// The model is bound to this repository before find(null, null) is called for its
				// attribute beans.
				iMdRepAttr.init(rep);
			try {
				BeanList repAttrList = iMdRepAttr.find(null, null);
				for(int i=0; i<repAttrList.size(); i++){
					PropertyBean repAB = (PropertyBean)repAttrList.get(i);
					// Keyed by attribute name, so a later bean with the same name replaces an
					// earlier one.
					hmRepAttrBean.put(repAB.getName(), repAB);
				}
			} catch (ExceptionConsole e) {
				// On failure the error is shown and the map keeps only the beans added before the
				// exception.
				Util.showExceptionDialog(e);
			}	
		}
		
		public void refresh(){
			// viewDetail runs first so that the external and connection-type components it builds
			// already exist when setViewMode styles them.
			this.viewDetail();
		//In sola visualizzazione applico lo stile dei campi disabilitati
			if (!editMode)
				this.setViewMode();
		}
		
		/**
		 * Copies rep and the attribute map into the form. External-connection panels are rebuilt
		 * on every call, so no values carry over from the previous record.
		 */
		public void viewDetail() {
			try {
				String appo = "";
				// After clear or init rep is never null, so this return only covers calls made
				// before either of them.
				if(rep == null)
					return;
				if(rep.getName()!=null)
					appo = rep.getName();
				else
					appo = ""; 
				fieldNome.setText(appo);
				if (rep.getDescription()!=null)
					appo = rep.getDescription();
				else
					appo = "";
				fieldDescrizione.setText(appo);
				
				boolean en;
				// Only a stored 1 checks the box; for example 0, 2 or null all leave it unchecked.
				if (rep.getEnable()!=null)
					 en = rep.getEnable().longValue()==1? Boolean.TRUE : Boolean.FALSE;
				else 
					en = false;
				checkAbilitato.setSelected(en);
				int type =0;
				if(rep.getType()!=null)
					type = rep.getType().intValue();
				// The stored type is used directly as the index into the one-entry type list.
				selectTipo.setSelectedIndex(type);
				PropertyBean repAttrBean = hmRepAttrBean.get("CONNECTION");
				// CONNECTION equal to EXTERNAL, in any case, selects the external layout; a
				// missing CONNECTION attribute shows the internal one.
				if (repAttrBean != null && repAttrBean.getValue().equalsIgnoreCase("EXTERNAL")){
					// The panel is built before selectTipoConn and the JNDI or driver fields are
					// used below, because it creates them.
					splitConnDetails.setFirstComponent(getDatiRepositoryVariabili());
					selectConnection.setSelectedIndex(1);
					repAttrBean = hmRepAttrBean.get("CONNECTION_TYPE");// valutare anche se value è diverso da jndi e non nullo!
					// CUSTOM builds the DB grid and fills its four fields. A missing
					// CONNECTION_TYPE or JNDI shows the JNDI grid. Any other value keeps the JNDI
					// grid that the new panel already shows, with an empty field.
					if (repAttrBean != null && !repAttrBean.getValue().equalsIgnoreCase("JNDI")){
						if (repAttrBean.getValue().equalsIgnoreCase("CUSTOM")){
							splitVariabili.setSecondComponent(getConnDB());
							selectTipoConn.setSelectedIndex(1);
							repAttrBean = hmRepAttrBean.get("DRIVER");
							if (repAttrBean != null)
								fieldDriver.setText(repAttrBean.getValue());
							repAttrBean = hmRepAttrBean.get("URL");
							if (repAttrBean != null)
								fieldUrl.setText(repAttrBean.getValue());
							repAttrBean = hmRepAttrBean.get("USER");
							if (repAttrBean != null)
								fieldUserId.setText(repAttrBean.getValue());
							repAttrBean = hmRepAttrBean.get("PWD");
							if (repAttrBean != null)
								fieldPwd.setText(repAttrBean.getValue());
						}
					}
					else{
						  splitVariabili.setSecondComponent(getConnJNDI());
						  selectTipoConn.setSelectedIndex(0);
						  repAttrBean = hmRepAttrBean.get("JNDI");
						  if (repAttrBean != null)
							  fieldJndi.setText(repAttrBean.getValue());
					}
				}
				else {
					// Internal connection: the connection-detail slot returns to an empty Row.
					splitConnDetails.setFirstComponent(new Row());
					selectConnection.setSelectedIndex(0);
					}
				
				//Dati DB
				//File contenente la query
				repAttrBean = hmRepAttrBean.get("DB_QUERYFILE");
				// Each data field is cleared when its attribute is missing, so values from the
				// previous record never remain.
				if (repAttrBean != null)
					fieldFileQuery.setText(repAttrBean.getValue());
				else
					fieldFileQuery.setText("");
				//Table name
				repAttrBean = hmRepAttrBean.get("DB_TABLENAME");
				if (repAttrBean != null)
					fieldTableName.setText(repAttrBean.getValue());
				else
					fieldTableName.setText("");
				//user breve
				repAttrBean = hmRepAttrBean.get("DB_SCHEMA");
				if (repAttrBean != null)
					fieldDBUser.setText(repAttrBean.getValue());
				else
					fieldDBUser.setText("");
				//chiave
				String val = null;
				repAttrBean = hmRepAttrBean.get("DB_KEY");
				if (repAttrBean != null)
					val = repAttrBean.getValue();
				// Example: a stored value of email selects EMAIL; a value not in the list, or no
				// value at all, selects the blank index 0.
				if (val != null){
					boolean found = false;
					Collection<?> ids = this.selectColChiave.getItems();
					// The cast holds because the items are the strings from getListColonnaChiave.
					for (String str : (Collection<String>)ids){
						if (str.equalsIgnoreCase(val)){
							this.selectColChiave.setSelectedItem(str);
							found= true;
							break;
						}
					}
					if (!found)
						this.selectColChiave.setSelectedIndex(0);
				}
				else
					this.selectColChiave.setSelectedIndex(0);
			}catch (Exception e) {
					// Any exception is shown in a dialog; fields set before the failure keep their
					// new values.
					Util.showExceptionDialog(e);
			}	
		}
		
		/**
		 * Only adds the inherited color_dis style to the fields; components built later by a
		 * select change do not get it.
		 */
		public void setViewMode(){
			fieldNome.addStyleName(color_dis);
			fieldDescrizione.addStyleName(color_dis);
			selectTipo.addStyleName(color_dis);
			selectConnection.addStyleName(color_dis);
			fieldTableName.addStyleName(color_dis);
			fieldDBUser.addStyleName(color_dis);
			fieldFileQuery.addStyleName(color_dis);
			selectColChiave.addStyleName(color_dis);
			
			if(selectTipoConn != null)
				selectTipoConn.addStyleName(color_dis);
			if (fieldJndi != null)
				fieldJndi.addStyleName(color_dis);
			if (fieldDriver != null)
				fieldDriver.addStyleName(color_dis);
			if (fieldUrl != null)
				fieldUrl.addStyleName(color_dis);
			if (fieldUserId != null)
				fieldUserId.addStyleName(color_dis);
			if (fieldPwd != null)
				fieldPwd.addStyleName(color_dis);
		}
		
		/**
		 * Returns rep, which Save has already updated from the form.
		 */
		@Override
		public AbstractBean getModifiedBean() {
			
			return rep;
		}
		
}
