/*
 * Lists a driver's properties in a four-column table (mandatory, name, value, description), with
 * every cell built as a component by the renderer below. Rows come from the list given to
 * setDriverProperties and are copied into the table model by refresh, which init, isPageChanged
 * and getAllBeans all call, while clear empties the rows. The value cell's widget is chosen by the
 * property's UI widget code, and changes to checkbox and text cells set InspectEdit's edit flag.
 * The button row's listener opens the add-property dialog, runs the save command or runs the
 * remove command. getSelectedObjects hands back the text typed in that dialog.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DriverPropertiesPane extends DefaultPMPaneTable<DriverBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5155805129617206278L;

	private static final String ADD_DRIVER_PROPERTY_TITLE = "target.configurationpane.addproperty";

	private static final String PROPERTY_LIST = "propertylist";

	private static final String PROPERTY_TEXTFIELD = "propertytextfield";

	/**
	 * Runs named commands for save, remove and add-property.
	 */
	private final Ctrl ctrl;

	private final IdeasTableModel tableModel;

	/**
	 * Built again each time the add dialog opens and read by getSelectedObjects, so it stays null
	 * until showAddPropertyDialog has run once.
	 */
	private TextField customPropertyToAdd;

	/**
	 * Source of the table rows; while null, refresh leaves the table empty.
	 */
	private BeanList<DriverPropertyBean> driverProperties;

	/**
	 * When false, every value cell is disabled, whatever the property's own notEditable flag says.
	 */
	private boolean allowEdits;

	public DriverPropertiesPane(Ctrl ctrl, IModel model, Class<? extends AbstractBean> item, boolean allowEdits) {

		// The raw Class cast lets any AbstractBean subclass pass for the DriverBean type
		// parameter, unchecked.
		super(model, (Class) item);
		this.ctrl = ctrl;

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("MANDATORY", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		setEnableSorting(false);
		setSuffisso("table.header.column.configuration.");
		tableModel = new IdeasTableModel(colTable);
		// renderer and mainActionProcessor are field initializers, which run after super(...)
		// returns and before this body goes on, so both are non-null here.
		setTable(tableModel, renderer, null);
		setMainScreen(null, new Extent(1));
		setBottonRow(mainActionProcessor, 30, true);
		removeNavigationRow();

		disabilitaRicerca();
		disabilitaAdd();
		disabilitaRemove();
		this.allowEdits = allowEdits;
		this.setTrackNavigationTableEdits(false);
	}

	@Override
	protected void isPageChanged() {
		// A page change reloads the rows from driverProperties.
		refresh();

	}

	public void navigator_Select() {

	}

	public void refresh() {
		clear();
		populateProperties();

	}

	/**
	 * A null bean is replaced by a new DriverBean, and any other type throws ClassCastException;
	 * the bean does not supply the rows, driverProperties does.
	 */
	public void init(AbstractBean bean) {
		clear();
		if (bean == null)
			initialBean = new DriverBean();
		else
			initialBean = DriverBean.class.cast(bean);

		refresh();
	}

	@Override
	public void clear() {
		tableModel.setCurrentRows(new BeanList());
	}

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8289876011519945119L;

		@Override
		public void actionPerformed(ActionEvent e) {

			// Commands are matched by exact string, and any other command is ignored.
			String action = e.getActionCommand();

			if (action.equals("aggiungi")) {
				showAddPropertyDialog();
				return;
			} else if (action.equals("salva")) {
				ctrl.execute("TargetConfiguration_Save");
				// After saving, the edit flag is cleared.
				InspectEdit.setEdit(false);
				return;
			} else if (action.equals("cancella")) {
				// With nothing selected a message is shown; otherwise the same command runs once
				// per selected bean, so three selected rows mean three runs, with no bean passed
				// by this code.
				BeanList<?> bl = getSelectedBeans();
				if (bl == null || bl.size() == 0) {
					Util.showMessageDialog(Messages.getString("pane.notselected"));
				} else {
					for (int i = 0; i < bl.size(); i++) {
						ctrl.execute("DriverConfiguration_Remove");
					}
					return;
				}
			}
		}
	};

	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -2346637836783824539L;

		@Override
		public Renderer getColumnRenderer(String columnName) {
			// A column whose upper-cased name is in getCraftedColumns() gets a ComponentRenderer,
			// so "value" and "VALUE" are treated alike.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
		}

		// Lists all four table columns as component-built.
		public Set<String> craftedValueColumns() {

			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("MANDATORY");
			craftedColumns.add("NAME");
			craftedColumns.add("DESCRIPTION");
			craftedColumns.add("VALUE");
			return craftedColumns;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {

			// A null bean, an internal property or an unknown column name all yield a null cell.
			if (currentBean == null)
				return null;

			DriverPropertyBean bean = DriverPropertyBean.class.cast(currentBean);

			// internal properties are not shown
			if (!bean.getIsInternal()) {

				if (columnName.equalsIgnoreCase("mandatory")) {
					Label value = new Label();
					if (bean.getMandatory())
						value.setIcon(Styles.IMG_DEFAULT12);
					value.setStyleName("Default-Label");
					value.setDescription(bean.getDescription());
					return value;
				} else if (columnName.equalsIgnoreCase("name")) {
					Label value = new Label();
					// The displayed name wins when it is non-null and non-empty; otherwise the raw
					// name is shown.
					if (bean.getDisplayedName() != null && !bean.getDisplayedName().equals("")) {
						value.setText(bean.getDisplayedName());
					} else {
						value.setText(bean.getName());
					}
					return value;
				} else if (columnName.equalsIgnoreCase("description")) {
					Label value = new Label();
					value.setStyleName("Default-Label");
					value.setIcon(Styles.IMG_DETAILS);
					value.setDescription(bean.getDescription());
					return value;
				} else if (columnName.equalsIgnoreCase("value")) {
					EditableComponent eC = null;
					// A null notEditable flag counts as editable.
					Boolean notEdit = (bean.getNotEditable());
					Integer layout = bean.getUiWidget();
					// A null or unknown widget code falls through to the plain text field in the
					// last branch.
					if (layout != null && layout.equals(DriverPropertyBean.UI_WIDGET_PASSWORD)) {
						PasswordField value = new PasswordField();
						value.setStyleName("Default.PasswordField");
						String pass = bean.getValue();
						// A null password is shown as an empty field.
						if (pass == null)
							pass = "";
						value.setText(pass);
						value.setWidth(100, Extent.PERCENT);
						if (notEdit != null && notEdit) {
							value.setReadOnly(true);
						}
						// The wrapper's getValue reports the field's current text, not the bean's
						// stored value.
						eC = new EditableComponent(value) {

							private static final long serialVersionUID = 1L;

							public Object getValue() {
								return value.getText();
							}
						};

					} else if (layout != null && layout.equals(DriverPropertyBean.UI_WIDGET_CHECKBOX)) {

						CheckBox value = new CheckBox();
						value.setStyleName("Default.Check");
						value.setWidth(100, Extent.PERCENT);
						// Only a value equal to "true" ignoring case selects the box, so "TRUE" is
						// checked while "yes" or null is not.
						if (bean.getValue() == null) {
							value.setSelected(false);
						} else if (bean.getValue().toLowerCase().equals("true")) {
							value.setSelected(true);
						} else {
							value.setSelected(false);
						}
						if (notEdit != null && notEdit) {
							value.setReadOnly(true);
						}
						eC = new EditableComponent(value) {

							private static final long serialVersionUID = 1L;

							// The state goes back as the text "true" or "false", keeping the value
							// a string like the other widgets.
							public Object getValue() {
								if (value.isSelected()) {
									return "true";
								} else {
									return "false";
								}
							}
						};
						// Only the checkbox and text field register a listener that sets the edit
						// flag.
						value.addValueChangeListener(new HasValue.ValueChangeListener() {

							@Override
							public void valueChange(HasValue.ValueChangeEvent event) {
								InspectEdit.setEdit(true);
							}
						});
					} else if (layout != null && layout.equals(DriverPropertyBean.UI_WIDGET_COMBO)) {

						// The options are the property's available values.
						DefaultListModel listModel = getAvailValues(bean);
						SelectField value = new SelectField(listModel);
						value.setStyleName("Default.SelectField");
						value.setWidth(100, Extent.PERCENT);

						if (notEdit != null && notEdit) {
							// A non-editable combo is disabled rather than made read-only.
							value.setEnabled(false);
						}
						// Preselects the map key whose value matches the stored value; an empty
						// result leaves nothing selected.
						String sVal = getSelectedValue(bean);
						if (sVal != null && sVal.length() > 0) {
							value.setSelectedItem(sVal);
						}
						eC = new EditableComponent(value) {

							private static final long serialVersionUID = 1L;

							public Object getValue() {
								return value.getSelectedItem();
							}
						};

					} else {
						TextField value = new TextField();
						value.setStyleName("Default.TextField");
						value.setText(bean.getValue());
						value.setWidth(100, Extent.PERCENT);
						if (notEdit != null && notEdit) {
							value.setReadOnly(true);
						}
						eC = new EditableComponent(value) {

							private static final long serialVersionUID = 1L;

							public Object getValue() {
								return value.getText();
							}
						};
						value.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
					}
					// This runs after each branch, so allowEdits false disables the component even
					// when notEditable is false.
					if (allowEdits == false) {
						eC.getComponent().setEnabled(false);
					}
					return eC;
				}
			}

			return null;
		}
	};

	protected void showAddPropertyDialog() {

		// getAllBeans refreshes first, so the rows are reset from driverProperties before the
		// dialog opens.
		tableModel.setCurrentRows(getAllBeans());

		MD2 md = new MD2(Messages.getString(ADD_DRIVER_PROPERTY_TITLE), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		md.setCtrl(ctrl);

		Grid columnGrid = new Grid(2);
		columnGrid.add(addTextFieldPropertyComponent());
		// The dialog is tied to the "DriverConfiguration_AddProperty" command through ctrl.
		md.setPanel(columnGrid, "DriverConfiguration_AddProperty", 200, 400);

		md.show();
	}

	/**
	 * Each call replaces customPropertyToAdd with a new field, so getSelectedObjects reads the
	 * field of the latest dialog.
	 */
	private Component addTextFieldPropertyComponent() {

		Column columnData = new Column();

		customPropertyToAdd = new TextField();
		customPropertyToAdd.setStyleName("Default.TextField");
		customPropertyToAdd.setWidth(new Extent(300));
		customPropertyToAdd.setEnabled(true);

		columnData.add(new Label(Messages.getString("targetconfiguration.textfield.title")));
		columnData.add(customPropertyToAdd);

		return columnData;
	}

	/**
	 * Renders a list entry by its name, and an argument that is not a DriverPropertyBean throws
	 * ClassCastException.
	 */
	private final ListCellRenderer propertyToAddFieldRender = new ListCellRenderer() {

		private static final long serialVersionUID = 5948727819422524582L;

		public String getListCellRendererComponent(final Object arg) {

			DriverPropertyBean driverPropertyBean = (DriverPropertyBean) arg;
			return driverPropertyBean.getName();
		}
	};

	/**
	 * A null property passes; a null value shows an error dialog and returns false, while an empty
	 * string passes.
	 */
	public boolean checkPropertyBean(DriverPropertyBean property) {
		if (property == null)
			return true;

		if (property.getValue() == null) {
			Util.showExceptionDialog(new String[] {
					Messages.getString("pane.not.executable.option"),
					Messages.getString("table.header.column.value") + ": " + Messages.getString("pane.field.null") });
			return false;
		}
		return true;
	}

	@Override
	public BeanList getAllBeans() {

		// The rows are reloaded from driverProperties before the superclass collects them.
		refresh();
		return super.getAllBeans();
	}

	@Override
	public void start(DriverBean bean) {
		// Clearing first drops the old rows before the superclass starts on the new bean.
		this.clear();
		super.start(bean);
	}

	@Override
	public IdeasTableModel getTableModel() {
		return tableModel;
	}

	public Object[] getSelectedObjects() {
		// A one-element array holding the add dialog's field text; this throws
		// NullPointerException if the dialog was never opened.
		Object[] selectedValue = new Object[1];
		selectedValue[0] = customPropertyToAdd.getText();
		return selectedValue;
	}

	public void setDriverProperties(BeanList<DriverPropertyBean> driverProperties) {
		// The list is kept by reference and only reaches the table on the next refresh.
		this.driverProperties = driverProperties;
	}

	private void populateProperties() {
		if (driverProperties == null)
			return;
		tableModel.setCurrentRows((BeanList) driverProperties);
	}

	// returns the key whose mapped value equals the bean's current value
	private String getSelectedValue(DriverPropertyBean bean) {
		String rtnVal = "";
		String val = bean.getValue();
		if (val == null || val.length() == 0)
			return rtnVal;
		// Keys are tried in the map's iteration order and the first match wins.
		Map<String, String> map = bean.getAvailableValueMap();
		Set<String> s = map.keySet();
		Iterator<String> it = s.iterator();
		// With the map {"A"→"x", "B"→"y"} and the value "y", the loop returns "B"; with no match
		// it returns "".
		while (it.hasNext()) {
			String key = it.next();
			String s1 = map.get(key);
			if (s1.equals(val)) {
				rtnVal = key;
				break;
			}
		}
		return rtnVal;
	}

	private DefaultListModel getAvailValues(DriverPropertyBean bean) {

		ArrayList<String> types = new ArrayList<String>();
		// The list keeps the order in which getAvailableValues returns them.
		types.addAll(bean.getAvailableValues());
		return new DefaultListModel(types.toArray());
	}

}
