/*
 * Adjusts the inherited visibility radio group for a dashboard report. It first strips the
 * SELECT_FROM_ALL and SELECT_FROM_VISIBILITY choices. It then looks through the report's
 * visibilities for entries whose entity name matches the selected scope bean, ignoring case. For
 * each match it enables the ALL and VISIBILITY buttons and selects the button whose id equals the
 * stored visibility type, falling back to ALL when none is stored; the current bean comes straight
 * from the parent pane.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.ThemeResource;

import java.util.Iterator;

public class DashboardVisibilityEntityPane extends ReportVisibilityEntityPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Vendorco\n5725-T18\n(C)Copyright Vendorco 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Vendorco.\n\n";

	private static final long serialVersionUID = 4320842998461143632L;

	public DashboardVisibilityEntityPane(String title, ScopeBean selectedEntity, ThemeResource img, Ctrl ctrl,
			IModel model) {
		super(title, selectedEntity, img, ctrl, model);
	}

	public void refresh() {

		ButtonGroup.RadioButton[] buttons = radioGroup.getButtons();
		for (ButtonGroup.RadioButton rb : buttons) {
			// Button ids hold numeric scope codes; an id that is not an integer makes
			// Integer.valueOf throw.
			ScopeType st = ScopeType.get(Integer.valueOf(rb.getId()));
			if (st == ScopeType.SELECT_FROM_ALL || st == ScopeType.SELECT_FROM_VISIBILITY)
				radioGroup.removeButton(rb);
		}
		// Reads the array again so the loop below walks only the buttons still left in the group.
		buttons = radioGroup.getButtons();
		BeanList<ScopeBean> visibilities = report.getVisibilities();
		Iterator<ScopeBean> it = visibilities.iterator();

		while (it.hasNext()) {
			ScopeBean visibilityBean = it.next();
			if (!visibilityBean.getEntity_name().equalsIgnoreCase(selectedScopeBean.getEntity_name()))
				continue;
			Integer scopeType = visibilityBean.getVisType();
			// A visibility with no stored type is treated as ALL, so the ALL button ends up
			// selected.
			if (scopeType == null)
				scopeType = ScopeType.ALL.getCode();
			for (int i = 0; i < buttons.length; i++) {
				ButtonGroup.RadioButton rb = buttons[i];
				ScopeType st = ScopeType.get(Integer.valueOf(rb.getId()));
				switch (st) {
				case SELECT_FROM_ALL:
				case SELECT_FROM_VISIBILITY:
					radioGroup.removeButton(rb);
					break;
				case ALL:
				case VISIBILITY:
					rb.setEnabled(true);
					break;
				default:
					break;
				}
				// Matches by text: the stored type code is turned into its decimal string and
				// compared with the button id, ignoring case.
				if (rb.getId().equalsIgnoreCase(String.valueOf(scopeType))) {
					rb.setSelected(true);

				}
			}
		}
	}

	public AbstractBean getCurrentBean() {
		return super.getCurrentBean();
	}

}
