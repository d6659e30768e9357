/*
 * Shows a bean's NAME and DESCRIPTION as fixed labels beside localized headers, with an editable
 * text field preset from its VALUE attribute. The attributes are read once in the constructor, so
 * later changes to the bean are not shown. The pane never writes back to the bean; callers read
 * the edited text with getValue.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

/**
 * Pannello contenente i campi per le transaction code o commenti immutabili
 *
 * @category GUI
 */

@SuppressWarnings("serial")
public class ModifyTransactionCOPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private TextField bodyCO_Default;

	/**
	 * Costruttore.
	 *
	 * @param bean
	 *            the bean
	 */
	public ModifyTransactionCOPane(AbstractBean bean) {

		Grid layoutGrid = new Grid();

		// Two columns, so each header label added below is followed on the same row by its body
		// component.
		layoutGrid.setSize(2);

		// Testata Nome
		Label headName = new Label(Messages.getString("Transaction.label.modify.nome"));
		headName.setStyleName("Default.Label.Bold.big");
		layoutGrid.add(headName);
		// Corpo Nome
		Label bodyName = new Label((String) bean.getAttribute("NAME"));
		bodyName.setStyleName("display-label-bold");
		layoutGrid.add(bodyName);

		// Testata Trans.code/Commento
		Label headTrans = new Label(Messages.getString("Transaction.label.modify.descrizione"));
		headTrans.setStyleName("Default.Label.Bold.big");
		layoutGrid.add(headTrans);
		// Corpo Trans.code/Commento
		Label bodyDescription = new Label(
				(String) bean.getAttribute("DESCRIPTION"));
		bodyDescription.setStyleName("display-label-bold");
		layoutGrid.add(bodyDescription);

		// Testata Original Value/Default
		Label headOcDefault = new Label(Messages.getString("Transaction.label.modify.oc_default"));
		headOcDefault.setStyleName("Default.Label.Bold.big");
		layoutGrid.add(headOcDefault);
		// Corpo Original Value/Default
		bodyCO_Default = new TextField();
		bodyCO_Default.setStyleName("Default.TextField");
		bodyCO_Default.setText((String) bean.getAttribute("VALUE"));
		layoutGrid.add(bodyCO_Default);


		add(layoutGrid);
	}

	/**
	 * Restituisce il valore atuale nella Text Box
	 *
	 * @return
	 */
	public String getValue() {

		// Returns the live text of the field, including edits made after construction.
		String txt = bodyCO_Default.getText();

		return txt;
	}

}
