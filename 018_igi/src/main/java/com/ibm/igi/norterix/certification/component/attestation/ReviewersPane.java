/*
 * Builds and drives the reviewer settings pane of an attestation: a scope choice (all, user
 * hierarchy or entity ownership), two scope-by flags, a default reviewer, self-review and
 * redirection flags, and a list of excluded users. Callers hand in the attestation bean and its
 * property map through initAll or init, then call refresh, which turns the string properties into
 * control states; getModifiedBean returns the bean afterwards. The save action reads the controls
 * back into a new property list and sends bean, properties and exclusions to the controller as
 * "saveCampaign_Reviewer". The default reviewer and excluded users are picked in popup user lists
 * filtered by a permission derived from the attestation type, and one exclusion model is shared by
 * the exclusion list, the popups and the save step.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.enumeration.AttestationPermission;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.norterix.certification.model.user.MdExclusion;
import com.ibm.igi.norterix.certification.model.user.MdUserByProfile;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdGroupScope;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reviewers scope criteria pane.
 * <ul>
 * Lifecycle, methods to use in this order
 * <li>initAll(AbstractBean toEdit, HashMap<String, AttestationPropBean> allProps)</li>
 * <li>refresh()</li>
 * <li>getModifiedBean()</li>
 * </ul>
 */

public class ReviewersPane extends DefaultDetailPane {

	private static final long serialVersionUID = -3437817007121040595L;

	/**
	 * Action command of the search button beside the default reviewer field; selectFieldEvent
	 * routes it to searchDefaultReviewer.
	 */
	private final String DEFAULT_REVIEWER = "DEFAULT_REVIEWER";

	// ASSIGNMENT
	private ButtonGroup.RadioButton cbEmployment;
	/**
	 * Each scope radio sits alone in its own ButtonGroup, so exclusion between the three choices
	 * is done by selectFieldEvent, not by the groups.
	 */
	private ButtonGroup.RadioButton cbUserHier;
	/**
	 * Lists HierarchyBean items and is shown by name; its model is rebuilt on every refresh.
	 */
	private SelectField sfUserHier;

	// ENTITY
	private ButtonGroup.RadioButton cbEntity;
	/**
	 * Lists ownership captions taken from ownershipScopes, never the stored keys; getOwnership
	 * converts back.
	 */
	private SelectField sfEntity;
	
	// REVIEWER
	private TextField fieldDefaultR;

	// SELFREVIEW
	private CheckBox cbAllowSelfReview;

	// ALLOWREDIRECTION
	private CheckBox cbAllowRedirection;
	
	/**
	 * Checked by default on refresh and cleared only by a stored value of exactly "0".
	 */
	private CheckBox cbScopeByOwner;
	private CheckBox cbScopeByVisibility;

	// EXCLUSION LIST PANE
	private ExclusionPane excludedUsers;
	/**
	 * Receives the save command and is handed to every ExclusionPane this class creates.
	 */
	private final Ctrl ctrl;
	/**
	 * Shared by the excluded-users list, the add popup, the remove action and the save step, so
	 * all of them see the same exclusions.
	 */
	private IModel mdUserExclusion;

	/**
	 * Edited in place by the default-reviewer popup; getModifiedBean returns this same instance.
	 */
	private AttestationBean attestationBean;
	/**
	 * Property name to stored property, read by viewAttestationReviewers; null is never left here
	 * by the constructor or init.
	 */
	private HashMap<String, AttestationPropBean> attestationProps;
	/**
	 * Keys "0", "1" and "2" are the stored OWNERSHIP_SCOPE values, and the values are the
	 * localized captions shown in sfEntity.
	 */
	private HashMap<String, String> ownershipScopes = new HashMap<>();

	/**
	 * Opens the default-reviewer search; disabled in read-only mode.
	 */
	private Button buttonDefaultR;

	/**
	 * Set from the constructor and read only by refresh to decide whether to lock the controls.
	 */
	private boolean isEditable;
	
	//ghost
	private Label ghostCbAllowSelfReview;
	/**
	 * Placeholder in the first row beside the "all" radio, hidden together with it.
	 */
	private Label ghost;
	private ButtonGroup emplGroup;
	private ButtonGroup hierGroup;
	private ButtonGroup entityGroup;
	/**
	 * Position of the default hierarchy in the last loaded user-scope list, set by
	 * getListUserScope and used as the initial selection.
	 */
	private int ouIndex=0;

	/**
	 * Starts with an empty property map, so a later init loads the stored properties of the
	 * attestation.
	 */
	public ReviewersPane(Ctrl ct, boolean isEditable) {

		this(ct, isEditable, new HashMap<String, AttestationPropBean>());
	}

	/**
	 * @param attestationProperties
	 */
	public ReviewersPane(Ctrl ct, boolean isEditable, HashMap<String, AttestationPropBean> attestationProperties) {

		super(isEditable);

		// Created before createReviewersPane, which gives it an id and places it in the
		// self-review row.
		ghostCbAllowSelfReview = new Label();
		
		InspectEdit.setEdit(false);

		this.ctrl = ct;

		InspectEdit.setEdit(false);

		// Must exist before createReviewersPane, because the exclusion pane built there wraps this
		// model.
		this.mdUserExclusion = new MdExclusion();
		attestationProps = attestationProperties;

		// no properties given: start with an empty map
		if (attestationProps == null) {

			attestationProps = new HashMap<String, AttestationPropBean>();
		}

		// Instance field initializers run right after super(), so mainActionProcessor is already
		// assigned here; it handles the "salva" and "annulla" commands.
		setBottonRow(mainActionProcessor, 0, true);

		// getOwnership compares captions to map a selection back to its key, so these three
		// captions must differ from each other.
		this.ownershipScopes.put("0", Messages.getString("campaign.reviewers.application"));
		this.ownershipScopes.put("1", Messages.getString("campaign.reviewers.entitlement"));
		this.ownershipScopes.put("2", Messages.getString("campaign.reviewers.risk"));

		setMainScreen(createReviewersPane());

		// Assigned after the screen is built; it has no effect until refresh runs.
		this.isEditable = isEditable;
	}

	/**
	 * Creates the Pane
	 * 
	 * @return
	 */
	private Component createReviewersPane() {

		HorizontalLayout scope_grid = new HorizontalLayout();
		scope_grid.setSizeFull();
		scope_grid.setMargin(false);
		scope_grid.setHeight(150, Sizeable.Unit.PIXELS);
		Label lblScope = new Label(Messages.getString("campaign.reviewers.scope"));
		lblScope.setStyleName("display-label-bold");
		lblScope.setWidth(100, Sizeable.Unit.PIXELS);
		scope_grid.addComponent(lblScope);

		Group scope = new Group();
		scope.setSizeFull();
		scope.setHeight(120, Sizeable.Unit.PIXELS);
		scope_grid.addComponent(scope);
		scope_grid.setExpandRatio(scope, 1.0f);
		scope.setStyleName("DefaultGroup");

		// Each group holds one radio; all three report to selectFieldEvent, which clears the other
		// two groups when one is chosen.
		emplGroup = new ButtonGroup();
		emplGroup.setWidth("150px");
		emplGroup.setHeight("20px");
		emplGroup.addActionListener(selectFieldEvent);

		hierGroup = new ButtonGroup();
		hierGroup.setWidth("150px");
		hierGroup.addActionListener(selectFieldEvent);

		entityGroup = new ButtonGroup();
		entityGroup.setWidth("150px");
		entityGroup.addActionListener(selectFieldEvent);

		cbEmployment = new ButtonGroup.RadioButton(emplGroup, IdeasMessages.getCommonString("campaign.reviewers.all"));
		cbEmployment.setActionCommand("ASSIGNMENT_SCOPE");
		cbEmployment.setGroup(emplGroup);

		cbUserHier = new ButtonGroup.RadioButton(hierGroup, Messages.getString("campaign.reviewers.hierarchy"));
		cbUserHier.setActionCommand("USER_SCOPE");
		cbUserHier.setGroup(hierGroup);

		cbEntity = new ButtonGroup.RadioButton(entityGroup, Messages.getString("campaign.reviewers.entity"));
		cbEntity.setActionCommand("OWNERSHIP_SCOPE");
		cbEntity.setGroup(entityGroup);

		emplGroup.addButton(cbEmployment);
		hierGroup.addButton(cbUserHier);
		entityGroup.addButton(cbEntity);
		
		// Fills the second cell of the first row, since the "all" choice has no select field of
		// its own.
		ghost = new Label();
		ghost.setId("ghost");

		// SCOPE BY

		HorizontalLayout scopeBy_grid = new HorizontalLayout();
		scopeBy_grid.setSizeFull();
		scopeBy_grid.setMargin(false);
		scopeBy_grid.setHeight(80, Sizeable.Unit.PIXELS);
		Label lblScopeBy = new Label(Messages.getString("campaign.reviewers.scopeBy"));
		lblScopeBy.setStyleName("display-label-bold");
		lblScopeBy.setWidth(100, Sizeable.Unit.PIXELS);
		scopeBy_grid.addComponent(lblScopeBy);

		Group scopeBy = new Group();
		scopeBy.setSizeFull();
		scopeBy.setHeight(80, Sizeable.Unit.PIXELS);
		scopeBy_grid.addComponent(scopeBy);
		scopeBy_grid.setExpandRatio(scopeBy, 1.0f);
		scopeBy.setStyleName("DefaultGroup");

		sfUserHier = new SelectField();
		sfUserHier.setTrackEdits(true);
		sfUserHier.setWidth("50%");
		sfUserHier.setStyleName("Default.SelectField");
		sfUserHier.setNullSelectionAllowed(false);
		sfUserHier.setTextInputAllowed(false);

		sfEntity = new SelectField();
		sfEntity.setTrackEdits(true);
		sfEntity.setWidth("50%");
		sfEntity.setStyleName("Default.SelectField");
		sfEntity.setNullSelectionAllowed(false);
		sfEntity.setTextInputAllowed(false);

		// The add calls go in pairs, radio group first and its control second, so each scope
		// choice lines up with its field in one row.
		Grid topGrid = new Grid(2, 3);
		topGrid.setWidth("100%");
		topGrid.setColumnExpandRatio(0, 2.0f);
		topGrid.setColumnExpandRatio(1, 80.0f);

		// ROW 1
		topGrid.add(emplGroup);
		topGrid.add(ghost);

		// ROW 2
		topGrid.add(hierGroup);
		topGrid.add(sfUserHier);

		// ROW 3
		topGrid.add(entityGroup);
		topGrid.add(sfEntity);

		scope.add(topGrid);
		// Registered only after the grid is filled, so the listeners cover the components already
		// added.
		AssignListenerUtil.addListeners(topGrid);

		cbScopeByOwner = new CheckBox(Messages.getString("campaign.reviewers.scopeByOwner"));
		cbScopeByOwner.setStyleName("display-label-bold");
		cbScopeByOwner.setSelected(false);

		cbScopeByVisibility = new CheckBox(Messages.getString("campaign.reviewers.scopeByVisibility"));
		cbScopeByVisibility.setStyleName("display-label-bold");
		cbScopeByVisibility.setSelected(false);


		Grid middleGrid = new Grid(2, 2);
		middleGrid.setWidth("100%");
		middleGrid.setColumnExpandRatio(0, 2.0f);
		middleGrid.setColumnExpandRatio(1, 80.0f);
		
	
		// Empty labels take the first column so the checkboxes line up under the select fields of
		// the scope grid.
		middleGrid.add(new Label());
		middleGrid.add(cbScopeByOwner);
		middleGrid.add(new Label());
		middleGrid.add(cbScopeByVisibility);
		
		scopeBy.add(middleGrid);
		AssignListenerUtil.addListeners(middleGrid);
		
		Grid bottomGrid = new Grid(2);
		bottomGrid.setColumnWidth(0, new Extent(90, Extent.PX));
		bottomGrid.setHeight(100f, Sizeable.Unit.PERCENTAGE);

		// DEFAULT ROW
		Grid defaultRow = new Grid(2);
		defaultRow.setSpacing(true);
		defaultRow.setColumnWidth(0, new Extent(250, Extent.PX));

		Label lblDefault = new Label(Messages.getString("campaign.reviewers.default"));
		lblDefault.setWidth(102, Sizeable.Unit.PIXELS);
		lblDefault.setStyleName("display-label-bold");
		bottomGrid.add(lblDefault);
		bottomGrid.add(defaultRow);

		fieldDefaultR = new TextField();
		fieldDefaultR.setWidth(new Extent(250));
		fieldDefaultR.setStyleName("Default.TextField");
		fieldDefaultR.setEnabled(true);
		// Read-only; its text is set only by viewAttestationReviewers and the search popup, never
		// typed.
		fieldDefaultR.setEditable(false);
		defaultRow.add(fieldDefaultR);

		buttonDefaultR = new Button();
		buttonDefaultR.setStyleName("borderless v-button-borderless");
		buttonDefaultR.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonDefaultR.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonDefaultR.setActionCommand(DEFAULT_REVIEWER);
		buttonDefaultR.addActionListener(selectFieldEvent);
		defaultRow.add(buttonDefaultR);

		// SELF REVIEW

		cbAllowSelfReview = new CheckBox(Messages.getString("campaign.reviewers.allowselfreview"));
		cbAllowSelfReview.setStyleName("display-label-bold");
		cbAllowSelfReview.setSelected(false);
		
		// Shares the first cell of the self-review row and is shown or hidden together with
		// cbAllowSelfReview.
		ghostCbAllowSelfReview.setId("ghostCbAllowSelfReview");
		bottomGrid.add(ghostCbAllowSelfReview);
		bottomGrid.add(cbAllowSelfReview);

		// ALLOWREDIRECTION

		cbAllowRedirection = new CheckBox(Messages.getString("campaign.reviewers.allowredirection"));
		cbAllowRedirection.setStyleName("display-label-bold");
		cbAllowRedirection.setSelected(false);

		bottomGrid.add(new Label());
		bottomGrid.add(cbAllowRedirection);

		// EXCLUSION LIST
		HorizontalLayout exclusionSection = new HorizontalLayout();
		exclusionSection.setSizeFull();

		Label lblExclusionList = new Label(Messages.getString("campaign.reviewers.exclusion"));
		lblExclusionList.setStyleName("display-label-bold");
		lblExclusionList.setWidth(110, Sizeable.Unit.PIXELS);

		// Wraps the shared exclusion model; the navigation row is removed from it.
		excludedUsers = new ExclusionPane(ctrl, mdUserExclusion, false);
		excludedUsers.removeNavigationRow();
		excludedUsers.setupActionsRowLayout(new MarginInfo(false, false, true, false), 40, Sizeable.Unit.PIXELS);

		exclusionSection.addComponent(lblExclusionList);
		exclusionSection.addComponent(excludedUsers);
		exclusionSection.setExpandRatio(excludedUsers, 1f);

		// The three TwoHorizontalPane objects nest the sections: scope first, then scope-by, then
		// the reviewer grid together with the exclusion list.
		TwoHorizontalPane bottomPane = new TwoHorizontalPane(bottomGrid, exclusionSection, 90);

		bottomPane.setSeparatorVisible(false);

		TwoHorizontalPane middlePane = new TwoHorizontalPane(scopeBy_grid, bottomPane, 100);
		middlePane.setSeparatorVisible(false);

		TwoHorizontalPane topPane = new TwoHorizontalPane(scope_grid, middlePane, 150);
		topPane.setSeparatorVisible(false);
		
		AssignListenerUtil.addListeners(bottomGrid);
		
		return topPane;
	}

	/**
	 * Shows the current bean and properties in the controls.
	 */
	private void viewAttestationReviewers() {

		// attestationBean not yet set
		if (attestationBean == null) {

			return;
		}

		// A null type falls back to PERSON_ENTITLEMENT for the layout below, which leaves
		// employment and hierarchy visible.
		Integer attTypeInt = attestationBean.getType();

		// type not defined: default to person entitlement
		if (attTypeInt == null) {

			attTypeInt = AttestationTypes.PERSON_ENTITLEMENT.getValue();
		}
		
		AttestationTypes attType = AttestationTypes.getByValue(attTypeInt);

		// INITIALIZE BY DEFAULT
		hierGroup.setVisible(true);
		sfUserHier.setVisible(true);
		sfUserHier.setEnabled(true);
		
		boolean entityForced = false;
		// ASSIGNMENT
		switch (attType) {

		case OU_ENTITLEMENT:
		case SUPERVISOR_OU_ENTITLEMENT:
		case ENTITLEMENT:
		case SUPERVISOR_ENTITLEMENT:
			// Entitlement and OU entitlement types only allow the entity scope, so the other two
			// choices are hidden and the entity radio is forced on.
			emplGroup.setVisible(false);
			ghost.setVisible(false);
			hierGroup.setVisible(false);
			sfUserHier.setVisible(false);
			sfEntity.setEnabled(true);
			cbEntity.setSelected(true);
			entityForced = true;
			break;
		case PERSON_ENTITLEMENT:
		case SUPERVISOR_PERSON_ENTITLEMENT:
			emplGroup.setVisible(true);
			ghost.setVisible(true);
			break;
		case PERSON_REMEDIATION:
		case SUPERVISOR_PERSON_REMEDIATION:
		case ACCOUNT:
		case SUPERVISOR_ACCOUNT:
			emplGroup.setVisible(false);
			ghost.setVisible(false);
		break;
		default: break; 
		}
		
		// Rebuilding the model also updates ouIndex, which the selection below relies on, so this
		// call must come first.
		sfUserHier.setModel(getListUserScope());
		sfUserHier.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = 1L;

			public String getListCellRendererComponent(Object value) {

				HierarchyBean bean = HierarchyBean.class.cast(value);

				return bean.getName();
			}
		});

		// Every control is reset before it is read from the properties, so values from an earlier
		// refresh never remain.
		cbEmployment.setSelected(false);

		AttestationPropBean employmentScope = attestationProps.get("ASSIGNMENT_SCOPE");

		// Only a value of "1" in any letter case selects the employment scope.
		if (employmentScope != null && "1".equalsIgnoreCase(employmentScope.getValue())) {
			cbEmployment.setSelected(true);
		}

		AttestationPropBean userScope = attestationProps.get("USER_SCOPE");
		String groupScopeName = userScope != null ? userScope.getValue() : null;

		cbUserHier.setSelected(false);
		sfUserHier.setEnabled(false);
		sfUserHier.setSelectedIndex(ouIndex);

		// USER_SCOPE stores the hierarchy name; null, blank or "0" means no hierarchy scope,
		// leaving the radio off and the field on the default item.
		if (groupScopeName != null && groupScopeName.trim().length() > 0 && !groupScopeName.equals("0")) {

			cbUserHier.setSelected(true);
			sfUserHier.setEnabled(true);

			// LOOP ON ALL USER SCOPE AND SELECT THE ONE CONTAINED IN PROPS
			Collection<?> itemCollection = sfUserHier.getItems();

			// Matches by name ignoring case and stops at the first hit; a stored "sales" selects
			// an item named "SALES", and a name not in the list keeps the default item.
			for (final Iterator<?> iterator = itemCollection.iterator(); iterator.hasNext();) {

				final Object item = iterator.next();

				HierarchyBean hierarchy = (HierarchyBean) item;

				if (hierarchy.getName().equalsIgnoreCase(groupScopeName)) {
					
					sfUserHier.setSelectedItem(item);
					break;
				}
			}
		}

		// The model depends on the attestation type, so its entries vary; see getEntityType.
		sfEntity.setModel(this.getEntityType());
		
		AttestationPropBean ownershipScope = attestationProps.get("OWNERSHIP_SCOPE");

		if (ownershipScope != null && ownershipScope.getValue() != null) {

			cbEntity.setSelected(true);
			sfEntity.setEnabled(true);

			// Turns the stored key back into its caption, e.g. "1" gives the entitlement caption;
			// a key outside "0" to "2" gives null.
			String ownerShip = this.ownershipScopes.get(ownershipScope.getValue());

			sfEntity.setSelectedItem(ownerShip);

		} else {

			// An entitlement type keeps the entity radio the switch above forced on.
			cbEntity.setSelected(entityForced);
			sfEntity.setEnabled(entityForced);
			selectType(attType);
		}
		

		// Shown as name, surname and code in brackets: name "A", surname "B", code "X1" give "A B
		// [X1]"; a missing name gives " B [X1]".
		if (attestationBean.getReviewerDef_id() != null) {

			String name = (attestationBean.getReviewerDef_name() != null ? attestationBean.getReviewerDef_name() : "");
			String surname = (attestationBean.getReviewerDef_surname() != null ? attestationBean
					.getReviewerDef_surname() : "");

			this.fieldDefaultR.setText(name + " " + surname + " [" + attestationBean.getReviewerDef_code() + "]", true);

		} else {

			this.fieldDefaultR.setText("", true);
		}

		AttestationPropBean red = attestationProps.get("ALLOW_REDIRECT");
		
		cbAllowRedirection.setSelected(false);
		
		// Any non-null value other than "0" turns the flag on, so "1" and "true" both check it.
		if (red != null && red.getValue() != null && !red.getValue().equals("0")) {
			
			cbAllowRedirection.setSelected(true);
		}


		AttestationPropBean self = attestationProps.get("ALLOW_SELF_REVIEW");

		cbAllowSelfReview.setSelected(false);

		if (self != null && self.getValue() != null && !self.getValue().equals("0")) {

			cbAllowSelfReview.setSelected(true);
		}


		AttestationPropBean scopeByOwner = attestationProps.get("SCOPE_BY_ENTITY_OWNER");


		// Unlike the flags above, both scope-by boxes default to checked: a missing property
		// leaves them on, and only an exact "0" clears them.
		cbScopeByOwner.setSelected(true);
		if (scopeByOwner != null && scopeByOwner.getValue() != null && scopeByOwner.getValue().equals("0")) {

		cbScopeByOwner.setSelected(false);
		}

		AttestationPropBean scopeByVisibility = attestationProps.get("SCOPE_BY_ROLE_VISIBILITY");

		cbScopeByVisibility.setSelected(true);
		if (scopeByVisibility != null && scopeByVisibility.getValue() != null && scopeByVisibility.getValue().equals("0")) {

		cbScopeByVisibility.setSelected(false);
		}
		
		
		// Exclusions are read only for a stored attestation; one without an id keeps whatever the
		// exclusion model already holds.
		if (this.attestationBean.getId() != null) {

			MdAttestation mdatt = new MdAttestation();

			try {

				// The stored blacklist is read first and the exclusion model is reset only after
				// the read succeeds, so the pane lists only this attestation's exclusions. A failure
				// is logged and shown, and the pane keeps its current content.
				BeanList<UserBean> excluded = mdatt.findBlackList(this.attestationBean);

				this.mdUserExclusion.modifyBL(null);

				if (excluded != null && !excluded.isEmpty()) {

					this.mdUserExclusion.insertBL(excluded);
				}

				this.excludedUsers.refresh();

			} catch (ExceptionConsole e) {

				logger.error("Error during find black list", e);
				Util.showExceptionDialog(e);
			}
		}
		
		// Checks the raw type, so a null type leaves self-review visibility as it was; the check
		// uses the same six types whose case in the switch above shows or keeps the employment
		// scope.
		if (attestationBean.getType() != null) {
			
			if (attestationBean.getType() != AttestationTypes.PERSON_ENTITLEMENT.getValue() && 
				attestationBean.getType() != AttestationTypes.SUPERVISOR_PERSON_ENTITLEMENT.getValue() &&
				attestationBean.getType() != AttestationTypes.PERSON_REMEDIATION.getValue() &&
				attestationBean.getType() != AttestationTypes.SUPERVISOR_PERSON_REMEDIATION.getValue() &&
				attestationBean.getType() != AttestationTypes.ACCOUNT.getValue() &&
				attestationBean.getType() != AttestationTypes.SUPERVISOR_ACCOUNT.getValue()) {
				
				ghostCbAllowSelfReview.setVisible(false);
				cbAllowSelfReview.setVisible(false);
				
			} else {
				
				ghostCbAllowSelfReview.setVisible(true);
				cbAllowSelfReview.setVisible(true);
			}
		}
	}

	/**
	 * 
	 * @param type
	 */
	private void selectType(AttestationTypes type) {
		
		// Index 0 and 1 refer to the model built by getEntityType: remediation types have only the
		// risk caption at 0, account types only the application caption, person entitlement picks
		// application, and entitlement or OU types pick entitlement at 1.
		if(type == null || 
			type == AttestationTypes.PERSON_ENTITLEMENT ||
			type == AttestationTypes.SUPERVISOR_PERSON_ENTITLEMENT ||
			type == AttestationTypes.PERSON_REMEDIATION ||
			type == AttestationTypes.SUPERVISOR_PERSON_REMEDIATION ||
			type == AttestationTypes.ACCOUNT ||
			type == AttestationTypes.SUPERVISOR_ACCOUNT){
			
			sfEntity.setSelectedIndex(0);
			
		}else{
			
			sfEntity.setSelectedIndex(1);
		}		
	}
	
	/**
	 * Maps the selected entity caption back to its ownership scope key.
	 * 
	 * @return
	 */
	private String getOwnership() {

		// A selection is required here, since the caption is dereferenced directly.
		String os = (String) this.sfEntity.getSelectedItem();

		if (os.equals(this.ownershipScopes.get("0"))) {

			return "0";

		} else if (os.equals(this.ownershipScopes.get("1"))) {

			return "1";
		}

		// Anything other than the first two captions, including the risk caption, maps to "2".
		return "2";
	}

	/**
	 * 
	 * @return
	 */
	private DefaultListModel getEntityType() {

		String[] types = null;

		// Remediation types offer only risk, account types only application, and all other types
		// application and entitlement; with no bean or type all three captions are offered, e.g.
		// after clear.
		if (this.attestationBean != null && this.attestationBean.getType() != null) {

			Integer type = this.attestationBean.getType();
			
			AttestationTypes attType = AttestationTypes.getByValue(type);

			switch (attType) {
			
			case PERSON_REMEDIATION:
			case SUPERVISOR_PERSON_REMEDIATION:
				types = new String[1];
				types[0] = this.ownershipScopes.get("2");
				break;
			case ACCOUNT:
			case SUPERVISOR_ACCOUNT:
				types = new String[1];
				types[0] = this.ownershipScopes.get("0");
				break;
			default: // all other types
				types = new String[2];
				types[0] = this.ownershipScopes.get("0");
				types[1] = this.ownershipScopes.get("1");
			}

		} else {

			types = new String[3];
			types[0] = this.ownershipScopes.get("0");
			types[1] = this.ownershipScopes.get("1");
			types[2] = this.ownershipScopes.get("2");

		}

		DefaultListModel lm = new DefaultListModel(types);

		return lm;
	}

	/**
	 * 
	 * @return
	 */
	private DefaultListModel getListUserScope() {

		BeanList lista = new BeanList();
		Paging paging = new Paging();

		// Only the first page of up to 500 hierarchies is loaded into the select field.
		paging.setPageSize(500);

		try {

			MdGroupScope modelGroupScope = new MdGroupScope();
			modelGroupScope.initExcludeOu(false);
			lista = modelGroupScope.find(null, paging);
			// Position of the entry that BeanList.indexOf finds equal to a HierarchyBean with id
			// 1; this becomes the initial selection of sfUserHier.
			this.ouIndex = lista.indexOf(new HierarchyBean(1L));

		} catch (ExceptionConsole e) {
			
			// On a failed lookup the select field gets a null model and the default index falls
			// back to 0.
			this.ouIndex = 0;
			return null;
		}

		return new DefaultListModel(lista.toArray());
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -6931419223688920850L;

		public void actionPerformed(ActionListener.ActionEvent e) {
			
			String command = e.getActionCommand();

			// "salva" saves; a default reviewer is required, and the save stops with a warning
			// when none was chosen.
			if (command.equals("salva")) {

				if (attestationBean.getReviewerDef_id() == null || attestationBean.getReviewerDef_id().equals("")) {

					Util.showWarningDialog(Messages.getString("campaign.defreviewer.notdefined"));
					return;
				}

				ArrayList<Object> toSave = new ArrayList<Object>(3);
				BeanList<AttestationPropBean> propBean = new BeanList<AttestationPropBean>();

				// Flags are written as "1" or "0", the same strings viewAttestationReviewers reads
				// back.
				propBean.add(new AttestationPropBean("ASSIGNMENT_SCOPE", cbEmployment.isSelected() ? "1" : "0"));

				boolean hier = cbUserHier.isSelected();

				// Hierarchy scope stores the selected hierarchy's name as the value and its id as
				// text; with the radio off both are null.
				if (hier) {

					HierarchyBean hierarchyBean = (HierarchyBean) sfUserHier.getSelectedItem();
					propBean.add(new AttestationPropBean("USER_SCOPE", hierarchyBean.getName(), hierarchyBean.getId()
							+ ""));

				} else {

					propBean.add(new AttestationPropBean("USER_SCOPE", null, null));
				}

				// Stores the ownership key, e.g. "1" for the entitlement caption, or null when the
				// entity radio is off.
				propBean.add(new AttestationPropBean("OWNERSHIP_SCOPE", cbEntity.isSelected() ? getOwnership() : null));
				propBean.add(new AttestationPropBean("ALLOW_REDIRECT", cbAllowRedirection.isSelected() ? "1" : "0"));
				propBean.add(new AttestationPropBean("ALLOW_SELF_REVIEW", cbAllowSelfReview.isSelected() ? "1" : "0"));

				propBean.add(new AttestationPropBean("SCOPE_BY_ENTITY_OWNER", cbScopeByOwner.isSelected() ? "1" : "0"));
				propBean.add(new AttestationPropBean("SCOPE_BY_ROLE_VISIBILITY", cbScopeByVisibility.isSelected() ? "1" : "0"));
				
				// The controller receives the bean, then the properties, then the exclusion list
				// in that order.
				toSave.add(attestationBean);
				toSave.add(propBean);

				try {

					// If reading exclusions fails the error is logged and the list holds only bean
					// and properties.
					toSave.add(mdUserExclusion.find(new UserBean(), null));

				} catch (ExceptionConsole e1) {

					logger.error("Error during find user exclusion", e1);
				}

				ctrl.execute("saveCampaign_Reviewer", toSave);

			} else if (command.equals("annulla")) {

				// "annulla" discards the edit through the pane's cancel.
				cancel();
			}
		}
	};

	private ActionListener selectFieldEvent = new ActionListener() {

		private static final long serialVersionUID = -8643376718774681937L;

		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals("ASSIGNMENT_SCOPE")) {
				
				// Choosing "all" disables both select fields and clears the hierarchy and entity
				// groups, making the three radios act as one set.
				if (cbEmployment.isSelected()) {
					
					sfUserHier.setEnabled(false);					
					sfEntity.setEnabled(false);
					
					hierGroup.clear();				
					entityGroup.clear();	
				}
				
				return;

			} else if (command.equals("USER_SCOPE")) {

				// Choosing the hierarchy clears the other two groups and enables only its field;
				// deselecting it disables the field.
				if (cbUserHier.isSelected()) {

					sfUserHier.setEnabled(true);					
					sfEntity.setEnabled(false);
					
					emplGroup.clear();				
					entityGroup.clear();		
					
				} else {
					
					sfUserHier.setEnabled(false);
				}
				

				return;
			} else if (command.equals("OWNERSHIP_SCOPE")) {
				
				
				// Same pattern for the entity scope: only sfEntity stays enabled while it is
				// selected.
				if (cbEntity.isSelected()) {
					
					sfEntity.setEnabled(true);
					sfUserHier.setEnabled(false);
					
					emplGroup.clear();				
					hierGroup.clear();
					

				} else {
					
					sfEntity.setEnabled(false);
				}
				
				
				return;
			} else if (command.equals(DEFAULT_REVIEWER)) {

				searchDefaultReviewer();
				return;
			} 
		}
	};

	/**
	 * 
	 * @return
	 */
	private EntitlementBean getReviewerFilter() {

		Integer type;

		// Without a bean or type the filter uses the type whose value is 1.
		if (this.attestationBean != null && this.attestationBean.getType() != null) {

			type = this.attestationBean.getType();

		} else {

			type = 1;
		}

		EntitlementBean entitl = new EntitlementBean();
		AttestationTypes attType = AttestationTypes.getByValue(type);

		// Each pair of plain and supervisor types maps to one reviewer permission name, always
		// with the ACCESS_CERTIFIER functionality type; other types leave the filter bean empty.
		switch (attType) {
		
		case OU_ENTITLEMENT:
		case SUPERVISOR_OU_ENTITLEMENT:
			entitl.setName(AttestationPermission.REVIEWER_OU_ENTITLEMENT.getName());
			entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
			break;
		case ENTITLEMENT:
		case SUPERVISOR_ENTITLEMENT:
			entitl.setName(AttestationPermission.REVIEWER_ENTITLEMENT.getName());
			entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
			break;
		case PERSON_ENTITLEMENT:
		case SUPERVISOR_PERSON_ENTITLEMENT:
			entitl.setName(AttestationPermission.REVIEWER_PERSON_ENTITLEMENT.getName());
			entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
			
			break;
		case PERSON_REMEDIATION:
		case SUPERVISOR_PERSON_REMEDIATION:
			entitl.setName(AttestationPermission.REVIEWER_PERSON_REMEDIATION.getName());
			entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
			break;
		case ACCOUNT:
		case SUPERVISOR_ACCOUNT:
			entitl.setName(AttestationPermission.REVIEWER_ACCOUNT.getName());
			entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
			break;
		default:
			break;
		}		
		return entitl;
	}

	private void searchDefaultReviewer() {

		MdUserByProfile mdUser = new MdUserByProfile();
		// The popup lists only users holding the permission chosen by getReviewerFilter.
		mdUser.setInit(getReviewerFilter());

		ExclusionPane utentiPane = null;

		try {

			// When the permission lookup fails, a message is shown and no popup opens.
			mdUser.checkIfEntitlementExists();

		} catch (ExceptionConsole e) {

			Util.showMessageDialog(Messages.getString("campaign.reviewers.notFound"));
			return;
		}

		// Single selection with add and remove disabled, so the popup only picks one user.
		utentiPane = new ExclusionPane(ctrl, mdUser, true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.setSelezioneMultipla(false);

		utentiPane.refresh();

		MD2 md = new MD2(Messages.getString("campaign.reviewers.revsearch"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				utentiPane) {

			private static final long serialVersionUID = -5332857377192407336L;

			// Copies the chosen user's id, name, surname and code into the bean and shows them as
			// "name surname [code]"; with nothing selected the popup just closes.
			public void OK() {

				ExclusionPane uP = (ExclusionPane) getPanel();
				UserBean utente = (UserBean) uP.getSelectedBean();

				if (utente != null) {

					String name = (utente.getName() != null ? utente.getName() : "");
					String surname = (utente.getSurname() != null ? utente.getSurname() : "");

					fieldDefaultR.setText(name + " " + surname + " [" + utente.getCode() + "]", true);
					attestationBean.setReviewerDef_id(utente.getId());
					attestationBean.setReviewerDef_surname(utente.getSurname());
					attestationBean.setReviewerDef_name(utente.getName());
					attestationBean.setReviewerDef_code(utente.getCode());
				}

				close();
			}
		};

		md.setWidth(600);
		md.setHeight(500);
		md.show();
	}

	/**
	 * Opens a multi-select user popup with the same permission filter as the default reviewer
	 * search and adds the chosen users to the shared exclusion model.
	 */
	public void ExclusionPane_Add() {

		MdUserByProfile mdUser = new MdUserByProfile();
		mdUser.setInit(getReviewerFilter());

		ExclusionPane utentiPane = null;
		utentiPane = new ExclusionPane(ctrl, mdUser, true);

		utentiPane.setRenderedInMD2(true);
		utentiPane.setSelezioneMultipla(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();

		utentiPane.refresh();

		MD2 md = new MD2(Messages.getString("campaign.reviewers.revsearch"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				utentiPane) {

			private static final long serialVersionUID = -5332857377192407336L;

			public void OK() {

				ExclusionPane uP = (ExclusionPane) getPanel();

				BeanList<UserBean> users = (BeanList<UserBean>) uP.getSelectedBeans();

				// On success the exclusion list is refreshed and the edit state set to true; an
				// insert failure is only logged, and the popup closes either way.
				if (users != null && !users.isEmpty()) {

					try {

						mdUserExclusion.insertBL(users);
						excludedUsers.refresh();

						InspectEdit.setEdit(true);

					} catch (ExceptionConsole e) {

						logger.error("Error during insert BL", e);
					}
				}

				close();
			}
		};

		md.show();
		md.setWidth(600);
		md.setHeight(500);
	}

	/**
	 * Deletes the selected excluded user from the shared model and refreshes the list; without a
	 * selection only a message is shown.
	 */
	public void ExclusionPane_Remove() {

		AbstractBean excluded = excludedUsers.getSelectedBean();

		// NO SELECTION
		if (excluded == null) {

			Util.showMessageDialog(Messages.getString("campaign.reviewers.notSelected"));
			return;
		}

		try {

			mdUserExclusion.delete(excluded);
			excludedUsers.refresh();

		} catch (ExceptionConsole e) {

		}
	}

	public void setViewMode() {

	}

	/**
	 * Sets the bean and loads its properties if none are set yet
	 */
	public void init(AbstractBean attesationBean) {

		// The bean must be an AttestationBean, since it is cast directly.
		this.attestationBean = (AttestationBean) attesationBean;

		if (attestationProps == null) {

			this.attestationProps = new HashMap<String, AttestationPropBean>();
		}

		// Stored properties are loaded only when the map is empty, so properties passed to the
		// constructor take precedence.
		if (attestationProps.isEmpty()) {

			loadProps(this.attestationBean);
		}
	}

	/**
	 * 
	 * @param attestationBean
	 */
	private void loadProps(AttestationBean attestationBean) {

		// Starts from an empty map, so a bean without an id, or a failed lookup, leaves no
		// properties rather than old ones.
		this.attestationProps = new HashMap<String, AttestationPropBean>();

		if (attestationBean != null && attestationBean.getId() != null) {

			MdAttestation mdAttestation = new MdAttestation();

			try {

				this.attestationProps = mdAttestation.findPropertiesHM(attestationBean);

			} catch (ExceptionConsole e) {

				logger.error("Error during find attestation properties", e);
				Util.showExceptionDialog(e);
			}
		}
	}

	/**
	 * As init but in the signature the set of properties already exists
	 * 
	 * @param attestationBean
	 * @param attestationProperties
	 */
	public void initAll(AbstractBean attestationBean, HashMap<String, AttestationPropBean> attestationProperties) {

		// The map replaces the current one unchanged and refresh reads it directly, so callers
		// must pass a non-null map.
		this.attestationBean = (AttestationBean) attestationBean;
		this.attestationProps = attestationProperties;
	}

	/**
	 * Call if the data is all set into the screen to refresh the view
	 */
	public void refresh() {

		
		// The view step enables select fields, so locking in read-only mode has to come after it.
		viewAttestationReviewers();
		
		if (!this.isEditable) {
			
			isEditableMode();
		}
	}

	/**
	 * Disables all the controls for read-only mode.
	 */
	private void isEditableMode() {
		
		// Disables the same controls as setEnabled(false).
		cbAllowRedirection.setEnabled(false);
		cbAllowSelfReview.setEnabled(false);
		cbEntity.setEnabled(false);
		cbEmployment.setEnabled(false);
		cbUserHier.setEnabled(false);
		sfEntity.setEnabled(false);
		sfUserHier.setEnabled(false);
		excludedUsers.setEnabled(false);
		cbScopeByOwner.setEnabled(false);
		cbScopeByVisibility.setEnabled(false);
		buttonDefaultR.setEnabled(false);

	}

	/**
	 * @see com.vaadin.ui.AbstractComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {

		// Switches only these child controls; the pane's own enabled state is left untouched.
		this.cbAllowRedirection.setEnabled(enabled);
		this.cbAllowSelfReview.setEnabled(enabled);
		this.cbEntity.setEnabled(enabled);
		this.cbEmployment.setEnabled(enabled);
		this.cbUserHier.setEnabled(enabled);
		this.sfEntity.setEnabled(enabled);
		this.sfUserHier.setEnabled(enabled);
		this.excludedUsers.setEnabled(enabled);
		this.cbScopeByOwner.setEnabled(enabled);
		this.cbScopeByVisibility.setEnabled(enabled);
		this.buttonDefaultR.setEnabled(enabled);
	}

	public void clear() {

		// Replaces the bean with an empty one and keeps the current property map; refresh then
		// shows an empty reviewer field and skips reading exclusions, since the new bean has no
		// id.
		this.attestationBean = new AttestationBean();

		refresh();
	}

	/**
	 * Called by other components to read this as a bean. Bean to export is an
	 * attestation exported
	 */
	public AbstractBean getModifiedBean() {

		// Returns the same instance the default-reviewer popup edits; properties and exclusions
		// are not included and reach the controller only through the save command.
		return this.attestationBean;
	}
}
