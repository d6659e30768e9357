/*
 * Manages the dependency links of one entitlement in a tab of a tabbed pane. The constructor
 * checks the modify permission, builds the dependencies model and pane, and places the pane at the
 * given tab position. initView stores the entitlement in entBean and loads it into the model,
 * which all later handlers write through before refreshing the pane. Removal takes two calls:
 * EntitlementDependencies_Remove only asks for confirmation under the key
 * "EntitlementDependenciesRemove", and EntitlementDependenciesRemove_OK, named from that key plus
 * "_OK", does the delete.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.dependencies.EntitlementDependenciesPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementSearchTabPane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementDependencies;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementFlat;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class GestioneEntitlementDependencies extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = -6344022207177156605L;
	private MdEntitlementDependencies mdEntDep;
	private EntitlementDependenciesPane entDependPane;
	private EntitlementBean entBean;
	/**
	 * Set once in the constructor from the modify-permission check and passed to the pane as its
	 * modifiable flag.
	 */
	private boolean bAuth = false;



	public GestioneEntitlementDependencies(DefaultTabPaneAuth tabPane, int position) {

		try {
			// If the permission check throws, the constructor returns before creating the model
			// and pane, so no tab is added and both fields stay null.
			bAuth=  Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		}catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		mdEntDep = new MdEntitlementDependencies();
		entDependPane = new EntitlementDependenciesPane(this, mdEntDep);
		entDependPane.setModifiable(bAuth);
		tabPane.setTabPane(entDependPane, position);
	}


	/**
	 * A null entitlement only disables the pane; entBean and the model keep whatever was loaded
	 * before.
	 */
	public void initView(AbstractBean entitlement, Ctrl parentCtrl)
	{

		if (entitlement != null)
		{
			entBean = (EntitlementBean) entitlement;
			mdEntDep.init(entitlement);
			entDependPane.refresh();

			entDependPane.setEnabled(true);

		}
		else
		{

			entDependPane.setEnabled(false);
		}

	}

	/**
	 * Saves only the beans the pane reports as modified; with none, a message is shown and nothing
	 * is written.
	 */
	public void EntitlementDependencies_Save()
	{
		BeanList bl = entDependPane.getModifiedBeans();

		if (bl == null || bl.size() == 0)
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}

		try {
			mdEntDep.insertBL(bl);
			Util.showOperazioneOKDialog();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);

		}  		
	}

	public void EntitlementDependencies_Add()
	{

		// The search pane gets fresh models and loses its own buttons, so it serves only as a
		// picker inside the popup.
		EntitlementSearchTabPane entitlementPane = new EntitlementSearchTabPane(this,
				new MdEntitlementFlat(), new MdEntitlement());
		entitlementPane.removeAllButtons();
		entitlementPane.refresh();

		MD2 md = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, entitlementPane) {

			private static final long serialVersionUID = -6429704293521058421L;

			public void OK() {

				// The selection is checked before close(), so an empty pick leaves the popup open.
				BeanList jRs = entitlementPane.getSelectedBeans();

				if (jRs == null || jRs.isEmpty()) {

					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;

				}

				close();


				// rimuovo il ruolo stesso, se messo come figlio

				int toRemove = -1;

				// Records the last index whose id equals the current entitlement's id, which
				// relies on initView having set entBean; e.g. picks [A, B, self] give toRemove = 2
				// and only [A, B] are inserted.
				for (int i=0; i<jRs.size(); i++)
				{
					if (((EntitlementBean)jRs.get(i)).getId().equals(entBean.getId()))
						toRemove = i;
				}

				// At most one entry is removed, so an entitlement is not stored as its own
				// dependency.
				if (toRemove != -1)
					jRs.remove(toRemove);

				try {
					mdEntDep.insertBL(jRs);
					entDependPane.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}



			}
			public void KO() {
				close();
			}

		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();		


	}




	public void EntitlementDependencies_Remove() {
		BeanList bl = entDependPane.getSelectedBeans();

		if (bl == null || bl.size() == 0)
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}

		// The confirmation text is formatted with a single empty-string argument.
		String msg = Messages.getFormattedString("entitlement.remove.confirm", new String[]{""});

		Util.showConfirmMessage(Messages.getString("entitlement.remove.titolo"), msg , "EntitlementDependenciesRemove", this); 

	}

	public void EntitlementDependenciesRemove_OK()
	{
		try {
			// The selection is read again when the user confirms, not reused from the list checked
			// in EntitlementDependencies_Remove.
			BeanList bl = entDependPane.getSelectedBeans();
			mdEntDep.deleteBL(bl);
			entDependPane.refresh();
			Util.showOperazioneOKDialog();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}  
	}

	
}
