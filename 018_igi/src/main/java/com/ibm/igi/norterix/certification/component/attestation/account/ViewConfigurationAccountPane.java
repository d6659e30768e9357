/*
 * Account-specific view configuration pane: it hides the inherited save and cancel buttons,
 * installs its own bottom-row handler, and lays out a bold heading above the inherited tabular
 * configuration component. The "salva" command sends the attestation, the table's current view
 * beans and an empty property list to the controller action "saveAttestationViewAndProps". The
 * "annulla" command calls refresh, which reloads the table only when an attestation is present.
 */
package com.ibm.igi.norterix.certification.component.attestation.account;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.attestation.ViewConfigurationPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewConfigurationAccountPane extends ViewConfigurationPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4581153256950596292L;

	public ViewConfigurationAccountPane(Ctrl ct, AttestationBean attestationBean, HashMap<String, AttestationPropBean> attestationProps, boolean isEditable) {

		super(ct, attestationBean, attestationProps, isEditable);
		super.setSaveButtonVisible(false);
		super.setCancelButtonVisible(false);
		// accountActionProcessor is a field initializer, so it is already set once super(...)
		// returns and is non-null at this point.
		this.setBottonRow(accountActionProcessor, 0, true);
		this.setMainScreen(createMainScreen());
	}
	

	private Component createMainScreen() {
		Grid chartMain = new Grid(1);
		chartMain.setStyleName("Default.LayoutGrid");

		Label lblTabularViewColumnDetail = new Label(Messages.getString("campaign.tabular.account.detail"));
		lblTabularViewColumnDetail.setStyleName("display-label-bold");
		chartMain.add(lblTabularViewColumnDetail);

		Component compo = super.createTablularViewConfiguration();
		TwoHorizontalPane pane = new TwoHorizontalPane(chartMain, compo, 0);
		// The hidden separator sits at extent 30, between the heading grid and the table
		// component.
		pane.setSeparatorPosition(new Extent(30));
		pane.setSeparatorVisible(false);
		return pane;
	}

	ActionListener accountActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -6994824014464540305L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				BeanList<AttestationPropBean> propBean = new BeanList<AttestationPropBean>();
				BeanList<AttestationViewBean> attViewBeanList = viewConfigurationTablePane.getAllBeans();
				// The capacity of 2 is only an initial size; three items are added, and the
				// controller action receives them in this order: attestation, view beans, props.
				ArrayList<Object> toSave = new ArrayList<Object>(2);
				toSave.add(attestationBean);
				toSave.add(attViewBeanList);
				// The property list is always empty, so saving from this pane sends no property
				// changes.
				toSave.add(propBean);
				ctrl.execute("saveAttestationViewAndProps", toSave);
				return;
			} else if (command.equals("annulla")) {
				refresh();
				return;
			}
			return;
		}
	};

	@Override
	public void refresh() {
		// Skips the reload when there is no attestation or the bean is empty, so the table is
		// never loaded without one.
		if (attestationBean != null && !attestationBean.isEmpty()) {
			viewConfigurationTablePane.refresh();
		}
	}
}
