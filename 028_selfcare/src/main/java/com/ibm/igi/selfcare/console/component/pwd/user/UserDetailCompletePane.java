/*
 * Builds a tabbed view of one user. The given bean only serves as search criteria: the first user
 * found is stored in the userBean field, which every tab builder reads. The details tab is always
 * added once a user is found, while the external data and account tabs are added only when their
 * builders return a pane. A lookup error shows a dialog and yields an empty pane instead of tabs.
 */
package com.ibm.igi.selfcare.console.component.pwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.jaldefen.pm.console.component.utente.DatiEsterniPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.DetailsUserAccountTablePane;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.jaldefen.pm.console.model.user.ModExtDati;
import com.ibm.igi.selfcare.console.model.MdUserUtil;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

/**
 * 
 * Specialized user detail pane for displaying user data, external data
 * and accounts data.
 * 
 */
public class UserDetailCompletePane extends ContentPane {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
	    + "5725-T18\n"
	    + "(C)Copyright Sample Vendor 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    private static final long serialVersionUID = -2503793560509555038L;

    private final Ctrl ctrl;

    private MdUserRole modUserRole;
    
    private UserBean userBean;

    /**
     * Builder, based on user bean contains basic user attributes.
     * 
     * @param ctrl
     * @param userBean
     */
    public UserDetailCompletePane(Ctrl ctrl, UserBean userBean) {
	this.ctrl = ctrl;
	// The lookup and every tab are built during construction.
	add(getUserDetails(userBean));
    }

    /**
     * It returns the component of user details with a tab.
     * The external data and account tabs are shown only if the user has
     * such data, otherwise they aren't generated.
     * 
     * @return the user details container
     */
    private Component getUserDetails(UserBean userBean) {
        
        // Search again the user bean
        MdUserUtil mdUserUtil = new MdUserUtil();
        try {
	        // this.userBean stays null when the search finds nothing, and an empty tab pane with
	        // no tabs is then returned.
	        mdUserUtil.init(userBean);
	        BeanList bl = mdUserUtil.find(null, new Paging(1));
	        if (bl != null && !bl.isEmpty())
	            this.userBean = (UserBean) bl.get(0);
	        modUserRole = new MdUserRole();
	        modUserRole.init(this.userBean);
        }catch (ExceptionConsole e) {
		    Util.showExceptionDialog(e);
		    return new ContentPane();
		}

	UserDetailsTabPane userTab = new UserDetailsTabPane();

	// Every builder below reads this.userBean, so this null check must come before any of them is
	// called.
	if (this.userBean == null) 
	    return userTab;

	// ==============
	// GENERAL DATA
	Component userPane = generateUserDetailsPane();
	userTab.addTab(Messages.getString("user.tab.details"),
			userPane, "");

	// ==============
	// EXTERNAL DATA
	Component externalDataPane = generateExternalDataPane();
	// A null result means no external data. An error instead yields an empty ContentPane, which is
	// non-null and so still gets a tab.
	if (externalDataPane != null)
	    userTab.addTab(Messages.getString("user.tab.extdata"),
		    externalDataPane, "");

	// =======
	// ACCOUNT
	Component accountPane = generateAccountPane();
	// Null when the user has no accounts, so no account tab is added.
	if (accountPane != null)
	    userTab.addTab(Messages.getString("user.tab.accounts"),
		    accountPane, "");

	return userTab;
    }

    private Component generateAccountPane() {
        
	MdUserAccount mdUserAccount = new MdUserAccount();
	// The model is bound to the fetched user before the pane is created, and refresh must load the
	// rows before getAllBeans is checked.
	mdUserAccount.init(userBean);
	DetailsUserAccountTablePane accountPane = new DetailsUserAccountTablePane(
			ctrl, mdUserAccount);
	accountPane.hideButtonRow(true);
	accountPane.refresh();
	// Together with the hidden button row, this leaves the account tab as a plain list with no add
	// or remove.
	accountPane.disabilitaAdd();
	accountPane.disabilitaRemove();

	if (accountPane.getAllBeans() != null
		&& accountPane.getAllBeans().size() > 0)
	    return accountPane;
	
	return null;
	
    }

    private Component generateExternalDataPane() {

	ModExtDati modExtDate = new ModExtDati();
	modExtDate.initOnlyVisible(true);
	modExtDate.init(userBean);
	DatiEsterniPane datiEsterni = new DatiEsterniPane(ctrl,
			modExtDate, true);
	try {
	    // An empty result from the model's find means no tab is added; otherwise the pane is
	    // refreshed to show the data.
	    BeanList bl = modExtDate.find(null, null);
	    if (bl.isEmpty()) 
		return null;
	    datiEsterni.refresh();
	}catch (ExceptionConsole e) {
	    Util.showExceptionDialog(e);
	    return new ContentPane();
	}
	
	return datiEsterni;
    }

    private Component generateUserDetailsPane() {
	// Built from the fetched bean held in the field, not from the constructor argument.
	UserDetailPane pd = new UserDetailPane(userBean, false);
	return pd;
    }
}
