/*
 * Extends the entitlement flat search with an "administrative" checkbox added to the search grid.
 * Toggling the checkbox swaps imodel between MdEntitlementFlat and MdAdmEntitlementFlat, and start
 * copies its state as 1L or 0L onto the bean before delegating. The constructor clears the table
 * buttons, sets the height and then adds the checkbox. setBusinessRoleType locks the type filter
 * to business roles, and startSearch runs the base pane's search by sending it a synthetic
 * "ricerca" event.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.entitlement;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementFlatSearchPane;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlementFlat;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementFlat;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class BusinessRoleFlatSearchPane extends EntitlementFlatSearchPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	private static final long serialVersionUID = 1L;

	protected CheckBox checkAdministrative = new CheckBox(Messages.getString("applicazione.administrative"));

	public BusinessRoleFlatSearchPane(Ctrl ctrl, IModel model) {
		super(ctrl, model);
		getTableModel().setMessages(Messages.class);
		removeAllTableButtons();
		setMainScreenHeight(new Extent(100));
		this.modifySearchComponent();

	}

	// aggiungiamo il check per administrative
	private void modifySearchComponent() {
		// The base pane's search component must be a Grid here, or the cast throws.
		Grid grid = Grid.class.cast(super.searchComponent);
		// A blank label fills the grid cell just before the checkbox.
		Label lblVuota = new Label("  ");
		grid.add(lblVuota);
		// Replaces the checkbox built at the field declaration; every accessor below acts on this
		// instance, the one placed in the grid.
		checkAdministrative = new CheckBox(Messages.getString("applicazione.administrative"));
		checkAdministrative.setStyleName("display-label-bold");
		// Field initializers run before the constructor body, so this listener is already set when
		// it is attached here.
		checkAdministrative.addActionListener(mainActionProcessor);
		grid.add(checkAdministrative);

	}

	/**
	 * Shadows the base class field of the same name; startSearch reaches the base one through
	 * super.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7493350209405463620L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent event) {
			CheckBox cb = CheckBox.class.cast(event.getSource());
			// Each event resets the model: unchecked gives MdEntitlementFlat, checked gives
			// MdAdmEntitlementFlat.
			imodel = new MdEntitlementFlat();
			if (cb.isSelected()) {
				imodel = new MdAdmEntitlementFlat();
			}
		}
	};

	@Override
	public void start(EntitlementBean initialBean) {
		// Delegates with no paging.
		this.start(initialBean, null);
	}

	@Override
	public void start(EntitlementBean initialBean, Paging paging) {
		// A null bean is replaced by an empty one so the administrative flag can still be set.
		if (initialBean == null) {
			initialBean = new EntitlementBean();
		}
		// E.g. a checked box sends 1L, so the search is filtered as administrative.
		Long admin = checkAdministrative.isSelected() ? 1L : 0L;
		initialBean.setAdministrative(admin);
		super.start(initialBean, paging);
	}

	public void setAdminCheckBoxEnabled(boolean enabled) {
		checkAdministrative.setEnabled(enabled);
	}

	public void setAdminCheckBoxSelected(boolean selected) {
		checkAdministrative.setSelected(selected);
	}

	public void setAdminCheckBoxVisible(boolean visible) {
		checkAdministrative.setVisible(visible);
	}

	public void setBusinessRoleType() {
		super.sfType.setSelectedItem(EntitlementType.BUSINESS_ROLE);
		super.sfType.setEnabled(false);
		// Also disables the application filter, so only the type is fixed and no application can
		// be chosen.
		setApplicationFilterEnabled(false);
	}

	public void startSearch() {
		// A new Button stands as the event source; the base processor acts on the "ricerca"
		// command.
		ActionListener.ActionEvent event = new ActionListener.ActionEvent(new Button(), "ricerca");
		super.mainActionProcessor.actionPerformed(event);
	}

}
