/*
 * An editable form for a risk profile bean with fields for name, transaction, description and an
 * or/and risk-condition selector. init or clear load a RiskProfileBean, creating a fresh one when
 * none is given, and refresh copies its values into the fields. The listener handles three
 * commands. "salva" checks that name and transaction are filled, writes the fields into the bean
 * (creating it if needed) and runs the controller save command. "annulla" calls cancel. The search
 * command opens a popup of transactions, and the name picked there is copied into the transaction
 * field. The transaction field and its search button start disabled, and enableFieldTransaction
 * switches both together.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement;

import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdTransaction;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.TransactionAppPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class DettaglioRiskEntitlement extends DefaultPMPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

		private static final long serialVersionUID = -409913575633990746L;

		private static final String EVENT_POP_TYPE = "EVENT_POP_TYPE";
		private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
		/**
		 * This command string is carried by the search button next to the transaction field and
		 * routed to the same listener as the bottom-row buttons.
		 */
		protected static final String EVENT_FIND_TRANSACTION = "EVENT_FIND_TRANSACTION";

		private final Ctrl ctrl;

		/**
		 * Created in getSearchComponent, which the constructor calls before any refresh can read
		 * them.
		 */
		private  TextField fieldNome,  fieldTransaction,fieldServiceDescription;
		private SelectField campoAndOrRisk;

		/**
		 * The profile being edited. init and clear replace it, and the save branch writes into it
		 * in place.
		 */
		private RiskProfileBean riskProfile;
		/**
		 * Holds only the functionality type id copied from the profile in init. It is null after
		 * clear or after init with null.
		 */
		private FunctionalityTypeBean typeBean;

		/**
		 * The listener field is initialised before this body runs, so both the button row and the
		 * search button get a non-null listener.
		 */
		public DettaglioRiskEntitlement(Ctrl ctrl, IModel modFType) {
			this.ctrl = ctrl;
			setBottonRow(mainActionProcessor, 0, true);
			setMainScreen(getSearchComponent());
		}

		public boolean isPlaceButtonsOnTop() {
			return true;
		}

		ActionListener mainActionProcessor = new ActionListener() {
			private static final long serialVersionUID = 8703425863506035643L;

			@Override
			public void actionPerformed(ActionEvent e) {
				final String command = e.getActionCommand();

				// A missing or empty name or transaction shows a message and returns before the
				// bean is touched. For example, name "R1" with an empty transaction shows the
				// transaction message and leaves the bean unchanged. The description may be empty.
				if (command.equals("salva")) {
					if (fieldNome.getText() == null || fieldNome.getText().equals("")) {
						Util.showMessageDialog(Messages.getString("riskentitlement.name.notInserted"));
						return;
					}
					if (fieldTransaction.getText() == null || fieldTransaction.getText().equals("")) {
						Util.showMessageDialog(Messages.getString("riskentitlement.transaction.notInserted"));
						return;
					}
							if (riskProfile == null) {
								riskProfile = new RiskProfileBean();
							}
							riskProfile.setName(fieldNome.getText());
							riskProfile.setTransaction_name(fieldTransaction.getText());
							riskProfile.setDescription(fieldServiceDescription.getText());
							// The condition is stored as the selector index, where 0 means or and
							// 1 means and, following the order of the options array.
							riskProfile.setRiskCondition((long) campoAndOrRisk.getSelectedIndex());

							ctrl.execute("DettagliProfiliPane_Save");
						}
				if (command.equals("annulla")) {
					cancel();
				}
				// Builds a transaction model for the working realm and a transaction pane loaded
				// with the console's current application bean. Add and remove are disabled so the
				// pane can only be used to pick a transaction. The popup is 500 by 500 with yes
				// and cancel buttons.
				if (command.equals(EVENT_FIND_TRANSACTION)){
					MdTransaction mdTrans = new MdTransaction(Console.getApp().getAuth().getWorkingRealm());
			        TransactionAppPane transAppPane = new TransactionAppPane(ctrl, mdTrans);

			        transAppPane.init(CCSConsole.getApp().getApplicationBean());
					transAppPane.refresh();
					transAppPane.disabilitaRemove();
					transAppPane.disabilitaAdd();


					MD2 pop = new MD2(Messages.getString("transaction.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, transAppPane) {

						@Override
						public void OK() {
							// With no selection, OK just closes the popup and leaves the field as
							// it was. Otherwise the selected bean's NAME attribute becomes the
							// transaction text.
							TransactionBean trans = (TransactionBean) transAppPane.getSelectedBean();
							if (trans!=null){
								fieldTransaction.setText( (String) (transAppPane.getSelectedBean()).getAttribute("NAME"));
							}
							setVisible(false);
						}

						@Override
						public void KO() {
							setVisible(false);
						}
					};

					pop.setWidth(500);
					pop.setHeight(500);
					pop.show();
				}

			}
		};
		/**
		 * Created in getSearchComponent. enableFieldTransaction depends on it together with
		 * fieldTransaction.
		 */
		private Button buttonSearchTrandField;

		/**
		 * Rows follow the same label-then-field pattern as a two-column grid. The transaction row
		 * places the text field with expand ratio 1 next to the search button, so the field takes
		 * the free width. enableFieldTransaction(false) is called only after both of its
		 * components exist.
		 */
		private Component getSearchComponent(){

			final Grid layoutGrid = new Grid(2);
			layoutGrid.setColumnExpandRatio(1, 1f);

			Label lblNome = new Label(Messages.getString("nome"));
			lblNome.setStyleName("display-label-bold");
			lblNome.setWidthUndefined();
			layoutGrid.add(lblNome);
			 fieldNome = new TextField();
			fieldNome.setStyleName("Default.TextField");
			fieldNome.setWidth(new Extent(100, Extent.PERCENT));
			layoutGrid.add(fieldNome);

			Label lblTrans = new Label(Messages.getString("riskentitlement.lbl.transaction"));
			lblTrans.setStyleName("display-label-bold");
			lblTrans.setWidthUndefined();
			layoutGrid.add(lblTrans);

			final Row row = new Row();
			row.setWidth("100%");
			row.setSpacing(true);

			fieldTransaction = new TextField();
			fieldTransaction.setStyleName("Default.TextField");
			fieldTransaction.setWidthOverride(new Extent(100, Extent.PERCENT));
			row.add(fieldTransaction);
			row.setExpandRatio(fieldTransaction, 1.0f);

			buttonSearchTrandField=new Button();
			buttonSearchTrandField.setStyleName("borderless v-button-borderless");
			buttonSearchTrandField.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonSearchTrandField.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonSearchTrandField.setDescription(Messages.getString("button.tooltip.settransaction"));
			buttonSearchTrandField.setActionCommand(EVENT_FIND_TRANSACTION);
			buttonSearchTrandField.addActionListener(mainActionProcessor);
			row.add(buttonSearchTrandField);

			enableFieldTransaction(false);

			layoutGrid.add(row);



			Label lblDescr = new Label(Messages.getString("riskentitlement.lbl.description"));
			lblDescr.setStyleName("display-label-bold");
			lblDescr.setWidthUndefined();
			layoutGrid.add(lblDescr);
			fieldServiceDescription = new TextField();
			fieldServiceDescription.setStyleName("Default.TextField");
			fieldServiceDescription.setWidth(new Extent(100, Extent.PERCENT));
			layoutGrid.add(fieldServiceDescription);

			Label lblRiskCond = new Label(Messages.getString("riskentitlement.lbl.riskcondition"));
			lblRiskCond.setStyleName("display-label-bold");
			lblRiskCond.setWidthUndefined();
			layoutGrid.add(lblRiskCond);
			// The index of each option is the value saved as the risk condition, so reordering
			// this array changes what is stored.
			String[] andOr = new String[2];
			andOr[0] = Messages.getString("or");
			andOr[1] = Messages.getString("and");
			final DefaultListModel lmAndOr = new DefaultListModel(andOr);

			campoAndOrRisk = new SelectField(lmAndOr);
			campoAndOrRisk.setTrackEdits(true);
			campoAndOrRisk.setStyleName("Default.SelectField");
			campoAndOrRisk.setWidth(new Extent(100, Extent.PERCENT));
			// New forms start on index 0, the "or" option, until a bean with a condition is
			// loaded.
			campoAndOrRisk.setSelectedIndex(0);
			campoAndOrRisk.addActionListener(selectFieldEvent);
			layoutGrid.add(campoAndOrRisk);


			AssignListenerUtil.addListeners(layoutGrid);
			return layoutGrid;
		}

		@Override
		public void clear() {
			riskProfile = new RiskProfileBean();
			typeBean = null;
			refresh();
		}

		@Override
		public void init(AbstractBean ab) {
			// A non-null argument must be a RiskProfileBean or the cast throws. A null argument
			// gives an empty profile, so viewDettagli always has a bean to read.
			if (ab != null) {
				riskProfile = (RiskProfileBean) ab;
				typeBean = new FunctionalityTypeBean();
				typeBean.setId(riskProfile.getFunctionalityType_id());
			} else {
				typeBean = null;
				riskProfile = new RiskProfileBean();
			}
			refresh();
		}

		@Override
		public void refresh() {
			viewDettagli();
		}

		public AbstractBean getAbstractBean() {
			return riskProfile;
		}

		/**
		 * Each text value falls back to an empty string when null. The transaction field is filled
		 * from the bean's value property. The selector is enabled and moved only when a condition
		 * is present. For example, a condition of 1 selects "and", while null leaves the previous
		 * selection in place.
		 */
		private void viewDettagli() {
			String appo = "";

			String funName = riskProfile.getName();
			if (funName != null) {
				appo = funName;
			} else {
				appo = "";
			}
			fieldNome.setText(appo);

			String value = riskProfile.getValue();
			if (value != null) {
				appo = value;
			} else {
				appo = "";
			}
			fieldTransaction.setText(appo);

			String descr = riskProfile.getDescription();
			if (descr != null) {
				appo = descr;
			} else {
				appo = "";
			}
			fieldServiceDescription.setText(appo);


			Long andOr = riskProfile.getRiskCondition();
			if (andOr != null){
				campoAndOrRisk.setEnabled(true);
				campoAndOrRisk.setSelectedIndex(andOr.intValue());
			}

			appo = "";

		}


		/**
		 * Toggles the transaction field and its search button together, so the user cannot pick a
		 * transaction for a field that is locked, and the reverse.
		 */
		public void enableFieldTransaction(boolean isEnabled){
			fieldTransaction.setEnabled(isEnabled);
			buttonSearchTrandField.setEnabled(isEnabled);
		}



		private final ActionListener selectFieldEvent = new ActionListener() {
			private static final long serialVersionUID = -8231011062587285485L;

			@Override
			public void actionPerformed(ActionEvent actionevent) {

			}
		};




	}
