/*
 * Search pane that lists risk-analysis requests in a table and filters them by data snapshot,
 * dataset, criteria and state. The constructor builds the filter area with createMainScreen, sets
 * up the table columns and renderers, and routes every button to the shared mainActionProcessor
 * listener. Three modal popups (filterDataSnapshot, filterDataset, filterCriteria) store the
 * user's pick in timeBean, templateBean or analysisBean. On "ricerca" those picks are merged with
 * the externally fixed requestFilter into a fresh request, which refresh passes to start.
 * initFilter can pin any of the three filters and hide its row, so it must run after construction,
 * when the rows exist.
 */
package com.ibm.norterix.igi.aa.console.component.riskanalysis;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.enums.Status;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.criteria.SearchCriteria;
import com.ibm.norterix.igi.aa.console.component.dataset.SearchDataset;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.SearchDataSnapshot;
import com.ibm.norterix.igi.aa.console.model.MdCriteria;
import com.ibm.norterix.igi.aa.console.model.MdDataSnapshot;
import com.ibm.norterix.igi.aa.console.model.MdDataset;
import com.ibm.norterix.igi.aa.console.resource.AAStyles;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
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
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.text.NumberFormat;
import java.util.HashMap;

public class SearchRiskAnalysis extends DefaultPMPaneTable<AARequestBean> {

	private static final long serialVersionUID = -4032178378332137L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final String EVENT_POP_TIME = "EVENT_POP_TIME";
	private static final String EVENT_POP_CLEAN_TIME = "EVENT_POP_CLEAN_TIME";

	/**
	 * Snapshot picked in the time popup; null means nothing is picked, and the next search then
	 * uses requestFilter's snapshot values instead.
	 */
	private AADataSnapshotBean timeBean = null;
	private SearchDataSnapshot dataSnapshotPane;
	private Label time;
	private Row rTime;
	private TextField selectTime;

	private static final String EVENT_POP_TEMPLATE = "EVENT_POP_TEMPLATE";
	private static final String EVENT_POP_CLEAN_TEMPLATE = "EVENT_POP_CLEAN_TEMPLATE";

	/**
	 * Dataset picked in the template popup; null means no pick, the same as timeBean.
	 */
	private AADatasetBean templateBean = null;
	private SearchDataset datasetPane;
	private Label template;
	private Row rTemplate;
	private TextField selectTemplate;

	private static final String EVENT_POP_ANALYSIS = "EVENT_POP_ANALYSIS";
	private static final String EVENT_POP_CLEAN_ANALYSIS = "EVENT_POP_CLEAN_ANALYSIS";

	/**
	 * Criteria picked in the analysis popup; null means no pick, the same as timeBean.
	 */
	private AACriteriaBean analysisBean = null;
	private SearchCriteria criteriaPane;
	private Label analysis;
	private Row rAnalysis;
	private TextField selectAnalysis;

	private SelectField selectStato;
	/**
	 * Maps each label in the state select to its Status value, with the empty label mapped to
	 * null; getStati rebuilds it together with the select's model.
	 */
	private HashMap<String, Long> hashState;

	// inspect button click action
	private static final String EVENT_SHOW_DETAILS = "EVENT_SHOW_DETAILS";
	private Ctrl ctrl;
	private IModel model;

	/** The request. */
	private AARequestBean request = new AARequestBean();

	/** The requestFilter. */
	private AARequestBean requestFilter = new AARequestBean();

	/**
	 * constructor
	 * 
	 * @param ctrl
	 *            the control
	 * @param model
	 *            the model
	 */
	public SearchRiskAnalysis(Ctrl ctrl, IModel model) {
		// createMainScreen runs here and creates the filter fields, so mainActionProcessor,
		// clearFilter, refresh and initFilter may only be used once the constructor has returned.
		super(model);
		this.ctrl = ctrl;
		this.model = model;

		/* bottoni */
		setBottonRow(mainActionProcessor, 0, true);
		// Both calls pass true, but the add and remove buttons are only enabled for users with the
		// RCAdmin start authorization.
		setAddEnabled(true);
		setRemoveEnabled(true);

		/* Pannello principale */
		setMainScreen(createMainScreen(), new Extent(100));
		/* Inserimento Tabella */

		PMTableColumns colTable = new PMTableColumns();
		// Column keys double as bean property names and as message keys under the
		// "table.header.request." suffix set below.
		colTable.addColumn("id");
		colTable.addColumn("INSPECT"); 
		colTable.addColumn("dataSnapshot_name");
		colTable.addColumn("dataset_name");
		colTable.addColumn("criteria_name");
		colTable.addColumn("state");
		colTable.addColumn("quality");
		colTable.addColumn("quantity");
		colTable.addColumn("assignmentCnt");
		colTable.addColumn("personCnt");
		colTable.addColumn("entitlementCnt");

		setSuffisso("table.header.request.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer() {
			private static final long serialVersionUID = -8861655635332719962L;

			// Maps the uppercased column keys to special renderers: a component renderer for the
			// inspect button, HTML for the state markup and text for the snapshot and quality
			// columns.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<>();

				// Icona Inspect
				craftedColumns.put("INSPECT", new ComponentRenderer()); 
			 
				craftedColumns.put("DATASNAPSHOT_NAME", new TextRenderer());
				// Stato
				craftedColumns.put("STATE", new HtmlRenderer());
				craftedColumns.put("QUALITY", new TextRenderer());
				return craftedColumns;
			};

			@Override
			protected String getSortPropertyName(String property) {
				// The snapshot column shows a formatted date, so sorting it uses the snapshot
				// start time property and not the displayed text.
				if (property.equalsIgnoreCase("dataSnapshot_name")) {
					return "DataSnapshot_startTime";
				}
				return super.getSortPropertyName(property);
			};

			@SuppressWarnings("deprecation")
			protected Object getColumnValue(AbstractBean ab, String columnName) {
				AARequestBean currentBean = (AARequestBean) ab;
				
				// Renders the snapshot as its start date only; if formatting throws, the raw value
				// is turned into a string instead, so the cell never fails.
				if (columnName.equalsIgnoreCase("dataSnapshot_name")) {
					 
						try {
							
							SimpleDateFormat sd = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
							return sd.format(currentBean.getDataSnapshot_startTime());
						} catch (Exception e) {
							
							return "" + currentBean.getDataSnapshot_startTime();
						
					}
				}
				
				// STATO
				if (columnName.equalsIgnoreCase("state")) {
					// With a null state, the label and the image both stay null and the styles
					// stay empty. A state that is not among the five known values keeps its
					// message label but gets no image and no colour.
					String label = null;
					String imagePath = null;
					String styles = "";
					Long status = currentBean.getState();
					if (status != null) {
						label = Messages.getString("request.stati." + status);

						if (Status.IN_PROGRESS.getValue().equals(status)) {
							styles += Styles.COLOR_GREY_DARK_STR + " ";
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_DIS;

						} else if (Status.COMPLETE.getValue().equals(status)) {
							styles += Styles.COLOR_GREEN_STR + " ";
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;

						} else if (Status.ERROR.getValue().equals(status)) {
							styles += Styles.COLOR_RED_STR + " ";
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE;

						} else if (Status.DELETING.getValue().equals(status)) {
							styles += Styles.COLOR_GREY_LIGHT_STR + " ";
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS;

						} else if (Status.WARNING.getValue().equals(status)) {
							// WARNING is the only state whose label does not come from its numeric
							// key; it uses the "invalidate" message.
							label = Messages.getString("request.stati.invalidate");
							styles += Styles.COLOR_ORANGE_STR + " ";
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK;

						}
					}
					// The icon, label and colour style are combined into one HTML fragment, which
					// the HtmlRenderer registered for STATE displays.
					return getMarkup(imagePath, label, styles, "");
				}
				// QUALITY
				if (columnName.equalsIgnoreCase("quality")) {
					// Appends a percent sign to the raw number, so a quality of 85 is shown as
					// "85%"; a null quality gives a null cell.
					return currentBean.getQuality() != null ? currentBean.getQuality().toString() + "%" : null;
				}

				return null;
			}

			protected Component getComponent(AbstractBean ab, String columnName) {

				AARequestBean currentBean = (AARequestBean) ab;

				// ICONA INSPECT
				if (columnName.equalsIgnoreCase("INSPECT")) {
					// Each row gets its own inspect button, which fires EVENT_SHOW_DETAILS into
					// the shared listener.
					Button bInspect = new Button();
					bInspect.setStyleName("borderless v-button-borderless");
					bInspect.setIcon(AAStyles.IMG_INSPECT);
					bInspect.setActionCommand(EVENT_SHOW_DETAILS);
					bInspect.addActionListener(mainActionProcessor);
					// Attaches the row's bean to the button; the EVENT_SHOW_DETAILS branch reads
					// it back under the same key to know which row was clicked.
					bInspect.set("AARequestBean", currentBean);
					bInspect.setDescription(Messages.getString("request.button.info"));
					return bInspect;
				}

				
				return null;

			}

			@Override
			protected String formatObj(Object o, String columnName) {
				// The percent format uses the active console's locale and shows no decimals. It is
				// only applied to the quality column; every other column returns null from here.
				NumberFormat nf = NumberFormat.getPercentInstance(Console.getActive().getLocale());

				nf.setMaximumFractionDigits(0); // No decimals in the percentage

			 
				if (columnName.equalsIgnoreCase("quality")) {
					if (o != null) {
						
						// The stored value is a whole percentage, so it is divided by 100 before
						// percent formatting: 85 becomes 0.85 and prints as "85%". A null value
						// prints as 0%.
						return nf.format(((Integer) o).doubleValue() / 100.0);
					} else {
						return nf.format(0.0);
					}
				}
			 
				return null;
			}

		}, null);
	}

	/**
	 * One listener serves the toolbar, the inspect buttons and the filter buttons, dispatching on
	 * the action command string. Each branch returns after it has been handled.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 6561024856060649412L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// Ricerca
			if (command.equals("ricerca")) {
				// The search request is rebuilt from scratch each time, so filters left over from
				// the previous search do not carry over.
				request = new AARequestBean();
 

				// For each of the three filters, a popup pick is used only when requestFilter
				// leaves that id null. Otherwise requestFilter's values are copied, even when they
				// are null. For example, if initFilter pinned dataset id 7, the search always uses
				// 7 whatever templateBean holds.
				if (requestFilter.getDataSnapshot_id() == null && timeBean != null) {
					request.setDataSnapshot_id(timeBean.getId());
					request.setDataSnapshot_startTime(timeBean.getStartTime());
				} else {
					request.setDataSnapshot_id(requestFilter.getDataSnapshot_id());
					request.setDataSnapshot_startTime(requestFilter.getDataSnapshot_startTime());
					request.setDataSnapshot(requestFilter.getDataSnapshot());
				}

				if (requestFilter.getDataset_id() == null && templateBean != null) {
					request.setDataset_id(templateBean.getId());
					request.setDataset_name(templateBean.getName());
				} else {
					request.setDataset_id(requestFilter.getDataset_id());
					request.setDataset_name(requestFilter.getDataset_name());
					request.setDataset(requestFilter.getDataset());
				}

				if (requestFilter.getCriteria_id() == null && analysisBean != null) {
					request.setCriteria_id(analysisBean.getId());
					request.setCriteria_name(analysisBean.getName());
				} else {
					request.setCriteria_id(requestFilter.getCriteria_id());
					request.setCriteria_name(requestFilter.getCriteria_name());
					request.setCriteria(requestFilter.getCriteria());
				}

				// The empty first entry of the select means "any state"; any other label is turned
				// into its Status value through hashState.
				if (selectStato.getSelectedItem() != null && !selectStato.getSelectedItem().equals("")) {
					request.setState(hashState.get(selectStato.getSelectedItem()));
				} 
				// refresh both syncs the state select and starts the query with the new request.
				refresh();
				return;
			}

			// Cancella
			if (command.equals("cancella")) {
				// Removal is not done here: a confirmation dialog is shown, and the
				// "ricercaRequest_Remove" command is passed to the controller.
				String msg = Messages.getString("request.remove.confirm");
				Util.showConfirmMessage(Messages.getString("request.remove.titolo"), msg, "ricercaRequest_Remove", ctrl);
				return;
			}

			// Aggiungi
			if (command.equals("aggiungi")) {
				ctrl.execute("ricercaRequest_Add");
				return;
			}

			// Mostra dettagli (inspect)
			if (command.equals(EVENT_SHOW_DETAILS)) {
				// Setto il risultato selezionato
				AARequestBean rmAnalyticsRequest = (AARequestBean) ((Button) e.getSource()).get("AARequestBean");
				// The selection is cleared before the row's bean is set, so the details command
				// runs with this row's request selected.
				setSelectedBean((AARequestBean) null);
				setSelectedBean(rmAnalyticsRequest);
				// Open the request details
				ctrl.execute("ricercaRequest_ShowDetails");
				return;
			}

			// Mostra dettagli
			if (command.equals(EVENT_SHOW_DETAILS)) {
 
				// Open the request details
				ctrl.execute("ricercaRequest_ShowDetails");
				return;
			}

			// Each filter has a pair of commands: one opens its popup, and the CLEAN command drops
			// the pick and blanks the read-only text field.
			if (command.equals(EVENT_POP_TIME)) {
				filterDataSnapshot();
				return;
			}

			if (command.equals(EVENT_POP_CLEAN_TIME)) {
				timeBean = null;

				selectTime.setText("", true);

				return;
			}

			if (command.equals(EVENT_POP_TEMPLATE)) {
				filterDataset();
				return;
			}

			if (command.equals(EVENT_POP_CLEAN_TEMPLATE)) {
				templateBean = null;

				selectTemplate.setText("", true);

				return;
			}

			if (command.equals(EVENT_POP_ANALYSIS)) {
				filterCriteria();
				return;
			}

			if (command.equals(EVENT_POP_CLEAN_ANALYSIS)) {
				analysisBean = null;

				selectAnalysis.setText("", true);

				return;
			}
		}
	};

	/**
	 * Builds a new snapshot search pane each time, with add and remove turned off so it can only
	 * be used to choose a snapshot. refresh loads its rows before the modal dialog is shown.
	 */
	private void filterDataSnapshot()  {
		 dataSnapshotPane = new SearchDataSnapshot(ctrl, new MdDataSnapshot());

		dataSnapshotPane.disabilitaAdd();
		dataSnapshotPane.disabilitaRemove();

		dataSnapshotPane.refresh();
		MD2 md = new MD2(Messages.getString("time.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, dataSnapshotPane) {

			private static final long serialVersionUID = -2661543869593881177L;

			// If OK is pressed with no row selected, the earlier pick and its text are kept; the
			// dialog closes either way.
			public void OK() {
				AADataSnapshotBean dsBean = (AADataSnapshotBean) dataSnapshotPane.getSelectedBean();

				if (dsBean != null) {
					timeBean = dsBean;
					// The field shows the snapshot as its start date only, in the same pattern the
					// table's snapshot column uses.
					SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
					String appS = sdf.format(dsBean.getStartTime());
					selectTime.setText(appS, true);
				}

				close();
			}

			public void KO() {
				close();
			}
		};

		// Modal 600 by 500 dialog; the dataset and criteria popups use the same size.
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);

		md.show();
	}

	/**
	 * Same popup flow as filterDataSnapshot, but for datasets; it also calls removeAddAutomatic on
	 * the embedded pane. The pick is shown by name.
	 */
	private void filterDataset() {
		datasetPane = new SearchDataset(ctrl, new MdDataset());

		datasetPane.disabilitaAdd();
		datasetPane.disabilitaRemove();
		datasetPane.removeAddAutomatic();

		datasetPane.refresh();
		MD2 md = new MD2(Messages.getString("template.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, datasetPane) {

			private static final long serialVersionUID = -5648676868809378225L;

			public void OK() {
				AADatasetBean app = (AADatasetBean) datasetPane.getSelectedBean();

				if (app != null) {
					templateBean = app;
					String appS = app.getName();
					selectTemplate.setText(appS, true);
				}

				close();
			}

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
	 * Same popup flow as filterDataSnapshot, but for criteria; the pick is stored in analysisBean
	 * and shown by name.
	 */
	private void filterCriteria() {
		criteriaPane = new SearchCriteria(ctrl, new MdCriteria());

		criteriaPane.disabilitaAdd();
		criteriaPane.disabilitaRemove();

		criteriaPane.refresh();
		MD2 md = new MD2(Messages.getString("analysis.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, criteriaPane) {

			private static final long serialVersionUID = 1516818554513981454L;

			public void OK() {
				AACriteriaBean app = (AACriteriaBean) criteriaPane.getSelectedBean();

				if (app != null) {
					analysisBean = app;
					String appS = app.getName();
					selectAnalysis.setText(appS, true);
				}

				close();
			}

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
	 * The argument only takes effect for users with the RCAdmin start authorization. Any exception
	 * while reading it, such as a missing entry, leaves add disabled.
	 */
	public void setAddEnabled(boolean b) {
		try {
			// The authorization map entry is treated as a boolean array, and only its first
			// element decides.
			if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
				enableAdd(b);
			} else {
				enableAdd(false);
			}
		} catch (Exception e) {
			enableAdd(false);
		}
	}

	/**
	 * Same authorization rule as setAddEnabled, applied to the remove button.
	 */
	public void setRemoveEnabled(boolean b) {
		try {
			if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
				enableRemove(b);
			} else {
				enableRemove(false);
			}
		} catch (Exception e) {
			enableRemove(false);
		}
	}

	/**
	 * Lays out a two-column grid of label and control pairs: time, template, analysis and state.
	 * Each of the first three rows has a read-only text field plus a search button and a clear
	 * button.
	 */
	private Component createMainScreen() {
		Column col = new Column();

 		// --- pane filter layoutGrid
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		// raw time-------------------------------------
		time = new Label(Messages.getString("request.ricerca.time"));
		time.setStyleName("display-label-bold");
		layoutGrid.add(time);

		rTime = new Row(); 
		selectTime = new TextField(); 
		selectTime.setStyleName("Default.TextField");
		selectTime.setWidth(new Extent(230, Extent.PX));
		// The text fields cannot be typed into and are disabled; their text is only set from popup
		// picks and from the clean commands.
		selectTime.setEditable(false);
		selectTime.setEnabled(false);  
		rTime.add(selectTime);

		Row rInnerTime = new Row();
		Button btnPopTime = new Button();
		btnPopTime.setDescription(Messages.getString("request.ricerca.time"));
		btnPopTime.setIcon(Styles.IMG_SEARCH);
		btnPopTime.setActionCommand(EVENT_POP_TIME);
		btnPopTime.addActionListener(mainActionProcessor);
		rInnerTime.add(btnPopTime);

		Button timeClean = new Button();
		timeClean.setIcon(Styles.IMG_CLEAR);
		timeClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		timeClean.setActionCommand(EVENT_POP_CLEAN_TIME);
		timeClean.addActionListener(mainActionProcessor);
		rInnerTime.add(timeClean);
		rInnerTime.setComponentAlignment(btnPopTime, Alignment.MIDDLE_CENTER);
		rInnerTime.setComponentAlignment(timeClean, Alignment.MIDDLE_CENTER);
		rTime.add(rInnerTime);
		layoutGrid.add(rTime);

		// raw template-------------------------------------
		template = new Label(Messages.getString("request.ricerca.template"));
		template.setStyleName("display-label-bold");
		layoutGrid.add(template);

		rTemplate = new Row(); 
		selectTemplate = new TextField(); 
		selectTemplate.setStyleName("Default.TextField");
		selectTemplate.setWidth(new Extent(230, Extent.PX));
		selectTemplate.setEditable(false);
		selectTemplate.setEnabled(false);
 		rTemplate.add(selectTemplate);

		Row rInnerTemplate = new Row();
		Button btnPopTemplate = new Button();
		btnPopTemplate.setDescription(Messages.getString("request.ricerca.template"));
		btnPopTemplate.setIcon(Styles.IMG_SEARCH);
		btnPopTemplate.setActionCommand(EVENT_POP_TEMPLATE);
		btnPopTemplate.addActionListener(mainActionProcessor);
		rInnerTemplate.add(btnPopTemplate);

		Button templateClean = new Button();
		templateClean.setIcon(Styles.IMG_CLEAR);
		templateClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		templateClean.setActionCommand(EVENT_POP_CLEAN_TEMPLATE);
		templateClean.addActionListener(mainActionProcessor);
		rInnerTemplate.add(templateClean);
		rTemplate.add(rInnerTemplate);
		layoutGrid.add(rTemplate);

		// raw analisi-------------------------------------
		analysis = new Label(Messages.getString("request.ricerca.analysis"));
		analysis.setStyleName("display-label-bold");
		layoutGrid.add(analysis);

		rAnalysis = new Row(); 
		selectAnalysis = new TextField(); 
		selectAnalysis.setStyleName("Default.TextField");
		selectAnalysis.setWidth(new Extent(230, Extent.PX));
		selectAnalysis.setEditable(false);
		selectAnalysis.setEnabled(false);
 
		rAnalysis.add(selectAnalysis);

		Row rInnerAnalysis = new Row();
		Button btnPopAnalysis = new Button();
		btnPopAnalysis.setDescription(Messages.getString("request.ricerca.analysis"));
		btnPopAnalysis.setIcon(Styles.IMG_SEARCH);
		btnPopAnalysis.setActionCommand(EVENT_POP_ANALYSIS);
		btnPopAnalysis.addActionListener(mainActionProcessor);
		rInnerAnalysis.add(btnPopAnalysis);

		Button analysisClean = new Button();
		analysisClean.setIcon(Styles.IMG_CLEAR);
		analysisClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		analysisClean.setActionCommand(EVENT_POP_CLEAN_ANALYSIS);
		analysisClean.addActionListener(mainActionProcessor);
		rInnerAnalysis.add(analysisClean);
		rInnerAnalysis.setComponentAlignment(btnPopAnalysis, Alignment.MIDDLE_CENTER);
		rInnerAnalysis.setComponentAlignment(analysisClean, Alignment.MIDDLE_CENTER);
		rAnalysis.add(rInnerAnalysis);
		layoutGrid.add(rAnalysis);

		// stato
		Label stato = new Label(Messages.getString("request.ricerca.stato"));
		stato.setStyleName("display-label-bold");
		layoutGrid.add(stato);
		selectStato = new SelectField();
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(new Extent(230, Extent.PX));

		// getStati also rebuilds hashState, so the map and the select's entries always come from
		// the same labels.
		selectStato.setModel(getStati());
		// Index 0 is the empty entry, so no state filter is selected at first.
		selectStato.setSelectedIndex(0);
		layoutGrid.add(selectStato);

		col.add(layoutGrid);

		return col;
	}

	/**
	 * Builds six entries: an empty label first, then the labels from message keys
	 * "request.stati.0" to "request.stati.4", mapped in order to IN_PROGRESS, COMPLETE, ERROR,
	 * DELETING and WARNING.
	 */
	private DefaultListModel getStati() {
		hashState = new HashMap<String, Long>();
		String[] state = new String[6];
		state[0] = "";
		hashState.put(state[0], null);
		state[1] = Messages.getString("request.stati.0");
		hashState.put(state[1], Status.IN_PROGRESS.getValue());
		state[2] = Messages.getString("request.stati.1");
		hashState.put(state[2], Status.COMPLETE.getValue());
		state[3] = Messages.getString("request.stati.2");
		hashState.put(state[3], Status.ERROR.getValue());
		state[4] = Messages.getString("request.stati.3");
		hashState.put(state[4], Status.DELETING.getValue());
		state[5] = Messages.getString("request.stati.4");
		hashState.put(state[5], Status.WARNING.getValue());

		// The array order is the order in the dropdown.
		return new DefaultListModel(state);
	}

	/**
	 * Resets the user's popup picks and the state select only; requestFilter and the current
	 * request stay as they are until the next search.
	 */
	public void clearFilter() {
		selectTime.setText("", true);
		selectTemplate.setText("", true);
		selectAnalysis.setText("", true);

		timeBean = null;
		templateBean = null;
		analysisBean = null;

		// Selecting the empty label brings the state filter back to "any".
		selectStato.setSelectedItem("");
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void refresh() {
		// Works out a display string for each filter that requestFilter leaves open. Each step
		// overwrites appo, so only the state step's value reaches the select field.
		String appo = "";
		// time
		if (requestFilter.getDataSnapshot_id() == null) {
			if (request.getDataSnapshot_startTime() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
				appo = sdf.format(request.getDataSnapshot_startTime());
			} else {
				appo = "";
			}
		}

		// template
		if (requestFilter.getDataset_id() == null) {
			if (request.getDataset_name() != null) {
				appo = request.getDataset_name();
			} else {
				appo = "";
			}
		}

		// analisi
		if (requestFilter.getCriteria_id() == null) {
			if (request.getCriteria_name() != null) {
				appo = request.getCriteria_name();
			} else {
				appo = "";
			}
		}

		// stato
		if (request.getState() != null) {
			appo = Messages.getString("request.stati." + request.getState());
		} else {
			appo = "";
		}
		// The label is built with the same "request.stati." key prefix the state column uses, and
		// an empty string selects the blank entry.
		selectStato.setSelectedItem(appo);

		// Runs the table query with the current request as its criteria.
		start(request);
	}

	/**
	 * Hands table selection to the controller through the "ricercaRequest_Select" command.
	 */
	public void navigator_Select() { 
		ctrl.execute("ricercaRequest_Select");
	}

	public void initFilter(AARequestBean bean) {
		// Keeps the bean as the fixed filter that the search branch checks before using any popup
		// pick.
		requestFilter = bean;

		// time
		if (requestFilter.getDataSnapshot_id() != null) {
			// A pinned filter hides its label and row and is written straight into request, so the
			// next refresh is already limited by it. Only the snapshot copies its start time and
			// object; dataset and criteria copy just their ids.
			time.setVisible(false);
			rTime.setVisible(false);

			request.setDataSnapshot_id(requestFilter.getDataSnapshot_id());
			request.setDataSnapshot_startTime(requestFilter.getDataSnapshot_startTime());
			request.setDataSnapshot(requestFilter.getDataSnapshot());
		}
		// template
		if (requestFilter.getDataset_id() != null) {
			template.setVisible(false);
			rTemplate.setVisible(false);

			request.setDataset_id(requestFilter.getDataset_id());
		}
		// analisi
		if (requestFilter.getCriteria_id() != null) {
			analysis.setVisible(false);
			rAnalysis.setVisible(false);

			request.setCriteria_id(requestFilter.getCriteria_id());
		}

	}

	/**
	 * A page change does not reload here; it hands the reload to the controller's
	 * "ricercaRequest_Search" command.
	 */
	public void isPageChanged() {

		ctrl.execute("ricercaRequest_Search");
	}

	/**
	 * No-op: this pane needs no set-up from a bean.
	 */
	public void init(AbstractBean ab) {

	}


}
