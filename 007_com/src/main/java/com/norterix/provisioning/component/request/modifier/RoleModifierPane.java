/*
 * Assembles a three-tab editor for changing an entitlement request: current roles, roles available
 * to add, and entitlement-property scope fields. The caller supplies the three models, and the
 * panes showing them are built in the constructor, so init() must come after it.
 * init(AbstractBean) copies the request's add, update and remove role lists and writes typed
 * entitlement-scope values onto the main entitlement. It then limits both role panes to that
 * entitlement's application when one is known, gives them one shared EntitlementData and loads the
 * models. clear() and refresh() forward to all three tab panes.
 */
package com.norterix.provisioning.component.request.modifier;

import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.accesschange.AccessChangeTabPane;
import com.norterix.provisioning.component.entitlement.add.EntitlementUserPaneADD;
import com.norterix.provisioning.component.entitlement.change.EntitlementUserPaneCHANGE;
import com.norterix.provisioning.component.request.RequestEntityTablePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyToAdd;
import com.norterix.provisioning.model.entityscope.MdEntityScope;
import com.norterix.provisioning.model.request.modifier.MdRoleModifier;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;

import java.util.List;

/**
 * Compound component used to insert entitlement credit into services request
 */
public class RoleModifierPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -875556607887625960L;
	// References
	private EntitlementUserPaneCHANGE entitlementToRemovePane;
	private EntitlementUserPaneADD entitlementToAddPane;
	private RequestEntityTablePane propertiesPane;
	/**
	 * Created anew on each init() and handed to both role panes; the setter changes only this
	 * field.
	 */
	private EntitlementData entitlementData;
	// Models
	private final MdEntityScope propertiesModel;
	/**
	 * Supplied by the caller and never replaced; the panes built in createDettagli() show them and
	 * init() loads them.
	 */
	private final MdRoleModifier toChangeModel;
	private final MdEntitlementModifyToAdd toAddModel;
	/**
	 * Filled from the request on every init() without clearing first, so repeated calls accumulate
	 * entries; the setters replace the list object itself.
	 */
	private List<SwimEntitlementBean> listAddRequest;
	private List<SwimEntitlementBean> listUpdateRequest;
	private List<SwimEntitlementBean> listRemoveRequest;

	// Service
	private final Ctrl ctrl;




	/**
	 * Passes false and zero extents to the base pane, then strips the parent layout's margin and
	 * makes it fill the available space once the tabs are in place.
	 */
	public RoleModifierPane(Ctrl ctrl, MdRoleModifier toChangeModel, MdEntitlementModifyToAdd toAddModel, MdEntityScope propertiesModel) {
		super(false, new Extent(0), new Extent(0));

		this.ctrl = ctrl;
		this.toChangeModel = toChangeModel;
		this.toAddModel = toAddModel;
		this.propertiesModel = propertiesModel;
		this.listAddRequest = new BeanList<SwimEntitlementBean>();
		this.listUpdateRequest = new BeanList<SwimEntitlementBean>();
		this.listRemoveRequest = new BeanList<SwimEntitlementBean>();
		// mainActionProcessor is set by its field initializer, which runs right after super()
		// returns, so it is not null here.
		setBottonRow(this.mainActionProcessor, 0, true);

		Component details = createDettagli();
		setMainScreen(details);

		if (details.getParent() instanceof AbstractOrderedLayout) {
			((AbstractOrderedLayout)details.getParent()).setMargin(false);
			((AbstractOrderedLayout)details.getParent()).setSizeFull();
		}

	}




	/**
	 * Both role panes get a null third argument and the entitlement nature code as a Long, and
	 * lose their table buttons; only the current-roles pane also loses its navigation row. Tab
	 * titles come from localized message keys.
	 */
	protected Component createDettagli() {
		AccessChangeTabPane mainTabPane = new AccessChangeTabPane(this.ctrl);
		mainTabPane.setSizeFull();

		// Entitlement/Access to remove
		this.entitlementToRemovePane = new EntitlementUserPaneCHANGE(this.ctrl, this.toChangeModel, null, Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()), false);
		this.entitlementToRemovePane.removeAllTableButtons();
		this.entitlementToRemovePane.removeNavigationRow();
		mainTabPane.addTab(Messages.getString("title.entitlement.update.current"), this.entitlementToRemovePane, "");

		// Entitlement/Access to add
		this.entitlementToAddPane = new EntitlementUserPaneADD(this.ctrl, this.toAddModel, null, false, Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()), false);
		this.entitlementToAddPane.removeAllTableButtons();
		mainTabPane.addTab(Messages.getString("title.entitlement.update.available"), this.entitlementToAddPane, "");

		// Entitlement properties
		this.propertiesPane = new RequestEntityTablePane(this.ctrl, this.propertiesModel, EntityRequestType.ENTITLEMENT_PROPERTIES);
		mainTabPane.addTab(Messages.getString("title.entitlement.update.properties"), this.propertiesPane, "");

		return mainTabPane;
	}




	@Override
	public AbstractBean getModifiedBean() {
		return new AbstractBean();
	}




	/**
	 * Listener for the bottom button row; its handler body is empty, so a click runs no code here.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4615925483368828315L;

		@Override
		public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e) {
		}
	};
	
	
	
	
	@Override
	public void setViewMode() {
	}




	@Override
	public void refresh() {
		this.entitlementToRemovePane.refresh();
		this.entitlementToAddPane.refresh();
		this.propertiesPane.refresh();
	}




	/**
	 * A null bean leaves everything untouched. The cast has no check, so any other AbstractBean
	 * subclass throws ClassCastException.
	 */
	@Override
	public void init(AbstractBean ab) {
		if (ab != null) {
			SwimRequestBean requestBean = (SwimRequestBean)ab;
			this.listAddRequest.addAll(requestBean.getRolesToAdd());
			this.listUpdateRequest.addAll(requestBean.getRolesToUpdate());
			this.listRemoveRequest.addAll(requestBean.getRolesToRemove());

			// load main role from request
			SwimEntitlementBean mainEntitlementBean = requestBean.getMainEntitlement();

			//	iterazione su lista scope request per recupero valori entità scope
			BeanList<EntityScopeFieldBean> propsScopeBeans = new BeanList<EntityScopeFieldBean>();
			// Entitlement-scope fields update the main entitlement with a value typed by attr3:
			// "java.lang.Integer" with "7" sets Integer 7, and a null attr3 skips the field.
			// Property-scope fields are gathered for the properties tab; every other type is
			// dropped.
			for (EntityScopeFieldBean current : requestBean.getEntityFields()) {
				switch (current.getEntityTypeEnum()) {
				case ENTITLEMENT:
					Object toSave = current.getNewValue();
					String etype = current.getAttr3();
					if (etype != null) {
						if (etype.equalsIgnoreCase(java.lang.Long.class.getCanonicalName())) {
							// A non-numeric value makes parseLong or parseInt throw
							// NumberFormatException, which leaves init() before any model is
							// loaded.
							toSave = Long.parseLong(current.getNewValue());
						} else if (etype.equalsIgnoreCase(java.lang.Integer.class.getCanonicalName())) {
							toSave = Integer.parseInt(current.getNewValue());
						} else if (etype.equalsIgnoreCase(java.lang.Boolean.class.getCanonicalName())) {
							toSave = Boolean.parseBoolean(current.getNewValue());
						} else {
							// String non serve per provvedere identificazione tipo
						}
						mainEntitlementBean.setAttribute(current.getField(), toSave);
					}
					break;
				case ENTITLEMENT_PROPERTIES:
					propsScopeBeans.add(current);
					break;
				default:
					break;
				}
			}

			// Application info
			if (mainEntitlementBean.getApplication_id() != null || mainEntitlementBean.getApplication_name() != null) {
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setId(mainEntitlementBean.getApplication_id());
				applicationBean.setName(mainEntitlementBean.getApplication_name());
				applicationBean.setDescription(mainEntitlementBean.getApplication_description());
				this.entitlementToRemovePane.setApplicationFilter(applicationBean);
				this.entitlementToAddPane.setApplicationFilter(applicationBean);
			}

			// The shared data is handed over after the application filters are set.
			this.entitlementData = new EntitlementData();
			this.entitlementToRemovePane.initEntitlementData(this.entitlementData);
			this.entitlementToAddPane.initEntitlementData(this.entitlementData);
			
			// A new list holding the same beans, so the model does not receive listAddRequest
			// itself.
			BeanList<SwimEntitlementBean> listToAdd = new BeanList<SwimEntitlementBean>();
			listToAdd.addAll(requestBean.getRolesToAdd());
			
			// init models
			this.toChangeModel.initCurrentRoleList(listToAdd);
			this.toAddModel.initMainEntitlement(mainEntitlementBean);
			this.propertiesModel.initEntityList(propsScopeBeans);
		}
	}




	@Override
	public void clear() {
		// Clears the three tab panes in the same order as refresh().
		this.entitlementToRemovePane.clear();
		this.entitlementToAddPane.clear();
		this.propertiesPane.clear();
	}




	/*Getters/Setters*/




	public EntitlementData getEntitlementData() {
		return this.entitlementData;
	}

	public void setEntitlementData(EntitlementData entitlementData) {
		this.entitlementData = entitlementData;
	}




	/**
	 * Returns the field itself, so changes made by the caller are seen by this pane.
	 */
	public List<SwimEntitlementBean> getListAddRequest() {
		return this.listAddRequest;
	}
	public void setListAddRequest(List<SwimEntitlementBean> listAddRequest) {
		this.listAddRequest = listAddRequest;
	}




	public List<SwimEntitlementBean> getListUpdateRequest() {
		return this.listUpdateRequest;
	}
	public void setListUpdateRequest(List<SwimEntitlementBean> listUpdateRequest) {
		this.listUpdateRequest = listUpdateRequest;
	}




	public List<SwimEntitlementBean> getListRemoveRequest() {
		return this.listRemoveRequest;
	}
	public void setListRemoveRequest(List<SwimEntitlementBean> listRemoveRequest) {
		this.listRemoveRequest = listRemoveRequest;
	}




	/**
	 * @return the entitlementToRemovePane
	 */
	public EntitlementUserPaneCHANGE getEntitlementToRemovePane() {
		return this.entitlementToRemovePane;
	}




	/**
	 * @return the entitlementToAddPane
	 */
	public EntitlementUserPaneADD getEntitlementToAddPane() {
		return this.entitlementToAddPane;
	}




	/**
	 * @return the propertiesPane
	 */
	public RequestEntityTablePane getPropertiesPane() {
		return this.propertiesPane;
	}
}
