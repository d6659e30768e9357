/*
 * Shows a search pane of entitlements filtered only by the text in one field, with no entitlement
 * type set on the filter. It is built in the same order as the other entitlement panes: the button
 * row is bound to mainActionProcessor, the search field is built and the table is set up. Add and
 * remove are then switched off, so a search is the only action the pane can issue. Each search or
 * refresh builds a new EntitlementBean from the field text and passes it to the inherited start,
 * and clear drops that bean.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain.externalrole;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.task.ProfilePaneRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class ExternalRolePane extends DefaultPMPaneTable<EntitlementBean> {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private TextField fieldNome;
	private EntitlementBean profileBean;
	private final Ctrl ctrl;

	public ExternalRolePane(Ctrl ctrl, IModel model) {
		super(model);

		this.ctrl = ctrl;
		// ------------
		// set botton
		setBottonRow(mainActionProcessor, 0, true);

		// ------------
		// setting main screen
		setMainScreen(createMainScreen(), new Extent(65));

		// ------------
		// setting table
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAMEI18N");
		if (Console.getApp().getAuth().isMultiLanguage())
			colTable.addColumn("CODE");
		colTable.addColumn("FUNCTIONALITYTYPE_NAME");
		colTable.addColumn("APPLICATION_NAME");
		setSuffisso("table.header.entitlement.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		ProfilePaneRenderer renderer = new ProfilePaneRenderer();
		setTable(tabModel, renderer, null);
		// Add and remove are disabled after setTable. mainActionProcessor handles neither command,
		// so only a search has any effect.
		disabilitaRemove();
		disabilitaAdd();
	}

	/**
	 * create entitlement search screen
	 * 
	 * @return screen
	 */
	private Component createMainScreen() {
		final Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(Messages.getString("permission.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(199, Extent.PX));
		grid.add(fieldNome);

		return grid;
	}

	ActionListener mainActionProcessor = new ActionListener() {

		public void actionPerformed(ActionListener.ActionEvent e) {
			final String command = e.getActionCommand();

			// Only the command "ricerca" is acted on; every other command is ignored.
			if (command.equals("ricerca")) {
				setFilterSearch();
				return;
			}
		}

	};
	public void navigator_Select() {
	}

	/**
	 * The bean passed in is ignored, because the filter is always built from the field at search
	 * time.
	 */
	public void init(AbstractBean ab) { }

	public void refresh() {
		setFilterSearch();
	}

	private void setFilterSearch() {
		profileBean = new EntitlementBean();
		// Unlike the external-role domain pane, this code sets no type, so the filter holds only
		// the field text.
		profileBean.setGenericFilter(fieldNome.getText());
		super.start(profileBean);
	}
	
	@Override
	public void clear() {
		// Only the local reference is dropped; the next refresh or search builds a new bean
		// anyway.
		profileBean = null;
	}
}
