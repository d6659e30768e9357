/*
 * Entity-scope pane for entitlements that keeps the superclass layout but offers no repository
 * choice. The repository list is always empty, and once the main screen is built the repository
 * field and import button are disabled. start clears the pane before handing off to the
 * superclass.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract.entityscope;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.EntityScopePane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class EntitlementEntityScopePane extends EntityScopePane {
	private static final long serialVersionUID = -3213497100550644181L;


	public EntitlementEntityScopePane(String title, Ctrl ct, PMTableColumns columns, IModel iModel) {
		super(title, ct, columns, iModel);
		openFilters();
	}


	@Override
	protected Component createMainScreen() {
		Component c = super.createMainScreen();
		// Selection and disabling happen after super.createMainScreen, which creates the
		// repository field and import button.
		repository.setSelectedIndex(0);
		repository.setEnabled(false);
		buttonImport.setEnabled(false);
		return c;
	}

	@Override
	protected DefaultListModel getReporsitoryList() {
		return new DefaultListModel();
	}

	@Override
	protected DefaultListModel getEntityList() {
		return super.getEntityList();
	}



	@Override
	public void navigator_Select() {
		// NOOP
	}

	

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void start(CfgActivityBean bean) {
		// Clears before the superclass start, as the account pane does.
		clear();
		super.start(bean);
	}
}
