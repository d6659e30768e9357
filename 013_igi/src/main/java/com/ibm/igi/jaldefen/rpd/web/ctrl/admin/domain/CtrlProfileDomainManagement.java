/*
 * Maintains the profiles associated with a domain, limited to one application. A ProfileDomainPane
 * over MdDomainProfile is placed as tab 1 of the supplied tab pane. A ProfilePane over
 * MdEntProfile is the multi-select pick list in the add popup. setApplication passes the same
 * ApplicationBean to both panes. initView binds the domain, but the list loads only through
 * ProfileDomainPane_Search or refresh. Removal is confirmed through a dialog named
 * "ProfileDomainRemove", which matches ProfileDomainRemove_OK.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfile;
import com.ibm.igi.jaldefen.rpd.web.component.domain.profile.ProfileDomainPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.profile.ProfilePane;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomainProfile;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlProfileDomainManagement extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n" +
		"(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";


	private DefaultTabPaneAuth tabPane;
	private ProfilePane profiliPane;
	private ProfileDomainPane profiliDominioPane;
	MdDomainProfile mdProfileDomain;
	private AbstractBean domainBean = null;

	public CtrlProfileDomainManagement(DefaultTabPaneAuth tabPane) {
		this.tabPane = tabPane;
		initComponent();
	}

	private void initComponent() {
		mdProfileDomain = new MdDomainProfile();
		profiliDominioPane = new ProfileDomainPane(this, mdProfileDomain);
		// The pick list reads from MdEntProfile, while inserts and deletes go through
		// mdProfileDomain.
		profiliPane = new ProfilePane(this, new MdEntProfile());
		profiliPane.setSelezioneMultipla(true);
		// Only add is switched off on the pick list, so several profiles can still be selected.
		profiliPane.disabilitaAdd();

		tabPane.setTabPane(profiliDominioPane, 1);
	}

	/**
	 * Giving both panes the same application keeps the pick list and the domain list scoped to one
	 * application.
	 */
	public void setApplication(ApplicationBean appl) {
		profiliPane.setApplication(appl);
		profiliDominioPane.setApplication(appl);
	}

	public void initView(AbstractBean dominio) {
		// A null domain only disables the pane; domainBean keeps its previous value and the model
		// is not re-initialised.
		if (dominio == null) {
			profiliDominioPane.setEnabled(false);
			return;
		}

		// The model is bound before domainBean is set, but the pane is not refreshed here.
		mdProfileDomain.init(dominio);
		this.domainBean = dominio;
		profiliDominioPane.setEnabled(true);
	}

	public void ProfileDomainPane_Search() {
		// The search stays blocked until initView has received a non-null domain.
		if (domainBean == null) {
			Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
			return;
		}
		profiliDominioPane.refresh();
	}

	public void ProfileDomainPane_Add() {
		// The pick list is cleared and reloaded before the domain check, so it is fresh each time
		// the popup opens.
		profiliPane.clear();
		profiliPane.refresh();
		if (domainBean == null) {
			Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
			return;
		}

		MD2 md = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
			profiliPane) {

			@Override
			public void OK() {
				BeanList blProfile = profiliPane.getSelectedBeans();

				// With nothing selected, a message is shown and the popup stays open.
				if (blProfile == null || blProfile.size() == 0) {
					Util.showMessageDialog(Messages.getString("profili.notSelected"));
				} else {
					try {
						// The selection is inserted in one call, and the domain pane is refreshed
						// so the new profiles appear.
						mdProfileDomain.insertBL(blProfile); // multi insert
						profiliDominioPane.refresh();
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}
					// Closes after a successful insert and after a backend error.
					close();
				}
			}

			@Override
			public void KO() {
				close();

			}

		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();
	}

	public void ProfileDomainPane_Remove() {
		// Removal works on the rows selected in the domain pane, not on the pick list.
		BeanList blProfile = profiliDominioPane.getSelectedBeans(); // bean coinvolti
		if (blProfile == null || blProfile.size() == 0) {
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
		} else {
			String msg = Messages.getString("gestionedomini.profiliassociati.remove.confirm");
			Util.showConfirmMessage(Messages.getString("profili.remove.titolo"), msg, "ProfileDomainRemove", this);
		}
	}

	public void ProfileDomainRemove_OK() {
		// Read again when the user confirms; a backend error leaves the list as it was and shows
		// the error.
		BeanList blProfile = profiliDominioPane.getSelectedBeans();
		try {
			mdProfileDomain.deleteBL(blProfile);
			profiliDominioPane.refresh();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	public void clear() {
		profiliDominioPane.clear();
	}

	/**
	 * Reloads without checking domainBean, unlike ProfileDomainPane_Search.
	 */
	public void refresh() {
		profiliDominioPane.refresh();
	}

}
