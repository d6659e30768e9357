/*
 * Builds a summary view of a role request: a horizontal row showing the merged roles to add and
 * remove beside the main role's properties. When the request is informal, that row becomes the
 * bottom half of a vertical split whose top half shows the main role itself. The constructor first
 * builds the table panes and their models, then init() fills those models from the request bean.
 * It sorts entity fields by type, converts the entitlement-scope values to their types and writes
 * them onto the main role, then loads the role lists and properties. refresh() forwards to each
 * table pane, skipping the main-role pane when it was never built.
 */
package com.norterix.provisioning.component.request.entitlement;

import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.request.RequestDetailsEntitlementPropertiesTablePane;
import com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane;
import com.norterix.provisioning.model.entitlement.MdRequestEntitlement;
import com.norterix.provisioning.model.entitlement.MdRequestEntitlementProperties;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.List;

/**
 * Compound component that displays an entitlement details in a its structural form
 */
public class RoleSummaryPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 7396500833275864934L;

	/**
	 * Source of every model's data; when it is null, init() loads nothing and no model is
	 * initialized.
	 */
	private final SwimRequestBean requestBean;
	private final Ctrl ctrl;
	/**
	 * Chooses the layout in createDetailPane() and whether the main role gets its own table, so it
	 * must be set before createDetailPane() runs, as the constructor does.
	 */
	private boolean isInformal = false;

	private RequestDetailsEntitlementTablePane rolePane;
	private RequestDetailsEntitlementTablePane roleListsPane;
	private RequestDetailsEntitlementPropertiesTablePane rolePropertiesPane;

	/**
	 * Built only in informal mode, so it and rolePane stay null otherwise; initMainRole() and
	 * refresh() check isInformal before touching them.
	 */
	private MdRequestEntitlement mdRoleMain;
	private MdRequestEntitlement mdRoleStructure;
	private MdRequestEntitlementProperties MdRoleProperties;
	private SwimEntitlementBean mainRole;

	/**
	 * Entity fields of the request bucketed by type in initEntityFields(); the constructor creates
	 * them empty so that method only has to append.
	 */
	private final BeanList<EntityScopeFieldBean> listEntitlementLocalization;
	private final BeanList<EntityScopeFieldBean> listEntitlementScope;
	private final BeanList<EntityScopeFieldBean> listPropertiesScope;

	/**
	 * Holds the roles to add followed by the roles to remove, handed to mdRoleStructure in
	 * initRoleStructure().
	 */
	private BeanList<SwimEntitlementBean> listEntitlementStructure = new BeanList<SwimEntitlementBean>();





	/**
	 * Order matters here: the fields are set first because createDetailPane() reads isInformal,
	 * requestBean and ctrl, and init() runs last because it fills the models that
	 * createDetailPane() created.
	 */
	public RoleSummaryPane(Ctrl ctrl, final SwimRequestBean requestBean, boolean isEditable, boolean isInformal) {
		super(isEditable, new Extent(4), new Extent(4));

		this.ctrl = ctrl;
		this.isInformal = isInformal;
		this.requestBean = requestBean;
		this.listEntitlementLocalization = new BeanList<EntityScopeFieldBean>();
		this.listEntitlementScope = new BeanList<EntityScopeFieldBean>();
		this.listPropertiesScope = new BeanList<EntityScopeFieldBean>();
		this.listEntitlementStructure = new BeanList<SwimEntitlementBean>();

		Component details = createDetailPane();
		setMainScreen(details);

		// When the base class has placed the details inside an ordered layout, that layout's
		// margin is turned off.
		if (details.getParent() instanceof AbstractOrderedLayout)
			((AbstractOrderedLayout)details.getParent()).setMargin(new MarginInfo(false));

		init();
	}




	/**
	 * Creates each model together with the table pane that shows it, so init() can later load data
	 * into models the panes already display. Example: with isInformal false the result is just the
	 * lists-plus-properties row; with true, that row sits under the main-role table in a split set
	 * at 50 percent.
	 */
	public Component createDetailPane() {
		this.mdRoleStructure = new MdRequestEntitlement();
		this.roleListsPane = new RequestDetailsEntitlementTablePane(this.mdRoleStructure, this.requestBean, this.ctrl, false, true);

		this.MdRoleProperties = new MdRequestEntitlementProperties();
		this.rolePropertiesPane = new RequestDetailsEntitlementPropertiesTablePane("", this.MdRoleProperties);

		HorizontalLayout mainPane = new HorizontalLayout();
		mainPane.setSpacing(true);
		mainPane.setSizeFull();
		mainPane.addComponent(this.roleListsPane);
		mainPane.addComponent(this.rolePropertiesPane);

		if (this.isInformal) {
			this.mdRoleMain = new MdRequestEntitlement();
			this.rolePane = new RequestDetailsEntitlementTablePane(this.mdRoleMain, this.requestBean, this.ctrl, false, false);

			VerticalSplitPanel fullPane = new VerticalSplitPanel();
			fullPane.setSizeFull();
			fullPane.setSplitPosition(50.0F, Extent.PERCENT);

			// top panel
			fullPane.addComponent(this.rolePane);

			// bottom panel
			fullPane.addComponent(mainPane);

			return fullPane;
		} else {
			return mainPane;
		}
	}


	@Override
	public void setViewMode() {
	}




	@Override
	public AbstractBean getModifiedBean() {
		// Returns a new empty bean on each call; nothing shown in this pane is gathered back into
		// it.
		return new AbstractBean();
	}




	@Override
	public void init(AbstractBean ab) {
	}
	
	/**
	 * The loaders run in a fixed order: entity fields must be bucketed before initMainRole() reads
	 * the entitlement-scope list, and initMainRole() must set mainRole before initRoleProperties()
	 * reads its properties. The lists are only appended to, so a second call adds the same entries
	 * again.
	 */
	public void init() {
		if (this.requestBean != null) {
			this.initEntityFields();
			this.initMainRole();
			this.initRoleStructure();
			this.initRoleProperties();
		}
	}
	
	/**
	 * Entries of any other type are ignored; a null or empty field list leaves all three lists
	 * empty.
	 */
	private void initEntityFields() {
		List<EntityScopeFieldBean> entFields = this.requestBean.getEntityFields();
		if (entFields != null && !entFields.isEmpty()) {

			for (EntityScopeFieldBean entityScopeFieldBean : entFields) {

				EntityRequestType entityType = entityScopeFieldBean.getEntityTypeEnum();
				switch (entityType) {

				case ENTITLEMENT:
					this.listEntitlementScope.add(entityScopeFieldBean);
					break;
				case ENTITLEMENT_PROPERTIES:
					this.listPropertiesScope.add(entityScopeFieldBean);
					break;
				case ENTITLEMENT_LOCALIZATION:
					this.listEntitlementLocalization.add(entityScopeFieldBean);
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	/**
	 * Converts each entitlement-scope value to the type named in attr3, which is compared ignoring
	 * case against the canonical class name. Example: attr3 "java.lang.Long" with value "42" sets
	 * Long 42. A String or any unmatched name keeps the text, and a null attr3 skips the field
	 * entirely.
	 */
	private void initMainRole() {
		this.mainRole = this.requestBean.getMainEntitlement();

		for (EntityScopeFieldBean entity : this.listEntitlementScope) {
			Object toSave = entity.getNewValue();
			String etype = entity.getAttr3();
			if (etype != null) {
				if (etype.equalsIgnoreCase(Long.class.getCanonicalName())) {
					// A non-numeric value makes parseLong throw NumberFormatException, which
					// leaves through init() and the constructor.
					toSave = Long.parseLong(entity.getNewValue());
				} else if (etype.equalsIgnoreCase(Integer.class.getCanonicalName())) {
					toSave = Integer.parseInt(entity.getNewValue());
				} else if (etype.equalsIgnoreCase(Boolean.class.getCanonicalName())) {
					// parseBoolean yields true only for "true" in any letter case; every other
					// value, null included, becomes false.
					toSave = Boolean.parseBoolean(entity.getNewValue());
				} else {
					// String non serve per provvedere identificazione tipo
				}
				this.mainRole.setAttribute(entity.getField(), toSave);
			}
		}
		
		// Only the informal layout has a main-role table, so the one-entry list is loaded only
		// then.
		if (this.isInformal) {
			BeanList<SwimEntitlementBean> listMainEntitlement = new BeanList<SwimEntitlementBean>();
			listMainEntitlement.add(this.mainRole);
			this.mdRoleMain.init(listMainEntitlement);
		}
	}
	
	private void initRoleStructure() {
		// Merge di tutti i ruoli individuati nella richiesta (to_add + to_remove)
		for (SwimEntitlementBean current : this.requestBean.getRolesToAdd()) this.listEntitlementStructure.add(current);
		// Roles to add come first and roles to remove follow, with no de-duplication, so a role in
		// both lists appears twice.
		for (SwimEntitlementBean current : this.requestBean.getRolesToRemove()) this.listEntitlementStructure.add(current);

		this.mdRoleStructure.init(this.listEntitlementStructure);
	}
	
	private void initRoleProperties() {
		// Leaves the properties table unloaded when the request had no main entitlement.
		if (this.mainRole != null) {
			this.MdRoleProperties.init(this.mainRole.getProperties());
		}
	}




	@Override
	public void clear() {
	}




	@Override
	public void refresh() {
		// rolePane exists only in informal mode, hence the guard.
		if (this.isInformal) this.rolePane.refresh();
		this.roleListsPane.refresh();
		this.rolePropertiesPane.refresh();
	}

}
