/*
 * Shows one account in a tab sheet: a details pane with a save button, an attributes pane, and,
 * only when the constructor's consolidation flag is true, a consolidation pane with its own
 * button. Both buttons share one listener that tells them apart by action command. Save collects
 * the modified bean from the details pane and the attribute changes from the attributes pane, then
 * passes them to the model's modify in one call. Consolidate casts the model to AAccountUser and
 * passes it the account as it was given. After either succeeds, the listener clears the edit flag,
 * closes the enclosing window if there is one, asks the controller to refresh the account details
 * and shows a success dialog.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConsolidationRemAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.UserAccountAttributesPane;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.List;
import java.util.Map;

/**
 * Details of one account in tabs: the account details (tab 0), its attributes (tab 1), saved
 * together through the account table's model, and, when asked, the consolidation of the
 * account (tab 2).
 */
public class UserAccountDetailsTabSheet extends ContentPane {

	private static final long serialVersionUID = 6424061573419180244L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final String EVENT_SAVE = "salva";
	private static final String EVENT_CONSOLIDATE = "consolidate_account";

	/**
	 * The account as passed in, not the edited copy; only consolidation uses it, so consolidation
	 * works on the account as it was before any unsaved edits.
	 */
	private final AccountBean accountBean;
	private final Ctrl ctrl;
	private final IModel model;

	private final TabSheet tabSheet;
	private final UserAccountDetailsPane detailsPane;
	private final UserAccountAttributesPane attributesPane;
	/**
	 * Not final, because it is set only when consolidation is requested and stays null otherwise;
	 * only the consolidate button reads it, and that button exists only in the same case.
	 */
	private ConsolidationRemAccountPane consolidationPane;

	public UserAccountDetailsTabSheet(AccountBean accountBean, Ctrl ctrl, IModel model, boolean consolidation) {
		this.accountBean = accountBean;
		this.ctrl = ctrl;
		this.model = model;

		tabSheet = new TabSheet();
		tabSheet.setSizeFull();

		VerticalLayout accountLayout = new VerticalLayout();
		accountLayout.setSpacing(true);
		detailsPane = new UserAccountDetailsPane(accountBean, ctrl, true);
		accountLayout.addComponent(detailsPane);
		// The listener the button gets is the actionProcessor field; field initializers run before
		// the constructor body whatever their position in the class, so it is already set here.
		accountLayout.addComponent(createButtonRow(Messages.getCommonString("button.save"), EVENT_SAVE));
		tabSheet.addTab(accountLayout, Messages.getString("account.wizard.details"));

		attributesPane = new UserAccountAttributesPane(ctrl, true);
		// Fills the attributes tab from the account; the save handler later reads the changes made
		// here through getMapToRemove and getMapToAdd.
		attributesPane.init(accountBean);
		tabSheet.addTab(attributesPane, Messages.getString("account.wizard.mapping"));

		if (consolidation) {
			VerticalLayout consolidationLayout = new VerticalLayout();
			consolidationLayout.setSpacing(true);
			consolidationPane = new ConsolidationRemAccountPane(ctrl);
			consolidationLayout.addComponent(consolidationPane);
			consolidationLayout.addComponent(createButtonRow(Messages.getString("button.utente.account.consolidation"), EVENT_CONSOLIDATE));
			tabSheet.addTab(consolidationLayout, Messages.getString("account.consolidation"));
		}

		add(tabSheet);
		// Building the panes is not an edit of the account.
		InspectEdit.setEdit(false);
	}

	private Row createButtonRow(String caption, String command) {
		Row row = new Row();
		row.setSpacing(true);
		Button button = new Button(caption);
		button.setStyleName("Icon-Button-TextOnly");
		button.addStyleName("security-primary-color");
		button.setActionCommand(command);
		button.addActionListener(actionProcessor);
		row.add(button);
		return row;
	}

	/**
	 * Shared by every button made by createButtonRow; the action command decides what a click
	 * does.
	 */
	private final ActionListener actionProcessor = new ActionListener() {
		private static final long serialVersionUID = -5185170383367301318L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			try {
				if (EVENT_SAVE.equals(command)) {
					// Details and attribute changes go in one save, as in the account wizard.
					AccountBean modifiedBean = detailsPane.getModifiedBean();
					Map<String, List<PwdManagementAttrValBean>> mapToRemove = attributesPane.getMapToRemove();
					Map<String, List<PwdManagementAttrValBean>> mapToAdd = attributesPane.getMapToAdd();
					// The two update calls get the same map objects that are then set on the bean,
					// so whatever they put into the maps reaches the save.
					attributesPane.updateMultipleLookupAttributes(mapToRemove, mapToAdd);
					attributesPane.updateSingleValuedAttributes(mapToRemove, mapToAdd);
					modifiedBean.setAttributesToAdd(mapToAdd);
					modifiedBean.setAttributesToRemove(mapToRemove);
					// One modify carries both the detail changes and the attribute additions and
					// removals.
					model.modify(modifiedBean);
				} else if (EVENT_CONSOLIDATE.equals(command)) {
					((AAccountUser) model).consolidate(accountBean, consolidationPane.isRemoveAccounts());
				} else {
					// An unknown command does nothing: no close, no refresh, no dialog.
					return;
				}
			} catch (ExceptionConsole e1) {
				// On an error the window stays open.
				Util.showExceptionDialog(e1);
				return;
			}
			// Reached only after a successful save or consolidation, since every failure path
			// returns first.
			InspectEdit.setEdit(false);
			// The pane may not sit inside a window, in which case findAncestor gives null and only
			// the refresh and the success dialog follow.
			Window window = findAncestor(Window.class);
			if (window != null) {
				window.close();
			}
			// Refreshes the account details through the controller, so they show the saved state
			// after the window closes.
			ctrl.execute("DettagliAccountPane_Refresh");
			Util.showOperazioneOKDialog();
		}
	};

	public TabSheet getTabSheet() {
		return tabSheet;
	}

}
