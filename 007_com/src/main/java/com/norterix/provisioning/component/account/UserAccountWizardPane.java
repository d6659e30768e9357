/*
 * Builds a wizard step where account operations are chosen for a set of users. The constructor
 * stacks a top area (user list over a priority and request-note row) above an account change
 * table. initUserPane then fills the user list and sizes both splits, and initUserAccountTable
 * loads the users into the model and refreshes the table. isValidForNextStep gates progress on the
 * lock, unlock, reset and change-password selections. The getters hand those selections, the note
 * and the priority to the caller. Several steps read the activity selected in the application
 * rather than the stored field.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.priority.PriorityPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.util.RequestNotePane;
import com.norterix.provisioning.model.account.MdUserAccount;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.List;
import java.util.Map;

public class UserAccountWizardPane extends 	WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18" + "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private VerticalSplitPanel mainComponent =  new VerticalSplitPanel();
	private UserPane userPane;
	
	private static final long serialVersionUID = 2727485745128062864L;

	private final IModel mdUserAccount;
	private AccountChangeTablePane accountTablePane;
	private VerticalSplitPanel mainTopPane;
	private PriorityPane priorityPane;
	private RequestNotePane requestNotePane;
	private final Ctrl ctrl;
	/**
	 * Only the four-argument constructor sets this; it feeds PriorityPane and otherwise stays
	 * null.
	 */
	private ActivityInfoBean activityInfoBean;
	
	
	public UserAccountWizardPane(String title, Ctrl ctrl, IModel mdUserAccount) {
		super(title, null, ctrl, null);

        this.mdUserAccount = mdUserAccount;
		this.ctrl = ctrl;
		setLocale(ctrl.getLocale());

		setMainScreen(createMainScreen());
	}
	public UserAccountWizardPane(String title, Ctrl ctrl, IModel mdUserAccount, ActivityInfoBean activityInfoBean) {
		super(title, null, ctrl, null);

        this.mdUserAccount = mdUserAccount;
		this.ctrl = ctrl;
		setLocale(ctrl.getLocale());
		this.activityInfoBean = activityInfoBean;

		setMainScreen(createMainScreen());
	}

	
	/**
	 * True when the activity selected in the application is punctual; in that case the user list
	 * is left out of the layout.
	 */
	private boolean hideUserPane() {
		ActivityInfoBean activityInfoBean = (((APConsole)APConsole.getApp()).getSelectedActivityInfoBean());
		if(activityInfoBean.isPunctual()){
			return true;
		}
		else {
			return false;
		}
	
	}
	
	private Component createMainScreen() {
		mainComponent = new VerticalSplitPanel(); 
		mainComponent.setSizeFull();
		mainComponent.addComponent(getTopComponent());
		mainComponent.addComponent(getDownComponent());
	
		return mainComponent;

	}


	private Component getTopComponent() {

		userPane = new UserPane(ctrl, null, false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
		userPane.enableSorting(false);

		
		requestNotePane = new RequestNotePane(ctrl);
		priorityPane = new PriorityPane(ctrl, activityInfoBean);
		priorityPane.refresh();

		TwoVerticalPane middleLayout = new TwoVerticalPane(BIDIUtils.isRTLLocale(getLocale()));
		// The pane is told whether the locale is right-to-left; the separator sits at 35 percent.
		middleLayout.setSeparatorPosition(new Extent(35, Sizeable.Unit.PERCENTAGE));
		middleLayout.addStyleName("v-scrollable");
		middleLayout.setSeparatorVisible(false);
		
		middleLayout.setLeftPane(priorityPane);
		middleLayout.setRightPane(requestNotePane);
		middleLayout.setSizeFull();
			
		mainTopPane = new VerticalSplitPanel();
		mainTopPane.setSizeFull();
		mainTopPane.addComponent(userPane);
		mainTopPane.addComponent(middleLayout);
		
		// When hidden, only the second half of mainTopPane, the priority and note row, is
		// returned; userPane is still built, so initUserPane and getUserList keep working.
		if(hideUserPane())
		{
			return mainTopPane.getSecondComponent();
		}
		
			// Initial 60 pixel split; initUserPane resets it once the user count is known.
			mainTopPane.setSplitPosition(60f, Sizeable.Unit.PIXELS);
			return mainTopPane;

	}

	public AccountChangeTablePane getAccountChangeTablePane() {
		return accountTablePane;
	}
	
	private Component getDownComponent() {
		
		// Uses the application's selected activity, not the field set by the constructor.
		ActivityInfoBean activityInfoBean = (((APConsole)APConsole.getApp()).getSelectedActivityInfoBean());
		accountTablePane = new AccountChangeTablePane(ctrl, mdUserAccount, null, activityInfoBean, null);  
		return accountTablePane;
	}

	
	public void initUserPane(BeanList<SwimUserBean> blUserBean) {
		userPane.init(blUserBean);
                                                                               
		// Splits are sized by user count. One user gives 55 and 130 pixels, two give 90 and 160,
		// and zero or three or more give 120 and 190. With the user list hidden, only the outer
		// split moves, to 100 pixels.
		if(!hideUserPane())
		{
			switch (blUserBean.size()) {
			case 1:
				mainTopPane.setSplitPosition(55f, Sizeable.Unit.PIXELS);
				mainComponent.setSplitPosition(130f, Sizeable.Unit.PIXELS);
				break;
			case 2:
				mainTopPane.setSplitPosition(90f, Sizeable.Unit.PIXELS);
				mainComponent.setSplitPosition(160f, Sizeable.Unit.PIXELS);
				break;
			default:
				mainTopPane.setSplitPosition(120f, Sizeable.Unit.PIXELS);
				mainComponent.setSplitPosition(190f, Sizeable.Unit.PIXELS);
				break;
			}
		} else
			mainComponent.setSplitPosition(100f, Sizeable.Unit.PIXELS);
	}
	

	/**
	 * Requires mdUserAccount to be an MdUserAccount and the list to hold at least one user; the
	 * first user becomes the model's current user before the table refreshes.
	 */
	public void initUserAccountTable(BeanList<SwimUserBean> blUserBean) {
    	((MdUserAccount)mdUserAccount).initBl(blUserBean);
    	((MdUserAccount)mdUserAccount).initUser(blUserBean.get(0));
		accountTablePane.refresh();

	}

	/**
	 * Returns a fresh empty bean on each call, as getCurrentBeanList returns a fresh empty list.
	 */
	public AbstractBean getCurrentBean() {
		return new SwimUserBean();
	}

	@Override
	public boolean isValidForNextStep() {
		// Every row of the table is recorded as modified before the four selection lists are read.
		accountTablePane.setModifiedAccountList(accountTablePane.getAllBeans());
		
		BeanList<AccountBean> accountsToReset = accountTablePane.getAccountToResetPwd();
		BeanList<AccountBean> accountsToLock = accountTablePane.getAccountToLockList();
		BeanList<AccountBean> accountsToUnlock = accountTablePane.getAccountToUnlockList();
		BeanList<AccountBean> accountsToChangePwd = accountTablePane.getAccountToChangePwd();
		
		ActivityInfoBean activityInfoBean = (((APConsole)APConsole.getApp()).getSelectedActivityInfoBean());
		
		// If the selected activity's required data lists the change-password operation under the
		// account-operation key, only change-password selections count. With locks chosen but no
		// password changes, the step is invalid. The first such entry decides; an entry without
		// that value falls through.
		if(activityInfoBean != null){
			Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();
			for (Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()) {
				if (entry.getKey().equals(RequiredData.AccountOperation.getValue())) {
					List<String> accountOperation = entry.getValue(); 
					boolean isChangePwd = accountOperation.contains(RequiredDataValues.CHANGEPASSWORD.getValue());
					if (isChangePwd) {
						if( accountsToChangePwd != null && !accountsToChangePwd.isEmpty()){
							return true;
						}
						else {
							return false;
						}
					}
				}
			
			}
		}
		
		
		
		// Otherwise any non-empty selection list, with null lists counted as empty, lets the
		// wizard advance.
		if ((accountsToLock != null && !accountsToLock.isEmpty()) ||
				(accountsToUnlock != null && !accountsToUnlock.isEmpty()) ||
				(accountsToReset != null && !accountsToReset.isEmpty()) ||
				(accountsToChangePwd != null && !accountsToChangePwd.isEmpty())) {
			return true;
		}
		else {
			return false;
		}
		
	}

	/**
	 * Logs, then hands this step's load action name to the controller; onloadPrevious does the
	 * same with its own action name.
	 */
	public void onload() {
		logger.debug("onload " +   getClass() );
		ctrl.execute("UserAccountWizarld_onload");
		
	}

	public void onloadPrevious() {
		logger.debug("onload " +   getClass() );
		ctrl.execute("UserAccountWizard_onloadPrevious");
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return new BeanList<AbstractBean>();
	}

	@Override
	public void refresh() {

	}
	public void init(AbstractBean ab) {

	}
	/**
	 * Clears only the account table; the user list, priority and note keep their contents.
	 */
	@Override
	public void clear() {
		accountTablePane.clear();
	}


	/**
	 * These getters delegate to the account table pane, which the constructor always creates.
	 */
	public List<AccountBean> getAccountToLockList() {
		return accountTablePane.getAccountToLockList();
	}
		
	public List<AccountBean> getAccountToUnlockList() {
		return accountTablePane.getAccountToUnlockList();
	}

	public List<AccountBean> getAccountToResetList() {
		return accountTablePane.getAccountToResetPwd();
	}

	public List<AccountBean> getAccountToChangePwdList() {
		return accountTablePane.getAccountToChangePwd();
	}
	
	public String getRequestNote(){
		return requestNotePane.getNote();
	}
	
	public WorkflowPriority getWorkflowPriority(){
		return priorityPane.getWorkflowPriority();
	}


	public UserPane getUserPane() {
		return userPane;
	}

	public BeanList<SwimUserBean> getUserList() {
		return userPane.getAllBeans();
	}
}
