/*
 * Shows a search pane that lists entitlements of the external-role type, filtered by the text in
 * one field, and lets the user select several rows. The constructor binds the button row to
 * mainActionProcessor, builds the search field and sets up the result table. Each search or
 * refresh builds a new EntitlementBean from the field and passes it to the inherited start. Add
 * and remove are not handled here; they are passed to ctrl as named commands. The field is created
 * in createMainScreen during construction, so a search can read it only after the constructor has
 * run.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain.externalrole;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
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

@Deprecated
public class ExternalRoleDomainPane extends DefaultPMPaneTable<EntitlementBean> {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private final Ctrl ctrl;
	private TextField fieldNome;

	EntitlementBean profileBean;

	public ExternalRoleDomainPane(Ctrl ctrl, IModel model) {
		super(model);

		this.ctrl = ctrl;
		// ------------
		// set botton
		setBottonRow(mainActionProcessor, 0, true);

		// ------------
		// setting main screen
		setMainScreen(createMainScreen(), new Extent(45));

		// ------------
		// setting table
		PMTableColumns colTable = new PMTableColumns();
		// The table has three columns, or four when the auth reports multi-language, in which case
		// CODE is inserted second.
		colTable.addColumn("NAMEI18N");
		if (Console.getApp().getAuth().isMultiLanguage())
			colTable.addColumn("CODE");
		colTable.addColumn("FUNCTIONALITYTYPE_NAME");
		colTable.addColumn("APPLICATION_NAME");
		setSuffisso("table.header.entitlement.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		ProfilePaneRenderer renderer = new ProfilePaneRenderer();
		setTable(tabModel, renderer, null);
		setSelezioneMultipla(true);
	}

	/**
	 * create external role search screen
	 * 
	 * @return screen
	 */
	private Component createMainScreen() {
		final Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(Messages.getString("search.externalRole"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(142, Extent.PX));
		grid.add(fieldNome);

		return grid;
	}

	ActionListener mainActionProcessor = new ActionListener() {

		public void actionPerformed(ActionListener.ActionEvent e) {
			final String command = e.getActionCommand();

			// A search returns at once. Other commands fall through the checks, and a command that
			// matches none of the three strings is ignored.
			if (command.equals("ricerca")) {
				setFilterSearch();
				return;
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("ProfileDomainPane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("ProfileDomainPane_Remove");
			}
		}

	};

	public void navigator_Select() {
	}

	public void init(AbstractBean bean) {
		// The stored bean lasts only until the next search, because setFilterSearch replaces
		// profileBean with a new one.
		profileBean = (EntitlementBean) bean;
	}

	public void refresh() {
		setFilterSearch();
	}

	private void setFilterSearch() {
		// A new bean for each search means no filter from an earlier search carries over; only the
		// type and the current field text are set.
		profileBean = new EntitlementBean();
		profileBean.setType(EntitlementType.EXTERNAL_ROLE.getCode());
		profileBean.setGenericFilter(fieldNome.getText());

		super.start(profileBean);
	}

}
