/*
 * Builds the configuration-parameters page from two panes side by side: a read-only list of
 * parameters and an editor for the selected one. Choosing a row loads it into the editor, a new
 * search clears the editor, and a save refreshes the list. The editor's buttons stay disabled
 * whenever it holds no bean, so it can act only on a loaded parameter.
 */
package com.ibm.igi.norterix.rm.console.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.parameters.DetailParametersRM;
import com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch;
import com.ibm.igi.norterix.rm.console.model.MdAttributes;
import com.ibm.igi.norterix.rm.console.model.MdDefaultParameter;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

/**
 * The Class CtrlParametersRM
 *         Controller for the configuration parameters page. 
 */
public class CtrlParametersRM extends Ctrl {

	private static final long serialVersionUID = -7139534594835384393L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
			"5725-T18\n" +
			"(C)Copyright Examplesoft 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	private TwoVerticalPane two;
	private OnlyOneColumnSearch ricerca;
	private DetailParametersRM dettaglio;

	public CtrlParametersRM(ContentPane comp) {
		MdAttributes mdAttributes = new MdAttributes();
		// The list reads from MdAttributes, and its add and remove actions are disabled with the
		// button row hidden, so parameters can be edited here but never created or deleted.
		ricerca = new OnlyOneColumnSearch(this, mdAttributes, "name", "table.header.type.", false); //$NON-NLS-1$ //$NON-NLS-2$
		dettaglio = new DetailParametersRM(this, new MdDefaultParameter());
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("configurazione.ricerca.titolo"), ricerca); //$NON-NLS-1$
		ricerca.disabilitaAdd();
		ricerca.disabilitaRemove();
		ricerca.refresh();
		ricerca.hideButtonRow(true);
		GenericSingleTabPane ricercaDetail = new GenericSingleTabPane(this, Messages.getString("parametri.dettaglio.titolo"), dettaglio); //$NON-NLS-1$
		dettaglio.setButtonEnabled(false);
		// Starts the editor empty with its buttons disabled, which is the same state a new search
		// restores.
		dettaglio.init(null);
		// Pane order follows the locale's text direction, and this layout replaces whatever comp
		// held before.
		two = new TwoVerticalPane(ricercaTab, ricercaDetail, BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.removeAll();
		comp.add(two);
	}
	
	public void onlyOneColumnSearch_Search() {
		// A new search may drop the chosen row, so the editor is emptied and disabled instead of
		// showing stale data.
		dettaglio.init(null);
		dettaglio.setButtonEnabled(false);
	}
	
	public void onlyOneColumnSearch_Select() {
		@SuppressWarnings("rawtypes")
		BeanList bl = ricerca.getSelectedBeans();

		// Exactly one row must be selected: none or several shows a message and leaves the editor
		// as it was.
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("parametri.notSelected"));  //$NON-NLS-1$
			return;
		}

		if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("parametri.selezione_singola")); //$NON-NLS-1$
			return;
		}
		AbstractBean beanSDS = (AbstractBean) bl.get(0);
		dettaglio.init(beanSDS);
		dettaglio.setButtonEnabled(true);
		// Edit mode is left off after loading the new parameter.
		InspectEdit.setEdit(false);
	}
	
	public void dettaglioParameters_Save() {
		// Reloads the list so the saved values appear, then leaves edit mode.
		ricerca.refresh();
		InspectEdit.setEdit(false);
	}
}
