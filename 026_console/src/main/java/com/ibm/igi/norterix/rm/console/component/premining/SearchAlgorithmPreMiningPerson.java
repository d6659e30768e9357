/*
 * Lists persons from RMGraph beans in a table with four fixed columns: name, entitlement count,
 * entitlement type count and application count. One Long column is added for each enabled
 * attribute flag. Column keys, headers and types are built in three parallel lists and passed to
 * an AATableModel. The cells use the default renderer. init stores the search bean and refresh
 * starts the search with it, so init must come before refresh for a caller's bean to be used;
 * otherwise a fresh, empty RMGraph is searched.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.norterix.rm.common.bean.frontendbean.RMGraph;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;
import java.util.List;

public class SearchAlgorithmPreMiningPerson extends DefaultPMPaneTable<RMGraph> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 4363436416311481591L;

	private RMGraph personRicerca = new RMGraph();
	/**
	 * These defaults are overwritten by the constructor, which stores the caller's arrays as
	 * given.
	 */
	private Boolean[] flg_usage = { false, false, false, false, false, false, false, false, false, false };
	private String[] name = new String[10];


	/**
	 * b and s are parallel. For every i where b[i] is true, s[i] supplies that column's header, so
	 * s must be at least as long as b and no element of b may be null, or unboxing fails. Example:
	 * b = {true, false, true} adds entitlementAttr0Cnt and entitlementAttr2Cnt, headed s[0] and
	 * s[2].
	 */
	public SearchAlgorithmPreMiningPerson(IModel mdProfili, Boolean[] b, String[] s){
		super(mdProfili);
		flg_usage = b;
		name = s;
		hideButtonRow(true);
		// disabilita contenuto
		setMainScreen(new ContentPane(), new Extent(0));
		
		
		// Keys, headers and types are appended in step, so index k in each list describes the same
		// column.
		List<Object> colTable = new ArrayList<Object>();	
		List<String> colNames = new ArrayList<String>();	
		List<Object> colType = new ArrayList<Object>();
		colTable.add("name"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.person.name"));
		colType.add("String");
		
		colTable.add("entitlementCnt"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.person.entitlementCnt"));
		colType.add("Long");
		
		colTable.add("entitlementTypeCnt"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.ruoli.entitlementTypeCnt"));
		colType.add("Long");
		
		colTable.add("applicationCnt"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.person.applicationCnt"));
		colType.add("Long");
		
		for (int i = 0; i < flg_usage.length; i++) {			
			if (flg_usage[i]) {
				colTable.add("entitlementAttr" + i + "Cnt");
				colNames.add(name[i]);
				colType.add("Long");
			}
		}

		// suffisso di localizzazione (nomi colonne)
		String suffisso = "table.header.person.";
		setSuffisso(suffisso);

		// definizione modello da passare alla vista
		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);


		// renderer
		setTable(tabModel, new BasicTableCellRenderer(), null);
	}

	@Override
	public void clear() {
		super.clear();
	}

	public void init(AbstractBean ab) {
		// Throws ClassCastException if the bean is not an RMGraph.
		personRicerca = (RMGraph) ab;
	}

	@Override
	public void refresh() {
		start(personRicerca);
	}

	/**
	 * Selection does nothing in this pane.
	 */
	public void navigator_Select() {
	}
}
