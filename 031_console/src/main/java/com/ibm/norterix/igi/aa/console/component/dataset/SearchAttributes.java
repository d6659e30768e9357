/*
 * Search pane for attribute values: a form with a value text field and a type combo sits above a
 * table of typeName and value, plus ouName and state when requested. Pressing search builds a
 * fresh filter bean from the form and restarts the table with it. Add, remove, up, row selection
 * and page changes are passed to the Ctrl as commands prefixed with prefissoOperazione. refresh
 * reloads the type list from the MdDatasetBlackWhite model and copies the stored filter back into
 * the form before searching, while init only stores the filter. The state column is drawn as HTML
 * with a status icon and a localized tooltip.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean;
import com.norterix.aa.common.enums.Status;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDatasetBlackWhite;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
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
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class SearchAttributes extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6037641996688211107L;

	/** pulsante evento che permette la funzionalita alberatura (vista ad albero) */
	private static final String EVENT_UP = "EVENT_UP";

	/** pulsante UP */
	private Button buttonUp;

	private TextField fieldValue;

	private SelectField selectType;

	private Grid layoutGrid;

	/**
	 * Current filter: replaced on each search and by init, read by refresh and refreshForSearch;
	 * it must be non-null when refresh runs.
	 */
	private AADatasetBlackWhiteBean selectRicerca = new AADatasetBlackWhiteBean();

	private Ctrl ctrl;

	/**
	 * Must be an MdDatasetBlackWhite, since getTypes casts it to read type names.
	 */
	private IModel model;

	/** prefisso pagina */
	private String prefissoOperazione = "";

	/**
	 * gestioneBottoni runs after the field initialisers, so mainActionProcessor exists when the up
	 * button registers it. The setMainScreen arguments are evaluated left to right, so
	 * createMainScreen has set layoutGrid before its rows are counted at 27 per row.
	 */
	public SearchAttributes(Ctrl ctrl, IModel model, boolean ou, boolean state) {

		super(model, AADatasetBlackWhiteBean.class);
		this.ctrl = ctrl;
		this.model = model;
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("typeName");
		colTable.addColumn("value");
		if (ou)
			colTable.addColumn("ouName");
		if (state)
			colTable.addColumn("state");

		this.setSuffisso("table.header.template.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer() {
			private static final long serialVersionUID = -2389473910681768947L;

			// STATE is rendered as HTML so the markup from getMarkup shows as an image rather than
			// as text.
			@Override
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

				craftedColumns.put("STATE", new HtmlRenderer());
				return craftedColumns;
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				AADatasetBlackWhiteBean currentBean = (AADatasetBlackWhiteBean) bean;
				if (columnName.equalsIgnoreCase("state")) {
					String imagePath = null;
					String tooltip = "";
					Label label = new Label();
					Long status = currentBean.getState();

					// Maps the status to an icon; an unknown or null status sets no icon, so
					// imagePath stays null.
					if (Status.IN_PROGRESS.getValue().equals(status))
						label.setIcon(Styles.IMG_DEFAULT_DIS);
					else if (Status.COMPLETE.getValue().equals(status))
						label.setIcon(Styles.IMG_DEFAULT);
					else if (Status.ERROR.getValue().equals(status))
						label.setIcon(Styles.IMG_DELETE);

					else if (Status.DELETING.getValue().equals(status))
						label.setIcon(Styles.IMG_EXCLAMATION_MARK_DIS);

					else if (Status.WARNING.getValue().equals(status))
						label.setIcon(Styles.IMG_EXCLAMATION_MARK);
					ThemeResource img = (ThemeResource) label.getIcon();

					if (img != null) {
						imagePath = "/VAADIN/themes/igi/" + img;
					}

					// The tooltip key is built from the raw status, e.g. status 3 gives
					// request.stati.3, even when no icon matched.
					tooltip = Messages.getString("request.stati." + status);

					return getMarkup(imagePath, null, "", tooltip);
				}

				return null;
			}

		}, null);

	}

	/**
	 * Mutator
	 *
	 * @param s
	 *            prefisso operazione
	 */
	public void setPrefissoOperazione(String s) {
		// A null prefix is ignored and the previous one is kept; the prefix goes before every Ctrl
		// command, e.g. "x_" gives x_ricercaAttributes_Add.
		if (s != null)
			prefissoOperazione = s;
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4090852636174750466L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Search matches the command exactly, while the other commands ignore case.
			if (command.equals("ricerca")) {

				// A fresh bean drops any earlier filter fields; empty text becomes an empty value,
				// and a blank type leaves typeName unset.
				selectRicerca = new AADatasetBlackWhiteBean();
				if (fieldValue != null && fieldValue.getText() != null && !"".equals(fieldValue.getText()))
					selectRicerca.setValue(normalizedString(fieldValue.getText()));
				else
					selectRicerca.setValue("");
				if (selectType.getSelectedItem() != null && !selectType.getSelectedItem().equals(""))
					selectRicerca.setTypeName((String) selectType.getSelectedItem());

				refreshForSearch();
			} else if (command.equalsIgnoreCase("aggiungi")) {
				ctrl.execute(prefissoOperazione + "ricercaAttributes_Add");
			} else if (command.equalsIgnoreCase("cancella")) {
				ctrl.execute(prefissoOperazione + "ricercaAttributes_Remove");
			} else if (command.equals(EVENT_UP)) {
				ctrl.execute(prefissoOperazione + "ricercaAttributes_Up");
			}

		}

	};

	/**
	 * Resets only the form; the table is not queried again and selectRicerca keeps its last value.
	 */
	public void clearFilter() {

		fieldValue.setText("");
		selectType.setSelectedItem("");
	}

	private void gestioneBottoni() {

		buttonUp = new Button();
		buttonUp.setIcon(Styles.IMG_DIR);
		buttonUp.setDisabledIcon(Styles.IMG_DIR_DIS);
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));

		addButton(buttonUp, true);

	}

	public void setUpEnabled(boolean b) {
		buttonUp.setEnabled(b);
	}

	/**
	 * Hides the button, unlike setUpEnabled, which only disables it.
	 */
	public void disabilitaUp() {
		if (buttonUp.isVisible())
			buttonUp.setVisible(false);
	}

	private Component createMainScreen() {

		Column col = new Column();
		col.setSpacing(true);
		layoutGrid = new Grid(2);

		layoutGrid.setStyleName("Default.LayoutGrid");

		Label value = new Label(Messages.getString("table.header.template.value"));
		value.setStyleName("display-label-bold");
		layoutGrid.add(value);
		fieldValue = new TextField();
		fieldValue.setStyleName("Default.TextField");
		fieldValue.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldValue);

		Label type = new Label(Messages.getString("table.header.template.typeName"));
		type.setStyleName("display-label-bold");
		layoutGrid.add(type);
		selectType = new SelectField();
		selectType.setStyleName("Default.SelectField");
		selectType.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(selectType);

		col.add(layoutGrid);

		return col;

	}

	/**
	 * Reloads the type list from the model on each call and selects the blank entry, discarding
	 * the previous choice.
	 */
	public void setSelectFields() {

		selectType.setModel(getTypes());
		selectType.setSelectedIndex(0);

	}

	/**
	 * Puts a blank entry first to mean no type filter, e.g. [A, B] becomes ["", A, B].
	 */
	private DefaultListModel getTypes() {

		String[] bl = ((MdDatasetBlackWhite) model).findTypes();
		String[] types = new String[bl.length + 1];
		types[0] = "";
		for (int i = 0; i < bl.length;) {
			types[i + 1] = bl[i];
			i++;
		}

		return new DefaultListModel(types);
	}

	@Override
	public void clear() {
		super.clear();

	}

	@Override
	public void init(AbstractBean ab) {

		// Only stores the filter; refresh applies it to the form and runs the search.
		selectRicerca = (AADatasetBlackWhiteBean) ab;

	}

	@Override
	public void refresh() {
		// Reloading resets the combo, so the stored type is applied again below.
		setSelectFields();

		String appo = "";

		if (selectRicerca.getValue() != null) {

			appo = selectRicerca.getValue();
		} else
			appo = "";
		fieldValue.setText(appo);
		if (selectRicerca.getTypeName() != null) {

			appo = selectRicerca.getTypeName();
		} else
			appo = "";
		selectType.setSelectedItem(appo);
		// If no item ends up selected, the blank entry is chosen.
		if (selectType.getSelectedItem() == null) {
			selectType.setSelectedIndex(0);
		}

		start(selectRicerca);
	}

	/**
	 * Runs again with the stored filter without touching the type list or the form fields.
	 */
	public void refreshForSearch() {
		start(selectRicerca);
	}

	@Override
	public void navigator_Select() {

		ctrl.execute(prefissoOperazione + "ricercaAttributes_Select");
	}

	/**
	 * Page changes go to the Ctrl search command instead of restarting the table here.
	 */
	@Override
	public void isPageChanged() {

		ctrl.execute(prefissoOperazione + "ricercaAttributes_Search");
	}

}
