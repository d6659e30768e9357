/*
 * Lets the user move attribute values from a candidate table into a selection table, then creates
 * one dataset per selected value, using the type chosen in the combo at the top. The selection
 * table is backed by MdAutomaticAddRemove, an in-memory model over selectedDatasetBW, so adding
 * and removing only edits that list until lancioRequest sends it. createTypeList runs during
 * construction and fills both the combo and hashTypes. lancioRequest later turns the chosen type
 * name back into its id through that map. The candidate table starts with a filter whose typeName
 * is default.type.0.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDataset;
import com.ibm.norterix.igi.aa.console.model.MdDatasetBlackWhite;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.bidi.utils.BIDIUtils;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InsertDatasetAutomatic extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 8395589899711648030L;

	/**
	 * Model handed to the left-hand candidate table pane.
	 */
	private MdDatasetBlackWhite mdTemplate;

	private MdDataset mdDataset = new MdDataset();

	private SelectField selectDatasetType;

	/**
	 * Maps each type name shown in the combo to its id; built by createTypeList, and the blank
	 * first entry has no key.
	 */
	private HashMap<String, Long> hashTypes;

	/**
	 * Current selection, read and edited by MdAutomaticAddRemove and turned into datasets by
	 * lancioRequest.
	 */
	private BeanList<AADatasetBlackWhiteBean> selectedDatasetBW = new BeanList<AADatasetBlackWhiteBean>();

	private AutomaticTablePane allDatasets;

	private AutomaticTablePaneAddRemove selectedDatasets;

	private int width;

	/**
	 * Builds the whole screen at once; save and cancel are hidden, and inserting goes through
	 * lancioRequest.
	 */
	public InsertDatasetAutomatic(MdDatasetBlackWhite model, int width) {
		mdTemplate = model;
		this.width = width;
		setSaveButtonVisible(false);
		setCancelButtonVisible(false);
		setMainScreen(createDettagliPane());
	}

	/**
	 * Builds one AADatasetBean per selected value, sends them all in a single insertAutomatic call
	 * and reports how many were inserted.
	 */
	public void lancioRequest() {

		BeanList<AADatasetBean> lista = new BeanList<AADatasetBean>();
		String desc = Messages.getString("template.automatic.decription");

		for (AADatasetBlackWhiteBean template : selectedDatasetBW) {
			AADatasetBean requestSalva = new AADatasetBean();
			// The name is type plus value, e.g. type dept and value HR give "dept HR"; for
			// default.type.0 and default.type.2 the type is first replaced by its localized
			// message text.
			requestSalva.setName(template.getTypeName() + " " + template.getValue());
			if (template.getTypeName().equals("default.type.0") || template.getTypeName().equals("default.type.2"))
				requestSalva.setName(Messages.getString(template.getTypeName()) + " " + template.getValue());
			requestSalva.setDescription(desc);
			// The selected combo text is looked up in hashTypes; the blank entry at index 0 has no
			// key, so it yields a null type id.
			requestSalva.setDatasetType_id(hashTypes.get(selectDatasetType.getSelectedItem()));
			// Each dataset carries exactly one automatic template, the value it was named after.
			BeanList<AADatasetBlackWhiteBean> automatic = new BeanList<AADatasetBlackWhiteBean>();
			automatic.add(template);
			requestSalva.setAutomatic(automatic);
			lista.add(requestSalva);
		}
		// Stays 0 unless insertAutomatic returns; on failure the dialog is shown and the method
		// exits before the count messages.
		Integer requestCounter = 0;
		try {
			requestCounter = mdDataset.insertAutomatic(lista);
		} catch (ExceptionConsole ec) {
			logger.error(ec);
			Util.showExceptionDialog(ec);
			return;
		}
		// A positive count goes into the success message; zero gives the warning instead.
		if (requestCounter > 0)
			Util.showMessageDialog(Messages.getFormattedString("message.analysis.inserted", new String[] { requestCounter.toString() }));
		else
			Util.showWarningDialog(Messages.getString("message.analysis.noinserted"));

	}

	/**
	 * The top pane holds the type combo; the bottom pane pairs the candidate table with the
	 * selection table, swapping sides for right-to-left locales.
	 */
	private Component createDettagliPane() {

		TwoHorizontalPane pane = new TwoHorizontalPane(35);
		pane.setSeparatorVisible(false);

		Column col = new Column();

		Grid gridType = new Grid(2);
		gridType.setStyleName("Default.LayoutGrid");

		Label type = new Label(Messages.getString("template.dettaglio.type"));
		type.setStyleName("display-label-bold");
		gridType.add(type);
		// createTypeList also fills hashTypes, which lancioRequest depends on.
		selectDatasetType = new SelectField(createTypeList());
		selectDatasetType.setStyleName("Default.SelectField");
		selectDatasetType.setWidthOverride(new Extent(200));
		// Index 0 is the blank entry, so no type is preselected.
		selectDatasetType.setSelectedIndex(0);
		gridType.add(selectDatasetType);

		col.add(gridType);
		col.setComponentAlignment(gridType, Alignment.MIDDLE_CENTER);

		pane.setTopPane(col);
		allDatasets = new AutomaticTablePane(mdTemplate, "table.header.template.automatic.all.");

		AADatasetBlackWhiteBean defaultFilter = new AADatasetBlackWhiteBean();
		defaultFilter.setTypeName("default.type.0");

		allDatasets.init(defaultFilter);

		// This table reads from MdAutomaticAddRemove, so it shows selectedDatasetBW rather than
		// querying a store.
		selectedDatasets = new AutomaticTablePaneAddRemove(null, new MdAutomaticAddRemove(), "table.header.template.automatic.execute.");

		selectedDatasets.init(new AADatasetBlackWhiteBean());

		TwoTableAddRemovePane addRemovePane = new TwoTableAddRemovePane(allDatasets, selectedDatasets,
				BIDIUtils.isRTLLocale(Console.getActive().getLocale()) ? TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT
						: TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);

		pane.setBottomPane(addRemovePane);

		return pane;
	}

	/**
	 * Left empty because the screen is fully built in the constructor and the selection lives in
	 * selectedDatasetBW.
	 */
	@Override
	public void refresh() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	@Override
	public void clear() {

	}

	/**
	 * Selection table with one value column and multiple selection; its own add, remove and filter
	 * buttons are turned off, so entries arrive through the surrounding add/remove pane.
	 */
	private class AutomaticTablePaneAddRemove extends DefaultPMPaneTable {

		private static final long serialVersionUID = -3877036013872025792L;

		public AutomaticTablePaneAddRemove(Ctrl ctrl, IModel imodel, String suffix) {

			// The renderer and actionProcessor field initialisers run right after this super call,
			// so both are non-null when setBottonRow and setTable use them.
			super(imodel, AADatasetBlackWhiteBean.class);

			setBottonRow(actionProcessor, 0, true);
			disabilitaAdd();
			disabilitaRemove();
			setSaveButtonVisible(false);
			setCancelButtonVisible(false);

			PMTableColumns colTable = new PMTableColumns();

			colTable.addColumn("value");

			if (suffix != null)
				this.setSuffisso(suffix);
			IdeasTableModel tabModel = new IdeasTableModel(colTable);
			tabModel.setMessages(Messages.class);
			setTable(tabModel, renderer, null);
			// An empty main screen, since this table has no search form.
			setMainScreen(new Label(""), new Extent(60));

			super.removeFilterBtn();
			setSelezioneMultipla(true);

		}

		private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

			private static final long serialVersionUID = 2831598982049318331L;

			@Override
			public Renderer getColumnRenderer(String columnName) {
				// Crafted columns get a ComponentRenderer so the Label from getComponent is drawn;
				// other columns keep the default renderer, and names are upper-cased to match
				// entries such as VALUE.
				return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
			}

			public Set<String> craftedValueColumns() {
				HashSet<String> craftedColumns = new HashSet<String>();

				craftedColumns.add("VALUE");
				return craftedColumns;
			}

			// For the value column of type default.type.0 the OU name is shown with the value in
			// brackets, e.g. OU Sales and value X1 give "Sales[X1]"; other types show the bare
			// value, and any other column returns null.
			@Override
			protected Component getComponent(AbstractBean bean, String columnName) {
				AADatasetBlackWhiteBean currentBean = (AADatasetBlackWhiteBean) bean;
				if (columnName.equalsIgnoreCase("value")) {
					Label label = new Label();

					if (currentBean.getTypeName().equals("default.type.0"))
						label.setText(currentBean.getOuName() + "[" + currentBean.getValue() + "]");
					else
						label.setText(currentBean.getValue());
					return label;
				}

				return null;
			}

		};

		ActionListener actionProcessor = new ActionListener() {

			private static final long serialVersionUID = -5507735950396439128L;

			@Override
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				// Only the search command is handled, and it just reloads the table.
				if (command.equals("ricerca")) {
					refresh();
				}
			}
		};

		@Override
		public void refresh() {
			// Starts with no filter, since MdAutomaticAddRemove.find ignores the bean and pages
			// the whole selection.
			start(null);
		}

		@Override
		public void init(AbstractBean ab) {

		}

		@Override
		public void navigator_Select() {

		}

	}

	/**
	 * In-memory IModel over selectedDatasetBW: find pages it, insertBL and deleteBL edit it, and
	 * the other operations do nothing.
	 */
	private class MdAutomaticAddRemove implements IModel, Serializable {

		private static final long serialVersionUID = -601013818650984100L;

		public MdAutomaticAddRemove() {
		}

		@Override
		public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {

			if (p == null)
				p = new Paging();

			// slice of the selected beans for the current page, capped at the list size
			List<AADatasetBlackWhiteBean> bl = selectedDatasetBW.subList((p.getCurrentPage() - 1) * p.getPageSize(), ((p.getCurrentPage() - 1)
					* p.getPageSize() + p.getPageSize() > selectedDatasetBW.size()) ? selectedDatasetBW.size() : ((p.getCurrentPage() - 1)
					* p.getPageSize() + p.getPageSize()));
			// With page size 10 and 25 entries, page 2 takes 10 to 20 and page 3 takes 20 to 25
			// because 30 exceeds the size; a start index past the size makes subList throw.
			BeanList<AADatasetBlackWhiteBean> blResult = new BeanList<AADatasetBlackWhiteBean>();
			blResult.addAll(bl);
			// The count is the full selection size so the pager can work out the page total; the
			// same Paging is also attached to selectedDatasetBW.
			p.setCount(selectedDatasetBW.size());
			blResult.setPaging(p);
			selectedDatasetBW.setPaging(p);
			return blResult;
		}

		@Override
		public void modify(AbstractBean bean) throws ExceptionConsole {

		}

		@Override
		public void delete(AbstractBean bean) throws ExceptionConsole {

		}

		@Override
		public void insert(AbstractBean bean) throws ExceptionConsole {

		}

		@Override
		public void init(AbstractBean bean) {

		}

		@Override
		public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

		}

		@Override
		public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
			// Removes every entry equal to one in beanList; an empty selection is left alone.
			if (selectedDatasetBW != null && !selectedDatasetBW.isEmpty())
				selectedDatasetBW.removeAll(beanList);

		}

		@Override
		public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
			if (selectedDatasetBW == null)
				selectedDatasetBW = new BeanList<AADatasetBlackWhiteBean>();
			// Appends only beans not already present by equals, so adding the same value twice
			// keeps one copy; each element must be an AADatasetBlackWhiteBean or the cast fails.
			for (Iterator<?> iterator = beanList.iterator(); iterator.hasNext();) {
				AADatasetBlackWhiteBean current = (AADatasetBlackWhiteBean) iterator.next();
				if (!selectedDatasetBW.contains(current)) {
					selectedDatasetBW.add(current);
				}
			}

		}

	}

	/**
	 * If the lookup fails, the error is shown and the list stays empty, leaving the combo with
	 * only the blank entry. Example: types A (id 5) and B (id 7) give ["", A, B] and hashTypes
	 * {A=5, B=7}; a repeated name keeps the last id.
	 */
	private DefaultListModel createTypeList() {

		MdDatasetType modT = new MdDatasetType();
		BeanList<AADatasetTypeBean> bl = new BeanList<AADatasetTypeBean>();
		try {
			bl = modT.find(null, null);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}

		hashTypes = new HashMap<String, Long>();
		String[] types = new String[bl.size() + 1];
		types[0] = "";
		for (int i = 0; i < bl.size(); i++) {
			types[i + 1] = bl.get(i).getName();
			hashTypes.put(bl.get(i).getName(), bl.get(i).getId());
		}

		return new DefaultListModel(types);
	}
}
