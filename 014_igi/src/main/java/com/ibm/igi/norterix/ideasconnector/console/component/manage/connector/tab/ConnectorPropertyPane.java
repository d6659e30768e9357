/*
 * Displays one connector's properties in an editable checkbox-selection table and saves them
 * through the pane model. init stores the connector bean, and refresh then clears the table and
 * runs loadAttributes, so init has to be called first. loadAttributes fills the rows from the
 * properties stored for that connector, or from the default global parameters when none exist.
 * Every cell is a text field, and any edit raises the shared InspectEdit edit flag. One action
 * listener handles the save, cancel, add and delete commands. Save and delete end by passing a
 * named command to the controller.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorPropertyBean;
import com.norterix.ideasconnector.common.xml.configuration.ConnectorParameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnectorProp;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConnectorPropertyPane extends DefaultPMPaneTable<AbstractBean>
{
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM" + "\n" +
			"5725-T18" + "\n" +
			"(C)Copyright IBM Corp. 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	private static final long serialVersionUID = -5155805129617206278L;

	private static final String ADD_CONNECTOR_PROPERTY_TITLE	= "connector.addproperties";

	private final Ctrl ctrl;
	/**
	 * Holds the displayed property rows, with the columns name, value and attr1, and is shared by
	 * the loader, the renderer and the action handlers.
	 */
	private final IdeasTableModel tableModel;

	private Button btnSave;
	private Button btnCancel;

	private TextField customPropertyNameToAdd;
	private TextField customPropertyValueToAdd;

	/**
	 * Costruttore
	 * 
	 * @param inCtrl
	 * @param inModel
	 */
	public ConnectorPropertyPane(Ctrl inCtrl, IModel inModel, Class<?extends AbstractBean> inCls)
	{
		super(inModel,(Class) inCls);
		ctrl = inCtrl;

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("value");
		colTable.addColumn("attr1");
		setSuffisso("table.header.column.connectorproperty.");

		tableModel = new IdeasTableModel(colTable);
		// renderer and mainActionProcessor are field initializers, which Java runs before the
		// constructor body, so both are already set when they are used here and below.
		setTable(tableModel,
				DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION,
				renderer,
				null
				);
		setMainScreen(new ContentPane(), new Extent(0));
		setBottonRow(mainActionProcessor, 30, true);

		btnSave = new Button();
		btnSave.setText(Messages.getCommonString("button.save"));
		// The action command strings must match the literals tested in mainActionProcessor, which
		// switches on them.
		btnSave.setActionCommand("salva");
		btnSave.addActionListener(mainActionProcessor);
		btnSave.setToolTipText(Messages.getCommonString("button.tooltip.save"));
		addButton(btnSave, true);

		btnCancel = new Button();
		btnCancel.setText(Messages.getCommonString("button.annulla"));
		btnCancel.setActionCommand("annulla");
		btnCancel.addActionListener(mainActionProcessor);
		btnCancel.setToolTipText(Messages.getCommonString("button.tooltip.annulla"));
		addButton(btnCancel, true);

		removeNavigationRow();
		disabilitaRicerca();

	}

	/**
	 * A page change rebuilds the whole table through refresh.
	 */
	@Override
	protected void isPageChanged() {
		refresh();
	}

	/**
	 * Fills the table from the backend for the connector held in initialBean, so it fails on the
	 * cast or on a null id if init has not supplied a ConnectorBean.
	 */
	private void loadAttributes() {
		ConnectorBean connectorBean = (ConnectorBean) initialBean;
		
		MdConnectorProp mdConnectorProperty = new MdConnectorProp();
		mdConnectorProperty.init(connectorBean);


		try {

			ConnectorPropertyBean connectorProperty = new ConnectorPropertyBean();
			// The probe bean carries only the connector id, so find is filtered to this
			// connector's properties, with a default Paging.
			connectorProperty.setConnector_id(connectorBean.getId());

			BeanList<ConnectorPropertyBean> savedProp = mdConnectorProperty.find(connectorProperty, new Paging());

			// A null or empty result falls through to the default global parameters, so a
			// connector with no saved properties still shows a starting set.
			if (savedProp != null && savedProp.size() > 0) {
				for (ConnectorPropertyBean connectorPropertyBean : savedProp) {
					// Each row is inserted at index 0, which reverses the fetch order; the sort
					// below fixes the final order either way.
					tableModel.addRow(connectorPropertyBean, 0);
				}

			} else {
				// load default global parameters
				
				MdConnector mdConnector = new MdConnector();
				mdConnector.init(connectorBean);

				Map<String, Object> defaultParams;

				defaultParams = ConnectorParameters.getDefaultGlobalParametersMap();

				for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
					ConnectorPropertyBean connectorPropertyBean = new ConnectorPropertyBean();
					connectorPropertyBean.setName(entry.getKey());
					// Values are stored as their toString text, so any object type in the defaults
					// map shows as plain text in the value column.
					connectorPropertyBean.setValue(entry.getValue().toString());
					tableModel.addRow(connectorPropertyBean, 0);
				}
			}

			// The current rows are taken out, sorted by the inherited sort and put back, so both
			// loading paths end in the same order.
			BeanList copy = tableModel.getCurrentRows();
			sort(copy);
			tableModel.setCurrentRows(copy);
			
		} catch (ExceptionConsole ex) {
			logger.error("Error during load connector attributes", ex);
			Util.showExceptionDialog(ex);
		} catch (Exception ex) {
			logger.error("Error during load connector attributes", ex);
			Util.showExceptionDialog(new BackendException(0));
		}

	}

	public void refresh() {
		clear();
		loadAttributes();
	}

	/**
	 * Only stores the bean; nothing is loaded until refresh or a page change.
	 */
	public void init(AbstractBean inBean)
	{
		initialBean = inBean;
	}

	protected ActionListener mainActionProcessor = new ActionListener()
	{

		private static final long	serialVersionUID	= -8289876011519945119L;

		public void actionPerformed(ActionEvent e)
		{
			String action = e.getActionCommand();

			if(action.equals("salva")){

				// Takes every row in the table, not only the selected ones, so save always covers
				// the whole property set.
				BeanList<ConnectorPropertyBean> bl = getAllBeans();
				if(bl.isEmpty()) {
					Util.showMessageDialog( Messages.getString("pane.notselected"));
					return;
				}

				for(ConnectorPropertyBean element:bl)
					if(element.getName().equals("")) tableModel.deleteRow(element);

				BeanList toInsert = new BeanList();;
				BeanList toModify = new BeanList();;

				ConnectorPropertyBean cpBean = null;				

				for(int i=0;i<bl.size();i++)
				{
					cpBean = bl.get(i);
					// A single row with an empty name or value cancels the whole save before
					// anything is written.
					if(cpBean!=null && ( cpBean.getName().equals("" ) || cpBean.getValue().equals("" ) ) )
					{
						Util.showMessageDialog( Messages.getString("pane.notselected"));
						return;
					}

					if( (cpBean.getName()!=null && !cpBean.getName().equals("")) && (cpBean.getValue()!=null && !cpBean.getValue().equals("")))
					{
						// An id of 0 marks a row that has never been stored, such as a blank row
						// added by "aggiungi", so it is inserted; any other id is updated.
						if(cpBean.getId()==0) toInsert.add(cpBean);
						else toModify.add(cpBean);
					}
				}
				try {
					// Updates run before inserts. If either call throws ExceptionConsole, the
					// controller command and the edit-flag reset below are skipped, and a failed
					// update means no insert is tried.
					imodel.modifyBL(toModify);
					imodel.insertBL(toInsert);

				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}

				// The controller runs the detail-save step only after both writes succeed, and the
				// edit flag is then cleared.
				ctrl.execute("ConnectorDetailPane_Save");
				
				InspectEdit.setEdit(false);

			}else if(action.equals("annulla"))
			{
				cancel();
			}
			else if(action.equals("aggiungi"))
			{
				// Refuses to add a row while any row has a null or empty name or value. For
				// example, a second "aggiungi" right after the first returns at once, because the
				// first new row is still blank.
				ConnectorPropertyBean cnb = null;
				for(int i=0;i<tableModel.getRowCount();i++)
				{
					cnb = (ConnectorPropertyBean) tableModel.getElementAt(i);
					if(cnb!=null && (cnb.getName()==null || cnb.getName().equals("") || cnb.getValue()==null || cnb.getValue().equals("")))
						return;
				}

				cnb = new ConnectorPropertyBean();
				cnb.setName("");
				cnb.setAttr1("");
				cnb.setValue("");
				tableModel.addRow(cnb, 0);
			}
			else if(action.equals("cancella"))
			{
				BeanList<ConnectorPropertyBean> bl = getSelectedBeans();
				if(bl==null || bl.size()==0)
				{
					Util.showMessageDialog( Messages.getString("pane.notselected"));
					return;
				}else {
					// Selected rows with an empty name exist only in the table, so they are
					// removed locally. If any selected row has a name, removal goes to the
					// controller's ConnectorProp_Remove command. For example, selecting one blank
					// row and one named row drops the blank one and then delegates.
					boolean hasSaved = false;
					for(ConnectorPropertyBean element:bl)
						if(element.getName().equals("")) {
							tableModel.deleteRow(element); 
						} else {
							hasSaved = true;
						}
					if(!hasSaved) return;
					ctrl.execute("ConnectorProp_Remove");
					return;
				}
			}
		}
	};


	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		private static final long	serialVersionUID	= -2346637836783824539L;

		@Override
		public Renderer getColumnRenderer(String columnName) {

			// A column whose upper-cased name is in getCraftedColumns gets a ComponentRenderer, so
			// getComponent's text field is shown; any other column uses the default renderer.
			return getCraftedColumns().contains(columnName.toUpperCase()) ?
					new ComponentRenderer() : super.getColumnRenderer(columnName);
		}

		// The names are upper case to match the toUpperCase lookup in getColumnRenderer.
		public Set<String> craftedValueColumns() {

			HashSet<String> craftedColumns = new HashSet<>();

			craftedColumns.add("NAME");
			craftedColumns.add("VALUE");
			craftedColumns.add("ATTR1");

			return craftedColumns;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {

			// A null row bean yields no component for that cell.
			if (currentBean == null) {
				return null;
			}

			ConnectorPropertyBean bean = ConnectorPropertyBean.class.cast(currentBean);

			EditableComponent pmC = null;

			TextField t =new TextField();
			//text field
			t=new TextField();
			t.setStyleName("Default.TextField");
			t.setWidth(100,Extent.PERCENT);
			t.setEnabled(true);

			if(columnName.equalsIgnoreCase("name"))
				t.setText(bean.getName());
			if(columnName.equalsIgnoreCase("value"))
				t.setText(bean.getValue());
			if (columnName.equals("attr1"))
				t.setText(bean.getAttr1());
			
			// Any text change sets the global edit flag. The intersection cast with Serializable
			// makes the lambda serializable along with the component.
			t.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable)event -> InspectEdit.setEdit(true));
				
			// getValue returns the field's current text, so the table reads what the user typed
			// rather than the bean's original value.
			pmC = new EditableComponent(t){
				private static final long	serialVersionUID	= -384113086893007614L;

				@Override
				public Object getValue() {
					//return value
					return ((TextField) component).getText();
				}
			};

			return pmC;
		}
	};

	/**
	 * Selecting a row does nothing in this pane.
	 */
	@Override
	public void navigator_Select() {	}

	@SuppressWarnings("unused")
	private Component addTextFieldPropertyComponent(){

		Grid grid=Grid.provideGrid(2,new float[]{0.3f,0.7f});
		grid.setStyleName("Default.LayoutGrid");
		grid.setWidth(new Extent(95,Extent.PERCENT));

		customPropertyNameToAdd = new TextField();
		customPropertyNameToAdd.setStyleName("Default.TextField");
		customPropertyNameToAdd.setWidth(100,Extent.PERCENT);
		customPropertyNameToAdd.setEnabled(true);
		grid.add(new Label(Messages.getString("connectorproperty.textfield.name.title")));
		grid.add(customPropertyNameToAdd);

		customPropertyValueToAdd = new TextField();
		customPropertyValueToAdd.setStyleName("Default.TextField");
		customPropertyValueToAdd.setWidth(100,Extent.PERCENT);
		customPropertyValueToAdd.setEnabled(true);
		grid.add(new Label(Messages.getString("connectorproperty.textfield.value.title")));
		grid.add(customPropertyValueToAdd);
		
		return grid;
	}

	private final ListCellRenderer propertyToAddFieldRender = new ListCellRenderer()
	{
		private static final long	serialVersionUID	= 5948727819422524582L;

		@Override
		public String getListCellRendererComponent(Object bean)
		{
			ConnectorPropertyBean driverPropertyBean = (ConnectorPropertyBean)bean;
			return driverPropertyBean.getName();
		}

	};

	/**
	 * 
	 * @param connectorPropertyBean: the value is mandatory
	 * @return false if the value is missing, true otherwise
	 */
	public boolean checkPropertyBean(ConnectorPropertyBean connectorPropertyBean) {

		// A null bean counts as valid. Only a null value fails and shows the error dialog, so an
		// empty-string value passes this check.
		if (connectorPropertyBean == null) {
			return true;
		}

		if (connectorPropertyBean.getValue() == null) {
			Util.showExceptionDialog(new String[] {Messages.getString("pane.not.executable.option"),
					Messages.getString("table.header.column.value") +
					Messages.getCommonString("colon.text") +
					Messages.getString("pane.field.null")});
			return false;
		}

		return true;
	}


	@Override
	public BeanList getAllBeans() {
		return super.getAllBeans();
	}



	@Override
	public void start(AbstractBean input) {
		// The table is cleared before the base start runs, so rows from a previous connector are
		// not kept.
		clear();
		super.start(input);
	}

	@Override
	public IdeasTableModel getTableModel() {
		return tableModel;
	}

	public Object[] getSelectedObjects() {

		// Index 0 holds the name text and index 1 holds the value text from the two
		// custom-property fields.
		Object[] selectedValue = new Object[2];
		selectedValue[0] = customPropertyNameToAdd.getText();
		selectedValue[1] = customPropertyValueToAdd.getText();
		return selectedValue;
	}
}
