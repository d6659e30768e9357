/*
 * Wires the delegation screen: a table of represented users and a detail pane, both sharing one
 * MdDelegation model, placed side by side in a split pane. Selecting a row rebuilds the detail
 * pane for the selected bean and swaps it into the split pane.
 */
package com.ibm.igi.toolkit.web.delegation;

import com.ibm.igi.bidi.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Layout;

public class CtrlDelegation extends Ctrl{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 1509943480611139092L;

	private Layout component;
	private TwoVerticalPane twoVerticalPane;
	private DelegationTablePane delegationTablePane;
	private MdDelegation mdDelegation;
	private RepresentedDetailPane representedDetailPane;

	public CtrlDelegation(Layout c) {
		super();
		this.component=c;
		// The model is created before either pane, because both panes take it in their
		// constructors.
		this.mdDelegation = new MdDelegation();
		//table pane
		delegationTablePane = new DelegationTablePane(this,mdDelegation);
		// Refreshing here fills the table as soon as the controller is built.
		delegationTablePane.refresh();

		//detail pane
		representedDetailPane = new RepresentedDetailPane(this, mdDelegation);
		//twoVerticalPane
		twoVerticalPane = new TwoVerticalPane(delegationTablePane, representedDetailPane,BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		// The split pane is laid out right-to-left when the application locale is RTL, and it is
		// the only child this constructor adds to the passed layout.
		component.addComponent(twoVerticalPane);
	}

	public void Delegation_Select() {
		DelegationBean selectedBean = DelegationBean.class.cast(delegationTablePane.getSelectedBean());
		// A new detail pane is built for every selection instead of reusing the old one, and the
		// field then points at the pane being shown.
		representedDetailPane = new RepresentedDetailPane(this, mdDelegation);
		representedDetailPane.init(selectedBean);
		twoVerticalPane.setRightPane(representedDetailPane);
	}
	
	public DelegationBean getRepresentedSelected(){
		DelegationBean represented = DelegationBean.class.cast(delegationTablePane.getSelectedBean());
		// With no selection an empty DelegationBean is returned instead of null, so callers get a
		// bean whose isEmpty() is true.
		if (represented == null){
			return new DelegationBean();
		}
		return represented;
	}

}
