/*
 * Groups two entitlement views as tabs that share the same optional user group model: tab 0 shows
 * a tree table by application and tab 1 is a search pane with add, remove and the status button
 * turned off, multiple selection and the enabled filter shown. The search tab is active when the
 * pane opens. clear, refresh, setModifiable, enableButton and setAllEntitlement forward to both
 * tabs, while getSelectedBeans reads only the active tab.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.publish;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementPublishedTabPane extends TabPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
            + "5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."
            + "\n\n";

    private static final long serialVersionUID = 7285220471602799092L;

    private EntitlementPublishedAppTreeTablePane ruoliOUApp;

    private GenericEntitlementPublishedPane ruoliOU;

    public EntitlementPublishedTabPane(Ctrl ctrl, IModel modOURole, IModel mdEntPubApp) {
        // Passes a null group model, so neither tab receives a user group model.
        this(ctrl, modOURole, mdEntPubApp, null);
    }

    public EntitlementPublishedTabPane(Ctrl ctrl, IModel modOURole, IModel mdEntPubApp, IModel mdUserGroup) {
        setStyleName("Wizard.TabPane");

        // tab Visualization View
        ruoliOUApp = new EntitlementPublishedAppTreeTablePane(ctrl,
                Messages.getString("entitlement.published.ou.titolo"), mdEntPubApp, "RuoliOUPane", mdUserGroup);
        ruoliOUApp.setDescription(Messages.getString("ou.titolo.visualizza"));
        ruoliOUApp.disabilitaAdd();
        ruoliOUApp.disabilitaRemove();
        addTab(ruoliOUApp, Messages.getString("ou.titolo.visualizza"));

        // tab Studio View
        ruoliOU = new GenericEntitlementPublishedPane(ctrl, modOURole, new MdApplication(),
                Messages.getString("entitlement.published.ou.titolo"), "RuoliOUPane", mdUserGroup);
        ruoliOU.disabilitaRemove();
        ruoliOU.disabilitaAdd();
        ruoliOU.abilitaBtnManagerRuolo(false);
        ruoliOU.setSelezioneMultipla(true);
        ruoliOU.setVisibleFiltroRuoloAbilitato(true);
        addTab(ruoliOU, Messages.getString("ou.titolo.ricerca"));

        // Opens on the search tab, index 1.
        setActiveTabIndex(1);
    }

    public void setModifiable(boolean bAuth) {
        ruoliOUApp.setModifiable(bAuth);
        ruoliOU.setModifiable(bAuth);
    }

    public BeanList getSelectedBeans() {
        // Index 0 returns the tree table's selection; any other index returns the search tab's
        // selection.
        int index = getActiveTabIndex();

        if (index == 0) {
            BeanList list = ruoliOUApp.getSelectedBeans();
            return list;
        }

        return ruoliOU.getSelectedBeans();
    }

    public void clear() {
        ruoliOUApp.clear();
        ruoliOU.clear();
    }

    public void enableButton(boolean enable) {
        ruoliOU.setEnabled(enable);
        ruoliOUApp.setEnabled(enable);
    }

    public void refresh() {
        ruoliOUApp.refresh();
        ruoliOU.refresh();
    }

    public void setAllEntitlement() {
        ruoliOUApp.setAllEntitlement();
        ruoliOU.setAllEntitlement();
    }
}// EndClass
