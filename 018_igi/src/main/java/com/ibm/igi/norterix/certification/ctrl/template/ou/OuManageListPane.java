package com.ibm.igi.norterix.certification.ctrl.template.ou;

import com.norterix.certification.common.enumeration.TemplateEntityOu;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.template.list.TemplateBlackList;
import com.ibm.igi.norterix.certification.component.template.list.TemplateListTab;
import com.ibm.igi.norterix.certification.component.template.list.TemplateWhiteList;
import com.ibm.igi.norterix.certification.component.template.ou.TemplateOuPane;
import com.ibm.igi.norterix.certification.ctrl.template.common.TemplateCommonCtrl;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitTreePane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

/**
 * Controller for a template's OU white and black lists, with a search pane beside a two-tab list.
 * Every branch treats tab 0 as the white list and any other index as the black list.
 */
public class OuManageListPane extends TemplateCommonCtrl
{

    private static final long serialVersionUID = 5145033798068515291L;

    private TemplateOuPane ricerca;

    private TwoVerticalPane mainPane;

    /**
     * Tells the next removal whether to cover the OU's hierarchy. OrgUnit_Remove and
     * OrgUnit_RemoveHier set it just before manageRemoveOu reads it.
     */
    boolean checkHier = false;

    /**
     * Partition mode handed to the model on insert. It stays -1 until an add action runs, and
     * every add entry point sets it right before calling manageInsertOu.
     */
    private int addOuMode = -1;

    private OrgUnitTreePane orgUnitPane;

    /**
     * Init controller.
     */
    public void initComponent(boolean showActivityFilter)
    {
        templateWhiteModel = new MdTemplate();
        templateBlackModel = new MdTemplate();

        ricerca = new TemplateOuPane(this, new MdOUNavigator(), new MdOUSearch(), "OUTemplatePane",
                showActivityFilter);

        // White list model and component.
        templateWhiteModel.setListType(TemplateListEnum.WHITE_LIST);
        // The model's list type is set before the list component is built on it.
        whiteList = new TemplateWhiteList(templateWhiteModel, TemplateEnum.OU_BEAN, this);

        // Black list model and component.
        templateBlackModel.setListType(TemplateListEnum.BLACK_LIST);
        blackList = new TemplateBlackList(templateBlackModel, TemplateEnum.OU_BEAN, this);

        templateListTab = new TemplateListTab(this);
        // Index 0 is white and 1 is black. Every getActiveTabIndex() branch depends on this order.
        templateListTab.setTabPane(whiteList, 0);
        templateListTab.setTabPane(blackList, 1);

        // mainPane is assigned last, so a non-null mainPane means every other component exists.
        // setEnable relies on this.
        mainPane = new TwoVerticalPane(templateListTab, ricerca, BIDIUtils.isRTLLocale(getLocale()));
    }

    public void refreshSearch()
    {
        // Re-enables the search pane, undoing an earlier setEnable(false), before reloading it.
        ricerca.setEnabled(true);
        ricerca.refresh();
    }

    public Component getComponent()
    {
        return mainPane;
    }

    public void RigaBottoniList_Black()
    {
    }

    public void RigaBottoniList_White()
    {
    }

    public void Tree_add()
    {
        // Tree_add and OUTemplatePane_add both add the selected OUs as punctual entries.
        addOuMode = TemplateEntityOu.OU_PUNCTUAL.getValue();
        this.manageInsertOu();
    }

    public void Add_Dynamic()
    {
        addOuMode = TemplateEntityOu.OU_HIER_DYNAMIC.getValue();
        this.manageInsertOu();
    }

    public void Add_Hier()
    {
        addOuMode = TemplateEntityOu.OU_HIER.getValue();
        this.manageInsertOu();
    }

    public void OUTemplatePane_add()
    {
        addOuMode = TemplateEntityOu.OU_PUNCTUAL.getValue();
        this.manageInsertOu();
    }

    /**
     * Needs a selected template and a non-empty search selection. If either is absent, a message
     * is shown and nothing changes.
     */
    private void manageInsertOu()
    {
        if (templateBean == null)
        {
            Util.showMessageDialog(Messages.getString("template.notSelected"));

            return;
        }

        BeanList<?> ou = ricerca.getSelectedBeans();

        if (ou == null || ou.isEmpty())
        {
            Util.showMessageDialog(Messages.getString("ou.notSelected"));

            return;
        }

        // Only the active tab's model is changed. The add mode is set on that model before the
        // insert that uses it.
        if (templateListTab.getActiveTabIndex() == 0) // White list
        {
            // Chiamo il metodo del model per effettuare l'inserimento dell'ou in White list.
            try
            {
                // Set dell'addMode in modo che se l'ou sia stata partizionata
                // gli achievements si allineano correttamente (in base alla tipologia di partizione adottata)
                templateWhiteModel.setAddMode(addOuMode);

                // Chiamo il metodo per effettuare l'add in whitelist.
                templateWhiteModel.insertObjectToList(ou, TemplateEnum.OU_BEAN, TemplateListEnum.WHITE_LIST);
            }
            catch (ExceptionConsole e)
            {
                Util.showExceptionDialog(e);

                return;
            }

            // This is reached only if the insert succeeded. The list is cleared and reloaded to
            // show the model's new contents.
            whiteList.clear();
            whiteList.refresh();
        }
        else // Black list
        { 
            // Chiamo il metodo del model per effettuare l'inserimento dell'ou in Black list.
            try
            {
                // Set dell'addMode in modo che se l'ou sia stata partizionata
                // gli achievements si allineano correttamente (in base alla tipologia di partizione adottata)
                templateBlackModel.setAddMode(addOuMode);

                // Chiamo il metodo per effettuare l'add in blacklist.
                templateBlackModel.insertObjectToList(ou, TemplateEnum.OU_BEAN, TemplateListEnum.BLACK_LIST);
            }
            catch (ExceptionConsole e)
            {
                Util.showExceptionDialog(e);

                return;
            }

            blackList.clear();
            blackList.refresh();
        }
    }

    public void OrgUnit_Remove()
    {
        BeanList<?> ou = null;
        if (templateListTab.getActiveTabIndex() == 0) // White list
        {
            ou = whiteList.getSelectedBeans();
        }
        else
        { // Black list
            ou = blackList.getSelectedBeans();
        }

        if (ou == null || ou.isEmpty())
        {
            Util.showMessageDialog(Messages.getString("ou.notSelected"));

            return;
        }

        // checkHier must be set before manageRemoveOu copies it into the model.
        checkHier = false;
        manageRemoveOu();
    }

    public void OrgUnit_RemoveHier()
    {

        BeanList<?> ou = null;
        if (templateListTab.getActiveTabIndex() == 0) // White list
        {
            ou = whiteList.getSelectedBeans();
        }
        else
        { // Black list
            ou = blackList.getSelectedBeans();
        }

        if (ou == null || ou.isEmpty())
        {
            Util.showMessageDialog(Messages.getString("ou.notSelected"));

            return;
        }

        // Same checks as OrgUnit_Remove, but the removal covers the hierarchy.
        checkHier = true;
        manageRemoveOu();
    }

    /**
     * This method is public and uses checkHier as last set. It does not check for an empty
     * selection, so callers must do that first. The selection is read again from the active list.
     */
    public void manageRemoveOu()
    {
        if (templateBean == null)
        {
            Util.showMessageDialog(Messages.getString("template.notSelected"));

            return;
        }

        BeanList<?> ou = null;

        if (templateListTab.getActiveTabIndex() == 0) // White list
        {
            ou = whiteList.getSelectedBeans();

            // Chiamo il metodo per effettuare la remove degli ou selezionati dalla template.
            try
            {
                // Quando eseguo l'operazione di remove mi segno se l'utente ha scelto di rimuovere l'ou/l'hier
                templateWhiteModel.setOuHier(checkHier);

                // Chiamata al metodo del model per effettuare la remove dell'ou in whiteList.
                templateWhiteModel.removeObjectFromList(ou, TemplateEnum.OU_BEAN, TemplateListEnum.WHITE_LIST);
            }
            catch (ExceptionConsole e)
            {
                Util.showExceptionDialog(e);

                return;
            }

            // This is reached only after a successful remove. On ExceptionConsole the list keeps
            // its current view.
            whiteList.clear();
            whiteList.refresh();
        }
        else
        { // Black list
            // Chiamo il metodo per effettuare la remove degli ou selezionati dalla template.
            try
            {
                // Ottengo l'ou/gli ou selezionati
                ou = blackList.getSelectedBeans();
                // Quando eseguo l'operazione di remove mi segno se l'utente ha scelto di rimuovere l'ou/l'hier
                templateBlackModel.setOuHier(checkHier);

                // Chiamata al metodo del model per effettuare la remove dell'ou in blackList.
                templateBlackModel.removeObjectFromList(ou, TemplateEnum.OU_BEAN, TemplateListEnum.BLACK_LIST);
            }
            catch (ExceptionConsole e)
            {
                Util.showExceptionDialog(e);

                return;
            }

            blackList.clear();
            blackList.refresh();
        }
    }

    /**
     * Asks for confirmation before emptying the active list. An empty list stops here with a
     * message and no dialog.
     */
    public void OrgUnit_RemoveAll()
    {
        // Prima di eliminare tutti gli ou/hier mostro un pop up di warning
        Label messageLabel = new Label();
        String message = "";

        // Se lista bianca
        if (templateListTab.getActiveTabIndex() == 0)
        {
            // Controllo se non ci sono elementi nella lista, in tale caso non continuo
            if (whiteList.getAllBeans().isEmpty())
            {
                message = Messages.getString("list_to_remove.empty");

                Util.showMessageDialog(message);

                return;
            }

            // Composizione del messaggio con entity ou e white list
            message = Messages.getFormattedString("remove.all.ok", new String[]
                        { Messages.getCommonString("entity.type." + EntityType.OU.getValue()),
                            Messages.getString("certification.list.white") });
        }
        else
        { // Se lista nera
            // Controllo se non ci sono elementi nella lista, in tale caso non continuo
            if (blackList.getAllBeans().isEmpty())
            {
                message = Messages.getString("list_to_remove.empty");

                Util.showMessageDialog(message);

                return;
            }

            // Composizione del messaggio con entity ou e black list
            message = Messages.getFormattedString("remove.all.ok", new String[]
                        { Messages.getCommonString("entity.type." + EntityType.OU.getValue()),
                            Messages.getString("certification.list.black") });
        }

        messageLabel.setText(message);
        messageLabel.setLineWrap(true);

        MD2 md = new MD2(Messages.getString("remove.all.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, messageLabel)
        {
            private static final long serialVersionUID = 6889496087148748539L;

            public void OK()
            {
                // removeAllOu shows its own error dialog, so the confirmation closes whether or
                // not the removal failed.
                removeAllOu();

                close();
            }

            public void NO()
            {
                super.NO();
                close();
            }
        };
        md.setWidth(270);
        md.setHeight(180);
        md.setResizable(false);

        md.show();
    }

    /**
     * Remove all ou/hier
     */
    private void removeAllOu()
    {
        // Acts on whichever tab is active when OK is pressed.
        if (templateListTab.getActiveTabIndex() == 0) // Lista bianca
        {
            try
            {
                templateWhiteModel.removeAllOU(templateBean, TemplateListEnum.WHITE_LIST);

                // Inside the try, so it is skipped when the removal fails.
                whiteList.clear();
                whiteList.refresh();
            }
            catch (ExceptionConsole e)
            {
                Util.showExceptionDialog(e);

                return;
            }
        }
        else
            // Lista nera
        {
            try
            {
                templateBlackModel.removeAllOU(templateBean, TemplateListEnum.BLACK_LIST);

                blackList.clear();
                blackList.refresh();
            }
            catch (ExceptionConsole e)
            {
                Util.showExceptionDialog(e);

                return;
            }
        }
    }

    /**
     * Reloads the active list from templateBean on every call. The inactive list is not reloaded
     * here.
     */
    public void OrgUnitPane_sel_ou_changed()
    {
        if (templateBean == null)
        {
            Util.showMessageDialog(Messages.getString("template.notSelected"));

            return;
        }

        if (templateListTab.getActiveTabIndex() == 0) // Lista bianca.
        {
            whiteList.init(templateBean);
            whiteList.clear();
            whiteList.refresh();
        }
        else // Lista nera.
            {        	
            blackList.init(templateBean);
            blackList.clear();
            blackList.refresh();
        }
    }

    /**
     * Event Up page
     * 
     */
    public void OrgUnit_EventUp()
    {
        AbstractBean ou = null;

        if (templateListTab.getActiveTabIndex() == 0) // White list.
        {
            ou = whiteList.getSelectedBean();
        }
        else // Black list.
        {
            ou = blackList.getSelectedBean();
        }

        // A selected bean is required. It is cast to GroupBean below, so the list must hold
        // GroupBean entries.
        if (ou == null || ou.isEmpty())
        {
            Util.showMessageDialog(Messages.getString("ou.notSelected"));

            return;
        }
        // The tree is rooted at the selected OU's hierarchy, built from a bean that carries only
        // that id.
        HierarchyBean hierB = new HierarchyBean();

        hierB.setId(((GroupBean) ou).getHierarchy_id());
        MdOUNavigator model = new MdOUNavigator();

        model.initHierarchy(hierB);
        orgUnitPane = new OrgUnitTreePane(this, model);
        orgUnitPane.init(null);
        // The tree is view-only, with add, move, remove and admin display all disabled.
        orgUnitPane.disabilitaAdd();
        orgUnitPane.disabilitaMove();
        orgUnitPane.disabilitaRemove();
        orgUnitPane.disabilitaShowAdmin();

        // Mi salvo un bean di appoggio con l'id del selezionato
        GroupBean tempOuBean = null;

        // The selection is read again from the active tab. Only its id is copied into a new
        // GroupBean to mark the current OU.
        if (templateListTab.getActiveTabIndex() == 0) // White list.
        {
            tempOuBean = (GroupBean) whiteList.getSelectedBean();
        }
        else // Lista nera.
            {
            tempOuBean = (GroupBean) blackList.getSelectedBean();
        }

        GroupBean ouBean = new GroupBean();

        ouBean.setId(tempOuBean.getId());

        orgUnitPane.clear();
        orgUnitPane.setCurrentOU(ouBean);

        MD2 md = new MD2(Messages.getString("ou.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, orgUnitPane)
        {
            private static final long serialVersionUID = -1554948587650809662L;

            public void KO()
            {
                close();
            }
        };

        md.setWidth(400);
        md.setHeight(500);
        md.setResizable(false);

        md.show();
    }

    public void setEnable(boolean enable)
    {
        // Null until initComponent has run, so a call before then does nothing.
        if (mainPane != null)
        {
            ricerca.setEnabled(enable);
            blackList.setEnabled(enable);
            whiteList.setEnabled(enable);
        }
    }
}
