/*
 * Handles the commands of a parameters detail screen, reading its widgets through the outer
 * screen's componentsMap. On "salva" each attribute row's name field and usage checkbox become
 * parameter beans. After the user confirms, startSave sends them to the outer model and then runs
 * the controller's save command. On "annulla", unsaved edits are reloaded from the outer view once
 * the user confirms. Rows are walked by index across parallel Parameters arrays. One empty name on
 * a checked row, or a repeated name among checked rows, stops the whole save before anything is
 * sent.
 */
package com.ibm.norterix.igi.aa.console.component.parameters;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.List;

class DetailParametersAAActionListener implements ActionListener {

	private static final long serialVersionUID = -263934465254616847L;
	/**
	 * The screen whose componentsMap, aaParamBean, model, ctrl and refresh this listener uses; it
	 * is set once in the constructor.
	 */
	final DetailParametersAA outer;

	DetailParametersAAActionListener(DetailParametersAA outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();

		// button salva ******************
		if (command.equals("salva")) {

			BeanList<AAParamBean> blSave = new BeanList<AAParamBean>();

			// names already used by selected attributes, to detect duplicates
			List<String> nameChecker = new ArrayList<String>();

			try {

				// creo il bean list per salvare i valori del patern preferences

				if (outer.aaParamBean != null) {

					// The bound comes from attributesFlgUsage, but attributesName and, for type 5,
					// attributesUserErc are read with the same i, so they need at least as many
					// entries.
					for (int i = 0; i < Parameters.attributesFlgUsage.length; i++) {

						// Name
						String currentNameValue = ((TextField) outer.componentsMap
								.get(Parameters.attributesName[i])).getText();

						// Every row adds a usage bean and a name bean carrying the outer bean's
						// type, plus an Erc bean for type 5; three rows give six beans, or nine
						// for type 5.
						AAParamBean nameToAdd = new AAParamBean();
						nameToAdd.setType(outer.aaParamBean.getType());
						nameToAdd.setName(Parameters.attributesName[i]);
						nameToAdd.setValue(currentNameValue);

						// Usage flag
						AAParamBean checkToAdd = new AAParamBean();
						checkToAdd.setType(outer.aaParamBean.getType());
						checkToAdd.setName(Parameters.attributesFlgUsage[i]);
						CheckBox currentCB = (CheckBox) outer.componentsMap
								.get(Parameters.attributesFlgUsage[i]);

						// control if the name is empty and the checkbox
						// selected
						if ((currentNameValue == null || currentNameValue
								.isEmpty()) && currentCB.isSelected())
							throw new Exception();

						// The usage flag is stored as the string "1" or "0", not as a boolean.
						checkToAdd.setValue(currentCB.isSelected() ? "1" : "0");

						// control if name === alraedy selected name
						if (currentCB.isSelected()
								&& nameChecker.contains(currentNameValue)) {
							// A RuntimeException marks a duplicate name and lands in the first
							// catch, while the plain Exception for an empty name reaches the
							// second; any other runtime failure raised in the loop is also
							// reported with the duplicate-name message.
							throw new RuntimeException();
						} else if (currentCB.isSelected()) {
							// Only checked rows' names are recorded, so a checked row clashes
							// only with an earlier checked row of the same name.
							nameChecker.add(currentNameValue);
						}

						// User Erc --> per l'utente care
						if (outer.aaParamBean.getType().equals(5)) {
							// equals(5) compares against a boxed Integer, so this branch runs only
							// when getType yields an Integer equal to 5.
							AAParamBean ercToAdd = new AAParamBean();
							ercToAdd.setType(outer.aaParamBean.getType());
							ercToAdd.setName(Parameters.attributesUserErc[i]);
							ercToAdd.setValue(((TextField) outer.componentsMap
									.get(Parameters.attributesUserErc[i]))
									.getText());
							blSave.add(ercToAdd);
						}

						// aggiungo i bean alla lista da salvare
						blSave.add(checkToAdd);
						// Per row the order is Erc bean (if any), usage bean, name bean.
						blSave.add(nameToAdd);
					}

				}

			} catch (RuntimeException ex) {
				// popup per dire che due nomi attributo sono uguali
				Util.showMessageDialog(Messages
						.getString("message.abort.name"));
				return;

			} catch (Exception ex) {
				Util.showMessageDialog(Messages
						.getString("message.abort.nameempty"));
				return;
			}

			// if is empty
			if (blSave.isEmpty())
				return;

			// The list stays empty when aaParamBean is null; otherwise the save waits for the
			// user's answer, and the dialog captures blSave, which is why it is never reassigned.
			Label label = new Label(
					Messages.getString("parametri.attributi.save.warning"));
			MD2 md = new MD2(
					Messages.getString("message.warning.analysis.ivalidate"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, label) {

				private static final long serialVersionUID = 51700551901472048L;

				public void OK() {
					// The save starts before the dialog closes; KO only closes it and reports that
					// the operation was cancelled.
					startSave(blSave);
					close();
				}

				public void KO() {
					close();
					Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
				}
			};

			md.setWidth(400);
			md.setHeight(150);
			md.show();

			return;
		}

		// annulla
		if (command.equals("annulla")) {
			// The confirmation appears only when InspectEdit reports pending edits; with none,
			// "annulla" does nothing.
			if (InspectEdit.checkEdit()) {
				Label msg = new Label(
						IdeasMessages
								.getCommonString("caution.message"));

				MD2 md = new MD2(
						IdeasMessages
								.getCommonString("caution.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

					public void OK() {
						// The view is reloaded before the edit flag is cleared, so the discarded
						// changes are not left marked as pending.
						outer.refresh();
						InspectEdit.setEdit(false);
						close();
					}

					public void KO() {
						close();
					}
				};
				md.setWidth(300);
				md.setHeight(200);
				md.show();
			}

			return;
		}

	}

	/**
	 * modifyBL runs first, and on ExceptionConsole the error is logged and shown and the method
	 * returns, so "dettaglioParameters_Save" is executed only after a successful modify.
	 */
	final void startSave(BeanList<?> blSave) {
		try {
			outer.model.modifyBL(blSave);

		} catch (ExceptionConsole e) {
			LogConsole.getLogger().error(e);
			Util.showExceptionDialog(e);
			return;
		}
		outer.ctrl.execute("dettaglioParameters_Save");
	}

}
