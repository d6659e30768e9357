/*
 * Lets an operator search a user's permissions by name text, application and status, and shows the
 * results in a table drawn by ProfiliPaneRenderer. createMainScreen builds the filter form, and
 * its buttons and the bottom row all send commands to the shared mainActionProcessor. The ricerca
 * command turns the form into an EntitlementBean filter and starts the query. EVENT_POP_APPL opens
 * an application picker that fills the application field, and EVENT_POP_CLEAN empties it. The last
 * filter bean is kept so that refresh repeats the same search.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ProfiliPaneRenderer;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * User Permission Pane.
 */
public class UserPermissionPane extends DefaultPMPaneTable<EntitlementBean> {

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    private static final long serialVersionUID = 192340397465042881L;

    /**
     * These are the action commands sent by the application row's two buttons and routed by
     * mainActionProcessor.
     */
    private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
    private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";

    private TextField fieldName;
    private TextField fieldApplication;
    private Button btnPopAppl;
    private Button cleanApp;
    private SelectField selectStatus;
    private EntitlementBean entitlementBean;
    private ApplicationBean appBean;

    private final Ctrl ctrl;

    public UserPermissionPane(Ctrl ctrl, IModel model) {
	super(model);

	this.ctrl = ctrl;

	// mainActionProcessor is a field initializer, which Java runs after super and before the
	// constructor body, so it is already set when passed here.
	setBottonRow(mainActionProcessor, 10, true);

	setMainScreen(createMainScreen(), new Extent(80));

	PMTableColumns colTable = new PMTableColumns();
	colTable.addColumn("STATE");
	colTable.addColumn("NAMEI18N");
	// CODE is shown only in multi-language mode.
	if (Console.getApp().getAuth().isMultiLanguage())
	    colTable.addColumn("CODE");
	colTable.addColumn("APPLICATION_NAME");
	colTable.addColumn("FUNCTIONALITYTYPE_NAME");
	colTable.addColumn("AUTH");

	setSuffisso("table.header.permission.column.");

	IdeasTableModel tabModel = new IdeasTableModel(colTable);
	setTable(tabModel, new ProfiliPaneRenderer(), null);
	// With add and remove turned off, the pane offers only search over the table.
	disabilitaAdd();
	disabilitaRemove();

    }

    /**
     * Each command has its own branch that returns, and an unknown command does nothing.
     */
    ActionListener mainActionProcessor = new ActionListener() {
	private static final long serialVersionUID = -4339728250137283700L;

	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();

	    // Each search builds a fresh filter bean, so criteria from the previous search never carry
	    // over. The name text goes into the generic filter.
	    if (command.equals("ricerca")) {
		entitlementBean = new EntitlementBean();
		entitlementBean.setGenericFilter(fieldName.getText());

		if (fieldApplication.getText() != null) {
		    entitlementBean
			    .setApplication_name(normalizedString(fieldApplication.getText()));
		}

		// The chosen status label is mapped back to its code by comparing it, ignoring case, with
		// the localized label of each PermissionStatus. State is set only on a match, and if two
		// labels were equal the later status would win.
		String status = (String) selectStatus.getSelectedItem();

		for (int i = 0; i < PermissionStatus.values().length; i++) {
		    if (status.equalsIgnoreCase(Messages.getCommonString("permission.status."
			    + PermissionStatus.values()[i].getCode()))) {
			entitlementBean.setState(PermissionStatus.values()[i].getCode());
		    }
		}
		start(entitlementBean);
		return;
	    }

	    // The picker shows the application list with add and remove turned off, and it is
	    // refreshed before the popup opens.
	    if (command.equals(EVENT_POP_APPL)) {
		final ApplicazioniPane aP = new ApplicazioniPane(ctrl, new MdApplication());
		aP.disabilitaRemove();
		aP.disabilitaAdd();
		aP.refresh();
		MD2 pop = new MD2(Messages.getString("applicazione.popup.title"),
			MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {

		    private static final long serialVersionUID = -1129697459732739746L;

		    public void OK() {

			// With no row selected, appBean becomes null and the field keeps its text. The search
			// reads the field text, not appBean.
			appBean = (ApplicationBean) aP.getSelectedBean();
			if (appBean != null) {
			    fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
			}
			this.setVisible(false);
		    }

		    public void KO() {
			this.setVisible(false);
		    }
		};
		pop.setWidth(500);
		pop.setHeight(500);
		pop.show();
		return;
	    }

	    // Clears both the picked application and the field text, so the field is empty for the
	    // next search.
	    if (command.equals(EVENT_POP_CLEAN)) {
		appBean = null;
		fieldApplication.setText("");
		return;
	    }
	}
    };

    /**
     * Builds the search filter form.
     */
    private Component createMainScreen() {
	Grid grid = new Grid();
	grid.setStyleName("Default.LayoutGrid");

	Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
	lblNome.setStyleName("display-label-bold");
	grid.add(lblNome);

	this.fieldName = new TextField();
	fieldName.setStyleName("Default.TextField");
	fieldName.setWidth(new Extent(200, Extent.PX));
	grid.add(this.fieldName);

	Label lblNomeApp = new Label(Messages.getString("applicazione"));
	lblNomeApp.setStyleName("display-label-bold");
	grid.add(lblNomeApp);

	// The application field and its two buttons sit in one inner row, which is added to the grid
	// as a single item.
	Row rInner = new Row();
	Row appRow = getApplicationRow();
	rInner.add(appRow);
	grid.add(rInner);

	Label status = new Label(Messages.getString("status"));
	status.setStyleName("display-label-bold");
	grid.add(status);

	this.selectStatus = new SelectField(getStatusList());
	selectStatus.setWidth(new Extent(200, Extent.PX));
	selectStatus.setStyleName("Default.SelectField");
	grid.add(selectStatus);

	return grid;
    }

    /**
     * Builds the application filter row
     * 
     * @return container to display
     */
    private Row getApplicationRow() {

	Row r = new Row();

	this.fieldApplication = new TextField();
	fieldApplication.setStyleName("Default.TextField");
	r.add(fieldApplication);

	btnPopAppl = new Button();
	btnPopAppl.setIcon(Styles.IMG_SEARCH);
	btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
	btnPopAppl.setDescription(Messages.getString("applicazione"));
	btnPopAppl.setActionCommand(EVENT_POP_APPL);
	btnPopAppl.addActionListener(mainActionProcessor);
	btnPopAppl.setEnabled(true);
	r.add(btnPopAppl);

	cleanApp = new Button();
	cleanApp.setIcon(Styles.IMG_CLEAR);
	cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS);
	cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
	cleanApp.setActionCommand(EVENT_POP_CLEAN);
	cleanApp.addActionListener(mainActionProcessor);
	cleanApp.setEnabled(true);
	r.add(cleanApp);
	 

	return r;
    }

    /**
     * provides list of permission statuses
     * 
     * @return list
     */
    private DefaultListModel getStatusList() {
	ArrayList<String> list = new ArrayList<String>();

	// Labels follow the order of PermissionStatus.values(), and the same keys are used when the
	// search maps a label back to a code.
	for (int i = 0; i < PermissionStatus.values().length; i++)
	    list.add(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()));

	list.add(0, "");// aggiungiamo lo stato non selezionato

	return new DefaultListModel(list.toArray());
    }

    public void navigator_Select() {
	// Selecting the pane in the navigator sends the UserPermissionPane_Select command to the
	// controller.
	ctrl.execute("UserPermissionPane_Select");

    }

    public void init(AbstractBean abModel) {

    }

    @Override
    public void refresh() {
	// Before any search an empty filter bean is created. After a search, refresh reruns that
	// search's bean.
	if (entitlementBean == null)
	    entitlementBean = new EntitlementBean();

	this.start(entitlementBean);

    }

}
