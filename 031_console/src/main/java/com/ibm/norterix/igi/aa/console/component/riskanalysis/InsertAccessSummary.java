/*
 * Builds a pane that queues one risk-analysis request for every pairing of a chosen dataset with a
 * chosen criteria, all tied to the most recent data snapshot. The constructor loads that snapshot
 * first, then builds the screen, which shows the snapshot date above two add/remove table pairs
 * (datasets on one side, criteria on the other). The user moves rows into the two selection
 * tables, and lancioRequest then reads those tables' models, builds the requests and passes them
 * to the model's insertAccessSummary. The snapshot and both selection tables are fields, shared
 * between screen building and request creation.
 */
package com.ibm.norterix.igi.aa.console.component.riskanalysis;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdCriteria;
import com.ibm.norterix.igi.aa.console.model.MdCriteriaAddRemove;
import com.ibm.norterix.igi.aa.console.model.MdDataSnapshot;
import com.ibm.norterix.igi.aa.console.model.MdDataset;
import com.ibm.norterix.igi.aa.console.model.MdDatasetAddRemove;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

public class InsertAccessSummary extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 6379213810106791005L;

	private AADataSnapshotBean dataSnapshot;

	private MdDataset mdTemplate = new MdDataset();

	private Ctrl ctrl;
	private IModel model;

	// imposta le operazioni da eseguire sul ctrl con un prefisso, in caso ad
	// esempio dell'istanza del pane su popup
	private String prefissoOperazione = "";
	private int paneWidth = 1250;

	private DatasetTablePaneAR selectedDatasets;
	private CriteriaTablePaneAR selectedCriteria;

	public InsertAccessSummary(Ctrl ctrl, IModel model, int paneWidth) {
		setLocale(ctrl.getLocale());

		this.paneWidth = paneWidth;

		this.model = model;
		this.ctrl = ctrl;

		setBottonRow(null, 0, false);

		// estrazione dell'ultimo data snapshot
		MdDataSnapshot mdTime = new MdDataSnapshot();
		// If loading the last snapshot fails, the error is logged and shown and the constructor
		// returns before any main screen is set, because both the screen and the requests read
		// this snapshot.
		try {
			dataSnapshot = mdTime.findLastTime();
		} catch (ExceptionConsole e1) {
			logger.error(e1);
			com.ibm.igi.toolkit.web.messages.vaadin.Util.showExceptionDialog(e1);
			return;
		}

		// The screen is built only after the snapshot is loaded, since createDettagliPane formats
		// the snapshot's start time into the header label.
		setMainScreen(createDettagliPane());
		super.removeMainScreenMargins();
	}

	/**
	 * Method insert the operation prefix. The prefix is used in case you are using
	 * the object on a modal window
	 * 
	 * @param s
	 */
	public void setPrefissoOperazione(String s) {
		// A null argument keeps the current prefix, which starts as the empty string.
		if (s != null)
			prefissoOperazione = s;
	}

	/*---------------------------------------------------------------------------------------------------
	 * Action listeners
	 * ---------------------------------------------------------------------------------------------------
	 */

	/** *inserisce una richiesta per ogni coppia dataset/criteria selezionata* */
	public void lancioRequest() {

		BeanList<AARequestBean> lista = new BeanList<AARequestBean>();

		// caricare la/le selezione del dataset
		BeanList<AADatasetBean> datasetList = ((MdDatasetAddRemove) selectedDatasets.getModel()).getAllBeans();
		if (datasetList != null) {
			if (datasetList.isEmpty()) {

			}
		}

		// caricare la/le selezione di criteria
		BeanList<AACriteriaBean> criteriaList = ((MdCriteriaAddRemove) selectedCriteria.getModel()).getAllBeans();
		if (criteriaList != null) {
			if (criteriaList.isEmpty()) {

			}
		}
		// Makes the cross product of the two selections: 2 datasets and 3 criteria give 6
		// requests, and an empty list on either side gives none.
		for (AADatasetBean dataset : datasetList) {
			for (AACriteriaBean criteria : criteriaList) {
				// modificare o aggiungere alla lista delle richieste correnti
				AARequestBean requestSalva = new AARequestBean();
				requestSalva.setDataset_id(dataset.getId());
				requestSalva.setDataset_name(dataset.getName());
				// Every request points to the same snapshot, the one loaded once in the
				// constructor, and carries both the ids/names and the full beans.
				requestSalva.setDataSnapshot_id(dataSnapshot.getId());
				requestSalva.setDataSnapshot_startTime(dataSnapshot.getStartTime());
				requestSalva.setCriteria_id(criteria.getId());
				requestSalva.setCriteria_name(criteria.getName());
				requestSalva.setDataset(dataset);
				requestSalva.setDataSnapshot(dataSnapshot);
				requestSalva.setCriteria(criteria);
				lista.add(requestSalva);
			}
		}

		Integer requestCounter = 0;
		try {
			// The model given to the constructor must be an MdRiskAnalysis for this cast; on
			// failure the error is logged and shown and no result message follows.
			requestCounter = ((MdRiskAnalysis) model).insertAccessSummary(lista);

		} catch (ExceptionConsole ec) {
			logger.error(ec);
			com.ibm.igi.toolkit.web.messages.vaadin.Util.showExceptionDialog(ec);
			return;
		}

		// A positive count is put into the success text, so 6 inserted requests show "6"; a count
		// of zero shows the warning instead.
		if (requestCounter > 0)
			com.ibm.igi.toolkit.web.messages.vaadin.Util
					.showMessageDialog(Messages.getFormattedString("message.analysis.inserted", new String[] { requestCounter.toString() }));
		else
			com.ibm.igi.toolkit.web.messages.vaadin.Util.showWarningDialog(Messages.getString("message.analysis.noinserted"));

	}

	/** *creazione del contenuto dettagli* */
	private Component createDettagliPane() {
		int adjust = 22;

		VerticalSplitPanel splitSuper = new VerticalSplitPanel();
		splitSuper.setSplitPosition(46);

		/* --------------sezione data snapshot -top */
		Column col = new Column();

		// Two-column grid, so the label and the formatted date sit side by side on one row.
		Grid grigliaTime = new Grid(2);
		grigliaTime.setStyleName("Default.LayoutGrid");
		Label nameTime = new Label(Messages.getString("snapshot.dettaglio.date"));
		nameTime.setStyleName("display-label-bold");
		grigliaTime.add(nameTime);
		// Only the date part of the snapshot start time is displayed.
		SimpleDateFormat sdf = new SimpleDateFormat(
				com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
		Label fieldTime = new Label(sdf.format(dataSnapshot.getStartTime()));
		fieldTime.setStyleName("Default-Label");
		grigliaTime.add(fieldTime);

		col.add(grigliaTime);
		col.setComponentAlignment(grigliaTime, Alignment.MIDDLE_CENTER);

		/* --------------sezione dataset */
		DatasetTablePaneAR allDatasets = new DatasetTablePaneAR(new MdDataset(),
				"table.header.column.template.all.", true);

		// Only the source tables are refreshed here to load their rows; the selection tables are
		// built with add/remove models and are not refreshed here.
		allDatasets.refresh();

		// Kept in a field because lancioRequest later reads this table's model to find the chosen
		// datasets.
		selectedDatasets = new DatasetTablePaneAR(new MdDatasetAddRemove(),
				"table.header.column.template.execute.", false);

		/* --------------sezione criteria */
		CriteriaTablePaneAR allCriteria = new CriteriaTablePaneAR(new MdCriteria(),
				"table.header.column.analysis.all.", true);

		allCriteria.refresh();

		selectedCriteria = new CriteriaTablePaneAR(new MdCriteriaAddRemove(),
				"table.header.column.analysis.execute.", false);

		/* add remove dataset */
		TwoTableAddRemovePane addRemoveDatasetPane = new TwoTableAddRemovePane(allDatasets, selectedDatasets,
				BIDIUtils.isRTLLocale(Console.getActive().getLocale())
						? TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT
						: TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);

		/* add remove criteria */
		TwoTableAddRemovePane addRemoveCriteriaPane = new TwoTableAddRemovePane(allCriteria, selectedCriteria,
				BIDIUtils.isRTLLocale(Console.getActive().getLocale())
						? TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT
						: TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);

		// riquadro due
		TwoVerticalPane verticalPane = new TwoVerticalPane(paneWidth / 2, BIDIUtils.isRTLLocale(getLocale()));
		verticalPane.setLeftPane(addRemoveDatasetPane);
		verticalPane.setRightPane(addRemoveCriteriaPane);

		TwoHorizontalPane horizontalPane = new TwoHorizontalPane(30);
		horizontalPane.setSeparatorVisible(false);

		// Snapshot date on top, the dataset and criteria add/remove panes below it.
		horizontalPane.setTopPane(col);
		horizontalPane.setBottomPane(verticalPane);

		return horizontalPane;
	}

	/**
	 * init, clear and refresh are empty: the content is built once in the constructor and the
	 * source tables are refreshed there.
	 */
	public void init(AbstractBean abs) {
	}

	public void clear() {
	}

	public void refresh() {
	}

}
