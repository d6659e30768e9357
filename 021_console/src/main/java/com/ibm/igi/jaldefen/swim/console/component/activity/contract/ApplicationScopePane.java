/*
 * Lets a user choose an activity's application scope and keeps that choice in a set of Vaadin
 * controls. The three scopes are full, a fixed list of applications, and admin, and there is an
 * optional text filter. Each scope radio sits in its own ButtonGroup, so eventRadioScopeProcessor
 * clears the other two groups by hand to keep one choice across them. init stores the activity
 * bean and calls refresh, which loads the filter and scope code from it; for the fixed scope it
 * also loads the activity's applications through mdActivity into listApplication. The search
 * button opens a GenericApplicationPane in a modal dialog whose OK passes the picked beans to
 * setApplications. Callers read the result back through getSelectedApplicationScope,
 * getSelectedApplicationFilter and getApplicationSelected.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.ap.backend.util.enums.ScopeTypes;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgApplicationFixedScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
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
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;

public class ApplicationScopePane extends DefaultPMPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n" + 
					"5725-T18\n" + 
					"(C)Copyright Example Corp. 2014-2016.\n" + 
					"US Government Users Restricted Rights - Use, duplication or\n" + 
					"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -2530687103830229252L;

	/**
	 * Action commands set on the three scope radios; the scope listener ignores them and goes by
	 * each radio's id, which is a ScopeTypes name.
	 */
	private static final String EVENT_APP_FIXED = "app_fixed"; //$NON-NLS-1$
	private static final String EVENT_APP_FULL = "app_full"; //$NON-NLS-1$
	private static final String EVENT_APP_ACTOR = "app_actor"; //$NON-NLS-1$

	/**
	 * Commands compared by eventCheckFilter and buttonEventProcessor to tell the filter checkbox,
	 * search button and clear button apart.
	 */
	private static final String EVENT_APP_FILTER = "app_filter"; //$NON-NLS-1$
	private static final String EVENT_APP_VIEW = "app_view"; //$NON-NLS-1$
	private static final String EVENT_APP_CLEAR = "app_clear"; //$NON-NLS-1$

	/**
	 * Set only by init; refresh reads it without a null check, so refresh must run only after init
	 * has stored a non-null bean.
	 */
	private CfgActivityBean cfgActivity;
	/**
	 * createMainScreen replaces this instance and fieldAppFilter and btnApp with new ones, so only
	 * those later instances are in the layout.
	 */
	private CheckBox checkAppFilter = new CheckBox(Messages.getString("activity.scope.application.filter")); //$NON-NLS-1$
	private TextField fieldAppFilter = new TextField();
	private Button btnApp = new Button();
	private Button btnAppClear;
	/**
	 * Copied into the picker's hidden administrative checkbox and its MdApplication model each
	 * time the search button opens the picker.
	 */
	protected boolean isAdministrative = false;
	private Ctrl ctrl;

	/**
	 * Holds ApplicationBean items only, because the cell renderer casts every value to that type;
	 * it is hidden whenever it is emptied.
	 */
	private ListBox listApplication = new ListBox(new DefaultListModel());
	/**
	 * Three groups with one radio each, so the fixed radio can share a row with its buttons; they
	 * are kept mutually exclusive in eventRadioScopeProcessor and refresh.
	 */
	private ButtonGroup buttonScopeGroup = new ButtonGroup();
	private ButtonGroup buttonFixedGroup = new ButtonGroup();
	private ButtonGroup buttonAdminGroup = new ButtonGroup();

	private MdActivity mdActivity;

	/**
	 * Kept as a field so setDefaultOption can select it after construction.
	 */
	private ButtonGroup.RadioButton radioBFull;

	/**
	 * Builds the content first, then strips the title bar, bottom button row, detail buttons and
	 * margins that DefaultPMPane would otherwise show.
	 */
	public ApplicationScopePane(Ctrl ctrl, MdActivity mdActivity) {
		this.ctrl = ctrl;
		this.mdActivity = mdActivity;
		setMainScreen(createMainScreen());
		disableTitleBar();
		setBottonRow(null, 0, false);
		removeAllDetailPaneButtons();
		removeMainScreenMargins();
	}

	/**
	 * Layout is a column holding a bold heading, a hidden filter row and a panel; the panel holds
	 * a row with the three radio groups stacked on the left and the application list on the right.
	 */
	private Component createMainScreen() {
		Column col = new Column();
		col.setMargin(new MarginInfo(1));
		col.setSpacing(true);
		Label lblVisibility = new Label(Messages.getString("activity.scope.application.visibility")); //$NON-NLS-1$
		lblVisibility.setStyleName("display-label-bold");
		col.add(lblVisibility);

		buttonScopeGroup.setStyleName("display-label-bold"); //$NON-NLS-1$
		buttonFixedGroup.setStyleName("display-label-bold"); //$NON-NLS-1$
		buttonAdminGroup.setStyleName("display-label-bold"); //$NON-NLS-1$

		radioBFull = new ButtonGroup.RadioButton(Messages.getString("activity.scope.application.full")); //$NON-NLS-1$
		radioBFull.setGroup(buttonScopeGroup);
		radioBFull.setId(ScopeTypes.FULL.name());
		radioBFull.setActionCommand(EVENT_APP_FULL);
		buttonScopeGroup.addButton(radioBFull);

		Row rowFixed = new Row();
		rowFixed.setSpacing(true);

		ButtonGroup.RadioButton radioBFixed = new ButtonGroup.RadioButton(Messages.getString("activity.scope.application.fixed")); //$NON-NLS-1$
		radioBFixed.setGroup(buttonFixedGroup);
		radioBFixed.setId(ScopeTypes.FIXED.name());
		radioBFixed.setActionCommand(EVENT_APP_FIXED);
		buttonFixedGroup.addButton(radioBFixed);

		rowFixed.addComponent(buttonFixedGroup);

		btnApp = new Button();
		btnApp.setDescription(Messages.getString("button.applicationscope.viewapp.tooltip")); //$NON-NLS-1$
		btnApp.setIcon(Styles.IMG_SEARCH);
		btnApp.setDisabledIcon(Styles.IMG_SEARCH_DIS);

		btnApp.setActionCommand(EVENT_APP_VIEW);
		btnApp.addActionListener(buttonEventProcessor);
		btnApp.setEnabled(false);
		rowFixed.addComponent(btnApp);

		btnAppClear = new Button();
		btnAppClear.setDescription(Messages.getString("button.tooltip.clear")); //$NON-NLS-1$
		btnAppClear.setIcon(Styles.IMG_DELETE12);
		btnAppClear.setDisabledIcon(Styles.IMG_DELETE12_DIS);

		btnAppClear.setActionCommand(EVENT_APP_CLEAR);
		btnAppClear.addActionListener(buttonEventProcessor);
		btnAppClear.setEnabled(false);
		rowFixed.addComponent(btnAppClear);

		listApplication.setNullSelectionAllowed(false);
		listApplication.setWidth("200px");
		listApplication.setHeight("80px");
		listApplication.setVisible(false);

		// Each list entry is shown by its name; an entry that is not an ApplicationBean would
		// raise ClassCastException here.
		listApplication.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 1L;
			public String getListCellRendererComponent(
					final Object value) {
				Class<ApplicationBean> clazz = ApplicationBean.class;
				ApplicationBean bean = clazz.cast(value);
				return bean.getName();
			}
		});

		ButtonGroup.RadioButton radioBAdmin = new ButtonGroup.RadioButton(Messages.getString("activity.scope.application.admin")); //$NON-NLS-1$
		radioBAdmin.setGroup(buttonAdminGroup);
		radioBAdmin.setId(ScopeTypes.ADMIN.name());
		radioBAdmin.setActionCommand(EVENT_APP_ACTOR);
		buttonAdminGroup.addButton(radioBAdmin);

		Row rowAppFilter = new Row();
		rowAppFilter.setSpacing(true);

		checkAppFilter = new CheckBox(Messages.getString("activity.scope.application.filter")); //$NON-NLS-1$
		checkAppFilter.setStyleName("display-label-bold");
		checkAppFilter.setActionCommand(EVENT_APP_FILTER);
		checkAppFilter.addActionListener(eventCheckFilter);

		fieldAppFilter = new TextField();
		fieldAppFilter.setWidthOverride(new Extent(200));
		fieldAppFilter.setStyleName("Default.TextField");
		fieldAppFilter.setEnabled(false);

		rowAppFilter.add(checkAppFilter);
		rowAppFilter.add(fieldAppFilter);

		// The filter row is built hidden; refresh and setApplicationFilter still set its checkbox
		// and field, and getSelectedApplicationFilter still reads them.
		rowAppFilter.setVisible(false);

		col.addComponent(rowAppFilter);

		Column colCheckAppScope = new Column();
		colCheckAppScope.addComponent(buttonScopeGroup);
		colCheckAppScope.addComponent(rowFixed);
		colCheckAppScope.addComponent(buttonAdminGroup);
		colCheckAppScope.setHeightUndefined();
		colCheckAppScope.setMargin(false);

		// Vaadin's setMargins takes top, right, bottom, left, so only the top and left edges of
		// the inner row get a margin.
		MarginInfo margin = new MarginInfo(1);
		margin.setMargins(true,false,false,true);


		Row row = new Row();
		row.setSizeUndefined();
		row.setMargin(margin);
		row.add(colCheckAppScope);
		row.add(listApplication);
		Panel panel = new Panel(row);
		panel.setSizeFull();
		col.add(panel);
		// Ratio 1 lets the panel take all height left over after the heading and filter row.
		col.setExpandRatio(panel, 1f);

		// All three groups share one listener, which finds which group fired from the event
		// source.
		buttonScopeGroup.addActionListener(eventRadioScopeProcessor);
		buttonFixedGroup.addActionListener(eventRadioScopeProcessor);
		buttonAdminGroup.addActionListener(eventRadioScopeProcessor);

		AssignListenerUtil.addListeners(col);

		return col;
	}

	/**
	 * Because each group holds a single radio, the firing group's value identifies the clicked
	 * radio. Full and admin drop any fixed list and disable its buttons. Fixed only enables the
	 * search and clear buttons; the picker opens only when the search button is pressed.
	 */
	ActionListener eventRadioScopeProcessor = new ActionListener() {
		private static final long serialVersionUID = -641288574712577639L;
		@Override
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();

			ButtonGroup buttongroup = (ButtonGroup) e.getSource();
			ButtonGroup.RadioButton radioSelected = buttongroup.getButton(buttongroup.getValue().toString());

			//Set as null all but not the one selected
			if (buttongroup != buttonScopeGroup) {
				buttonScopeGroup.setValue(null);
			}			
			if (buttongroup != buttonFixedGroup) {
				buttonFixedGroup.setValue(null);
			}
			if (buttongroup != buttonAdminGroup) {
				buttonAdminGroup.setValue(null);
			}

			ScopeTypes scopeTypes = ScopeTypes.valueOf(radioSelected.getId());

			switch (scopeTypes) {
			case FULL:
				removeFixedScope();
				break;
			case ADMIN:
				removeFixedScope();
				break;
			case FIXED:
				btnApp.setEnabled(true);
				btnAppClear.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	public void setDefaultOption() {
		radioBFull.setSelected(true);
	}

	/**
	 * Enables the text field only while the box is checked; unchecking also empties it, so
	 * checking again starts from a blank filter.
	 */
	ActionListener eventCheckFilter = new ActionListener() {
		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			if (actionCommand.equals(EVENT_APP_FILTER)) {
				fieldAppFilter.setEnabled(checkAppFilter.isSelected());
				if (!checkAppFilter.isSelected()) {
					fieldAppFilter.setText(null);
				}
			}
		}
	};

	/**
	 * Search opens the picker dialog; clear empties and hides the list but leaves the chosen radio
	 * and the button states as they are.
	 */
	ActionListener buttonEventProcessor = new ActionListener() {
		private static final long serialVersionUID = 8484437448885056065L;
		@Override
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			if (actionCommand.equals(EVENT_APP_VIEW)) {
				// The picker is set to multiple selection without table buttons. Its
				// administrative checkbox is hidden and disabled but set from isAdministrative and
				// copied into its model before init and refresh, so the loaded list follows this
				// pane's flag.
				final GenericApplicationPane selectApp = new GenericApplicationPane(ctrl, new MdApplication(), true);	
				selectApp.removeAllTableButtons();
				selectApp.setSelezioneMultipla(true);
				selectApp.getCheckAdministrative().setEnabled(false);
				selectApp.getCheckAdministrative().setVisible(false);
				selectApp.getCheckAdministrative().setSelected(isAdministrative);
				MdApplication.class.cast(selectApp.getModel()).setisAdministrative(selectApp.getCheckAdministrative().isSelected());
				selectApp.init(null);
				selectApp.refresh();
				// Preselects the applications already in the list so the picker opens showing the
				// current choice.
				if (!((DefaultListModel) listApplication.getModel()).getItems().isEmpty()) {
					BeanList<ApplicationBean> bL = new BeanList<ApplicationBean>();
					bL.addAll(((DefaultListModel) listApplication.getModel()).getItems());
					selectApp.setSelectedBeans(bL);
				}

				// OK with at least one application replaces the list and closes; OK with nothing
				// picked shows a warning and leaves the dialog open; KO closes without changing
				// anything.
				MDTransient md = new MDTransient(Messages.getString("application.select"), 7, selectApp, null){ //$NON-NLS-1$
					private static final long serialVersionUID = 4205657091606461715L;
					@Override
					public void OK() {
						//Calcolo delle applicazioni selezionate					
						BeanList<ApplicationBean> applicazioni = selectApp.getSelectedBeans();
						if (applicazioni != null && !applicazioni.isEmpty()) {
							setApplications(applicazioni);
							// Resets the picker's selection to the list after setApplications has
							// removed duplicates, before closing.
							if (!((DefaultListModel) listApplication.getModel()).getItems().isEmpty()) {
								BeanList<ApplicationBean> bL = new BeanList<ApplicationBean>();
								bL.addAll(((DefaultListModel) listApplication.getModel()).getItems());
								selectApp.setSelectedBeans(bL);
							}
							close();
						} else {
							com.ibm.igi.toolkit.web.messages.vaadin.Util.showWarningDialog(Messages.getString("application.notSelected")); //$NON-NLS-1$
						}
					}
					@Override
					public void KO() {
						close();
					}
				};
				md.show();
			}
			if (actionCommand.equals(EVENT_APP_CLEAR)) {
				listApplication.setModel(new DefaultListModel());
				listApplication.setVisible(false);
			}
		}
	};

	/**
	 * Installs a new empty model rather than emptying the old one, then hides the list and
	 * disables both fixed-scope buttons.
	 */
	private void removeFixedScope() {
		listApplication.setModel(new DefaultListModel());
		listApplication.setVisible(false);

		btnApp.setEnabled(false);
		btnAppClear.setEnabled(false);
	}

	/**
	 * Checks the single radio of each group in the order full, fixed, admin and returns the first
	 * selected one; if none is selected it falls back to FULL.
	 */
	public ScopeTypes getSelectedApplicationScope() {
		ButtonGroup.RadioButton fullRadio = buttonScopeGroup.getButtons()[0];
		if (fullRadio.isSelected()) {
			return ScopeTypes.valueOf(fullRadio.getId());
		}
		ButtonGroup.RadioButton fixedRadio =  buttonFixedGroup.getButtons()[0];
		if (fixedRadio.isSelected()) {
			return ScopeTypes.valueOf(fixedRadio.getId());
		}
		ButtonGroup.RadioButton adminRadio = buttonAdminGroup.getButtons()[0];
		if (adminRadio.isSelected()) {
			return ScopeTypes.valueOf(adminRadio.getId());
		}
		return ScopeTypes.FULL;
	}

	/**
	 * Returns the field text only while the filter box is checked, otherwise null.
	 */
	public String getSelectedApplicationFilter() { 
		if (checkAppFilter !=null) {
			if(checkAppFilter.isSelected()) {
				return fieldAppFilter.getText();
			}
		}
		return null;
	}

	/**
	 * A null filter leaves the controls as they are; it does not uncheck the box or clear the
	 * field.
	 */
	public void setApplicationFilter(String filter) {
		if( filter!=null){
			if (checkAppFilter !=null) {
				checkAppFilter.setSelected(true);
			}
			if (fieldAppFilter !=null) {
				fieldAppFilter.setText(filter);
				fieldAppFilter.setEnabled(true);
			}
		}
	}

	/**
	 * Null counts as empty, and empty installs a new model and hides the list. Otherwise the
	 * current model is emptied and each bean is added unless indexOf already finds an equal one,
	 * so [A, B, A] shows A, B. The list is then shown and enabled.
	 */
	public void setApplications(BeanList<ApplicationBean> apps) {
		if (apps == null) {
			apps = new BeanList<>();
		}
		if (apps.isEmpty()) {
			listApplication.setModel(new DefaultListModel());
			listApplication.setVisible(false);
			return;
		}
		((DefaultListModel) listApplication.getModel()).removeAll();
		for (ApplicationBean each : apps) {
			int i = ((DefaultListModel) listApplication.getModel()).indexOf(each);
			if (i == -1) {
				((DefaultListModel) listApplication.getModel()).add(each);
			}
		}
		listApplication.setVisible(true);
		listApplication.setEnabled(true);
	}

	/**
	 * Builds one scope bean per list entry, in list order, copying name and id; an empty list
	 * gives an empty BeanList whatever scope is selected.
	 */
	public BeanList<CfgApplicationFixedScopeBean> getApplicationSelected() {
		BeanList<CfgApplicationFixedScopeBean> result = new BeanList<>();
		DefaultListModel model = (DefaultListModel) listApplication.getModel();
		CfgApplicationFixedScopeBean cfgBean = null;
		for (int i = 0; i < model.size(); i++) {
			cfgBean = new CfgApplicationFixedScopeBean();
			ApplicationBean applicationName = (ApplicationBean) model.get(i);
			cfgBean.setApplicationName(applicationName.getName());
			cfgBean.setApplicationId(applicationName.getId());
			result.add(cfgBean);
		}
		return result;
	}

	/**
	 * A non-null stored filter checks the box and fills the field; null unchecks it and clears the
	 * field. A null scope code is read as FULL's code. For each known scope the other groups are
	 * cleared and the matching radio is selected; fixed also reloads the application list.
	 */
	public void refresh() {
		try {
			String filter = cfgActivity.getAppscopeFilter();
			checkAppFilter.setSelected(filter != null);
			fieldAppFilter.setEnabled(filter != null);
			fieldAppFilter.setText(filter);
			Long scope = cfgActivity.getAppscope();
			if (scope == null) {
				scope = ScopeTypes.FULL.getTypeCode();
			}

			// The Long code is narrowed to short for lookup. An unknown code gives null and
			// returns early, after the filter controls are set but before any radio is changed.
			ScopeTypes scopeTypes = ScopeTypes.get(scope.shortValue());
			if (scopeTypes == null) {
				return;
			}
			switch (scopeTypes) {
			case FULL:
				buttonFixedGroup.setValue(null);
				buttonAdminGroup.setValue(null);
				removeFixedScope();
				ButtonGroup.RadioButton fullRadio = buttonScopeGroup.getButtons()[0];
				fullRadio.setSelected(true);
				break;
			case ADMIN:
				buttonScopeGroup.setValue(null);
				buttonFixedGroup.setValue(null);
				removeFixedScope();
				ButtonGroup.RadioButton adminRadios = buttonAdminGroup.getButtons()[0];
				adminRadios.setSelected(true);
				break;
			case FIXED:
				ButtonGroup.RadioButton fixedRadio = buttonFixedGroup.getButtons()[0];
				fixedRadio.setSelected(true);
				
				// The stored fixed-scope beans for this activity id are turned into
				// ApplicationBeans carrying name and id, so the list renderer and
				// getApplicationSelected can use them. The paging info of the loaded list is
				// copied onto them.
				BeanList<CfgApplicationFixedScopeBean> applications = (BeanList<CfgApplicationFixedScopeBean>) (BeanList) mdActivity.findApplicationsByActivity(cfgActivity.getId());
				BeanList<ApplicationBean> applicationBeans = new BeanList<ApplicationBean>();
				ApplicationBean applicationBean = null;
				for (CfgApplicationFixedScopeBean fixedApplicationBean : applications) {
					applicationBean = new ApplicationBean();
					applicationBean.setName(fixedApplicationBean.getApplicationName());
					applicationBean.setId(fixedApplicationBean.getApplicationId());
					applicationBeans.add(applicationBean);
				}
				applicationBeans.setPaging(applications.getPaging());
				setApplications(applicationBeans);
				btnApp.setEnabled(true);
				btnAppClear.setEnabled(true);
				break;
			default:
				break;
			}
		} catch (ExceptionConsole ex) {
			// A load failure is shown in a dialog; controls already updated before the failure
			// keep their new values.
			Util.showExceptionDialog(ex);
		}
	}

	/**
	 * A null bean clears cfgActivity and skips refresh, so the controls keep whatever they showed
	 * before.
	 */
	public void init(AbstractBean abStruct) {		
		cfgActivity = null;
		if (abStruct != null) {
			cfgActivity = (CfgActivityBean)abStruct;
			refresh();
		}
	}

	/**
	 * Does nothing; controls keep their current values.
	 */
	public void clear() {}

	public boolean isAdministrative() {
		return isAdministrative;
	}

	/**
	 * Read only when the search button opens a new picker; an already open picker keeps the value
	 * it was given.
	 */
	public void setAdministrative(boolean isAdministrative) {
		this.isAdministrative = isAdministrative;
	}
}
