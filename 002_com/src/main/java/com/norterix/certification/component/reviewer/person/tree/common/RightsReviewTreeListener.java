/*
 * Routes the action commands fired by the buttons of a rights review tree table to handlers that
 * approve, revoke, roll back, sign off, redirect, send back or escalate employment reviews, edit
 * or revoke single rights, and open detail, history, note and risk popups. Each button carries its
 * beans under string keys such as "EmploymentReviewBean", "EmploymentReviewRightBean" and
 * "parent", and actionPerformed reads them back before it calls the MdRightsReview model. Bulk
 * commands first filter the tree table's selection through checkForMassiveOperation and then drop
 * rows that are already signed off. Most handlers refresh the tree table pane after a model call,
 * even when the call failed and its error was shown. The right-edit flow keeps its lookup flag,
 * multi-value flag, sibling rights and value pane in fields, and its popup's OK callback reads
 * them later.
 */
package com.norterix.certification.component.reviewer.person.tree.common;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.common.HierarchyDetailPane;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.component.reviewer.abs.ReviewCommons;
import com.norterix.certification.component.reviewer.common.EntDetailsTabPane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.ctrl.history.RightReviewHistoryCtrl;
import com.norterix.certification.model.rights.MdRightsNoLookup;
import com.norterix.certification.model.rights.MdRightsReview;
import com.norterix.certification.model.rights.MdRightsWithLookup;
import com.norterix.certification.model.supervisor.escalate.MdPersonEntAvailable;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.crossideas.certification.component.attestation.CampaignDetailsPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsTablePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowMenu;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One instance serves every button of the pane. actionPerformed is synchronized on it, but the
 * popup OK and KO callbacks built here are not synchronized methods and run later. They read the
 * edit-flow fields left by the most recent EVENT_RIGHT_EDIT.
 */
public class RightsReviewTreeListener implements ActionListener
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 25261194420234428L;
    /**
     * The tree table whose buttons fire these commands. It supplies the selection for bulk
     * commands and the children of a parent row for right edits, and it is refreshed after each
     * change.
     */
    protected RightsReviewTreeTablePane mainTreeTablePane;
    /**
     * Copied from the pane once, in the constructor. It serves campaign info, OU search,
     * application search and the application filter field.
     */
    protected ReviewCommons<EmploymentReviewBean> reviewCommons;
    private ILogger logger;
    private final Ctrl ctrl;
    /**
     * Chooses the EVENT_INSPECT variant: in view mode the pane's user is passed along as the
     * reviewer.
     */
    private final boolean viewMode;
    /**
     * Set only by EVENT_INSPECT in view mode, from the pane's current user bean, each time that
     * command runs.
     */
    private UserBean userReviewer;
    /**
     * The model through which every review change goes: approve, revoke, rollback, sign-off,
     * redirect, escalate, right edits and notes.
     */
    private final MdRightsReview mdUserEntitlementReview;
    /**
     * Set by each EVENT_RIGHT_EDIT from the service attribute's lookup flag, and read by that
     * popup's OK callback to decide whether duplicates are checked.
     */
    private boolean withLookup = false;
    /**
     * Set together with withLookup from the attribute's multiple flag. A null flag or any value
     * other than 1 counts as single-valued.
     */
    private boolean isMultiValue = false;
    /**
     * Reset to null at the start of each right edit. It stays null when no service attribute is
     * found, and the edit popup is then built around a null pane.
     */
    private DefaultPMPaneTable rightsFullTablePane;
    /**
     * Sibling rights that share the edited right's name under the same parent. The lookup model
     * receives them, and the OK callback checks new values against them.
     */
    private BeanList listChildren;
    /**
     * Used only for its EVENT_OVERFLOW command and the keys under which buttons store their
     * overflow menu and items.
     */
    private OverFlowListener ofl;

    /**
     * The ReviewCommons reference is taken from the pane at this point, so a ReviewCommons that
     * the pane gets later is not seen by this listener.
     */
    public RightsReviewTreeListener(RightsReviewTreeTablePane mainTablePane, Ctrl controllore,
            MdRightsReview mdEmploy, ILogger logger, boolean viewMode)
    {
        this.mainTreeTablePane = mainTablePane;
        this.logger = logger;
        this.mdUserEntitlementReview = mdEmploy;
        this.ctrl = controllore;
        this.viewMode = viewMode;
        this.reviewCommons = mainTreeTablePane.getReviewCommons();
        ofl = new OverFlowListener();
    }

    /**
     * Looks up the full user with ModUser.find, filtering by the reviewed person's id and code,
     * and returns the first match. If find throws ExceptionConsole, the error is logged and the
     * filter bean itself, holding only id and code, is returned, so callers still get a bean with
     * those two fields.
     */
    private UserBean checkUser(EmploymentReviewBean empRevBean)
    {
        UserBean userFilter = new UserBean();
        userFilter.setId(empRevBean.getPersonToReview_id());
        userFilter.setCode(empRevBean.getPersonToReview_code());
        ModUser modUser = new ModUser();
        BeanList<UserBean> result = null;
        try
        {
            result = modUser.find(userFilter, null);
            userFilter = result.get(0);
        } catch (ExceptionConsole e)
        {
            LogConsole.getLogger().error(e);
        }
        return userFilter; 
    }
    /**
     * Sends the bean, whose rightEditedValue the caller has already set, to the model. Then it
     * refreshes only the review row under its parent node rather than the whole tree. A failure is
     * logged and shown, and the refresh still runs. A null right bean does nothing.
     */
    protected void editRights(EmploymentReviewRightBean employmentReviewRightBean, EmploymentReviewBean employmentReviewBean,
        AbstractBean parent)
    {
        if (employmentReviewRightBean != null)
        {
            try
            {
                this.mdUserEntitlementReview.editRights(employmentReviewRightBean);
            } catch (ExceptionConsole ex)
            {
                logger.error("Error while editing rights", ex);
                Util.showExceptionDialog(ex);
            }
            
            mainTreeTablePane.refresh(employmentReviewBean, parent);
            
        }
    }
    
    /**
     * Revokes a single right through the model, then refreshes the review row under its parent.
     * Errors are logged and shown without stopping the refresh. A null right bean does nothing.
     */
    private void revokeRights(EmploymentReviewRightBean employmentReviewRightBean, EmploymentReviewBean employmentReviewBean,
        AbstractBean parent)
    {
        if (employmentReviewRightBean != null)
        {
            try
            {
                this.mdUserEntitlementReview.revokeRights(employmentReviewRightBean);
            } catch (ExceptionConsole ex)
            {
                logger.error("Error while revoking rights", ex);
                Util.showExceptionDialog(ex);
            }
            
            mainTreeTablePane.refresh(employmentReviewBean, parent);
        }
    }
    
    /**
     * Undoes a single-right revoke through the model, then refreshes the review row under its
     * parent. EVENT_RIGHT_REVOKE uses it as the second half of its toggle.
     */
    private void rollbackRights(EmploymentReviewRightBean employmentReviewRightBean, EmploymentReviewBean employmentReviewBean,
        AbstractBean parent)
    {
        if (employmentReviewRightBean != null)
        {
            try
            {
                this.mdUserEntitlementReview.rollbackRights(employmentReviewRightBean);
            } catch (ExceptionConsole ex)
            {
                logger.error("Error while rollback rights", ex);
                Util.showExceptionDialog(ex);
            }
            
            mainTreeTablePane.refresh(employmentReviewBean, parent);
        }
    }
    
    /**
     * Approves the employment reviews in the tree selection. A null list means the selection had
     * rows but none were reviews, and gets a warning. An empty list means nothing was selected.
     * Rows with signedOff other than 0 are skipped. For example, with three reviews selected and
     * one of them signed off, approve gets the other two.
     */
    private void approveAll()
    {
        BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(this.mainTreeTablePane.getSelectedBeans()); 
        // Must be tested before isEmpty, because null and empty lead to different messages.
        if(employments == null)
        { 
            Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
            return;
        }      
        if (employments == null || employments.isEmpty())
        {
            Util.showMessageDialog(Messages.getString("message.approve.noselected"));            
        } else
        {
            BeanList<EmploymentReviewBean> toApprove = new BeanList();
            for(EmploymentReviewBean current : employments)
            {
                if(current.getSignedOff() == 0 )
                {
                    toApprove.add(current);
                }  
            }    
            // If every selected review was signed off, toApprove is empty and approve returns
            // without a model call or a refresh.
            approve(toApprove); 
        }     
    }
    
    /**
     * Same selection rules as approveAll, but for revoking. The final revoke may open a note popup
     * first when notes are mandatory, so the model call can happen after this method returns.
     */
    private void revokeAll()
    {
        BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(this.mainTreeTablePane.getSelectedBeans()); 
        if(employments == null)
        { 
            Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
            return;
        } 
        if (employments == null || employments.isEmpty())
        {
            Util.showMessageDialog(Messages.getString("message.revoke.noselected"));         
        } else
        {
            BeanList<EmploymentReviewBean> toRevoke = new BeanList();
            for(EmploymentReviewBean current : employments)
            {
                if(current.getSignedOff() == 0 )
                {
                    toRevoke.add(current);
                }  
            }
            // Only reviews with signedOff equal to 0 reach revoke. An empty list makes revoke do
            // nothing.
            revoke(toRevoke);
        }      
    }
    
    @Override
    public synchronized void actionPerformed(ActionListener.ActionEvent e)
    {
        String command = e.getActionCommand();
        // Revoke on a single right works as a toggle: a right already in the REVOKED state is
        // rolled back, and any other state is revoked.
        if(command.equals("EVENT_RIGHT_REVOKE"))
        {
            Button buttonRevoke = (Button) e.getSource();
            EmploymentReviewRightBean employmentReviewRightBean = (EmploymentReviewRightBean) buttonRevoke.get(
                    "EmploymentReviewRightBean");
            EmploymentReviewBean employmentReviewBean = (EmploymentReviewBean) buttonRevoke.get(
                    "EmploymentReviewBean");
            AbstractBean parent = (AbstractBean) buttonRevoke.get("parent");
            
            // The service attribute is found from the right's attribute id and entitlement id.
            // When none is found, the fixed check is skipped and the toggle goes ahead.
            ServiceAttributeBean sab = mdUserEntitlementReview.findServiceAttributeBean(
                employmentReviewRightBean.getPersonService_serviceAttributeId(), employmentReviewRightBean.getEntitlement_id());
            if(sab != null)
            {
                // A fixed attribute, where isFixedOrRestricted gives 0, blocks both revoke and
                // rollback, and only a message is shown.
                boolean isFixed  = checkIsFixed(sab, employmentReviewBean);
                if(isFixed)
                {
                    Util.showMessageDialog(Messages.getString("right.revoke.fixed"));
                    return;
                }
            }
            // For example, a right whose review state equals ReviewStatus.REVOKED's code goes to
            // rollbackRights. A right in any other state goes to revokeRights.
            int revState = employmentReviewRightBean.getReviewState();
            if(revState == ReviewStatus.REVOKED.getCode())
            {
                rollbackRights(employmentReviewRightBean, employmentReviewBean, parent);
            }
            else
            {
                revokeRights(employmentReviewRightBean, employmentReviewBean, parent);            
            }
            return;
        }
        // Right edit builds a value picker for one right and shows it in a popup. The chosen value
        // is saved from the popup's OK callback.
        if(command.equals("EVENT_RIGHT_EDIT"))
        {
            EmploymentReviewRightBean employmentReviewRightBean =
                (EmploymentReviewRightBean)((Button)e.getSource()).get("EmploymentReviewRightBean");
            EmploymentReviewBean employmentReviewBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
            AbstractBean parent = (AbstractBean)((Button)e.getSource()).get("parent"); 
            ServiceAttributeBean sab =  mdUserEntitlementReview.findServiceAttributeBean(
                employmentReviewRightBean.getPersonService_serviceAttributeId(), employmentReviewRightBean.getEntitlement_id());
            MD2.POPUP_TYPE popUpType =  MD2.POPUP_TYPE.TYPE_YES_CANCEL;
            // Both fields are reset here so that an edit on a right without a service attribute
            // does not reuse the siblings or the pane of a previous edit.
            listChildren = new BeanList();
            rightsFullTablePane = null;
            if(sab != null)
            {
                // Without a parent node the sibling list stays empty, so the lookup model gets no
                // assigned rights and the duplicate check later finds nothing.
                if (parent != null)
                {
                    listChildren = extractChildrenByRight(employmentReviewRightBean.getRightName(), parent);
                } 
                // Restricted status is computed here, but only the fixed result changes what this
                // branch does.
                boolean isFixed  = checkIsFixed(sab, employmentReviewBean);
                checkIsRestricted(sab, employmentReviewBean);
                // For example, lookup 1 and multiple 0 give a RightsTablePane of available lookup
                // values. Lookup null or 0 with multiple 1 gives a multi-value free-entry pane.
                withLookup = (sab.getLookup() != null) && (sab.getLookup() == 1);
                isMultiValue = (sab.getMultiple()!= null) && ((sab.getMultiple() == 1));                
                if(withLookup)
                { 
                    // The lookup model gets the attribute, the rights already assigned under the
                    // same name, and the review row, and then backs the table of available values.
                    MdRightsWithLookup mdLookup = new MdRightsWithLookup();
                    mdLookup.init(sab);
                    mdLookup.initAssignedRights(listChildren);
                    mdLookup.initEmploymentReviewBean(employmentReviewBean); 
                    rightsFullTablePane = new RightsTablePane(ctrl, mdLookup, RightsLookupBean.class, "rights.available.");
                    rightsFullTablePane.refresh();
                    // Checked after refresh, so the count reflects the loaded values. When nothing
                    // is left to pick, a message is shown and the popup is never opened.
                    if(mdLookup.listAvalilableSize() == 0)
                    {                        
                        Util.showMessageDialog(Messages.getString("right.assigned")); 
                        return;
                    }
                }
                else
                {
                    // Without a lookup, the editor is seeded from this right bean. Its in-place
                    // editor is turned off for fixed attributes.
                    MdRightsNoLookup mdUserRights = new MdRightsNoLookup();  
                    mdUserRights.initEmploymentReviewRightBean(employmentReviewRightBean);
                    rightsFullTablePane = new MultiValueAttributePane(mdUserRights, sab, isMultiValue , true);
                    rightsFullTablePane.setEditorEnabled(!isFixed);
                    rightsFullTablePane.setSelectionEnabled (true);
                    rightsFullTablePane.refresh();
                }
                // The same settings apply to both pane kinds: the pane is disabled when the
                // attribute is fixed, allows single selection only, and has no table buttons or
                // navigation row.
                rightsFullTablePane.setEnabled(!isFixed);
                rightsFullTablePane.setSelezioneMultipla(false);
                rightsFullTablePane.removeAllTableButtons();
                rightsFullTablePane.removeNavigationRow(); 
                // A fixed attribute turns the popup into a close-only view, so no OK path saves a
                // value.
                if(isFixed)
                {
                    popUpType = MD2.POPUP_TYPE.TYPE_CLOSE;
                }
                
            }
                        
            // Only a close action or yes/cancel is offered, as chosen above. With no service
            // attribute, the popup holds a null pane and keeps yes/cancel.
            MD2 md = new MD2(Messages.getString("campaign.right.edit"), popUpType, null, rightsFullTablePane)
            {
                private static final long serialVersionUID = -691979220351290035L; 
                
                @Override
                public void OK()
                {       
                     // The value comes from the first modified property of a
                     // MultiValueAttributePane, or from the selected lookup row of a
                     // RightsTablePane. Any other panel, or a null panel, gives no value.
                     DefaultPMPaneTable panel = (DefaultPMPaneTable)getPanel();
                     String value = null;                     
                     if(panel instanceof MultiValueAttributePane)
                     {
                        PropertyBean propertyBean = (panel.getModifiedBeans() != null ) ? (PropertyBean) panel.getModifiedBeans().get(0) : null;
                        if(propertyBean != null)
                        {
                            value = propertyBean.getValue();
                        }
                     }
                     else
                     {
                        if(panel instanceof RightsTablePane)
                        {
                            RightsLookupBean rightsLookupBean = (RightsLookupBean)panel.getSelectedBean();
                            if(rightsLookupBean != null)
                            {
                                value = rightsLookupBean.getValue();
                            }
                        }                        
                     }   
                     // With no value, nothing is saved and the popup just closes.
                     if(value != null)
                     {
                        // Only free-entry multi-value rights are checked for duplicates. Lookup
                        // values come from mdLookup, which was given the assigned siblings.
                        if(!withLookup && isMultiValue)
                        {
                            // For example, siblings holding "Admin" and an edited value "USER"
                            // make an input of "user" match, because the check ignores case. A
                            // message is shown and the popup stays open.
                            boolean sameValueFound = checkSameInputValue(value, listChildren);
                            if(sameValueFound)
                            {
                                Util.showMessageDialog(Messages.getString("right.same.value")); 
                                return;
                            }
                        }
                        // The value is stored on the right bean before editRights, because
                        // editRights passes that bean to the model unchanged.
                        employmentReviewRightBean.setRightEditedValue(value);
                        editRights(employmentReviewRightBean, employmentReviewBean, parent);
                     }         
                     close();              
                } 

                // Compares the input with both the original and the edited value of each sibling,
                // ignoring case, and returns on the first match. Each element is cast to
                // EmploymentReviewRightBean, which holds for lists built by
                // extractChildrenByRight.
                private boolean checkSameInputValue(String value, BeanList listChildren)
                {
                    for(Object child : listChildren)
                    {
                         EmploymentReviewRightBean employmentReviewRightBean = EmploymentReviewRightBean.class.cast(child);
                         if( (value.equalsIgnoreCase(employmentReviewRightBean.getRightValue())) || (value.equalsIgnoreCase(employmentReviewRightBean.getRightEditedValue())) )
                         {
                            return true;
                        }            
                    } 
                    return false;    
                }

                @Override
                public void KO()
                {
                    close();
                }
            };            
            md.setWidth(500);
            md.setHeight(400);
            md.show();
            return;
        }
        // Opens the review history of one right, keyed by the attestation name, the reviewed
        // person's code and the entitlement code.
        if(command.equals("EVENT_RIGHT_HISTORY"))
        {
            EmploymentReviewRightBean employmentReviewRightBean =
                (EmploymentReviewRightBean)((Button)e.getSource()).get("EmploymentReviewRightBean");
            EmploymentReviewBean employmentReviewBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
            
            
            ContentPane history = new ContentPane();
        
            // The controller is only constructed and is given the empty history pane that the
            // popup then shows. The local variable is never used again.
            @SuppressWarnings("unused")
            RightReviewHistoryCtrl historyController = new RightReviewHistoryCtrl(history,  employmentReviewBean.getAttestation_name(),  employmentReviewBean.getPersonToReview_code(), employmentReviewRightBean.getEntitlement_code());
    
            MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history)
            {
                private static final long serialVersionUID = 276821820923835748L;
    
                @Override
                public void OK()
                {
                    
                    close();
                }
                
                @Override
                public void KO()
                {
                   
                    close();
                }
            };
            
            md1.setWidth(700);
            md1.setHeight(600);
            md1.setResizable(true);
            md1.show();        
        
            return;
        }
        // Approve on a single row toggles: a review in state 1 is rolled back, and any other state
        // is approved. The row goes in a one-element list because the model calls take lists.
        if (command.equals("EVENT_APPROVE"))
        {          
            EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");            
            BeanList<EmploymentReviewBean> employments = new BeanList();
            employments.add(employ);
            int revState = employ.getReviewState();
            if(revState == 1)
            {
                rollback(employments);                
            }
            else
            {
                approve(employments); 
            }    
            return;
        }
        // Revoke on a single row toggles in the same way: state 2 sends the row to rollback, and
        // any other state sends it to revoke, which may first ask for a note.
        if (command.equals("EVENT_REVOKE"))
        {           
            EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");           
            BeanList<EmploymentReviewBean> employments = new BeanList();  
            employments.add(employ);             
            int revState = employ.getReviewState();
            if(revState == 2)
            {
                rollback(employments);
            }
            else
            {
                revoke(employments);            
            }
            
            return;
        }
        // Unlike EVENT_SIGNOFFALL, the single-row sign-off has no confirmation and no filtering of
        // pending or already signed-off rows.
        if (command.equals("EVENT_SIGNOFF"))
        { 
            EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");            
            BeanList<EmploymentReviewBean> employments = new BeanList();
            employments.add(employ);            
            signOff(employments);
            return;
        }
        
        // Copies the button's item list into its overflow menu, then opens the menu where the
        // button was clicked.
        if (command.equals(ofl.EVENT_OVERFLOW))
        {
            @SuppressWarnings("unchecked")
            ArrayList<Component> currentList = (ArrayList<Component>)((Button) e.getSource()).get(ofl.OVERFLOW_MENU_ITEMS);
            OverFlowMenu ofm =  (OverFlowMenu)((Button) e.getSource()).get(ofl.OVERFLOW_MENU);
            // The items must be set before the menu is shown, because show builds it from them.
            ofm.setListOfItems(currentList);
            // The click comes from a plain button, not from a grid renderer, so the menu is shown
            // at the button click's position.
            com.vaadin.ui.Button.ClickEvent click = (com.vaadin.ui.Button.ClickEvent) e.getWrappedEvent();
            ofm.show(click.getClientX(), click.getClientY());
            return;
        }
        // Opens the redirect popup for one row. The popup's OK callback picks the target user and
        // calls the model.
        if (command.equals("EVENT_REDIRECT"))
        {           
            EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");            
            BeanList<EmploymentReviewBean> employments = new BeanList();
            employments.add(employ);        
            redirect(employments);
            return;
        }
        // Sends one row back through sendBack, which prefills the row's previous reviewer as the
        // target.
        if (command.equals("EVENT_RETURN"))
        {             
            EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");            
            BeanList<EmploymentReviewBean> employments = new BeanList();
            employments.add(employ);
            sendBack(employments);    
            return;
        }
        // Escalates one row. Unlike EVENT_ESCALATEALL, redirected rows are not filtered out here.
        if (command.equals("EVENT_ESCALATION"))
        {
            EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");
            BeanList<EmploymentReviewBean> employments = new BeanList();
            employments.add(employ);   
            escalate(employments); 
            return;
        }
        // Sign-off for the selection asks for confirmation first. The selection is read only in
        // OK, so rows selected or cleared while the popup is open are what count.
        if (command.equals("EVENT_SIGNOFFALL"))
        {
            
            ContentPane confirmationPane = new ContentPane();
            Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
            confirmationLabel.setLineWrap(true);
            confirmationPane.add(confirmationLabel);
            
            MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane)
            {
                private static final long serialVersionUID = -7170594426412537583L;

                @Override
                public void OK()
                { 
                    BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(mainTreeTablePane.getSelectedBeans()); 
                    // A null list means the selection had no review rows. The popup is closed
                    // before returning, because the warning replaces it.
                    if(employments == null)
                    { 
                        Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
                        close();
                        return;
                    }    
                    if (employments == null || employments.isEmpty())
                    {
                        Util.showMessageDialog(Messages.getString("message.signoff.noselected"));                   
                    } else
                    {
                        BeanList<EmploymentReviewBean> toSignOff = new BeanList();
                        for(EmploymentReviewBean current : employments)
                        {
                            // Rows already signed off and rows still in the PENDING state are left
                            // out. For example, with three reviews where one is signed off and one
                            // is pending, only the third is signed off.
                            if(current.getSignedOff() == 0 && current.getReviewState() != ReviewStatus.PENDING.getCode())
                            {
                                toSignOff.add(current);
                            }  
                        } 
                        signOff(toSignOff);
                    }         
                    // Closes in both the empty and the signed-off case. signOff has already
                    // refreshed the tree when it ran.
                    close();
                }
                
                @Override
                public void KO()
                {
                    close();
                }
            };
            
            confirmationDialog.setWidth(400);
            confirmationDialog.setHeight(200);
            confirmationDialog.setResizable(true);
            confirmationDialog.show();
            
            return;
        }     
        
        // When the attestation bean's signOff is 0, the user must confirm with the sign-off title
        // and message before approveAll runs. With any other value, approveAll runs at once.
        if (command.equals("EVENT_APPROVEALL"))
        {
            AttestationBean attBean = ACConsole.getApp().getAttestationBean();
            if (attBean.getSignOff() == 0)
            {
                ContentPane confirmationPane = new ContentPane();
                Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
                confirmationLabel.setLineWrap(true);
                confirmationPane.add(confirmationLabel);
            
                MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane)
                {
                    private static final long serialVersionUID = -7170594426412537583L;
    
                    @Override
                    public void OK()
                    { 
                        approveAll(); 
                        close();
                    }
                    
                    @Override
                    public void KO()
                    {
                        close();
                    }
                };
                
                confirmationDialog.setWidth(400);
                confirmationDialog.setHeight(200);
                confirmationDialog.setResizable(true);
                confirmationDialog.show();
            }
            else
            {
                approveAll();
            }
            
            return;
        } 
        // Same gate as EVENT_APPROVEALL, but for revokeAll. When notes are mandatory, confirming
        // opens a second popup for the note.
        if (command.equals("EVENT_REVOKEALL"))
        {
            AttestationBean attBean = ACConsole.getApp().getAttestationBean();
            if (attBean.getSignOff() == 0)
            {
                ContentPane confirmationPane = new ContentPane();
                Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
                confirmationLabel.setLineWrap(true);
                confirmationPane.add(confirmationLabel);
            
                MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane)
                {
                    private static final long serialVersionUID = -7170594426412537583L;
    
                    @Override
                    public void OK()
                    {                          
                        revokeAll();   
                        close();
                    }
                    
                    @Override
                    public void KO()
                    {
                        close();
                    }
                };
                
                confirmationDialog.setWidth(400);
                confirmationDialog.setHeight(200);
                confirmationDialog.setResizable(true);
                confirmationDialog.show();
            }
            else
            {
                revokeAll();
            }
            
            return;
        }      
         
        // Splits the unsigned selected rows by their redirected flag. Rows with flag 1 and a
        // previous reviewer go to toReturn. Rows with flag 1 and no previous reviewer are dropped.
        // All others go to toRedirect.
        if (command.equals("EVENT_REDIRECTALL"))
        {
            BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(this.mainTreeTablePane.getSelectedBeans());
            if (employments == null)
            {
                Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
                return;
            }
            if (employments == null || employments.isEmpty())
            {
                Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
            } else
            {
                BeanList<EmploymentReviewBean> toRedirect = new BeanList();
                BeanList<EmploymentReviewBean> toReturn = new BeanList();
                for (EmploymentReviewBean current : employments)
                {
                    if (current.getSignedOff() == 0)
                    {
                        if (current.getRedirected() == 1)
                        {
                            if (current.getPreviousReviewer_id() != null)
                            {
                                toReturn.add(current);
                            }
                        } else
                        {
                            toRedirect.add(current);
                        }
                    }
                }
                // The message is shown only when no row is eligible for either action.
                if (toRedirect.isEmpty() && toReturn.isEmpty())
                {
                    Util.showMessageDialog(Messages.getString("review.redirect.empty"));
                    return;
                }
                // Only one action runs per click. For example, two non-redirected rows plus one
                // redirected row open the redirect popup for the two, and the redirected row is
                // left for a later click.
                if (!toRedirect.isEmpty())
                {
                    redirect(toRedirect);
                } else
                {
                    if (!toReturn.isEmpty())
                    {
                        sendBack(toReturn);
                    }
                }
            }
            return;
        }
        // Escalates selected rows that are not signed off and whose redirected flag differs from
        // RedirectionStatus.YES's code. If all rows are excluded, a message is shown and no popup
        // opens.
        if (command.equals("EVENT_ESCALATEALL"))
        {
            BeanList<EmploymentReviewBean> employments = checkForMassiveOperation(this.mainTreeTablePane.getSelectedBeans());
            if (employments == null)
            {
                Util.showWarningDialog(Messages.getString("campaign.massive.not.workable"));
                return;
            }
            if (employments == null || employments.isEmpty())
            {
                Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
            } else
            {
                BeanList<EmploymentReviewBean> toEscalate = new BeanList();
                for (EmploymentReviewBean current : employments)
                {
                    if (current.getSignedOff() == 0 && current.getRedirected() != RedirectionStatus.YES.getCode())
                    {
                        toEscalate.add(current);
                    }
                }
                if (toEscalate.isEmpty())
                {
                    Util.showMessageDialog(Messages.getString("review.escalation.empty"));
                    return;
                }
                escalate(toEscalate);
            }

            return;
        }
        
        // Campaign details are shown through reviewCommons, and the branch returns at once.
        if (command.equals("EVENT_CAMP_DETAILS"))
        {
            reviewCommons.viewCampaignInfo();
            return;
        }    
        
        // The search command reloads the whole tree with the pane's current filters.
        if(command.equals("ricerca"))
        {
            mainTreeTablePane.refresh();
            return;
        }
               
        if (command.equals("EVENT_CAMP_DETAILS"))
        {
           CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(ctrl, false);
            campaignViewPane.refresh();
            MD2 md = new MD2(Messages.getString("campaign.info"),MD2.POPUP_TYPE.TYPE_CLOSE ,null ,campaignViewPane)
            {
                private static final long serialVersionUID = -6952972623838425811L;

                @Override
                public void OK()
                {
                    close();
                }
            };
            md.setWidth(500);
            md.setHeight(400);
            md.show();
            return;          

        }
        
        // Shows full details of the reviewed person. checkUser looks the user up first, so the
        // pane gets the stored bean rather than the row's id and code.
        if (command.equals("EVENT_USER_INFO"))
        {
            EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
            UserBean userBean = checkUser(empRevBean);
            if(userBean == null){
                Util.showMessageDialog(Messages.getString("user.notSelected"));
                return;
            }
            UserDetailCompletePane entTab = new UserDetailCompletePane(userBean, ctrl);
            MD2 md =  new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab)
            {
                private static final long serialVersionUID = -1487034035945355750L;
        
                @Override
                public void OK()
                {
                    
                    close();
                }
                
            };
            md.setWidth(650);
            md.setHeight(450);
            md.show();
            
            return;
        }
        // Checks the reviewed person for risks and shows them in a popup. A null result or a risk
        // count of 0 only shows a message.
        if (command.equals("EVENT_RISKINFO"))
        {
            
            EmploymentReviewBean entReviewBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
             UserBean userBean = checkUser(entReviewBean);
            try
            { 
                MdRisk mdRisk = new MdRisk();
                RiskInfo riskInfo = mdRisk.checkUserRisk(userBean);
                
                if (riskInfo == null || riskInfo.getRiskNumber() == 0)
                {
                    Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no")); 
                    return;
                }
                
                ContentPane riskPane = new ContentPane();
                // The controller is only constructed and is given the risk pane that the popup
                // shows. Its flag arguments are passed as they stand.
                @SuppressWarnings("unused")
                SodRiskCtrl sodCtrl = new SodRiskCtrl(riskPane,null, riskInfo,
                           userBean, null, null, false, true); 
                MD2 m = new MD2(Messages.getString("risk.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) 
                {
                    private static final long serialVersionUID = 3132885137458044011L;
    
                    @Override
                    public void KO()
                    {
                        close();
                    }
                };
                
                m.setWidth(800);
                m.setHeight(600);
                m.setResizable(true);
                m.show();
                return;
            } catch (ExceptionConsole ex)
            {
                // Error code 360 gets a titled warning, and the code then falls to the final
                // return. Every other code shows the exception dialog.
                if (ex.getErrorCode() == 360) // RPD disabilitato
                {
                    String title = Messages.getCommonString("generic.warning");
                    String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                    Util.showWarningDialog(title, msg,
                            4, null, null);
                } else
                {
                    Util.showExceptionDialog(ex);     
                    return;
                }
            } 
            return;
                        
        }
        // Re-initialises the tree with a filter bean whose only set field is the master id of the
        // looked-up user, then reloads it.
        if ((command.equals("EVENT_MASTER")))
        {
            EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
            UserBean userBean = checkUser(empRevBean);
            EmploymentReviewBean empRevBeanTmp = new EmploymentReviewBean();
            empRevBeanTmp.setPersonToReview_masterId(userBean.getMaster_id());           
            mainTreeTablePane.init(empRevBeanTmp);
            mainTreeTablePane.refresh();
            return; 
        }
        // The inspected user must be the first element. In view mode the reviewer the pane was
        // given is appended second, and the supervisor variant of the command is used.
        if (command.equals("EVENT_INSPECT"))
        {
           
            ArrayList<UserBean> toPass = new ArrayList<>();
            UserBean empRevBean = (UserBean)((Button)e.getSource()).get("UserBean");
            toPass.add(empRevBean);
            if(viewMode)
            {
                // The reviewer is re-read from the pane on every view-mode inspect, so it follows
                // the pane's current user.
                userReviewer = mainTreeTablePane.getUserBean();
                toPass.add(userReviewer);
                ctrl.execute("InspectUserBySupervisor", toPass);
            }
            else
            {
                ctrl.execute("InspectUser", toPass);
            }
            
            
            return;
        }
        
      
        // Shows the review history of the looked-up user. This branch has no return of its own,
        // but the remaining checks compare other command strings, so none of them runs.
        if (command.equals("EVENT_USER_HISTORY"))
        {
            EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
 
            UserBean userBean = checkUser(empRevBean);
           
            ContentPane history = new ContentPane();
            @SuppressWarnings("unused")
            ReviewHistoryCtrl histCtrl = new ReviewHistoryCtrl(history, userBean);
    
            MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history)
            {
                private static final long serialVersionUID = 276821820923835748L;
    
                @Override
                public void OK()
                {
                    
                    close();
                }
                
                @Override
                public void KO()
                {
                   
                    close();
                }
            };
            md1.setWidth(700);
            md1.setHeight(600);
            md1.setResizable(true);
            md1.show(); 
        }
        
        // Hands the OU search to reviewCommons together with the controller.
        if (command.equals("EVENT_SEARCHOU"))
        {           
            reviewCommons.ricercaOU(ctrl);           
            return;
        }   
        // Loads the entitlement for the row and shows its details together with the reviewed
        // person's id. If the lookup fails, the error is shown and no popup opens.
        if(command.equals("EVENT_ENTITLEMENT_INFO"))
        {
            int w = 650, h = 450;
            EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
            EntitlementBean entBean = null;
            try
            {
                entBean = mdUserEntitlementReview.findEntitlement(empRevBean);
            } catch (ExceptionConsole ex)
            {
                Util.showExceptionDialog(ex);
                return;
            }
            EntDetailsTabPane entTab = new EntDetailsTabPane(entBean, ctrl, empRevBean.getPersonToReview_id());
            MD2 md =  new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab)
            {
                private static final long serialVersionUID = -7591981138272267727L;
        
                @Override
                public void OK()
                {
                    
                    close();
                }
                
            };
            md.setWidth(w);
            md.setHeight(h);
            md.show();
            return;
            
        }
        // Opens the note editor for a row. A row whose signedOff is 1 gets a disabled, close-only
        // editor. A null signedOff is treated as editable.
        if (command.equals("EVENT_NOTES"))
        {
            MD2.POPUP_TYPE popupMode = MD2.POPUP_TYPE.TYPE_YES_CANCEL;
            EmploymentReviewBean employRevBean = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");
            final NotePane rnb = new NotePane(true, employRevBean);
            
            if (employRevBean.getSignedOff() != null && employRevBean.getSignedOff() == 1)
            {
                popupMode = MD2.POPUP_TYPE.TYPE_CLOSE;
                rnb.setEnabled(false);
            }
            MD2 md1 = new MD2(Messages.getString("note.title"), popupMode, null, rnb)
            {
                private static final long serialVersionUID = 2236876649525014439L;

                @Override
                public void OK()
                {
                    try
                    {
                        // The note is saved through the model first. If that fails, the error is
                        // shown, the popup stays open, and the bean's note is not changed.
                        mdUserEntitlementReview.updateNote(employRevBean,rnb.getNote());
                    } catch (ExceptionConsole ex)
                    {
                        Util.showExceptionDialog(ex);
                        return;                    
                    }  
                    employRevBean.setNote(rnb.getNote());
                    close();
                    // The tree is refreshed after closing so the saved note shows on the row.
                    mainTreeTablePane.refresh();
                }

                @Override
                public void KO()
                {
                    close();
                }
            };
            
            md1.setWidth(350);
            md1.setHeight(250);
            md1.setResizable(true);
            md1.show();
            return;
        }
        
        // The history user bean is built from the row's id and code without a lookup, and the
        // three trailing controller arguments are passed as null.
        if(command.equals("EVENT_ENTITLEMENT_HISTORY"))
        {
            EmploymentReviewBean empBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");            
        
            ContentPane history = new ContentPane();
            String entName = empBean.getEntitlement_name();
            String entCode = empBean.getEntitlement_code();
            Long personToReviewId = empBean.getPersonToReview_id();
            UserBean userBean = new UserBean();
            userBean.setId(personToReviewId);
            userBean.setCode(empBean.getPersonToReview_code());
            
            @SuppressWarnings("unused")
            InspectReviewHistoryCtrl historyController = new InspectReviewHistoryCtrl(history, userBean, entName, entCode, 
                                    null, null, null);
    
            MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history)
            {
                private static final long serialVersionUID = -3952421034149732932L;
    
                @Override
                public void OK()
                {
                    close();
                }
                
                @Override
                public void KO()
                {
                    close();
                }
            };
            md1.setWidth(600);
            md1.setHeight(400);
            md1.setResizable(true);
            md1.show();        
        
            return;
        }
        // Shows the message pane for the row through the pane's ReviewCommons.
        if (command.equals("EVENT_MESSAGE"))
        {        
            EmploymentReviewBean employ = (EmploymentReviewBean) ((Button) e.getSource()).get("EmploymentReviewBean");                                  
            mainTreeTablePane.getReviewCommons().viewMessagePane(employ); 
            return;
        }
        
        // Application search is scoped by the pane's user review bean and user bean.
        if (command.equals("EVENT_SEARCHAPP"))
        {                
            reviewCommons.searchApp(mainTreeTablePane.getUserReviewBean(), mainTreeTablePane.getUserBean());          
            return;
        }
        
        // Both the text field and the stored application bean are cleared, so a later search does
        // not keep the old application.
        if (command.equals("EVENT_CLEANAPP"))
        {
            reviewCommons.getFieldApplication().setText("");
            reviewCommons.setApplicationBean(null);
            return;
        }
        
        // The application bean carries only the row's application id and name before it is handed
        // to the detail pane.
        if (command.equals("EVENT_APP_INFO"))
        {
            
            EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
            ApplicationBean applicationBean = new ApplicationBean();
            applicationBean.setId(empRevBean.getApplication_id());
            applicationBean.setName(empRevBean.getApplication_name());
            ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
            MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, appDetailPane)
            {
                private static final long serialVersionUID = -5173618211507487922L;
                
                @Override
                public void OK()
                {
                    close();                    
                }
            };
            md.setWidth(600);
            md.setHeight(310);
            md.show();
            
            return;
        }
        
        // The hierarchy bean is filled from the row's id, name and description, with no lookup.
        if (command.equals("EVENT_HIER_INFO"))
        {
            
            EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button)e.getSource()).get("EmploymentReviewBean");
            HierarchyBean hierBean = new HierarchyBean();
            hierBean.setId(empRevBean.getHierarchy_id());
            hierBean.setName(empRevBean.getHierarchy_name());
            hierBean.setDescription(empRevBean.getHierarchy_description());          
            HierarchyDetailPane hierDetailPane = new HierarchyDetailPane(hierBean);
            MD2 md = new MD2(Messages.getString("campaign.reviewers.button.hierarchy.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hierDetailPane)
            {
                private static final long serialVersionUID = -5173618211507487922L;
                
                @Override
                public void OK()
                {
                    close();                    
                }
            };
            md.setWidth(500);
            md.setHeight(200);
            md.show();
            
            return;
        }
    }     
    
    /**
     * Walks the tree children of parent, unwrapping TreeTable.Wrapper items, and keeps those whose
     * right name equals currentRightName exactly. Children with a null name are skipped. Every
     * child is expected to be an EmploymentReviewRightBean, or the cast throws. For example,
     * children named "Group", "Group" and "Role" give two beans when editing a "Group" right.
     */
    private BeanList extractChildrenByRight(String currentRightName, AbstractBean parent)
    {        
        BeanList result = new BeanList();
        Collection<?> children = this.mainTreeTablePane.getTree().getChildren(parent);
        for (Object obj : children)
        {
            if (obj instanceof TreeTable.Wrapper)
            {
                obj = ((TreeTable.Wrapper) obj).getItem();
            }
            EmploymentReviewRightBean child = EmploymentReviewRightBean.class.cast(obj);
            if (child.getRightName() != null && child.getRightName().equals(currentRightName))
            {
                result.add(child);
            }
        }   
        return result;
    }
    
    // isFixedOrRestricted yields 0 for a fixed attribute and 1 for a restricted one
    private boolean checkIsFixed(ServiceAttributeBean sab, EmploymentReviewBean employmentReviewBean)
    {
        // A null result counts as not fixed.
        Integer isFixed = this.mdUserEntitlementReview.isFixedOrRestricted(sab,employmentReviewBean);
        return (isFixed != null && isFixed.equals(0)); 
    }
    
    /**
     * Calls the same model method as checkIsFixed, but tests for 1. A null result counts as not
     * restricted.
     */
    private boolean checkIsRestricted(ServiceAttributeBean sab, EmploymentReviewBean employmentReviewBean)
    {
        Integer isRestricted = this.mdUserEntitlementReview.isFixedOrRestricted(sab,employmentReviewBean);
        return (isRestricted != null && isRestricted.equals(1)); 
    }
    
    // Returns null when the selection holds no employment review
    private BeanList<EmploymentReviewBean> checkForMassiveOperation(BeanList selectedBeans)
    {
        // An empty selection returns an empty list, and callers show their "no selected" message.
        // Only a non-empty selection with no review rows returns null. For example, two selected
        // right rows give null, and one review plus one right row give a list with that review.
        if (selectedBeans != null && selectedBeans.isEmpty())
        {
            return new BeanList();
        }  
        BeanList<EmploymentReviewBean> listEmployment = new BeanList();
        for(Object bean : selectedBeans)
        {
            if(bean instanceof EmploymentReviewBean)
            {
                EmploymentReviewBean employmentReviewBean = EmploymentReviewBean.class.cast(bean);
                listEmployment.add(employmentReviewBean);
            }
        }
        if(listEmployment.isEmpty())
        {
            return null;    
        }
        return listEmployment;
    }
    
    /**
     * Approves the given reviews with a null note, then refreshes the whole tree even if the model
     * threw. A null or empty list does nothing.
     */
    private void approve(BeanList<EmploymentReviewBean> employments)
    {
        if (employments != null && !employments.isEmpty())
        {
            try
            {
                mdUserEntitlementReview.approve(employments, null);
            } catch (ExceptionConsole ex)
            {
                logger.error("Error during approve", ex);
                Util.showExceptionDialog(ex);
            } 
            mainTreeTablePane.refresh();
        }
    }  
    
    /**
     * Revokes the given reviews. When NOTES_MANDATORY is set, a note popup collects the note and
     * the model is called from its OK. Otherwise the model is called at once with a null note.
     */
    private void revoke(BeanList<EmploymentReviewBean> employments)
    {
        if (employments != null && !employments.isEmpty())
        {
            if(ACConsole.getApp().NOTES_MANDATORY)
            {
                final NotePane np = new NotePane(true);
                // A single row prefills the note pane from that row. Several rows start with a
                // blank note that applies to all of them.
                if(employments.size() == 1)
                {
                    np.init(employments.get(0));
                }
                MD2 md1 = new MD2(Messages.getString("note.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np)
                {
                    private static final long serialVersionUID = -8231066263057386877L;

                    @Override
                    public void OK()
                    {
                        try
                        {
                            mdUserEntitlementReview.revoke(employments, np.getNote());
                        } catch (ExceptionConsole e)
                        {
                            logger.error("Error during revoke", e);                           
                            close();
                            // Error code 3001 is shown as a warning using the message key
                            // "ERROR_3001". Other errors show the exception dialog. In both cases
                            // the popup closes and the tree is not refreshed.
                            if (e.getErrorCode() == 3001)
                            {
                                Util.showWarningDialog(Messages.getString("ERROR_" + 3001));
                            } else
                            {
                                Util.showExceptionDialog(e);
                            }
                            return;
                        }
                        
                        close();
                        mainTreeTablePane.refresh();
                    }

                    @Override
                    public void KO()
                    {
                        close();
                    }
                };                
                md1.setWidth(350);
                md1.setHeight(250);
                md1.setResizable(true);
                md1.show();
            }
            else
            {
                // Without mandatory notes, the model gets a null note, and the tree is refreshed
                // even on failure.
                try
                {
                    mdUserEntitlementReview.revoke(employments,null);
                } catch (ExceptionConsole ex)
                {
                    logger.error("Error during revoke", ex);
                    Util.showExceptionDialog(ex);
                }
                
                mainTreeTablePane.refresh();
            }
            
           
        }
    }
    
    /**
     * Rolls back the given reviews, then refreshes the whole tree. Errors are logged and shown,
     * and a null or empty list does nothing.
     */
    private void rollback(BeanList<EmploymentReviewBean> employments)
    {
        if (employments != null && !employments.isEmpty())
        {
            try
            {
                mdUserEntitlementReview.rollback(employments);
            } catch (ExceptionConsole ex)
            {
                logger.error("Error during rollback", ex);
                Util.showExceptionDialog(ex);
            }            
            mainTreeTablePane.refresh();
        }
    }
    
    /**
     * Signs off exactly the rows given. Callers do any filtering beforehand, as EVENT_SIGNOFFALL
     * does for pending and signed-off rows.
     */
    private void signOff(BeanList<EmploymentReviewBean> employments)
    {
        if (employments != null && !employments.isEmpty())
        {
            try
            {
                mdUserEntitlementReview.signOff(employments);
            } catch (ExceptionConsole ex)
            {
                logger.error("Error during sign off", ex);
                Util.showExceptionDialog(ex);
            } 
            mainTreeTablePane.refresh();
        }
    }

  
     /**
      * Shows a RedirectPane for the rows. Its OK callback either redirects every row to one chosen
      * user, or hands off to multipleRedirect when the pane reports more than one target user id.
      */
     private void redirect(final BeanList employments)
    {
        if(employments != null && !employments.isEmpty())
        {
            final RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, employments, AttestationTypes.PERSON_ENTITLEMENT, false);
            MD2 md1 = new MD2(Messages.getString("note.redirection"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np)
            {
                private static final long serialVersionUID = -1457000025714465188L;
                @Override
                public void OK()
                {
                    try
                    {
                        // The rows actually redirected in the single-target case are the ones the
                        // pane returns here, not the original list.
                        BeanList employmentsTmp = np.getRedirectToUsers(employments);
                        boolean isRedirectToValid = np.isRedirectToUserValid();
                        ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
                        // An invalid target keeps the popup open with a warning, so the user can
                        // pick again.
                        if (!isRedirectToValid)
                        {
                            Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                            return;
                        }
                        
                        @SuppressWarnings("unchecked")
                        ArrayList<Long> users = np.countRedirectToUsers( employments);
                        // For example, ids [10, 20] make each row go to whichever of the two ids
                        // matches its previous reviewer, one model call per row.
                        if(users.size() > 1)
                        {
                            multipleRedirect(employments, users, rnb);
                            close();
                            return;
                        }
                        UserBean userBean = np.getUser();
                     
                        // With a single target, the pane's chosen user is required. A null user
                        // keeps the popup open.
                        if(userBean == null)
                        {
                            Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                            return;
                        }                   
                        mdUserEntitlementReview.redirect(employmentsTmp, userBean, rnb);
                    } catch (ExceptionConsole e)
                    {
                        logger.error("Error during redirect", e);
                        close();
                        Util.showExceptionDialog(e);
                    }
                    close();
                    mainTreeTablePane.refresh();
                }
                @Override
                public void KO()
                {
                    close();
                }
            };
            md1.setWidth(600);
            md1.setHeight(390);
            md1.setResizable(true);
            md1.show(); 
        }
    }
     
    /**
     * Each redirect call carries a single row, so a failing row is skipped (see the catch) without
     * stopping the rest. The tree is refreshed once, at the end. The target user beans carry only
     * an id. Each row goes only to its own previous reviewer.
     */
    private void multipleRedirect(BeanList<EmploymentReviewBean> employments, ArrayList<Long> usersId, ReviewNoteBean rnb)
    {        
        for(Long userBeanId : usersId)
        {
            UserBean userBean = new UserBean();
            userBean.setId(userBeanId);
            for(EmploymentReviewBean emp : employments)
            {
                // Rows whose previous reviewer is not this id are skipped, so each row is sent at
                // most once for each id in the list.
                if(emp.getPreviousReviewer_id() == null || !emp.getPreviousReviewer_id().equals(userBeanId))
                    continue;
                if(emp.getPreviousReviewer_id() != null)
                {
                    // The shared note bean is rewritten with each row's previous reviewer before
                    // its call, so it ends holding the last row's target.
                    rnb.setPersonTo_id(emp.getPreviousReviewer_id());
                    rnb.setPersonTo_code(emp.getPreviousReviewer_code());
                    rnb.setPersonTo_name(emp.getPreviousReviewer_name());
                    rnb.setPersonTo_surname(emp.getPreviousReviewer_surname());
                }
                try
                {
                    BeanList<EmploymentReviewBean> tmp = new BeanList();
                    tmp.add(emp);
                    mdUserEntitlementReview.redirect(tmp, userBean, rnb);
                } catch (ExceptionConsole console)
                {                   
                    // report the failing row and continue with the remaining rows
                    logger.error("Error during redirect", console);
                    Util.showExceptionDialog(console);
                }
            }
        }       
        mainTreeTablePane.refresh();        
    }  
    
    /**
     * Each row is sent back to its own previous reviewer with one call per row. Failures are
     * reported and skipped, and the tree is refreshed once at the end.
     */
    private void multipleSend(BeanList<EmploymentReviewBean> employments, ReviewNoteBean rnb)
    {
        for(EmploymentReviewBean emp : employments)
        {
            // A row without a previous reviewer is still sent, with an empty user bean as the
            // target.
            UserBean userBean = new UserBean();
            if(emp.getPreviousReviewer_id() != null)
            {
                userBean.setCode(emp.getPreviousReviewer_code());
                userBean.setId (emp.getPreviousReviewer_id());
                userBean.setName(emp.getPreviousReviewer_name());
                userBean.setSurname(emp.getPreviousReviewer_surname());
            }
            try
            {
                BeanList<EmploymentReviewBean> tmp = new BeanList();
                tmp.add(emp);
                mdUserEntitlementReview.redirect(tmp, userBean, rnb);
            } catch (ExceptionConsole console)
            {
                // report the failing row and continue with the remaining rows
                logger.error("Error during reassign", console);
                Util.showExceptionDialog(console);
            }
        }
        mainTreeTablePane.refresh();        
    }
    
      
    /**
     * Opens a RedirectPane prefilled with the first row's previous reviewer. On OK, several
     * distinct targets go row by row through multipleSend. With one target, the rows are escalated
     * when IS_SUPERVISOR is set and redirected otherwise.
     */
    private void sendBack(final BeanList<EmploymentReviewBean> employments)
    {
        if (employments != null && !employments.isEmpty())
        {
            final ReviewNoteBean rnb = new ReviewNoteBean();
            UserBean userBean = null;
            // Only the first row's previous reviewer is used for the prefill. When it has none,
            // the pane starts with no user.
            if (employments.get(0).getPreviousReviewer_id() != null)
            {
                userBean = new UserBean();
                userBean.setId(employments.get(0).getPreviousReviewer_id());
                userBean.setCode(employments.get(0).getPreviousReviewer_code());
                userBean.setName(employments.get(0).getPreviousReviewer_name());
                userBean.setSurname(employments.get(0).getPreviousReviewer_surname());
            }
            final RedirectPane np = new RedirectPane(ctrl, true, rnb, userBean, true, employments, AttestationTypes.PERSON_ENTITLEMENT, false);
            MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np)
            {
                private static final long serialVersionUID = -629092605427067359L;

                @Override
                public void OK()
                {
                    try
                    {
                        ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
                        @SuppressWarnings("unchecked")
                        ArrayList<Long> employmentsTmp = np.countRedirectToUsers(employments);                       
                        // For example, rows whose previous reviewers are ids 10 and 20 give two
                        // ids here, so each row returns to its own reviewer through multipleSend.
                        if(employmentsTmp.size() > 1)
                        {
                            multipleSend(employments, rnb);
                            close();
                            return;
                        }
                        UserBean userBean = np.getUser();
                        if(userBean == null)
                        {
                            Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                            return;
                        }
                        // The same target and note go to escalate for a supervisor and to redirect
                        // otherwise, for all rows in one call.
                        if(ACConsole.getApp().IS_SUPERVISOR)
                        {
                            mdUserEntitlementReview.escalate(employments, userBean, rnb);         
                        }
                        else
                        {
                            mdUserEntitlementReview.redirect(employments, userBean, rnb);
                        }
                            
                    } catch (ExceptionConsole e)
                    {
                        // On failure the popup is closed and the error shown, and the close and
                        // refresh after the try still run.
                        logger.error("Error during reassign", e);
                        close();
                        Util.showExceptionDialog(e);
                    }
                    close();
                    mainTreeTablePane.refresh();
                }

                @Override
                public void KO()
                {
                    close();
                }
            };
            md1.setWidth(600);
            md1.setHeight(390);
            md1.setResizable(true);
            md1.show(); 
        }
    }
    
    /**
     * Builds a MdPersonEntAvailable over the rows for the supervisor pane, then escalates all rows
     * to the chosen user in one call. A null user keeps the popup open with a warning.
     */
    private void escalate(final BeanList<EmploymentReviewBean> employments)
    {
        if(employments != null && !employments.isEmpty())
        {
            MdPersonEntAvailable modelSupervEntReview = new MdPersonEntAvailable();
            modelSupervEntReview.initBlEmploymentReviewBean(employments);
            final RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(), modelSupervEntReview);
            MD2 md1 = new MD2(Messages.getString("note.supervisor"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np)
            {
                private static final long serialVersionUID = 7260217943624979487L;
                @Override
                public void OK()
                {                     
                    // The note and the user are read before the try. Only the model call can raise
                    // ExceptionConsole here.
                    ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
                    UserBean userBean = np.getUser();
                    if(userBean == null)
                    {
                        Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                        return;
                    }
                    try
                    {
                        mdUserEntitlementReview.escalate(employments, userBean, rnb);
                    } catch (ExceptionConsole e)
                    {
                        // On failure the popup is closed and the error shown, and the close and
                        // refresh after the catch still run.
                        logger.error("Error during escalation process", e);
                        close();
                        Util.showExceptionDialog(e);
                    }
                    close();
                    mainTreeTablePane.refresh();
                }
                @Override
                public void KO()
                {
                    close();
                }
            };
            md1.setWidth(600);
            md1.setHeight(390);
            md1.setResizable(true);
            md1.show();            
        }
    }   
}
