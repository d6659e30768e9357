/*
 * Deprecated controller that links external roles to a domain. An ExternalRoleDomainPane over
 * MdDomainProfile is placed as tab 2 of the supplied tab pane. An ExternalRolePane over
 * MdExternalRole serves as the multi-select pick list in the add popup, and insertBL and deleteBL
 * on the domain model apply the changes. initView binds the domain and reloads the list at once. A
 * null domain disables the pane. Removal is confirmed by a dialog named "ProfileDomainRemove",
 * which matches ProfileDomainRemove_OK.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.domain.externalrole.ExternalRoleDomainPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.externalrole.ExternalRolePane;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomainProfile;
import com.ibm.igi.jaldefen.rpd.web.model.profile.MdExternalRole;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

@Deprecated
public class CtrlExtrernalRoleDomainManagement extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n" +
		"(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";


	private DefaultTabPaneAuth tabPane;
	private ExternalRolePane extRolePane;
	private ExternalRoleDomainPane extRoleDominioPane;
	/**
	 * The same MdDomainProfile class backs the profile domain controller; here its rows are
	 * external roles chosen from MdExternalRole.
	 */
	MdDomainProfile mdProfileDomain;
	private AbstractBean domainBean = null;

	public CtrlExtrernalRoleDomainManagement(DefaultTabPaneAuth tabPane) {
		this.tabPane = tabPane;
		initComponent();
	}

	private void initComponent() {
		mdProfileDomain = new MdDomainProfile();
		extRoleDominioPane = new ExternalRoleDomainPane(this, mdProfileDomain);
		extRolePane = new ExternalRolePane(this, new MdExternalRole());
		extRolePane.setSelezioneMultipla(true);
		// Only add is switched off on the pick list; selection stays possible.
		extRolePane.disabilitaAdd();

		tabPane.setTabPane(extRoleDominioPane, 2);
	}

	public void initView(AbstractBean dominio) {
		// domainBean is set before the null check, so after a null domain the add handler shows
		// the not-selected message.
		this.domainBean = dominio;
		if (domainBean == null) {
			extRoleDominioPane.setEnabled(false);
			// For a null domain the model is not re-initialised and the pane is not refreshed.
			return;
		}

		mdProfileDomain.init(dominio);
		extRoleDominioPane.setEnabled(true);
		// Unlike the profile controller, the list is reloaded here rather than waiting for a
		// search.
		extRoleDominioPane.refresh();
	}

	public void ProfileDomainPane_Add() {
		// The pick list is cleared and reloaded before the domain check, so it is fresh each time
		// the popup opens.
		extRolePane.clear();
		extRolePane.refresh();
		if (domainBean == null) {
			Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
			return;
		}

		MD2 md = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
			extRolePane) {

			@Override
			public void OK() {
				BeanList blProfile = extRolePane.getSelectedBeans();

				// An empty selection leaves the popup open after the message.
				if (blProfile == null || blProfile.size() == 0) {
					Util.showMessageDialog(Messages.getString("profili.notSelected"));
				} else {
					try {
						mdProfileDomain.insertBL(blProfile); // multi insert
						extRoleDominioPane.refresh();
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
		// Removal works on the rows selected in the domain pane.
		BeanList blProfile = extRoleDominioPane.getSelectedBeans(); // bean coinvolti
		if (blProfile == null || blProfile.size() == 0) {
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
		} else {
			String msg = Messages.getString("gestionedomini.profiliassociati.remove.confirm");
			Util.showConfirmMessage(Messages.getString("profili.remove.titolo"), msg, "ProfileDomainRemove", this);
		}
	}

	public void ProfileDomainRemove_OK() {
		// Read again at confirm time; the pane is refreshed but not cleared first.
		BeanList blProfile = extRoleDominioPane.getSelectedBeans();
		try {
			mdProfileDomain.deleteBL(blProfile);
			extRoleDominioPane.refresh();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Forwards to the domain pane so the owning screen can reset it.
	 */
	public void clear() {
		extRoleDominioPane.clear();
	}

	public void refresh() {
		extRoleDominioPane.refresh();
	}

}
