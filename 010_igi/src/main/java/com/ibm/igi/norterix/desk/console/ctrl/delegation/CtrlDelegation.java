/*
 * Builds a split delegation screen with a table of delegation entries on one side and a detail
 * pane on the other, both sharing one MdDelegation model and this controller. The constructor
 * fills the table through refresh and mounts the split pane into the layout passed in.
 * Delegation_Select swaps the right side for a new detail pane built from the table's current
 * selection. getRepresentedSelected returns that selection, or an empty bean when nothing is
 * selected.
 */
package com.ibm.igi.norterix.desk.console.ctrl.delegation;

import com.ibm.igi.norterix.desk.console.common.bean.DelegationBean;
import com.ibm.igi.crossideas.desk.console.component.delegation.DelegationTablePane;
import com.ibm.igi.crossideas.desk.console.component.delegation.tab.RepresentedDetailPane;
import com.ibm.igi.norterix.desk.console.model.MdDelegation;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Layout;

public class CtrlDelegation extends Ctrl {
	
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		 			+"5725-T18\n"
		 	+ "(C)Copyright IBM Corp. 2014-2016.\n"
		 	+ "US Government Users Restricted Rights - Use, duplication or\n"
		 	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 1509943480611139092L;
	private Layout component;
	private TwoVerticalPane twoVerticalPane;
	private DelegationTablePane delegationTablePane;
	private RepresentedDetailPane representedDetailPane;
	private MdDelegation mdDelegation;
	
	public CtrlDelegation(Layout component) {
		super();
		this.component = component;

		mdDelegation = new MdDelegation();
		delegationTablePane = new DelegationTablePane(this, mdDelegation);
		// The table is refreshed before the first detail pane is created, and that first pane is
		// never initialised with a bean.
		delegationTablePane.refresh();
		representedDetailPane = new RepresentedDetailPane(this, mdDelegation);

		twoVerticalPane = new TwoVerticalPane(delegationTablePane, representedDetailPane);
		this.component.addComponent(twoVerticalPane);
	}

	public void Delegation_Select() {
		DelegationBean selectedRepresented = DelegationBean.class.cast(delegationTablePane.getSelectedBean());
		
		// A new pane is built on each selection instead of reusing the old one, so nothing from
		// the previous selection carries over; setRightPane puts it into the split view.
		representedDetailPane = new RepresentedDetailPane(this, mdDelegation);
		representedDetailPane.init(selectedRepresented);
		twoVerticalPane.setRightPane(representedDetailPane);
	}

	public DelegationBean getRepresentedSelected() {
		DelegationBean represented = DelegationBean.class
				.cast(delegationTablePane.getSelectedBean());
		if (represented == null) {
			// Callers get an empty bean instead of null when no row is selected, so they need no
			// null check.
			return new DelegationBean();
		}
		return represented;
	}
}
