/*
 * Shows the field list of a query bean as an editable table whose columns are columnName, title,
 * type and width. init stores the query, and refresh re-runs start(query), which clears the table
 * before the parent loads the bean again. One action listener handles four commands: add a
 * placeholder row, remove selected rows, reload the table, and ask the controller to import
 * columns; the two addColumns methods replace the whole field list, keeping ids by name. The add,
 * remove and addColumns paths read query, so init must run first. Cell editors set the shared
 * InspectEdit flag only while isProduct is true.
 */
package com.ibm.igi.norterix.report.console.component.query.jrproperty;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class JRQueryFieldPane extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3213497100550644181L;

	/**
	 * The bean whose field list the table shows and edits; it is null until init runs.
	 */
	private QueryBean query;
	/**
	 * Set to true by the remove command, even when no row is selected; in the code shown only
	 * setRemove clears it.
	 */
	protected boolean remove;
	protected boolean modify;

	/** The Constant EVENT_ADDCOLUMN. */
	private static final String EVENT_ADDCOLUMN = "add_column";

	/** The table model. */
	private final IdeasTableModel tableModel;

	/** The reference to the controller */
	private final Ctrl ctrl;

	/** The list type. */
	private String[] listType = null;
	/**
	 * Gates the change listeners in the cell editors; setProduct(false) also disables the buttons.
	 */
	private boolean isProduct = false;

	/**
	 * Create a new JRQueryFieldPane.
	 *
	 * @param ct
	 *            the controller
	 */
	public JRQueryFieldPane(Ctrl ct, IModel iModel) {
		super(iModel, new QueryBean(), ReportFieldBean.class);
		ctrl = ct;
		// These query types become the options of every type select built by the renderer.
		this.listType = (new MdQuery()).findQueryType();
		remove = false;
		modify = false;
		// pulsante per aggiungere colonne dall'import delle query 
		addColumnImportButton(mainActionProcessor);
		setBottonRow(this.mainActionProcessor, 0, true);
		setMainScreen(null, new Extent(1));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("columnName");
		colTable.addColumn("title");
		colTable.addColumn("type");
		colTable.addColumn("width");
		tableModel = new IdeasTableModel(colTable);
		// renderer is also a field initializer and is already set; the four column keys added
		// above are the names getComponent matches without regard to case.
		setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, renderer, null);
		disabilitaRicerca();
		setRenderedInMD2(true);
	}
	
	/**
	 * Aggiunge il pulsante di import colonne dalle query
	 * 
	 * @param mainActionProcessor
	 */
	public void addColumnImportButton(ActionListener mainActionProcessor) {
		 // The button sends EVENT_ADDCOLUMN to the same listener as the other commands, which
		 // passes it on to the controller.
		 Button btnImportColumn = new Button();
		 btnImportColumn.setStyleName("Icon-Button-TextOnly");
		 btnImportColumn.setActionCommand(EVENT_ADDCOLUMN);
		 btnImportColumn.addActionListener(mainActionProcessor);
		 btnImportColumn.setDescription(Messages.getString("pane.query.columnadd.tooltip")); //$NON-NLS-1$
		 btnImportColumn.setText(Messages.getString("pane.query.columnadd.tooltip.text")); //$NON-NLS-1$
		 // The alignment applies to the whole right button row, not only to this button.
		 rightButtonRow.setDefaultComponentAlignment(Alignment.BOTTOM_RIGHT);
		 rightButtonRow.add(btnImportColumn);		
	}

	/**
	 * The renderer instance.
	 *
	 */
	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -3442947428349800405L;

		/**
		 * Gets the column renderer.
		 *
		 * @param columnName
		 *            the column name
		 * @return the column renderer
		 */
		@Override
		public Renderer<?> getColumnRenderer(String columnName) {
			// The name is upper-cased before the lookup, so "columnName" matches "COLUMNNAME";
			// matching columns get a ComponentRenderer so the editors from getComponent are shown
			// instead of plain values.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
		}

		/**
		 * Crafted value columns.
		 *
		 * @return the sets the
		 */
		public Set<String> craftedValueColumns() {
			// Returns the four table columns in upper case, the form the renderer lookup compares
			// against.
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("COLUMNNAME");
			craftedColumns.add("TITLE");
			craftedColumns.add("TYPE");
			craftedColumns.add("WIDTH");
			return craftedColumns;
		}

		/**
		 * Gets the component.
		 *
		 * @param currentBean
		 *            the current bean
		 * @param columnName
		 *            the column name
		 * @return the component
		 */
		@SuppressWarnings("serial")
		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {

			if (currentBean == null) {
				return null;
			} else {

				// The 150 px width is shared by the text and select editors, while the width
				// editor keeps its own size.
				final Extent extent = new Extent(150, Extent.PX);

				ReportFieldBean bean = ReportFieldBean.class.cast(currentBean);

				// Built for every column, but the type and width branches return their own editors
				// instead.
				final TextField txt = new TextField();
				txt.setStyleName("Default.TextField");
				txt.setWidth(extent);
				txt.setHeight(90, Extent.PERCENT);

				if (columnName.equalsIgnoreCase("columnName")) {

					txt.setText(bean.getColumnName());

				} else if (columnName.equalsIgnoreCase("type")) {

					final SelectField selectType = new SelectField(listType);
					selectType.setStyleName("Default.SelectField");
					selectType.setWidth(extent);
					selectType.setHeight(90, Extent.PERCENT);
					// This default stays when the bean has no type or its type is not among the
					// listed options; for example, a null type shows java.lang.String.
					selectType.setSelectedItem("java.lang.String");
					if (bean.getType() != null) {
						String type = bean.getType();
						for (int i = 0; i < selectType.getSize(); i++) {
							String tmpSelect = (String) selectType.getObjectAtIndex(i);
							if (tmpSelect.equalsIgnoreCase(type)) {
								// The match ignores case, so a stored "JAVA.LANG.INTEGER" selects
								// the option "java.lang.Integer".
								selectType.setSelectedIndex(i);
								break;
							}
						}
					}

					EditableComponent eC = new EditableComponent(selectType) {
						@Override
						public Object getValue() {
							return selectType.getSelectedItem();
						}
					};

					txt.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
						if (isProduct) InspectEdit.setEdit(true);
					});

					// Any change of the selected type marks the edit as pending, but only for
					// product queries.
					selectType.getComboBox().addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
						if (isProduct) InspectEdit.setEdit(true);
					});

					return eC;

				} else if (columnName.equalsIgnoreCase("width")) {

					final RegexTextField regexTxt = new RegexTextField();
					regexTxt.setStyleName(Styles.COLOR_GREY_LIGHTER_STR);
					// The pattern allows digits only, so getValue below returns null for empty
					// text and for numbers too long for a long, such as twenty nines; "120" gives
					// 120L.
					regexTxt.setRegex("^[0-9]+$");
					if (bean.getWidth() != null) {
						regexTxt.setText(String.valueOf(bean.getWidth()));
					}

					EditableComponent eC = new EditableComponent(regexTxt) {
						@Override
						public Object getValue() {
							try {
								return Long.valueOf(regexTxt.getText());
							} catch (NumberFormatException e1) {
								return null;
							}
						}
					};

					regexTxt.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
						if (isProduct) InspectEdit.setEdit(true);
					});

					return eC;

				} else if (columnName.equalsIgnoreCase("title")) {
					txt.setText(bean.getTitle());
				}

				// This is the editor for columnName, title and any other column name; its value is
				// the raw text.
				EditableComponent eC = new EditableComponent(txt) {
					@Override
					public Object getValue() {
						if (columnName.equalsIgnoreCase("width")) {
							try {
								return Long.valueOf(txt.getText());
							} catch (NumberFormatException e1) {
								return null;
							}
						} else {
							return txt.getText();
						}
					}
				};

				txt.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
					if (isProduct) InspectEdit.setEdit(true);
				});

				return eC;

			}

		}

	};

	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -43597425281806569L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("aggiungi")) {

				// The row count uses getAllBeans, which drops placeholder rows. If only a
				// "<COLUMN_NAME>" row exists, the count is 0 and a second placeholder is added
				// without any check.
				tableModel.setCurrentRows(getAllBeans());

				if (tableModel.getRowCount() == 0) {
					ReportFieldBean reportFieldBean = new ReportFieldBean();
					reportFieldBean.setColumnName("<COLUMN_NAME>");
					// Every new row gets the placeholder name and a width of 300 until the user
					// edits it.
					reportFieldBean.setWidth(300L);
					query.getQueryFields().add(reportFieldBean);
					refresh();
				} else {
					// A new row is added only after the last visible row passes checkPropertyBean;
					// on failure the dialog is already shown and nothing is added.
					ReportFieldBean previousBean = (ReportFieldBean) tableModel.getElementAt(tableModel.getRowCount() - 1);
					if (checkPropertyBean(previousBean)) {
						ReportFieldBean reportFieldBean = new ReportFieldBean();
						reportFieldBean.setColumnName("<COLUMN_NAME>");
						reportFieldBean.setWidth(300L);
						query.getQueryFields().add(reportFieldBean);
						refresh();
					}
				}

			} else if (command.equals("cancella")) {

				remove = true;
				BeanList<?> bl = getSelectedBeans();

				if (bl == null || bl.size() == 0) {
					Util.showMessageDialog(Messages.getString("pane.notselected"));
				} else {
					BeanList<ReportFieldBean> rpBl = query.getQueryFields();
					BeanList<?> reportFieldBl = getAllBeans();
					for (int i = 0; i < bl.size(); i++) {
						Iterator<ReportFieldBean> queryColumns = rpBl.iterator();
						// Only selected rows that survive getAllBeans filtering are removed, so a
						// selected placeholder row stays in the query.
						if (reportFieldBl.contains(bl.get(i))) {
							while (queryColumns.hasNext()) {
								ReportFieldBean reportFieldBean = queryColumns.next();
								// A field matches when the ids are equal, which includes both
								// being null, and the names match without regard to case. Removing
								// through the iterator keeps the loop over rpBl valid.
								if (Objects.equals(reportFieldBean.getId(), ReportFieldBean.class.cast(bl.get(i)).getId())
										&& reportFieldBean.getColumnName().equalsIgnoreCase(ReportFieldBean.class.cast(bl.get(i)).getColumnName())) {
									queryColumns.remove();
								}
							}
						}
					}
					query.setQueryFields(rpBl);
					refresh();

					// Unlike the cell editors, removal marks the edit whether or not the query is
					// a product.
					InspectEdit.setEdit(true);
					setSkipFalseforRemove(true);

				}

			} else if (command.equals("ricerca")) {

				// Clears the table and calls the parent start with no bean.
				start(null);

			} else if (command.equals(JRQueryFieldPane.EVENT_ADDCOLUMN)) {
				// Bottone con icona per aggiungere colonne dall'import delle
				// query
				ctrl.execute("Query_AddColumn");

			}

		}

	};

	/**
	 * Control query field for check if fits with right parameters (value,
	 * format) for property editing.
	 */
	private boolean checkPropertyBean(ReportFieldBean field) {
		// A missing bean counts as valid, so add proceeds.
		if (field == null) {
			return true;
		}
		// The checks run in order and stop at the first failure; each one shows its own dialog.
		// Type is tested only for null, not for empty text.
		if (field.getColumnName() == null || field.getColumnName().equalsIgnoreCase("")) {
			Util.showExceptionDialog(new String[] { Messages.getString("pane.not.executable.option"), Messages.getString("table.header.column.columnName") + ": " + Messages.getString("pane.field.null") });
			return false;
		}

		if (field.getTitle() == null || field.getTitle().equalsIgnoreCase("")) {
			Util.showExceptionDialog(new String[] { Messages.getString("pane.not.executable.option"), Messages.getString("table.header.column.title") + ": " + Messages.getString("pane.field.null") });
			return false;
		}

		if (field.getType() == null) {
			Util.showExceptionDialog(new String[] { Messages.getString("pane.not.executable.option"),
					Messages.getString("table.header.column.type") + Messages.getCommonString("colon.text") + Messages.getString("pane.field.null") });
			return false;
		}

		if (field.getWidth() == null) {
			Util.showExceptionDialog(new String[] { Messages.getString("pane.not.executable.option"), Messages.getString("table.header.column.width") + ": " + Messages.getString("pane.field.null") });
			return false;
		}
		
		// The duplicate check applies only to unsaved fields. It fails when another row with the
		// same name, ignoring case, already has an id, as when a new "AMOUNT" is added while a
		// saved "amount" with id 5 exists. Rows without an id are skipped, and this includes the
		// field itself.
		if (field.getId() == null) {
			BeanList<ReportFieldBean> columns = getAllBeans();
			for (ReportFieldBean reportFieldBean : columns) {
				if (field.getColumnName().equalsIgnoreCase(reportFieldBean.getColumnName())) {
					if (reportFieldBean.getId() == null) continue;
					
						Util.showExceptionDialog(new String[] { Messages.getString("pane.not.executable.option"), Messages.getString("pane.field.column.alreadyexist") + ": " + field.getColumnName() });
						return false;	
				}
			}
		}
			
		return true;

	}

	/**
	 * Aggiunge le colonne con nome (colonna da nome.colonna)
	 * 
	 * @param cols
	 */
	public void addColumns(List<String> cols) {

		// The new list replaces the query's fields entirely, so any field whose name is not in
		// cols is dropped.
		BeanList<ReportFieldBean> newColumns = new BeanList<>();

		for (String columnName : cols) {
			ReportFieldBean reportFieldBean = new ReportFieldBean();
			reportFieldBean.setColumnName(columnName);
			// The title is the name with underscores turned into dots, in lower case: "CUST_NAME"
			// becomes "cust.name".
			reportFieldBean.setTitle(columnName.replaceAll("\\_", ".").toLowerCase());
			reportFieldBean.setWidth(300L);
			BeanList<ReportFieldBean> presentFields = query.getQueryFields();
			// Takes the id of an existing field with the same name, ignoring case, so reimported
			// columns keep their identity and later pass the duplicate check.
			for (ReportFieldBean fieldBean : presentFields) {
				if (fieldBean.getColumnName().equalsIgnoreCase(reportFieldBean.getColumnName())) {
					reportFieldBean.setId(fieldBean.getId());
					break;
				}
			}
			newColumns.add(reportFieldBean);
		}
		query.setQueryFields(newColumns);
		refresh();
	}

	/**
	 * Aggiunge le colonne con descrizione, tipo e lunghezza.
	 * 
	 * @param cols
	 * @param description
	 */
	public void addColumns(List<String> cols, List<String> description, List<String> types, List<Long> width) {
		BeanList<ReportFieldBean> newColumns = new BeanList<>();
		// caso in cui le liste sono diverse
		for (int i = 0; i < cols.size() && i < description.size() && i < types.size() && i < width.size(); i++) {

			ReportFieldBean reportFieldBean = new ReportFieldBean();
			reportFieldBean.setColumnName(cols.get(i));
			reportFieldBean.setTitle(description.get(i));
			reportFieldBean.setType(types.get(i));
			reportFieldBean.setWidth(width.get(i));
			BeanList<ReportFieldBean> presentFields = query.getQueryFields();
			for (ReportFieldBean fieldBean : presentFields) {
				if (fieldBean.getColumnName().equalsIgnoreCase(reportFieldBean.getColumnName())) {
					reportFieldBean.setId(fieldBean.getId());
					break;
				}
			}
			newColumns.add(reportFieldBean);
		}
		query.setQueryFields(newColumns);
		refresh();
	}

	/**
	 * Aggiunto controllo sulle colonne. se nome colonna vuoto o non valorizzato
	 * il default non la aggiunge alle righe
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public BeanList getAllBeans() {
		// Rows whose name is null, empty or the "<COLUMN_NAME>" placeholder are logged and removed
		// from the list the parent returned.
		BeanList<ReportFieldBean> fields = (BeanList<ReportFieldBean>) super.getAllBeans();
		List<ReportFieldBean> toRemove = new ArrayList<ReportFieldBean>();
		for (ReportFieldBean rfBean : fields) {
			if (rfBean.getColumnName() == null || rfBean.getColumnName().equalsIgnoreCase("") || rfBean.getColumnName().equalsIgnoreCase("<COLUMN_NAME>")) {
				logger.info("Remove " + rfBean + " from list because contain not valid column name");
				toRemove.add(rfBean);
			}
		}
		if (toRemove.size() > 0) {
			fields.removeAll(toRemove);
		}
		return fields;
	}

	@Override
	public void refresh() {
		// Reloads the table from the current query; with query still null this passes null to
		// start.
		start(query);
	}

	public void navigator_Select() {

	}

	public void init(AbstractBean bean) {
		if (bean != null) {
			// A null bean gives a new empty QueryBean, so later commands have a query to read.
			query = (QueryBean) bean;
		} else {
			query = new QueryBean();
		}
		refresh();
	}

	@Override
	public void start(AbstractBean beans) {
		// The table is cleared before the parent loads the given bean, whatever that bean is.
		clear();
		super.start(beans);

	}

	public BasicTableCellRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Gets the query.
	 *
	 * @return the query
	 */
	public QueryBean getQuery() {
		// Returns the same bean that the table edits, not a copy, or null before init.
		return query;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}

	public boolean isRemove() {
		return remove;
	}

	public boolean isModify() {
		return modify;
	}

	public void setModify(boolean modify) {
		this.modify = modify;
	}

	public boolean isProduct() {
		return isProduct;
	}

	public void setProduct(boolean isProduct) {
		this.isProduct = isProduct;
		// Only false changes the buttons; a later call with true sets the flag again but does not
		// enable the buttons.
		if (!this.isProduct) {
			rightButtonRow.setEnabled(false);
			enableAdd(false);
			enableRemove(false);
		}
	}

}
