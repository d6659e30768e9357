/*
 * Search-and-list pane for splits: a name and description search form sits above a table with NAME
 * and DESCRIPTION columns. The "ricerca" command writes both inputs into the splitR filter bean as
 * LIKE conditions and passes it to start. The "aggiungi" and "cancella" commands are handed to the
 * controller by name. splitR is the filter state shared by the search, init, refresh and clear.
 * The remove action stays disabled until navigator_Select runs and is disabled again by each new
 * search.
 */
package com.ibm.igi.jaldefen.re.console.component.split;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.SplitBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Component of Rules Split
 *
 */
@SuppressWarnings("serial")
public class RulesSplitPane  extends DefaultPMPaneTable {

	private static final long serialVersionUID = 5777470530529820443L;
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Corp.\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private final Ctrl ctrl;

	private TextField fieldNome;
	private TextField fieldDesc;

	/**
	 * Filter bean for the search; init can replace it and clear resets it to a blank bean.
	 */
	private SplitBean splitR = new SplitBean();

	public RulesSplitPane(final Ctrl controller , final IModel model) {
		super(model);

		ctrl = controller;

		// Instance field initializers run after super(model) returns, so mainActionProcessor and
		// splitR are already set here.
		setBottonRow(mainActionProcessor, 0, true);
		// Builds fieldNome and fieldDesc, which the search handler reads.
		setMainScreen(getSearchComponent(), new Extent(70));

		// The column keys match the attribute names the search sets on splitR.
		final List<String> colTable = new ArrayList<String>();
		colTable.add("NAME");
		colTable.add("DESCRIPTION");

		enableRemove(false);
		final IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
	}

	/**
	 * 
	 * Manage Event over Panel 
	 * 
	 * 
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 5178563174390178018L;

		public void actionPerformed(final ActionEvent e) {     
			// Commands are matched by exact string, and any other command does nothing.
			final String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				enableRemove(false);

				// init may have set splitR to null, so a blank bean is made before setting
				// attributes.
				if(splitR == null){
					splitR = new SplitBean();
				}

				// Both attributes are set on every search and overwrite the values from the
				// previous search.
				splitR.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				splitR.setAttribute("DESCRIPTION", normalizedString(fieldDesc.getText()), AbstractBean.LIKE);
				start(splitR);  
				return;
			}

			if (command.equals("aggiungi")) {
				ctrl.execute("RulesSplitPane_Add");
				return;
			}

			if (command.equals("cancella")) {
				ctrl.execute("RulesSplitPane_Remove");
				return;
			}
		}

	};

	private Component getSearchComponent(){
		final Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);

		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldDesc);

		return layoutGrid;
	}


	public void navigator_Select() {
		// Removal becomes possible only while a row is selected; the next search disables it
		// again.
		enableRemove(true);
		ctrl.execute("RulesSplitPane_Select");
	}

	public void init(final AbstractBean bean) {
		// A bean that is not a SplitBean throws a ClassCastException; the new filter is used by
		// the next refresh.
		splitR = (SplitBean) bean;
	}

	public void refresh() {
		start(splitR);
	} 

	@Override
	public void clear() {
		super.clear();
		// A blank bean drops every earlier filter attribute, so the refresh that follows searches
		// with no conditions.
		splitR = new SplitBean();
		refresh();

	}
}
