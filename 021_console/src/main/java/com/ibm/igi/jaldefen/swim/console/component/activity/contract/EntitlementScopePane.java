/*
 * Builds a Vaadin pane where an activity's entitlement scope is chosen as full, fixed or admin,
 * plus an optional entitlement filter text. Each of the three radio buttons sits in its own
 * ButtonGroup, and one shared listener clears the other two groups so only one scope looks
 * selected; choosing fixed enables the search and clear buttons. init stores the activity bean and
 * calls refresh, which reads the bean's filter and scope code, selects the matching radio and, for
 * fixed scope, loads entitlements through the model. The search button opens a dialog whose
 * confirmed selection is converted into fixed-scope beans and handed to setEntitlements, which
 * fills the list box and the list returned by getSelectedEntitlementScopeBeans.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.ap.backend.util.enums.ScopeTypes;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgFixedEntitlementScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlementFlat;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementFlat;
import com.ibm.igi.jaldefen.swim.console.component.activity.entitlement.BusinessRoleFlatSearchPane;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdBusinessRoleByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scope choice in widget state only; the getters read it back from the radio groups, the
 * filter field and the entitlementScope list.
 */
@SuppressWarnings("serial")
public class EntitlementScopePane extends DefaultPMPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 634437763177995652L;
    /**
     * Controller passed to the entitlement search pane
     */
    private Ctrl ctrl;
    /**
     * The activity bean shown in the pane
     */
    private CfgActivityBean cfgActivity;
    /**
     * Used only by refresh, to load the fixed entitlements already stored for the activity.
     */
    private MdBusinessRoleByActivity mdBusinessRoleByActivity;

    /**
     * Action commands that the listeners compare against the event's command to decide what to do.
     */
    private static final String EVENT_SCOPE = "radio_scope";
    private static final String EVENT_CHECK_FILTER = "app_filter";
    private static final String EVENT_FIXED_VIEW = "app_view";
    private static final String EVENT_CLEAR = "clear";

    /**
     * Shows the names of the fixed entitlements; it stays hidden until setEntitlements receives a
     * non-empty list.
     */
    private ListBox listEntitlements = new ListBox(new DefaultListModel());
    private CheckBox checkFilter = new CheckBox(Messages.getString("check.activity.entitlementscope.filter"));
    private TextField fieldEntitlementFilter = new TextField();
    /**
     * One group per radio, so the groups do not exclude each other by themselves;
     * eventRadioScopeProcessor clears the other groups on each change.
     */
    private ButtonGroup buttonScopeGroup = new ButtonGroup();
    private ButtonGroup buttonFixedGroup = new ButtonGroup();
    private ButtonGroup buttonAdminGroup = new ButtonGroup();
    private Button btnEnt = new Button();
    /**
     * Created in createMainScreen rather than here, so it is null until the constructor has called
     * that method.
     */
    private Button btnEntClear;

    /**
     * Kept as a field so setDefaultOption can select it after construction.
     */
    private RadioButton radioBFull;

    /**
     * Set to null by the clear button, by removeFixedScope and by an empty setEntitlements call,
     * so callers of the getter must handle null.
     */
    private BeanList<CfgFixedEntitlementScopeBean> entitlementScope = new BeanList<CfgFixedEntitlementScopeBean>();

    /**
     * Picks the administrative or the regular entitlement model and search in the fixed-scope
     * dialog; it is read each time the search button is pressed.
     */
    protected boolean isAdministrative = false;

    public EntitlementScopePane(Ctrl ctrl, MdBusinessRoleByActivity model) {
	super();
	this.ctrl = ctrl;
	this.mdBusinessRoleByActivity = model;
	// The listener fields are initialised before this body runs, so createMainScreen can attach
	// them without seeing null.
	setMainScreen(createMainScreen());
	disableTitleBar();
	setBottonRow(null, 0, false);
	removeAllDetailPaneButtons();
	removeMainScreenMargins();
    }

    @SuppressWarnings("deprecation")
    private Component createMainScreen() {
	// Create main screen
	Column col = new Column();
	col.setMargin(new MarginInfo(1));
	col.setSpacing(true);

	// FIELDS.
	Label lblVisibility = new Label(Messages.getString("title.activity.entitlementscope.text"));
	lblVisibility.setStyleName("display-label-bold");
	col.add(lblVisibility);

	Column colCheckAppScope = new Column();
	buttonScopeGroup.setStyleName("display-label-bold");
	buttonFixedGroup.setStyleName("display-label-bold");
	buttonAdminGroup.setStyleName("display-label-bold");

	// The radio id is the enum name; the scope listener and getSelectedScope turn it back with
	// ScopeTypes.valueOf, so ids must stay valid ScopeTypes names.
	radioBFull = new RadioButton(Messages.getString("radio.activity.entitlementscope.full.text"));
	radioBFull.setId(ScopeTypes.FULL.name());
	radioBFull.setActionCommand(EVENT_SCOPE);
	radioBFull.setGroup(buttonScopeGroup);
	buttonScopeGroup.addButton(radioBFull);

	Row rowFixed = new Row();
	rowFixed.setSpacing(true);
	RadioButton radioBFixed = new RadioButton(Messages.getString("radio.activity.entitlementscope.fixed.text"));
	radioBFixed.setId(ScopeTypes.FIXED.name());
	radioBFixed.setActionCommand(EVENT_SCOPE);
	radioBFixed.setGroup(buttonFixedGroup);
	buttonFixedGroup.addButton(radioBFixed);
	rowFixed.add(buttonFixedGroup);
	btnEnt.setDescription(Messages.getString("button.entitlementscope.viewent.tooltip"));
	btnEnt.setIcon(Styles.IMG_SEARCH);
	btnEnt.setDisabledIcon(Styles.IMG_SEARCH_DIS);
	btnEnt.setActionCommand(EVENT_FIXED_VIEW);
	btnEnt.addActionListener(buttonEventProcessor);
	// Both fixed-scope buttons start disabled and are enabled only when fixed scope is chosen, by
	// the listener or by refresh.
	btnEnt.setEnabled(false);
	rowFixed.add(btnEnt);

	btnEntClear = new Button();
	btnEntClear.setDescription(Messages.getString("button.tooltip.clear"));
	btnEntClear.setIcon(Styles.IMG_DELETE12);
	btnEntClear.setDisabledIcon(Styles.IMG_DELETE12_DIS);
	btnEntClear.setActionCommand(EVENT_CLEAR);
	btnEntClear.addActionListener(buttonEventProcessor);
	btnEntClear.setEnabled(false);
	rowFixed.add(btnEntClear);

	listEntitlements.setNullSelectionAllowed(false);
	listEntitlements.setWidth("200px");
	listEntitlements.setHeight("120px");
	listEntitlements.setVisible(false);

	RadioButton radioBAdmin = new RadioButton(Messages.getString("radio.activity.entitlementscope.admin.text"));
	radioBAdmin.setId(ScopeTypes.ADMIN.name());
	radioBAdmin.setActionCommand(EVENT_SCOPE);
	radioBAdmin.setGroup(buttonAdminGroup);
	buttonAdminGroup.addButton(radioBAdmin);

	col.add(colCheckAppScope);

	Row rowAppFilter = new Row();
	rowAppFilter.setSpacing(true);
	checkFilter.setStyleName("display-label-bold");
	checkFilter.setActionCommand(EVENT_CHECK_FILTER);
	checkFilter.addActionListener(eventCheckFilter);
	rowAppFilter.add(checkFilter);
	fieldEntitlementFilter.setWidthOverride(new Extent(200));
	fieldEntitlementFilter.setStyleName("Default.TextField");
	fieldEntitlementFilter.setEnabled(false);
	rowAppFilter.add(fieldEntitlementFilter);
	// The filter row is built hidden, so the check box and text field are not shown by anything in
	// this class.
	rowAppFilter.setVisible(false);

	col.add(rowAppFilter);

	// Radios appear in the order full, fixed (with its two buttons beside it), admin.
	colCheckAppScope.addComponent(buttonScopeGroup);
	colCheckAppScope.addComponent(rowFixed);
	colCheckAppScope.addComponent(buttonAdminGroup);

	colCheckAppScope.setHeightUndefined();
	colCheckAppScope.setMargin(false);
	MarginInfo margin = new MarginInfo(1);
	margin.setMargins(true, false, false, true);
	Row row = new Row();
	row.setSizeUndefined();
	row.setMargin(margin);
	row.add(colCheckAppScope);
	row.add(listEntitlements);

	// The panel wraps the radios and the list box; expand ratio 1 gives it the height left over in
	// the column.
	Panel panel = new Panel(row);
	panel.setSizeFull();

	col.add(panel);
	col.setExpandRatio(panel, 1);

	// All three groups share one listener, which tells them apart by the event source.
	buttonScopeGroup.addActionListener(eventRadioScopeProcessor);
	buttonFixedGroup.addActionListener(eventRadioScopeProcessor);
	buttonAdminGroup.addActionListener(eventRadioScopeProcessor);

	AssignListenerUtil.addListeners(col);
	return col;
    }

    /**
     * Only selects the full radio; the other groups are not cleared here.
     */
    public void setDefaultOption() {
	radioBFull.setSelected(true);
    }

    /*******************************************************************
     * EVENT PROCESSOR
     *******************************************************************/

    ActionListener eventRadioScopeProcessor = new ActionListener() {
	private static final long serialVersionUID = -641288574712577639L;

	// Looks up the chosen radio from the source group's value, nulls the other two groups, then
	// maps the radio id to a scope. Full and admin both call removeFixedScope and drop any fixed
	// entitlements; fixed only enables the search and clear buttons and leaves the list as it was.
	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();
	    ButtonGroup buttongroup = (ButtonGroup) e.getSource();
	    // The group's value is used as the key for getButton.
	    ButtonGroup.RadioButton radioSelected = buttongroup.getButton(buttongroup.getValue().toString());
	    // The source group keeps its value; for example, clicking admin sets the full and fixed
	    // groups to null.
	    if (buttongroup != buttonScopeGroup)
		buttonScopeGroup.setValue(null);
	    if (buttongroup != buttonFixedGroup)
		buttonFixedGroup.setValue(null);
	    if (buttongroup != buttonAdminGroup)
		buttonAdminGroup.setValue(null);

	    ScopeTypes scopeTypes = ScopeTypes.valueOf(radioSelected.getId());
	    switch (scopeTypes) {
	    case FULL:
		removeFixedScope();
		break;
	    case ADMIN:
		removeFixedScope();
		break;
	    case FIXED:
		btnEnt.setEnabled(true);
		btnEntClear.setEnabled(true);
		break;
	    default:
		break;
	    }

	}
    };

    ActionListener eventCheckFilter = new ActionListener() {
	private static final long serialVersionUID = -641288574712577639L;

	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();
	    // Enables the filter field to match the check box; unchecking also clears the text, so
	    // getSelectedFilter then returns null.
	    if (command.equals(EVENT_CHECK_FILTER)) {
		fieldEntitlementFilter.setEnabled(checkFilter.isSelected());
		if (!checkFilter.isSelected())
		    fieldEntitlementFilter.setText(null);
	    }
	}
    };

    ActionListener buttonEventProcessor = new ActionListener() {
	private static final long serialVersionUID = 8484437448885056065L;

	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();

	    // Opens a multi-select entitlement search whose admin check box is hidden, locked and
	    // fixed to isAdministrative. In administrative mode the pane switches to the admin
	    // entitlement view and starts a search at once; otherwise it is just refreshed.
	    if (command.equals(EVENT_FIXED_VIEW)) {

		final BusinessRoleFlatSearchPane selectEntitlement = new BusinessRoleFlatSearchPane(ctrl, isAdministrative ? new MdAdmEntitlementFlat() : new MdEntitlementFlat());
		selectEntitlement.setSelezioneMultipla(true);
		selectEntitlement.setAdminCheckBoxEnabled(false);
		selectEntitlement.setAdminCheckBoxVisible(false);
		selectEntitlement.setAdminCheckBoxSelected(isAdministrative);

		if (isAdministrative) {
		    selectEntitlement.setAdmEntitlementView();
		    selectEntitlement.setBusinessRoleType();
		    selectEntitlement.startSearch();
		} else
		    selectEntitlement.refresh();

		MDTransient md = new MDTransient(Messages.getString("activity.entitlementscope.window.selection.title"), 7, selectEntitlement, null) {
		    private static final long serialVersionUID = 4205657091606461715L;

		    // With nothing selected it warns and leaves the dialog open. Otherwise it copies name,
		    // id and type into new fixed-scope beans and replaces the current list through
		    // setEntitlements, so earlier picks are discarded, not merged.
		    public void OK() {
			BeanList<EntitlementBean> entitlementsSelected = selectEntitlement.getSelectedBeans();
			if (entitlementsSelected == null || entitlementsSelected.isEmpty()) {
			    Util.showWarningDialog(Messages.getString("role.notSelected"));
			} else {

			    BeanList<CfgFixedEntitlementScopeBean> sel = new BeanList<CfgFixedEntitlementScopeBean>();
			    for (EntitlementBean bean : entitlementsSelected) {
				CfgFixedEntitlementScopeBean tmp = new CfgFixedEntitlementScopeBean();
				tmp.setName(bean.getName());
				tmp.setPmId(bean.getId());
				tmp.setType(bean.getType());
				sel.add(tmp);
			    }
			    setEntitlements(sel);
			    close();
			}
		    }

		    public void KO() {
			close();
		    }
		};

		md.show();

	    }

	    // Empties the list and state but leaves the fixed radio selected and both buttons enabled,
	    // so a new search can follow.
	    if (command.equals(EVENT_CLEAR)) {
		entitlementScope = null;
		listEntitlements.setModel(new DefaultListModel());
		listEntitlements.setVisible(false);
	    }

	}
    };

    /**
     * Called when full or admin scope is chosen: fixed entitlements are dropped and the
     * fixed-scope buttons disabled.
     */
    private void removeFixedScope() {
	listEntitlements.setModel(new DefaultListModel());
	listEntitlements.setVisible(false);
	entitlementScope = null;
	btnEnt.setEnabled(false);
	btnEntClear.setEnabled(false);
    }

    /**
     * Set the selected Entitlement list
     * 
     * @param apps
     *            the selected Entitlement list
     */
    public void setEntitlements(BeanList<CfgFixedEntitlementScopeBean> apps) {
	// A null argument is handled the same way as an empty list.
	if (apps == null)
	    apps = new BeanList<CfgFixedEntitlementScopeBean>();
	List<String> businessRoles = new ArrayList<String>(apps.size());
	// Empty input clears the stored list to null and hides the list box instead of showing an
	// empty one.
	if (apps.isEmpty()) {
	    entitlementScope = null;
	    listEntitlements.setModel(new DefaultListModel());
	    listEntitlements.setVisible(false);
	    return;
	}
	// A new list is built on every call, so the result replaces what was stored before.
	entitlementScope = new BeanList<CfgFixedEntitlementScopeBean>();
	listEntitlements.setModel(new DefaultListModel());
	for (CfgFixedEntitlementScopeBean fix : apps) {
	    businessRoles.add(fix.getName());
	    // Entries are matched by name against the names already in the list box. The model is
	    // reset above, so only a name that repeats within apps is skipped.
	    // Only the beans whose names are added end up in entitlementScope.
	    int i = ((DefaultListModel) listEntitlements.getModel()).indexOf(fix.getName());
	    if (i == -1) {
		((DefaultListModel) listEntitlements.getModel()).add(fix.getName());
		entitlementScope.add(fix);
	    }

	}
	// Reached only when at least one name was added, so a visible list box never holds zero
	// entries.
	listEntitlements.setVisible(true);
	listEntitlements.setEnabled(true);
    }

    /**
     * Update the pane from the current activity bean
     */
    public void refresh() {
	try {
	    // A non-null filter checks the box and enables the field with that text; a null filter
	    // unchecks it and empties the field.
	    String filter = cfgActivity.getEntitlementFilters();
	    checkFilter.setSelected(filter != null);
	    fieldEntitlementFilter.setEnabled(filter != null);
	    fieldEntitlementFilter.setText(filter);
	    // This local shadows the field of the same name and holds the scope code; a missing code
	    // falls back to full.
	    Long entitlementScope = cfgActivity.getEntitlscope();
	    if (entitlementScope == null)
		entitlementScope = ScopeTypes.FULL.getTypeCode();
	    // The code is narrowed to short for lookup; an unknown code returns early and leaves the
	    // radios as they were.
	    ScopeTypes scopeTypes = ScopeTypes.get(entitlementScope.shortValue());
	    if (scopeTypes == null)
		return;
	    switch (scopeTypes) {
	    case FULL:
		// Each group holds a single radio, so index 0 is that radio; the other groups are not
		// cleared here.
		ButtonGroup.RadioButton radios = buttonScopeGroup.getButtons()[0];
		radios.setSelected(true);
		break;
	    case ADMIN:
		radios = buttonAdminGroup.getButtons()[0];
		radios.setSelected(true);
		break;
	    case FIXED:
		radios = buttonFixedGroup.getButtons()[0];
		radios.setSelected(true);
		// Fixed scope also reloads the stored entitlements through the model and enables the
		// search and clear buttons.
		BeanList<CfgFixedEntitlementScopeBean> roles = mdBusinessRoleByActivity.findEntitlementsByActivity(cfgActivity);
		setEntitlements(roles);
		btnEnt.setEnabled(true);
		btnEntClear.setEnabled(true);
		break;
	    default:
		break;

	    }

	} catch (ExceptionConsole e) {
	    // Only ExceptionConsole is caught and shown in a dialog; any other exception reaches the
	    // caller.
	    Util.showExceptionDialog(e);
	}
    }

    /**
     * Initialize the pane with the bean passed and update it
     * 
     * @param ab
     *            the activity bean
     */
    public void init(AbstractBean ab) {
	// A null bean resets the activity but skips refresh, so the widgets keep whatever they showed
	// before.
	cfgActivity = null;
	if (ab != null) {
	    cfgActivity = (CfgActivityBean) ab;
	    refresh();
	}
    }

    /**
     * Does nothing
     */
    public void clear() {
    }

    /**
     * Returns the field itself, which may be null after a clear, a non-fixed scope choice or an
     * empty setEntitlements call.
     */
    public BeanList<CfgFixedEntitlementScopeBean> getSelectedEntitlementScopeBeans() {
	return entitlementScope;
    }

    /**
     * Checks the groups in the order full, fixed, admin and returns the first selected radio's
     * scope; if none is selected the result is FULL.
     */
    public ScopeTypes getSelectedScope() {
	ButtonGroup.RadioButton radios = buttonScopeGroup.getButtons()[0];
	if (radios.isSelected()) {
	    return ScopeTypes.valueOf(radios.getId());
	}
	radios = buttonFixedGroup.getButtons()[0];
	if (radios.isSelected()) {
	    return ScopeTypes.valueOf(radios.getId());
	}
	radios = buttonAdminGroup.getButtons()[0];
	if (radios.isSelected()) {
	    return ScopeTypes.valueOf(radios.getId());
	}
	return ScopeTypes.FULL;
    }

    public String getSelectedFilter() {
	String filter = fieldEntitlementFilter.getText();
	// An empty string becomes null; text of only spaces is returned unchanged.
	if (filter != null && filter.equalsIgnoreCase(""))
	    filter = null;
	return filter;

    }

    public boolean isAdministrative() {
	return isAdministrative;
    }

    /**
     * Only takes effect the next time the search button opens the dialog.
     */
    public void setAdministrative(boolean isAdministrative) {
	this.isAdministrative = isAdministrative;
    }

}
