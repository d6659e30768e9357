/*
 * Builds a two-pane lookup screen: a LookupContentTable listing lookups next to a
 * LookupValuesTable showing the values of the selected lookup. The LookupContentTable_ methods
 * react to the content table's events. Selecting a lookup reloads the values pane, while a search
 * or a deselection empties it. OK deletes the selected lookup through the content model and
 * refreshes the list.
 */
package com.ibm.igi.norterix.rights.console.ctrl.definition.lookup;

import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupContentTable;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.rights.console.model.definition.MdContentLookup;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class RightsLookupCtrl extends Ctrl {

	public static final String	COPYRIGHT	= 
			"Licensed Materials - Property of Acme Software\n" + 
					"5725-T18\n" + 
					"(C)Copyright Acme Software 2014-2016.\n" + 
					"US Government Users Restricted Rights - Use, duplication or\n" + 
					"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final long serialVersionUID = -8709189653328232537L;
	private LookupValuesTable valuesTable;
	private LookupContentTable ricerca;

	public RightsLookupCtrl(ContentPane contentPane){
		// Without the flag, the values model keeps its default search mode.
		this.createContent(contentPane, false);
	}

	public RightsLookupCtrl(ContentPane contentPane,boolean isUISearch){
		this.createContent(contentPane, isUISearch);
	}

	private void createContent(ContentPane contentPane,boolean isUISearch){
		// Empties the pane first, so building this screen replaces any earlier content instead of
		// adding to it.
		contentPane.removeAllComponents();
		this.ricerca = new LookupContentTable(this,new MdContentLookup());
		ricerca.setStyleName("lookup-content-list");
		MdValuesLookup mdvalLookup = new MdValuesLookup();
		if (isUISearch)
			mdvalLookup.setSearchFromUI();
		this.valuesTable = new LookupValuesTable(this, mdvalLookup);
		valuesTable.setStyleName("lookup-values-list");
		// The split is told whether the pane's locale reads right to left.
		TwoVerticalPane split = new TwoVerticalPane(ricerca, valuesTable, 509, BIDIUtils.isRTLLocale(contentPane.getLocale()));
		split.setSizeFull();
		contentPane.add(split);
	}
	
	public void LookupContentTable_Search() {
		valuesTable.clear();
	}
	public void LookupContentTable_Select() {
		// Clearing before init and refresh keeps rows of the previous lookup from staying visible
		// next to the new one.
		valuesTable.clear();
		valuesTable.init(ricerca.getSelectedBean());
		valuesTable.refresh();
	}

	public void LookupContentTable_Deselect() {
		valuesTable.clear();
	}

	public void LookupContentTable_OK() {
		RightsLookupBean selectedBean = (RightsLookupBean)ricerca.getSelectedBean();
		try {
			// A failed delete is shown in a dialog, but the list refresh and leaving edit mode
			// still run afterwards.
			ricerca.getModel().delete(selectedBean);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		ricerca.refresh();
		InspectEdit.setEdit(false);
	}

	/**
	 * Cancelling leaves both tables and the edit state as they are.
	 */
	public void LookupContentTable_KO() {
	}

	public LookupValuesTable getLookupValuesTable() {
		return valuesTable;
	}

	public LookupContentTable getLookupContentTable() {
		return ricerca;
	}

}
