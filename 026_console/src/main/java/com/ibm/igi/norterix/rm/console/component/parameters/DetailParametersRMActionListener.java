/*
 * Handles the "salva" and "annulla" commands of the parameter detail form. "salva" reads each
 * attribute row from the owner's componentsMap into RMParamBean objects and validates them. It
 * then asks for confirmation in a yes/cancel dialog, and only on OK hands the list to startSave,
 * which writes it through the owner's model and fires a controller event. "annulla" just calls the
 * owner's cancel; the beans list is rebuilt on each click and captured by the dialog.
 */
package com.ibm.igi.norterix.rm.console.component.parameters;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.List;

class DetailParametersRMActionListener implements ActionListener {

	private static final long serialVersionUID = -263934465254616847L;
	final DetailParametersRM detailParameters;

	DetailParametersRMActionListener(DetailParametersRM detailParameters) {
		this.detailParameters = detailParameters;
	}

	@Override
	public void actionPerformed(ActionListener.ActionEvent e) {

		final String command = e.getActionCommand();

		if (command.equals("salva")) {
			// modifico tutti i parametri nel db
			final BeanList<RMParamBean> blSave = new BeanList<RMParamBean>();

			List<String> nameChecker = new ArrayList<>();

			// Both validations abort before anything is written. The duplicate check throws a
			// RuntimeException, shown as "message.abort.name", and the empty-name check throws a
			// checked Exception, shown as "message.abort.nameempty".
			try {

				// With no rmParamBean loaded the list stays empty, and the isEmpty check further
				// down returns silently without a dialog.
				if (detailParameters.rmParamBean != null) {

					// The bound comes from attributesFlgUsage, so attributesName, and
					// attributesUserErc for type 5, need at least as many entries. Each index
					// yields one flag bean and one name bean.
					for (int i = 0; i < Parameters.attributesFlgUsage.length; i++) {

						String currentNameValue = ((TextField) detailParameters.componentsMap
								.get(Parameters.attributesName[i])).getText();

						RMParamBean nameToAdd = new RMParamBean();
						nameToAdd.setType(detailParameters.rmParamBean
								.getType());
						nameToAdd.setName(Parameters.attributesName[i]);
						nameToAdd.setValue(currentNameValue);

						RMParamBean checkToAdd = new RMParamBean();
						checkToAdd.setType(detailParameters.rmParamBean
								.getType());
						checkToAdd.setName(Parameters.attributesFlgUsage[i]);

						CheckBox currentCB = (CheckBox) detailParameters.componentsMap
								.get(Parameters.attributesFlgUsage[i]);

						// A blank or null name is rejected only when its box is ticked; an
						// unticked blank row is still saved, with flag "0" and its empty text.
						if ((currentNameValue == null || currentNameValue
								.isEmpty()) && (currentCB.isSelected())) {
							// il nome dell'attributo è vuoto ed e' stato
							// selezionato il flag
							throw new Exception();
						}

						checkToAdd.setValue(currentCB.isSelected() ? "1" : "0");

						// nameChecker gets only the names of selected rows. A selected name that
						// matches an earlier selected row aborts the save.
						if (currentCB.isSelected()
								&& nameChecker.contains(currentNameValue)) {

							// e' stato scelto due volte un attributo
							// controllo che i nomi non siano ripetuti

							throw new RuntimeException();

						}

						if (currentCB.isSelected())
							nameChecker.add(currentNameValue);

						// Only for type 5 is a third bean built per index from the
						// attributesUserErc field, and it is added ahead of the flag and name
						// beans.
						if (detailParameters.rmParamBean.getType().equals(5)) {

							RMParamBean ercToAdd = new RMParamBean();
							ercToAdd.setType(detailParameters.rmParamBean
									.getType());
							ercToAdd.setName(Parameters.attributesUserErc[i]);
							ercToAdd.setValue(((TextField) detailParameters.componentsMap
									.get(Parameters.attributesUserErc[i]))
									.getText());

							blSave.add(ercToAdd);

						}

						blSave.add(checkToAdd);
						blSave.add(nameToAdd);

					}

				}

			} catch (RuntimeException ex) {

				Util.showMessageDialog(Messages
						.getString("message.abort.name"));

				return;

			} catch (Exception ex) {

				Util.showMessageDialog(Messages
						.getString("message.abort.nameempty"));

				return;

			}

			if (blSave.isEmpty())
				return;

			Label label = new Label(
					Messages.getString("parametri.attributi.save.warning"));

			MD2 md = new MD2(
					Messages.getString("message.warning.request.title"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, label) {

				private static final long serialVersionUID = 51700551901472048L;

				@Override
				public void OK() {

					// Saving starts only after OK. The dialog closes after startSave returns,
					// including when startSave has already shown an error.
					startSave(blSave);
					close();

				}

				@Override
				public void KO() {

					close();
					Util.showMessageDialog(Messages
							.getString("message.annulla.operazione"));

				}

			};
			md.setWidth(400);
			md.setHeight(150);
			md.show();

		}

		if (command.equals("annulla")) {
			detailParameters.cancel();
		}

	}

	/**
	 * Writes the whole list in a single modifyBL call, and fires "dettaglioParameters_Save" on the
	 * controller only if that call raised no ExceptionConsole; on failure it logs, shows the
	 * exception and stops.
	 */
	final void startSave(BeanList<?> blSave) {

		try {
			detailParameters.model.modifyBL(blSave);
		} catch (ExceptionConsole ec) {

			LogConsole.getLogger().error(ec);
			Util.showExceptionDialog(ec);

			return;

		}

		detailParameters.ctrl.execute("dettaglioParameters_Save");

	}

}
