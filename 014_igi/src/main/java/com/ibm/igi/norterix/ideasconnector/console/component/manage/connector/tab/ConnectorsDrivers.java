/*
 * Shows a connector's drivers as an editable table: a marker drop-down, an enabled check box, four
 * operation buttons and a properties button on each row, with a Save button below the table. init
 * stores the master driver and prepares the model. refresh reloads the rows through start(null).
 * The cell renderer builds each row's widgets, and every widget reports to the single
 * mainActionProcessor listener by action command. The listener either updates beans in memory,
 * persists them through imodel, or forwards a driver ID to ctrl under a named command. The
 * listener and the renderer share tabModel and masterDriver.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details.DriverPropertiesPane;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverProperty;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdMarker;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ConnectorsDrivers extends DefaultPMPaneTable<AbstractBean> {
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3204367630516232973L;
	
	// custom events
	private static final String EVENT_CONNECTION_CHECK = "CONNECTION_CHECK";
	/**
	 * Action commands set on the row buttons and matched in mainActionProcessor. None may start
	 * with "state", because that branch is matched by prefix and is tested before
	 * EVENT_DRIVER_PROPERTIES.
	 */
	private static final String EVENT_RESET_DRIVER = "RESET_DRIVER";
	private static final String EVENT_CHECK_QUERY = "CHECK_QUERY_DRIVER";
	private static final String EVENT_QUERY_DUMP = "EVENT_QUERY_DUMP";
	protected static final String EVENT_DRIVER_PROPERTIES = "EVENT_DRIVER_PROPERTIES";

	private Button btnSave;

	// Model per la gestione della tabella.
	private IdeasTableModel tabModel;

	// Gestore.
	private Ctrl ctrl;

	/**
	 * Set by init. Its driver type name and class name are copied into every row created by the
	 * "aggiungi" command.
	 */
	private DriverBean masterDriver;

	/**
	 * The order matters: the buttons and bottom row are set up first, then the column names, then
	 * the table model that uses them.
	 */
	public ConnectorsDrivers(Ctrl ctrl, IModel imodel,
			Class<? extends AbstractBean> itemType) {
		/*
		 * Invoco il costruttore della classe di default
		 */
		super(imodel, (Class) itemType);
		this.ctrl = ctrl;

		// disegno del pannello di bottoni
		btnSave = new Button();
		btnSave.setText(Messages.getCommonString("button.save"));
		btnSave.setActionCommand("salva");
		// mainActionProcessor is declared further down, but Java runs field initializers right
		// after super(...) returns, so it is already assigned here; the same holds for render
		// below.
		btnSave.addActionListener(this.mainActionProcessor);
		btnSave.setToolTipText(Messages.getCommonString("button.tooltip.save"));

		addButton(btnSave, true);

		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(createMainScreen(), new Extent(1));

		// definisco la riga intestazione con i nomi delle colonne
		PMTableColumns colTable = new PMTableColumns();
		// These names must match those tested in the renderer, which compares them ignoring case.
		colTable.addColumn("VALUE");
		colTable.addColumn("ENABLED");
		colTable.addColumn("OPERATIONS");
		colTable.addColumn("PROPERTIES");
		setSuffisso("table.header.column.driver.");
		// instanzio un modelle che andra a gestire la tabella
		tabModel = new IdeasTableModel(colTable);
		// Setto la tabella come CHECKBOX e il suo modello
		setTable(tabModel, SelectionBehavior.CHECKBOX_SELECTION, render, null);
		removeNavigationRow();
	}

	/**
	 * Renderer per la tabella.
	 */
	private final BasicTableCellRenderer render = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -1913295549258259135L;

		// Columns whose upper-cased name (for example "value" becomes "VALUE") is in
		// getCraftedColumns() get a ComponentRenderer, so the grid shows the widget built by
		// getComponent; other columns use the default renderer.
		@Override
		public Renderer getColumnRenderer(String columnName) {
			return getCraftedColumns().contains(columnName.toUpperCase())
					? new ComponentRenderer()
					: super.getColumnRenderer(columnName);
		}

		// Builds a new set of the same four column names on every call.
		public Set<String> craftedValueColumns() {
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("OPERATIONS");
			craftedColumns.add("ENABLED");
			craftedColumns.add("PROPERTIES");
			craftedColumns.add("VALUE");
			return craftedColumns;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			// One Row per table row holding four buttons, each tagged with this driver's ID so the
			// listener knows which driver was clicked.
			if (columnName.equalsIgnoreCase("OPERATIONS")) {
				// Creo una riga vuota nella quale inserirò i bottoni.
				DriverBean s = ((DriverBean) currentBean);

				Row grid = new Row();

				grid.add(addButtonQueryDump(s.getId()));
				grid.add(addButtonCheckQuery(s.getId()));
				grid.add(addButtonResetDriver(s.getId()));
				grid.add(addButtonCheckConnection(s.getId()));

				return grid;
			}else if (columnName.equalsIgnoreCase("ENABLED")) {
				DriverBean s = ((DriverBean) currentBean);
				Long obj = (Long) currentBean
						.getAttribute("state");
				// A missing state counts as 0, so the box starts unchecked.
				if (obj == null)
					obj = 0L;
				final CheckBox isEnabledCheckBox = new CheckBox();
				isEnabledCheckBox.setSelected(false);
				isEnabledCheckBox.setStyleName("Default.Check");
				// Long compared with a long literal unboxes, so this compares values. Only exactly
				// 1 checks the box; 0, 2 or any other value leaves it unchecked.
				if (obj == 1L) {
					isEnabledCheckBox.setSelected(true);
				} else {
					isEnabledCheckBox.setSelected(false);
				}
				// Encodes the row's driver ID in the command: ID 42 gives "state42", which the
				// listener parses back to 42.
				isEnabledCheckBox.setActionCommand("state"+s.getId());
				isEnabledCheckBox.addActionListener(mainActionProcessor);
				// Wraps the check box so the table can read its current selection as a Boolean.
				EditableComponent pmC = new EditableComponent(
						isEnabledCheckBox) {

					private static final long serialVersionUID = 6506394832546528403L;

					@Override
					public Object getValue() {
						return (((CheckBox) this.component).isSelected());
					}

				};
				return pmC;
			} else if (columnName.equalsIgnoreCase("PROPERTIES")) {
				DriverBean s = ((DriverBean) currentBean);

				Row grid = new Row();
				grid.setStyleName("Default.LayoutGrid");
				grid.setWidth(20, Extent.PERCENT);

				grid.add(addDriverProperties(s));

				return grid;
			}else if (columnName.equalsIgnoreCase("VALUE")) {
				DriverBean s = ((DriverBean) currentBean);

				Object obj = currentBean.getAttribute("value");
				// A missing value becomes "", which matches the blank first entry of the marker
				// list, so nothing is shown as selected.
				if (obj == null)
					obj = "";
				SelectField selectMarker=null;
				
			
				// getMarker runs a fresh marker query for every VALUE cell rendered.
				selectMarker = new SelectField(this.getMarker());
				selectMarker.setSelectedItem(obj.toString());
				selectMarker.setStyleName("Default.SelectField");
				selectMarker.setWidth(80,Extent.PERCENT);
				
				// Exposes the selected marker name as this cell's value.
				EditableComponent pmC = new EditableComponent(selectMarker) {

					private static final long serialVersionUID = -7670428007611825788L;

					@Override
					public Object getValue() {
						return ((SelectField) this.component)
								.getSelectedItem();
					}

				};
				return pmC;
			} else // se è una colonna non ancora gestita...
				return super.getComponent(currentBean, columnName);
		}

		// Stores the whole bean on the button under "driverBean"; the EVENT_DRIVER_PROPERTIES
		// branch reads it back.
		private Component addDriverProperties(DriverBean dBean) {
			Button driverPropertiesButton = new Button(Messages.getString("button.driverproperties"));
			driverPropertiesButton.setStyleName("Icon-Button-TextOnly");
			driverPropertiesButton.setActionCommand(EVENT_DRIVER_PROPERTIES);
			driverPropertiesButton.addActionListener(mainActionProcessor);
			driverPropertiesButton.set("driverBean", dBean);
			driverPropertiesButton.setEnabled(true);
			driverPropertiesButton.setToolTipText(Messages.getString("button.tooltip.driverproperties"));
			return driverPropertiesButton;
		}
		
		private DefaultListModel getStatus() {
			String[] statusList = new String[2];
			statusList[0] = "0";
			statusList[1] = "1";
			return new DefaultListModel(statusList);
		}

		// Loads every marker in a single page (page size Integer.MAX_VALUE) and returns a blank
		// entry followed by the marker names. For markers A and B the result is ["", "A", "B"]. If
		// the query fails, an error dialog is shown and null is returned.
		private DefaultListModel getMarker() {
			MdMarker mdMarker = new MdMarker();
			Paging paging = new Paging();
			paging.setPageSize(Integer.MAX_VALUE);
			BeanList lista;
			try {
				lista = mdMarker.find(null, paging);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return null;
			}
			// One slot more than the result size, so the blank choice can sit at index 0.
			String[] listaMarker = new String[lista.size() + 1];
			listaMarker[0] = "";
			for (int i = 0; i < lista.size(); i++) {
				AbstractBean aB = (AbstractBean) lista.get(i);

				listaMarker[i + 1] = (String)aB.getAttribute("name");
			}
			return new DefaultListModel(listaMarker);
		}
		
		// Each of the four operation-button helpers stores the driver ID under "driverID"; the
		// matching listener branch reads it back from the event source.
		private Button addButtonQueryDump(Long driverID) {
			Button queryDumpButton = new Button(Messages.getString("button.querydump"));
			queryDumpButton.setStyleName("Icon-Button-TextOnly");
			queryDumpButton.setActionCommand(EVENT_QUERY_DUMP);
			queryDumpButton.addActionListener(mainActionProcessor);
			queryDumpButton.set("driverID", driverID);
			queryDumpButton.setEnabled(true);
			queryDumpButton.setToolTipText(Messages.getString("button.tooltip.querydump"));
			return queryDumpButton;
		}

		private Button addButtonCheckQuery(Long driverID) {
			Button checkQueryButton = new Button(Messages.getString("button.checkquery"));
			checkQueryButton.setStyleName("Icon-Button-TextOnly");
			checkQueryButton.setActionCommand(EVENT_CHECK_QUERY);
			checkQueryButton.addActionListener(mainActionProcessor);
			checkQueryButton.set("driverID", driverID);
			checkQueryButton.setEnabled(true);
			checkQueryButton.setToolTipText(Messages.getString("button.tooltip.checkquery"));
			return checkQueryButton;
		}

		private Button addButtonResetDriver(Long driverID) {
			Button resetDriverButton = new Button(Messages.getString("button.resetdriver"));
			resetDriverButton.setStyleName("Icon-Button-TextOnly");
			resetDriverButton.setActionCommand(EVENT_RESET_DRIVER);
			resetDriverButton.addActionListener(mainActionProcessor);
			resetDriverButton.set("driverID", driverID);
			resetDriverButton.setEnabled(true);
			resetDriverButton.setToolTipText(Messages.getString("button.tooltip.resetdriver"));
			return resetDriverButton;
		}

		private Button addButtonCheckConnection(Long driverID) {
			Button checkConnectionButton = new Button(Messages.getString("button.checkconnection"));
			checkConnectionButton.setStyleName("Icon-Button-TextOnly");
			checkConnectionButton.setActionCommand(EVENT_CONNECTION_CHECK);
			checkConnectionButton.addActionListener(mainActionProcessor);
			checkConnectionButton.set("driverID", driverID);
			checkConnectionButton.setEnabled(true);
			checkConnectionButton.setToolTipText(Messages.getString("button.tooltip.checkconnection"));
			return checkConnectionButton;
		}

	};

	private Component createMainScreen() {
		return null;
	}

	/**
	 * Classe che gestisce gli eventi dei bottoni.
	 */
	private ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8305156737473197413L;

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// Dispatches on the command string. Row buttons carry the EVENT_* constants or
			// "state"+ID, and the Save button carries "salva".
			String actionCommand = actionEvent.getActionCommand();
				// cliccando sul bottone + aggiungi vado ad aggiungere una riga
				// alla tabella di configurazione
			if (actionCommand.equals("aggiungi")) {
				DriverBean db = null;
				// per ogni riga del modello
				for (int i = 0; i < tabModel.getRowCount(); i++) {
					// mi recupero il DriverBean dalla tabella
					db = (DriverBean) tabModel.getElementAt(i);
					// se esiste già una riga con nome o valore vuoto
					// non ne aggiungo un'altra
					if (db != null && (db.getName()
							.equals("") || ((db.getValue() != null) && (db.getValue().equals(""))))) {
						return;
					}
				}

				// The new row takes a time-based placeholder name, empty description and value,
				// and the master driver's type and class; masterDriver must already be set by
				// init.
				db = new DriverBean();
				db.setName("" + System.currentTimeMillis());
				db.setDescription("");
				db.setValue("");
				db.setDriverType_name(masterDriver.getDriverType_name());
				db.setClassName(masterDriver.getClassName());

				// aggiungo la riga
				tabModel.addRow(db, 0);
				BeanList<DriverBean> dbList = new BeanList<DriverBean>();
				dbList.add(db);

				try {
					imodel.insertBL(dbList);
				} catch (ExceptionConsole e) {
					logger.error(e);
					Util.showExceptionDialog(e);
				}
				 refresh();
			} else if (actionCommand.equals("cancella")) {
				ctrl.execute("DriverFanOut_Remove");
			} else if (actionCommand.equals("salva")) {
				saveAction();
			} else if (actionCommand.equals(EVENT_CONNECTION_CHECK)) {
				// The driver ID stored on the clicked button by its helper is forwarded to ctrl as
				// the single parameter.
				Long driverID = (Long) ((Button) actionEvent.getSource()).get("driverID");
				ctrl.executeParams("Driver_CheckConnection", new Object[] { driverID });

			} else if (actionCommand.equals(EVENT_RESET_DRIVER)) {
				Long driverID = (Long) ((Button) actionEvent.getSource()).get("driverID");
				ctrl.executeParams("Driver_ResetDriver", new Object[] { driverID });

			} else if (actionCommand.equals(EVENT_CHECK_QUERY)) {
				Long driverID = (Long) ((Button) actionEvent.getSource()).get("driverID");
				ctrl.executeParams("Driver_CheckQuery", new Object[] { driverID });

			} else if (actionCommand.equals(EVENT_QUERY_DUMP)) {
				Long driverID = (Long) ((Button) actionEvent.getSource()).get("driverID");
				ctrl.executeParams("Driver_QueryDump", new Object[] { driverID });
			} else if(actionCommand.startsWith("state") ){
				BeanList bl = getAllBeans();
				String driverId = actionCommand.substring("state".length());
				if(driverId !=null){
					Long dID = Long.parseLong(driverId);
					DriverBean temp = null;
					for(int i=0; i<bl.size();i++){
						temp = (DriverBean) bl.get(i);
						if(temp.getId() == dID.longValue()) {
							Long state = (((CheckBox) actionEvent.getSource()).isSelected()) ? 1L : 0L;
							temp.setState(state);
						}
					}
				}
			} else if (actionCommand.equals(EVENT_DRIVER_PROPERTIES)) {
				DriverBean dBean = (DriverBean) ((Button) actionEvent.getSource()).get("driverBean");
				// An ID of 0 is handled as a driver not yet saved: a message is shown and no
				// dialog opens.
				if (dBean.getId() == 0) {
					Util.showMessageDialog(Messages.getString("driver.save.before"));
					return;
				}
				// A properties pane bound to this driver, loaded through init and refresh before
				// it is shown.
				final DriverPropertiesPane driverProperties = new DriverPropertiesPane(ctrl,new MdDriverProperty(), DriverPropertyBean.class, true);
				driverProperties.init(dBean);
				driverProperties.setEnabled(true);
				driverProperties.refresh();
				
				// Yes/Cancel popup. OK passes every bean in the pane to a new MdDriver(false) and
				// then calls modify on the driver; the popup closes even if that fails. KO only
				// closes.
				final MD2 driverPropertiesMD = new MD2(Messages.getString("driver.properties"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
						null, driverProperties) {
					
					private static final long serialVersionUID = 4109842371575459331L;

					@Override
					public void OK() {
						// aggiorna tutto
						MdDriver mdDriver = new MdDriver(false);
						try {
							mdDriver.setListPropertyBeanAdded(driverProperties.getAllBeans());
							mdDriver.modify(dBean);
						} catch (ExceptionConsole e) {
							ConnectorsDrivers.this.logger.error(e);
							Util.showExceptionDialog(e);
						}
						close();
					}
					
					@Override
					public void KO() {
						close();
					}
				};
				driverPropertiesMD.setWidth(800);
				driverPropertiesMD.setHeight(700);
				driverPropertiesMD.show();
			}

		}

		

	};
	
	/**
	 * Saves every row, not just the checked ones. With no rows it shows a message instead. Rows
	 * with a null state are saved with state 0.
	 */
	private void saveAction() {
		// recupera tutti gli elementi
		BeanList bl = getAllBeans();
		if (bl.isEmpty())
			Util.showMessageDialog(Messages.getString("pane.notselected"));
		else {
			BeanList<DriverBean> toModify = new BeanList<DriverBean>();
			DriverBean driverBeanToSave = null;
			for (int i = 0; i < bl.size(); i++) {
				driverBeanToSave = (DriverBean) bl.get(i);
				if(driverBeanToSave.getState() == null) driverBeanToSave.setState(0L);
				toModify.add(driverBeanToSave);
			}
			
			try {
				imodel.modifyBL(toModify);
			} catch (ExceptionConsole ex) {
				// Error code 4200 from a ConnectorException cause shows the exception's message,
				// or a fallback text when that message is null. Other ConnectorException codes
				// show a warning; any other cause shows the full exception dialog.
				if (ex.getCause() instanceof ConnectorException) {
					// controllo il codice
					if (ex.getErrorCode() == 4200) {
						if (ex.getMessage() != null)
							Util.showWarningDialog(ex.getMessage());
						else
							Util.showWarningDialog(Messages.getString("SOLUTION_4200"));
					} else {
						Util.showWarningDialog(ex);
					}
				} else {
					Util.showExceptionDialog(ex);
				}
				// Returns without refreshing, so the user's unsaved edits stay in the table.
				return;
			}
			// Reloads the rows only after a successful save.
			refresh();		
		}
	}
	
	public void navigator_Select() {
	}

	/**
	 * Metodo refresh di default, ricarica la lista degli elementi della tabella
	 * con il model aggiornato.
	 */
	public void refresh() {
		start(null);
	}

	/**
	 * A null bean becomes a new DriverBean; any other bean must be a DriverBean, or the cast
	 * throws ClassCastException. masterDriver and initialBean point to the same object, and imodel
	 * is initialised with it.
	 */
	public void init(AbstractBean bean) {
		if (bean == null)
			initialBean = new DriverBean();
		else
			initialBean = (AbstractBean) DriverBean.class.cast(bean);
		
		masterDriver = DriverBean.class.cast(initialBean);
		imodel.init(initialBean);
	}
}
