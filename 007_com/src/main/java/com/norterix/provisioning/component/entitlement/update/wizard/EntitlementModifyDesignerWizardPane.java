/*
 * Builds and drives the wizard step where an entitlement's structure is modified: a vertical split
 * shows a detail table on top and two tabs below, one listing the entitlement's current members
 * and one listing available ones to add. Both tabs and this pane share one EntitlementData, whose
 * to-add, to-remove and to-change collections record the pending edits. The pane is built in the
 * constructor, and onload builds it again. init then pushes the selected entitlement into the
 * detail model, the shared model and the add tab. isValidForNextStep reads the selected bean and
 * the shared EntitlementData to decide whether the wizard may advance.
 */
package com.norterix.provisioning.component.entitlement.update.wizard;

import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.accesschange.AccessChangeTabPane;
import com.norterix.provisioning.component.entitlement.add.EntitlementUserPaneADD;
import com.norterix.provisioning.component.entitlement.change.EntitlementUserPaneCHANGE;
import com.norterix.provisioning.component.entitlement.update.EntitlementModifyTablePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementChild;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementDetail;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyToAdd;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.List;

public class EntitlementModifyDesignerWizardPane extends WizardStepPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" //
            + "5725-T18\n" //
            + "(C)Copyright Example Vendor 2014-2016.\n" //
            + "US Government Users Restricted Rights - Use, duplication or\n" //
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" //
            + "\n";

    private static final long serialVersionUID = 6154112579815003152L;
    /**
     * Starts as an empty list, so getPropertiesList returns a non-null value even before
     * initPropertiesList is called.
     */
    protected BeanList<PropertyBean> propertiesBeanList = new BeanList<PropertyBean>();
    protected EntitlementData entitlementData;
    protected SwimEntitlementBean swimEntitlementBean;
    protected RiskInfo riskInfo;

    protected EntitlementModifyTablePane entitlementTablePane;
    protected EntitlementUserPaneADD entitlementToAddPane;
    protected EntitlementUserPaneCHANGE entitlementToRemovePane;

    /**
     * Kept here because getDownComponent passes it to the current-members tab, and init casts it
     * to MdEntitlementChild.
     */
    protected final IModel model;
    protected MdEntitlementModifyToAdd mdEntitlementModifyToAdd;
    private MdEntitlementDetail mdEntitlementDetail;

    /**
     * Required-data values for this step; isValidForNextStep reads it, and a null list skips the
     * structure check.
     */
    protected List<String> entityDataType;

    public EntitlementModifyDesignerWizardPane( //
            final String title, //
            final ThemeResource img, //
            final Ctrl ctrl, //
            final IModel model, //
            final List<String> entityDataType) {

        // The fields must be assigned before createMainScreen runs, because getDownComponent reads
        // model and entitlementData while building the tabs; entitlementData has not been set at
        // this point.
        super(title, img, ctrl, model);
        this.entityDataType = entityDataType;
        this.model = model;
        setMainScreen(createMainScreen());
    }

    public void initEntitlementData(final EntitlementData entitlementData) {
        this.entitlementData = entitlementData;
    }

    public EntitlementData getEntitlementData() {
        return entitlementData;
    }

    /**
     * Copies the values of the to-add collection into a new list, so callers can change the list
     * without touching EntitlementData; initEntitlementData must have been called first.
     */
    public List<SwimEntitlementBean> getToAddList() {
        final List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
        entList.addAll(entitlementData.getToAdd().values());
        return entList;
    }

    public List<SwimEntitlementBean> getToRemoveList() {
        final List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
        entList.addAll(entitlementData.getToRemove().values());
        return entList;
    }

    public List<SwimEntitlementBean> getToChangeList() {
        final List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
        entList.addAll(entitlementData.getToChange().values());
        return entList;
    }

    public void initRiskInfo(final RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public RiskInfo getRiskInfo() {
        return riskInfo;
    }

    public void initPropertiesList(final BeanList<PropertyBean> propertiesBeanList) {
        this.propertiesBeanList = propertiesBeanList;
    }

    public BeanList<PropertyBean> getPropertiesList() {
        return propertiesBeanList;
    }

    /**
     * Each call creates new table and tab panes and new MdEntitlementDetail and
     * MdEntitlementModifyToAdd models, replacing the ones the fields pointed to.
     */
    protected Component createMainScreen() {

        final VerticalSplitPanel mainComponent = new VerticalSplitPanel();
        mainComponent.setSizeFull();
        // Gives the top detail table 14 percent of the height and leaves the rest to the tabs.
        mainComponent.setSplitPosition(14, Extent.PERCENT);

        mainComponent.addComponent(getTopComponent());
        mainComponent.addComponent(getDownComponent());

        return mainComponent;
    }

    private Component getTopComponent() {
        // A new detail model is created here, and init later fills it with the selected bean.
        mdEntitlementDetail = new MdEntitlementDetail();
        entitlementTablePane = new EntitlementModifyTablePane( //
                ctrl, //
                mdEntitlementDetail, //
                Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()));
        return entitlementTablePane;
    }

    /**
     * Builds two tabs, current members first and available ones second, and gives each tab the
     * EntitlementData set at that moment.
     */
    protected Component getDownComponent() {
        final AccessChangeTabPane mainTabPane = new AccessChangeTabPane(ctrl);

        entitlementToRemovePane = new EntitlementUserPaneCHANGE( //
                ctrl, //
                model, //
                null, //
                Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()), //
                false, //
                true);

        entitlementToRemovePane.initEntitlementData(entitlementData);
        // Both tabs have their table buttons removed, so they are used here only as lists.
        entitlementToRemovePane.removeAllTableButtons();

        mainTabPane.addTab(Messages.getString("title.entitlement.update.current"), //
                entitlementToRemovePane, //
                "");

        // init needs this model to hold the selected entitlement, so it is kept in a field.
        mdEntitlementModifyToAdd = new MdEntitlementModifyToAdd();
        entitlementToAddPane = new EntitlementUserPaneADD( //
                ctrl, //
                mdEntitlementModifyToAdd, //
                null, //
                false, //
                Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()), //
                true);

        entitlementToAddPane.initEntitlementData(entitlementData);
        entitlementToAddPane.removeAllTableButtons();
        mainTabPane.addTab(Messages.getString("title.entitlement.update.available"), //
                entitlementToAddPane, //
                "");
        return mainTabPane;
    }

    public AbstractBean getCurrentBean() {
        return swimEntitlementBean;
    }

    public BeanList<AbstractBean> getCurrentBeanList() {
        // Returns a new empty list on every call.
        return new BeanList<AbstractBean>();
    }

    public BeanList<SwimEntitlementBean> getCurrentEntitlementStructure() {
        // Reads the beans now shown in the current-members tab, so it depends on that tab having
        // been built.
        return entitlementToRemovePane.getAllBeans();
    }

    @Override
    public boolean isValidForNextStep() {

        // The step is blocked until init has given a selected bean.
        if (getCurrentBean() == null) {
            return false;
        }

        // The add-or-remove rule applies only when the list has exactly one value and that value
        // is STRUCTURE. For example, with [STRUCTURE] and no pending additions or removals this
        // returns false, with one addition it returns true, and with STRUCTURE plus another value
        // the check is skipped.
        if (entityDataType != null) {
            if (entityDataType.size() == 1) {
                if (entityDataType.contains(RequiredDataValues.STRUCTURE.getValue())) {

                    final int asize = entitlementData.getToAddSize();
                    final int rsize = entitlementData.getToRemoveSize();
                    if (asize == 0 && rsize == 0) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void refresh() {

        // Refreshes the top table first, then the current-members tab, then the available tab.
        entitlementTablePane.refresh();
        entitlementToRemovePane.refresh();
        entitlementToAddPane.refresh();
    }

    /**
     * Stores the new risk info and passes it to the top table, and refreshes only that table.
     */
    public void updateRiskInfoStatus(final RiskInfo riskInfo) {

        this.riskInfo = riskInfo;
        entitlementTablePane.initRiskInfo(riskInfo);
        entitlementTablePane.refresh();
    }

    /**
     * Carica nella maschera il bean selezionato
     *
     * @param ab
     *            bean selezionato
     */
    public void init(AbstractBean ab) {

        // The argument must be a SwimEntitlementBean, and the constructor's model must implement
        // MdEntitlementChild, or these casts throw ClassCastException.
        swimEntitlementBean = (SwimEntitlementBean) ab;
        mdEntitlementDetail.init(swimEntitlementBean);
        ((MdEntitlementChild) model).initParent(swimEntitlementBean);
        mdEntitlementModifyToAdd.initMainEntitlement(swimEntitlementBean);
        entitlementToAddPane.setMainEntitlementBean(swimEntitlementBean);
    }

    @Override
    public void clear() {

        entitlementTablePane.clear();
        entitlementToAddPane.clear();
        entitlementToRemovePane.clear();
    }

    public void onload() {
        logger.debug("onload " + getClass());
        // Builds the screen again, so the tabs are created with whatever EntitlementData has been
        // set by now, before the controller action for this step runs.
        setMainScreen(createMainScreen());
        ctrl.execute("EntitlementUpdateDesignerWizardPane_onload");
    }

    public void onloadPrevious() {
        // Unlike onload, this keeps the current screen and only runs the controller action.
        logger.debug("onloadPrevious " + getClass());
        ctrl.execute("EntitlementUpdateDesignerWizardPane_onloadPrevious");
    }

    public EntitlementUserPaneADD getEntitlementToAddPane() {
        return entitlementToAddPane;
    }

    public EntitlementUserPaneCHANGE getEntitlementToRemovePane() {
        return entitlementToRemovePane;
    }
}
