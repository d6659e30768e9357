/*
 * Builds one wizard step where the user picks how a single entity, taken from the ScopeBean given
 * at construction, is scoped in a report's visibility settings. The constructor lays out a
 * bordered grid with the entity's title, name and description above a radio group that has one
 * option per scope type except FIXED and SELECT_FROM_FIXED. init stores the report and calls
 * refresh, which selects the radio matching the visibility type already saved for this entity.
 * getCurrentBean writes the chosen scope code back into that same report. Each radio's id is a
 * scope code, and that id ties together the radios, the ScopeType lookups and the action buttons.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.norterix.crossreport.common.enums.Entities;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportVisibilityEntityPane extends WizardStepPane {
	
		public static final String COPYRIGHT =
		 	  "Licensed Materials - Property of Example Vendor\n" +
			  "5725-T18\n" +
			  "(C)Copyright Example Vendor 2014-2016.\n" +
			  "US Government Users Restricted Rights - Use, duplication or\n" +
			  "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	private static final long serialVersionUID = 4320842998461143631L;

	/**
	 * Each command is the prefix plus the enum name, so it equals the action command
	 * addRadioScopeButton gives the radio for that scope type; radioEventProcessor compares
	 * against these strings.
	 */
	protected static final String EVENT_RADIO_ALL = "EVENT_RADIO_" + String.valueOf(ScopeType.ALL.name());
	protected static final String EVENT_RADIO_FIXED = "EVENT_RADIO_" + String.valueOf(ScopeType.FIXED.name());
	protected static final String EVENT_RADIO_SELECT_FROM_ALL = "EVENT_RADIO_" + String.valueOf(ScopeType.SELECT_FROM_ALL.name());
	protected static final String EVENT_RADIO_SELECT_FROM_FIXED = "EVENT_RADIO_" + String.valueOf(ScopeType.SELECT_FROM_FIXED.name());
	protected static final String EVENT_RADIO_SELECT_FROM_VISIBILITY = "EVENT_RADIO_" + String.valueOf(ScopeType.SELECT_FROM_VISIBILITY.name());
	protected static final String EVENT_RADIO_VISIBILITY = "EVENT_RADIO_" + String.valueOf(ScopeType.VISIBILITY.name());

	/**
	 * Built the same way as the commands addFixedButton assigns, so buttonEventProcessor can tell
	 * which button fired.
	 */
	private static final String EVENT_BUTTON_FIXED = "EVENT_BUTTON_" + String.valueOf(ScopeType.FIXED.name());
	private static final String EVENT_BUTTON_SELECT_FROM_FIXED = "EVENT_BUTTON_" + String.valueOf(ScopeType.SELECT_FROM_FIXED.name());

	/**
	 * Buttons that radioEventProcessor toggles; each is matched to a radio by sharing the same
	 * scope-code id.
	 */
	private List<Button> operativeButtons = new ArrayList<Button>();

	/**
	 * Starts as an empty report and is replaced in init; getCurrentBean edits and returns this
	 * same instance.
	 */
	protected ReportBean report = new ReportBean();
	/**
	 * The entity this pane edits; its entity name is compared case-insensitively with the report's
	 * visibilities and is also used to build message keys.
	 */
	protected ScopeBean selectedScopeBean;
	protected ButtonGroup radioGroup = new ButtonGroup();

	/**
	 * The layout is built before the constructor returns, so the radio group and its default
	 * selection exist before init or refresh is called.
	 */
	public ReportVisibilityEntityPane(String title, ScopeBean bean, ThemeResource img, Ctrl ctrl, IModel model) {
		super(title, img, ctrl, model);
		this.selectedScopeBean = bean;

		Component c1 = createMainScreen();
		setMainScreen(c1);
	}

	ActionListener buttonEventProcessor = new ActionListener() {
		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_BUTTON_FIXED)) {
				Util.showWarningDialog("WARNING", "TO BE IMPLEMENTED", 5, null, null);
			} else if (command.equals(EVENT_BUTTON_SELECT_FROM_FIXED)) {
				Util.showWarningDialog("WARNING", "TO BE IMPLEMENTED", 5, null, null);
			}
		}
	};

	/**
	 * On every radio change all operative buttons are disabled first, via the "*" wildcard; then
	 * only the button whose id equals the chosen radio's scope code is enabled, for the two
	 * FIXED-style commands.
	 */
	ActionListener radioEventProcessor = new ActionListener() {
		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// The group's value is used to look the radio up again, and that radio's id (a scope
			// code) is the key passed to enableOperatinButton.
			Object radioVal = ((ButtonGroup) e.getSource()).getValue();
			enableOperatinButton("*", false);
			logger.info("Visibility selected: " + command);
			if (command.equals(EVENT_RADIO_FIXED)) {
				enableOperatinButton(radioGroup.getButton(radioVal.toString()).getId(), true);
			} else if (command.equals(EVENT_RADIO_SELECT_FROM_FIXED)) {
				enableOperatinButton(radioGroup.getButton(radioVal.toString()).getId(), true);
			}
		}
	};

	/**
	 * Ids are compared ignoring case, and the id "*" matches every button, so a call with "*" and
	 * false disables them all.
	 */
	private void enableOperatinButton(String radioId, boolean enable) {
		for (int i = 0; i < operativeButtons.size(); i++) {
			Button b = operativeButtons.get(i);
			if (radioId.equalsIgnoreCase(b.getId()) || radioId.equalsIgnoreCase("*")) {
				b.setEnabled(enable);
			}
		}
	}

	private Component createMainScreen() {

		// A two-column grid: the narrow first column (ratio 5) holds the bold captions and the
		// wide second one (ratio 89) holds the values.
		Grid gridTitle = new Grid(2, 5);
		gridTitle.setStyleName("Default.LayoutGrid");
		gridTitle.setColumnExpandRatio(0, 5F);
		gridTitle.setColumnExpandRatio(1, 89F);
		gridTitle.setWidth(100, Sizeable.Unit.PERCENTAGE);
		gridTitle.setSpacing(true);
		gridTitle.setMargin(true);

		// Order matters: the scope details fill the top rows, and the radio group is then placed
		// explicitly at rows 3 to 4.
		addScopeDetail(gridTitle);
		addRadioScopeButton(gridTitle);

		Column c = new Column();
		c.setSpacing(true);
		c.add(gridTitle);

		AssignListenerUtil.addListeners(c);

		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName("DefaultBorder.Black");
		borderPane.add(c);
		return borderPane;

	}

	private Component addScopeDetail(Grid gridToAdd) {
		// String.valueOf turns a null entity name into the text "null", so the message key is
		// still built instead of throwing.
		Label fieldTitle = new Label(Messages.getString("label.report.entity.type." + String.valueOf(selectedScopeBean.getEntity_name()).toLowerCase()));
		fieldTitle.setStyleName("display-label-bold");
		fieldTitle.setWidthUndefined();
		gridToAdd.add(fieldTitle);
		gridToAdd.setComponentAlignment(fieldTitle, Alignment.MIDDLE_LEFT);

		// Moves to the next row so the title sits on its own line above the name and description
		// pairs.
		gridToAdd.newLine();

		Label scopeNameLabel = new Label(Messages.getString("label.name"));
		scopeNameLabel.setStyleName("display-label-bold");
		scopeNameLabel.setWidthUndefined();
		gridToAdd.add(scopeNameLabel);
		gridToAdd.setComponentAlignment(scopeNameLabel, Alignment.MIDDLE_RIGHT);
		Label scopeName = new Label(selectedScopeBean.getName());
		scopeName.setStyleName("Default-Label");
		scopeName.setWidthUndefined();
		gridToAdd.add(scopeName);

		Label scopeDescLabel = new Label(Messages.getString("label.description"));
		scopeDescLabel.setStyleName("display-label-bold");
		scopeDescLabel.setWidthUndefined();
		gridToAdd.add(scopeDescLabel);
		gridToAdd.setComponentAlignment(scopeDescLabel, Alignment.MIDDLE_RIGHT);
		Label scopeDesc = new Label(selectedScopeBean.getDescription());
		scopeDesc.setStyleName("Default-Label");
		scopeDesc.setWidthUndefined();
		gridToAdd.add(scopeDesc);

		return gridToAdd;

	}

	private void addRadioScopeButton(Grid grid){
		
		MdScope mdScope = new MdScope();
		// Radios are created in the order MdScope returns, so that order is the order shown on
		// screen.
		ScopeType[] scopeTypes = mdScope.getOrderedValues();

		for(ScopeType scopeType:scopeTypes){
			switch (scopeType) {
			// These two scope types get no radio at all, so they can never be selected in this
			// pane.
			case FIXED:
			case SELECT_FROM_FIXED:
				break;
			default:
				RadioButton radio = new RadioButton(Messages.getFormattedString("pane.report.visibility.scope."+ scopeType.name().toLowerCase(),
						new String[]{Messages.getString("entity."+ this.selectedScopeBean.getEntity_name().toLowerCase())}));
				radioGroup.addButton(radio);
				radio.setGroup(radioGroup);
				// The scope code, stored as a string, becomes the radio id; refresh and
				// getCurrentBean convert it back with ScopeType.get.
				radio.setId(String.valueOf(scopeType.getCode()));
				radio.setActionCommand("EVENT_RADIO_"+scopeType.name().toUpperCase());
				// Makes SELECT_FROM_ALL the default choice, so isValidForNextStep passes unless a
				// selection is later cleared.
				if(scopeType.getCode() == ScopeType.SELECT_FROM_ALL.getCode()){
					radio.setSelected(true);
				}
				if(scopeType.name().endsWith("FIXED")){
					grid.add(addFixedButton(scopeType));
					radio.setEnabled(false);
				}				
				break;
			}
		}

		radioGroup.addActionListener(radioEventProcessor);
		radioGroup.setStyleName("display-label-bold");
		// The group spans both columns across rows 3 to 4, below the details added by
		// addScopeDetail.
		grid.addComponent(radioGroup, 0, 3, 1, 4);
		AssignListenerUtil.addListeners(grid);

	}

	private Button addFixedButton(ScopeType scopeType) {
		Button button = new Button();
		// Uses the same scope-code id as the matching radio, which is how radioEventProcessor
		// finds this button.
		button.setId(String.valueOf(scopeType.getCode()));
		button.setStyleName("Icon-Button-TextOnly");
		button.setActionCommand("EVENT_BUTTON_" + scopeType.name());
		button.addActionListener(buttonEventProcessor);
		// Starts disabled; only radioEventProcessor turns it on when its radio is chosen.
		button.setEnabled(false);
		button.setText(Messages.getFormattedString("pane.report.visibility.scope."+scopeType.name().toLowerCase() + ".tooltip.text", new String[] { (String.valueOf(selectedScopeBean.getEntity_name())).toLowerCase() }));
		button.setDescription(Messages.getFormattedString("pane.report.visibility.scope."+scopeType.name().toLowerCase() + ".tooltip", new String[] { (String.valueOf(selectedScopeBean.getEntity_name())).toLowerCase() }));
		operativeButtons.add(button);
		return button;
	}

	/**
	 * Walks the component tree recursively and enables or disables every child. A ButtonGroup that
	 * is disabled also has all its radios deselected and gets a light grey style; one that is
	 * enabled gets a black style. Nested layouts are entered only when they have children.
	 */
	private void setEnabledComponent(Layout c, boolean enabled) {
		for (Iterator<Component> it = c.iterator(); it.hasNext();) {
			Component comp = it.next();
			comp.setEnabled(enabled);
			if (comp instanceof ButtonGroup) {
				if (enabled) {
					ButtonGroup.class.cast(comp).addStyleName(Styles.COLOR_BLACK_STR);
				} else {
					RadioButton[] radioButtons = ButtonGroup.class.cast(comp).getButtons();
					for (int i = 0; i < radioButtons.length; i++) {
						radioButtons[i].setSelected(false);
					}
					ButtonGroup.class.cast(comp).addStyleName(Styles.COLOR_GREY_LIGHT_STR);
				}
			}

			if (comp instanceof Layout) {
				if (((Layout) comp).getComponentCount() != 0) {
					Layout layout = (Layout) comp;
					setEnabledComponent(layout, enabled);
				}
			}
		}
	}

	public void clear() {
		// Replaces the list rather than emptying it, so buttons still in the layout are no longer
		// reached by enableOperatinButton.
		operativeButtons = new ArrayList<Button>();
		setEnabledComponent(this, false);
	}

	/**
	 * A null bean gives a fresh empty report and skips refresh; any other bean must be a
	 * ReportBean, or the cast throws.
	 */
	public void init(AbstractBean bean) {
		if (bean == null) {
			report = new ReportBean();
		} else {
			report = ReportBean.class.cast(bean);
			refresh();
		}
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

	/**
	 * Takes the first visibility for this entity and selects the radio whose id equals its saved
	 * type, then returns. For a dashboard report, the SELECT_FROM_ALL and SELECT_FROM_VISIBILITY
	 * radios are disabled and skipped. Example: saved type SELECT_FROM_VISIBILITY on a dashboard
	 * leaves no radio selected by this method.
	 */
	public void refresh() {
		RadioButton[] buttons = radioGroup.getButtons();
		BeanList<ScopeBean> visibilities = report.getVisibilities();
		for (ScopeBean visibilityBean : visibilities) {
			if (visibilityBean.getEntity_name().equalsIgnoreCase(this.selectedScopeBean.getEntity_name())) {
				Integer scopeType = visibilityBean.getVisType();
				for (int i = 0; i < buttons.length; i++) {
					RadioButton rb = buttons[i];
					if (report.getDisplayType().intValue() == DisplayType.DASHBOARD.getCode()) {
						ScopeType st = ScopeType.get(Integer.valueOf(rb.getId()));
						switch (st) {
						case SELECT_FROM_ALL:
						case SELECT_FROM_VISIBILITY:
							rb.setEnabled(false);
							// Continues the inner loop, so a disabled radio is never selected here
							// even if its code matches.
							continue;
						default:
						}
					}
					if (rb.getId().equalsIgnoreCase(String.valueOf(scopeType))) {
						rb.setSelected(true);
						return;
					}
				}
			}
		}
	}

	@Override
	public AbstractBean getCurrentBean() {
		RadioButton[] buttons = radioGroup.getButtons();
		for (int i = 0; i < buttons.length; i++) {
			RadioButton rb = buttons[i];
			if (rb.isSelected()) {
				String idRadio = rb.getId();
				ScopeType st = ScopeType.get(Integer.valueOf(idRadio));
				for (int j = 0; j < report.getVisibilities().size(); j++) {
					ScopeBean reportV = report.getVisibilities().get(j);
					if (reportV.getEntity_name().equalsIgnoreCase(this.selectedScopeBean.getEntity_name())) {
						if(this.selectedScopeBean.getEntity_name().equalsIgnoreCase(Entities.SYSTEM.name())){
							reportV.setVisType(ScopeType.ALL.getCode());
						}else{
							reportV.setVisType(st.getCode());
						}
					}
				}

				return report;
			}
		}
		return null;
	}

	@Override
	public boolean isValidForNextStep() {
		RadioButton[] buttons = radioGroup.getButtons();
		for (int i = 0; i < buttons.length; i++) {
			RadioButton rb = buttons[i];
			if (rb.isSelected()) {
				return true;
			}
		}
		Util.showWarningDialog(Messages.getString("warning.title"), Messages.getString("pane.notselected"), 4, null, null);
		return false;
	}

	/**
	 * Reapplies the saved visibility each time the step loads, since the report may have changed
	 * after init.
	 */
	public void onload() {
		logger.info("onload " + this.getClass()+ " "+this.selectedScopeBean);
		refresh();
	}
}
