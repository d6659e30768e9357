/*
 * Shows one account as a vertical layout holding a details pane and, only when the account has
 * attributes, an attribute pane below it. The constructors just store the settings. init builds
 * both child panes from the given bean, records whether attributes exist and lays them out.
 * refresh and the getters depend on that state.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.UserAccountAttributesPane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.VerticalLayout;

/**
 * Vaadin version of IIA Console component.
 * Aggregated component:<br/>
 * - user account detail<br/>
 * - attribute editing on the chosen user account #See UserAccountDetailsPane.<br/>
 */
public class UserAccountManagementPane extends ContentPane {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
    		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -6092558141600324511L;
    private Ctrl ctrl;
    private boolean isEditable;
    /**
     * Defaults to true, and the two-argument constructor also passes true.
     */
    private boolean showApplicationDetails = true;
    private UserAccountDetailsPane userAccountDetailsPane;
    private UserAccountAttributesPane userAccountAttributesPane;
    /**
     * Set once in init and used both to decide whether the attribute pane is shown and whether
     * refresh reaches it.
     */
    private boolean hasAttributes;
     
    /**
     * Primary constructor.
     *
     * @param ctrl
     * @param isEditable
     */
    public UserAccountManagementPane(Ctrl ctrl, boolean isEditable) {
        this(ctrl, isEditable, true);
    }
    
    /**
     * Constructor choosing whether the application details are shown.
     * 
     * @param ctrl
     * @param isEditable
     * @param showApplicationDetails
     */
    public UserAccountManagementPane (Ctrl ctrl, boolean isEditable,
            boolean showApplicationDetails) {
        this.ctrl =  ctrl;
        this.isEditable = isEditable;
        this.showApplicationDetails = showApplicationDetails;
    }
    
    /**
     * Create the components for the given account.
     * @param accountBean
     */
    public void init(AccountBean accountBean) {
        
       
            // With a null bean no children are built, so the getters keep returning null and
            // refresh stays a no-op.
            if (accountBean != null) {
                        
                userAccountDetailsPane = new UserAccountDetailsPane(accountBean, null, ctrl, isEditable, 
                                showApplicationDetails);
                userAccountDetailsPane.setDetailComponentEnabled(isEditable);
                
                userAccountAttributesPane = new UserAccountAttributesPane(ctrl, isEditable);
                userAccountAttributesPane.init(accountBean);
                // The attribute pane is built and initialised even when it will not be shown,
                // because it is the object that reports whether the account has attributes.
                hasAttributes = userAccountAttributesPane.haveAttributes();

                createMainScreen();
        
            }
        
        // Runs whether or not a bean was given.
        InspectEdit.setEdit(false);
        
    }
    
    
    /**
     * Create the content list
     */
     private void createMainScreen() {

        VerticalLayout vl = new VerticalLayout();
            vl.setSpacing(true);
            vl.setHeight("99%");
        // user details + account
        vl.addComponent(userAccountDetailsPane);
        
        // attr account
        if(hasAttributes) {
        	vl.addComponent(userAccountAttributesPane);
        }
        
        add(vl);
    }
            
    /**
     * Refresh the attribute list.
     *
     */
    public void refresh() {
        // Guards on hasAttributes, so before init, or for an account without attributes, nothing
        // is refreshed.
        if (hasAttributes) {
            userAccountAttributesPane.refresh();
        }
    }
    
    /**
     * Null until init has run with a non-null bean.
     */
    public UserAccountDetailsPane getUserAccountDetailsPane() {
        return userAccountDetailsPane;
    }
    
    public UserAccountAttributesPane getUserAccountAttributesPane() {
        return userAccountAttributesPane;
    }

}
