/*
 * Backs the wizard step where an entitlement's details and properties are edited, using one
 * EntitlementDetailsPropertiesPane that is built once in the constructor. init casts the selected
 * bean and passes it to that pane. getModifiedBean and getAllCurrentPropertiesBean read the edits
 * back from the pane. Before the wizard advances, isValidForNextStep checks that a bean is
 * selected, and if its code was changed it runs an MdEntitlement lookup to reject a code that
 * already exists. EntitlementData is kept only so the to-add, to-remove and to-change lists can be
 * read.
 */
package com.norterix.provisioning.component.entitlement.update.wizard;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.update.EntitlementDetailsPropertiesPane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;

import java.util.ArrayList;
import java.util.List;

public class EntitlementModifyDetailsWizardPane extends WizardStepPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" //
            + "5725-T18\n" //
            + "(C)Copyright Example Vendor 2014-2016.\n" //
            + "US Government Users Restricted Rights - Use, duplication or\n" //
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" //
            + "\n";

    private static final long serialVersionUID = 8808124626381031187L;
    protected BeanList<PropertyBean> propertiesBeanList = new BeanList<PropertyBean>();
    private EntitlementData entitlementData;
    protected SwimEntitlementBean swimEntitlementBean;

    private final EntitlementDetailsPropertiesPane entitlementDetailsPropertiesPane;

    public EntitlementModifyDetailsWizardPane( //
            final String title, //
            final Ctrl ctrl, //
            final IModel model) {

        super(title, null, ctrl, model);
        // swimEntitlementBean is still null when the pane is created, so the pane gets its bean
        // later through init.
        entitlementDetailsPropertiesPane = new EntitlementDetailsPropertiesPane(ctrl, model, swimEntitlementBean);
        setMainScreen(entitlementDetailsPropertiesPane);
    }

    public void initEntitlementData(final EntitlementData entitlementData) {
        this.entitlementData = entitlementData;
    }

    public EntitlementData getEntitlementData() {
        return entitlementData;
    }

    /**
     * Returns a new list built from the to-add values, and initEntitlementData must have been
     * called first.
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

    public SwimEntitlementBean getSwimEntitlementBean() {
        return swimEntitlementBean;
    }

    /**
     * Sets only this field and does not update the properties pane, unlike init.
     */
    public void initSwimEntitlementBean(final SwimEntitlementBean swimEntitlementBean) {
        this.swimEntitlementBean = swimEntitlementBean;
    }

    public AbstractBean getCurrentBean() {
        return swimEntitlementBean;
    }

    public AbstractBean getModifiedBean() {
        // Delegates to the pane, so the result shows the user's edits rather than
        // swimEntitlementBean.
        return entitlementDetailsPropertiesPane.getModifiedBean();
    }

    public BeanList<AbstractBean> getCurrentBeanList() {
        return new BeanList<AbstractBean>();
    }

    public void initPropertiesList(final BeanList<PropertyBean> propertiesBeanList) {
        this.propertiesBeanList = propertiesBeanList;
    }

    public BeanList<PropertyBean> getAllCurrentPropertiesBean() {
        // Replaces the stored list with the pane's current values, so a list given earlier to
        // initPropertiesList is overwritten when this is read.
        propertiesBeanList = entitlementDetailsPropertiesPane.getAllCurrentPropertiesBean();
        return propertiesBeanList;
    }

    @Override
    public void refresh() {

        entitlementDetailsPropertiesPane.refresh();
    }

    /**
     * Carica nella maschera il bean selezionato
     */
    public void init(AbstractBean ab) {
        // Throws ClassCastException if the argument is not a SwimEntitlementBean.
        swimEntitlementBean = (SwimEntitlementBean) ab;
        entitlementDetailsPropertiesPane.init(swimEntitlementBean);
    }

    @Override
    public void clear() {
        this.entitlementDetailsPropertiesPane.clear();
    }

    @Override
    public boolean isValidForNextStep() {
        // The step is blocked until init has given a selected bean.
        if (getCurrentBean() == null) {
            return false;
        }

        if (entitlementDetailsPropertiesPane.getModifiedBean() != null) {
            SwimEntitlementBean currentModified = (SwimEntitlementBean) entitlementDetailsPropertiesPane.getModifiedBean();
            // A lookup runs only when the edited code differs from the one the details pane
            // started with. For example, if the initial code is ABC and it is edited to ABD, a
            // search is made for ABD; an unchanged code skips the search and the step passes.
            if (!currentModified.getCode().equals(entitlementDetailsPropertiesPane.getEntitlementsDetailPane().getInitialCode())) {
                EntitlementBean filterBean = new EntitlementBean();
                filterBean.setCode(currentModified.getCode());
                try {
                    // An empty result means no entitlement with this code was found, so the step
                    // may advance; any match shows the duplicate-code dialog and blocks the step.
                    boolean codeNotExists = new MdEntitlement().find(filterBean, new Paging(1)).isEmpty();

                    if (!codeNotExists) {
                        Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
                    }
                    return codeNotExists;
                } catch (ExceptionConsole e) {
                    // A failed lookup is logged and blocks the step, and no dialog is shown.
                    logger.error("Error checking if entitlement code already exists", e);
                    return false;
                }
            }
        }

        return true;
    }

    public void onload() {
        logger.info("onload " + getClass());
        // Runs only the controller action; the screen built in the constructor is kept.
        ctrl.execute("EntitlementUpdateDetailsWizardPane_onload");
    }

    public void onloadPrevious() {
        logger.debug("onloadPrevious " + getClass());
        ctrl.execute("EntitlementUpdateDetailsWizardPane_onloadPrevious");
    }
}
