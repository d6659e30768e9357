/*
 * A single-selection table of transactions with a name and description search form above it, plus
 * a popup for editing the selected row. The constructor wires the button row to
 * mainActionProcessor, turns off add and remove, builds the search fields and sets up the
 * two-column table. A "ricerca" command builds initBean from the trimmed-down field text and calls
 * start. MODIFY opens a dialog; its OK stores the popup value on the selected bean, sends it to
 * the model and reruns start with initBean. refresh also reruns start with initBean, so it
 * searches with whatever the last command left there.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication;

import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class TransactionAppPane extends DefaultPMPaneTable<TransactionBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n" + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	private static final long serialVersionUID = 4876637269469072421L;

	private static final String MODIFY = "MODIFY";

	private final IModel model;

	private TextField fieldNome;

	private TextField fieldDescrizione;

	private TransactionBean initBean;

	@SuppressWarnings("unchecked")
	public TransactionAppPane(Ctrl ct, IModel mode) {
		super(mode);

		model = mode;
		// mainActionProcessor is an instance field initializer, so Java runs it after super(mode)
		// returns and before this line, and the listener is already non-null here.
		setBottonRow(mainActionProcessor, 0, true);

		this.disabilitaRemove();
		this.disabilitaAdd();

		// getSearchComponent also creates fieldNome and fieldDescrizione, which the listener
		// reads, so it must run before any action can arrive.
		setMainScreen(getSearchComponent(), new Extent(45));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("description");
		setSuffisso("table.header.column.transaction.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable,
				null);
		setTable(tabModel, null, null);

		setSelezioneMultipla(false);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			logger.debug("evento: " + command);

			// initBean is replaced on every command, even one matched by neither branch, and
			// refresh later searches with that replacement.
			initBean = new TransactionBean();

			if (command.equals("ricerca")) {

				initBean.setName(normalizedString(fieldNome.getText()));
				initBean.setDescription(normalizedString(fieldDescrizione
						.getText()));

				start(initBean);
			}

			if (command.equals(MODIFY)) {

				// Unlike the search branch, this text is not passed through normalizedString, and
				// this bean is what OK and refresh search with afterwards.
				initBean.setName(fieldNome.getText());
				initBean.setDescription(fieldDescrizione.getText());


				// With no row selected, only an error message is shown; initBean has already been
				// replaced at this point.
				if (getSelectedBean() == null) {
					Util.showMessageDialog(Messages
							.getString("Transaction.label.modify.oc_default.selection.error"));
					return;
				}

				final ModifyTransactionCOPane popUp = new ModifyTransactionCOPane(
						getSelectedBean());

				MD2 md = new MD2(
						Messages.getString("Transaction.label.modify.oc_default"),
						MD2.POPUP_TYPE.TYPE_OK, null, popUp) {

					private static final long serialVersionUID = -778909844326913287L;

					@Override
					public void OK() {


						// This local popUp shadows the outer one; it is this dialog's own panel
						// cast back to its type.
						ModifyTransactionCOPane popUp = (ModifyTransactionCOPane) getPanel();

						AbstractBean tmp = getSelectedBean();

						// The value is written onto the selected bean itself before the model
						// call, so the in-memory row carries it even if modify fails.
						tmp.setAttribute("VALUE",
								popUp.getValue());

						// A failed modify only shows an exception dialog; the dialog still closes
						// and the table still reloads below.
						try {
							model.modify(tmp);
						}

						catch (ExceptionConsole exc) {
							Util.showExceptionDialog(exc);
						}

						super.OK();
						start(initBean);
					}
				};

				md.setWidth(350);
				md.setHeight(200);

				md.show();

			}
		}
	};

	@Override
	public void navigator_Select() {

	}

	@Override
	public void init(AbstractBean appl) {
		model.init(appl);

	}

	@Override
	public void refresh() {
		// Before any command has run, initBean is still null and is passed to start as it is.
		start(initBean);

	}

	/**
	 * Lays out a two-column grid of label and text field pairs; column 1 takes all the spare
	 * width, so the fields stretch while the labels keep their natural size.
	 */
	private Component getSearchComponent() {

		Grid layoutGrid = new Grid(2);
		layoutGrid.setSizeFull();
		layoutGrid.setColumnExpandRatio(1, 1.0f);

		Label lblNome = new Label(Messages.getString("Transaction.label.nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();

		layoutGrid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));

		layoutGrid.add(fieldNome);

		Label lblDescrizione = new Label(
				Messages.getString("Transaction.label.descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();

		layoutGrid.add(lblDescrizione);
		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(100, Extent.PERCENT));

		layoutGrid.add(fieldDescrizione);

		return layoutGrid;

	}
}
