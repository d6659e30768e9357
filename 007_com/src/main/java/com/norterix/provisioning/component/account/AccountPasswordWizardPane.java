/*
 * Builds one step of a wizard that sets a new password for a beneficiary's accounts, optionally
 * collecting the applicant's current password and a notification email address. In the
 * constructor, flags read from the activity's required data decide which fields appear, whether
 * the password is typed or generated by the server, and whether a split panel with a policy-rules
 * pane is used. refresh() relies on the policy and user set through initPwdPolicy and initUser. It
 * rebuilds the layout, installs the rules pane and, in system-generated modes, fetches a random
 * password. Each typed value is checked locally against the policy, while checkPwd() asks the
 * remote challenge service to validate against the account list. The show-characters toggle and
 * setRandomPwd keep the masked and plain-text field pairs in step.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy.State;
import com.jaldefen.passwordservice.common.policies.PasswordPolicyUtil;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.login.internal.PwdRulePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.interfaces.IChallengeServices;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AccountPasswordWizardPane extends WizardStepPane {

public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
"5725-T18\n" +
"(C)Copyright IBM Corp. 2014-2016.\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
"\n";

	/**
	 * Action commands that mainActionProcessor dispatches on: one from the generate button, one
	 * from the show-characters checkbox.
	 */
	private static final String EVENT_PWD_RANDOM = "EVENT_PWD_RANDOM";
	private static final String EVENT_SHOW_PWD   = "EVENT_SHOW_PWD";
	
	/**
	 * Column ids mapped to message keys in createListOfAffectedAccounts to get the
	 * affected-accounts table captions.
	 */
	private static final String FIRST_COLUMN = "FIRST_COLUMN";
	private static final String SECOND_COLUMN = "SECOND_COLUMN";

	private static final String FIRST_COLUMN_KEY = "utente.dettaglio.account.blocco.NAME";
	private static final String SECOND_COLUMN_KEY = "utente.dettaglio.account.blocco.useraccountid";
	
	/**
	 * Upper bound on the affected-accounts table's page length; the row count used below it is
	 * derived in createListOfAffectedAccounts.
	 */
	private static final int MAX_ROWS = 10;

	private Ctrl ctrl;
	private PasswordPolicy pwdPolicy;
	private SwimUserBean user;
	
	/**
	 * Always created, even when the applicant group is not shown, because refresh() and
	 * getOldPwd() use it unconditionally.
	 */
	private PasswordField oldPwd;
	
	/**
	 * pwd/pwdShow and confermaPwd/confermaPwdShow are masked and plain-text twins of the same two
	 * values; getPwd, getConfirmPwd and checkPwd choose a twin by the checkbox state.
	 */
	private PasswordField pwd;
	private PasswordField confermaPwd;
	private TextField     pwdShow;
	private TextField     confermaPwdShow;
    /**
     * Created in every mode even when not added to the layout, because getPwd, getConfirmPwd and
     * checkPwd read its selection; when it is hidden it stays unselected, so the masked fields are
     * the ones read.
     */
    private CheckBox    ckShowCharacters;
    private TextField emailAddress;
	
	private Button buttonRandom;


	/**
	 * Created in refresh(), not in the constructor; the value-change listeners and checkPwd
	 * dereference it, so refresh() has to run before any password is typed or checked.
	 */
	private PwdRulePane pwdRulePane;
	private VerticalLayout ruleLayout;
	
	/**
	 * Filled by setConfigurationInfo; the defaults hold when the activity bean is null or lacks
	 * the matching key. flagForgotPassword comes from the constructor and suppresses the
	 * affected-accounts table.
	 */
	private boolean showApplicantPwd = true;  // default value
	private boolean pwdByApplicant = true; // default value
	private boolean pwdBySystem = false; // default value
	private boolean pwdBySystemNoOption = false;
	private boolean emailToExisting = true;  // default value
	private boolean emailToEditable = false; // default value
	private boolean doNotEmail = false;      // default value
	private boolean flagForgotPassword = false;

	/**
	 * Latest rule-violation list, shared by both value-change listeners and checkPwd; an empty
	 * list means every rule is met.
	 */
	private List<PasswordPolicy.State> state = new ArrayList<PasswordPolicy.State>();

	/**
	 * Which list wins differs by use: the table prefers affectedAccountsList when it is non-empty,
	 * while checkPwd prefers accountList; generateRandomPwd only ever sends accountList.
	 */
	private List<AccountBean> accountList;
	private List<AccountBean> affectedAccountsList;
	/**
	 * One single-entry map per account, from its password-config name to its account code; it is a
	 * field, so it keeps an earlier build's content when a later build finds no accounts.
	 */
	private List<Map<String, String>> accountUserMapList;

	/**
	 * Created lazily by getChallengeServices and reused for every later remote call.
	 */
	private IChallengeServices iChallengeServices;


	/**
	 * The configuration has to be read before createMainScreen, because the flags drive the whole
	 * layout. Field initializers such as mainActionProcessor have already run at this point, so
	 * the listeners registered while building are non-null.
	 */
	public AccountPasswordWizardPane(String title,Ctrl ctrl, IModel model, ActivityInfoBean activityInfoBean, boolean flagForgotPassword) {
		super(title, null, ctrl, model);
		this.ctrl = ctrl;
		this.model = model;
		this.flagForgotPassword = flagForgotPassword;
		setConfigurationInfo(activityInfoBean);
		setMainScreen(createMainScreen());
	}

	
	/**
	 * For ChangePwdMode and PwdEmailConfig, a present key resets all three related flags from list
	 * membership. For example, a ChangePwdMode list holding only the PWDBYSYSTEM value gives
	 * pwdByApplicant=false, pwdBySystem=true and pwdBySystemNoOption=false, and a list holding
	 * none of the three leaves all of them false.
	 */
	private void setConfigurationInfo(ActivityInfoBean activityInfoBean) {
		if (activityInfoBean != null) {
			Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();
			for(Entry<String, List<String>> entry : requiredDataMap.entrySet()) {
				if (entry.getKey().equals(RequiredData.UserIdentification.getValue())) {
					List<String> userDentification = entry.getValue();
				}

				if (entry.getKey().equals(RequiredData.ShowPwd.getValue())) {
					List<String> applicantPwd = entry.getValue();
					// Shows the applicant group only when the list contains the TRUE value, so an
					// empty list hides it.
					this.showApplicantPwd = applicantPwd.contains(RequiredDataValues.TRUE.getValue());
				}
				
				if (entry.getKey().equals(RequiredData.ChangePwdMode.getValue())) {
					List<String> changePwdMode = entry.getValue();
					this.pwdByApplicant= changePwdMode.contains(RequiredDataValues.PWDBYAPPLICANT.getValue());
					this.pwdBySystem= changePwdMode.contains(RequiredDataValues.PWDBYSYSTEM.getValue());
					this.pwdBySystemNoOption= changePwdMode.contains(RequiredDataValues.PWDBYSYSTEMNOOPTION.getValue());
				}
				
				if (entry.getKey().equals(RequiredData.PwdEmailConfig.getValue())) {
					List<String> pwdEmailConfig = entry.getValue();
					this.emailToExisting = pwdEmailConfig.contains(RequiredDataValues.EMAILTOEXISTING.getValue());
					this.emailToEditable = pwdEmailConfig.contains(RequiredDataValues.EMAILTOEDITABLE.getValue());
					this.doNotEmail = pwdEmailConfig.contains(RequiredDataValues.DONOTEMAIL.getValue());
				}
			}
		}
	}
	
	private Component createMainScreen() {
		boolean isRtl = BIDIUtils.isRTLLocale(ctrl.getLocale());

		Component pwdChangePane = createPwdChangePane();
		Component rulePwdPane = createRulePwdPane();
		
		// In either system mode the rules pane is left out of the layout, although ruleLayout is
		// still created and refresh() fills it.
		if ((pwdBySystemNoOption==true) || (pwdBySystem==true)) {
			return pwdChangePane;
		}
		else {
	    	HorizontalSplitPanel splitPane = new HorizontalSplitPanel();
			// With the reverse flag set in left-to-right locales, the 500 px is measured from the
			// right edge, giving the rules pane (second component) 500 px. In right-to-left
			// locales the rules pane comes first and is measured from the left, so it gets the
			// same width on the opposite side.
			splitPane.setSplitPosition(500, Sizeable.Unit.PIXELS, !isRtl);
			splitPane.setFirstComponent(isRtl ? rulePwdPane : pwdChangePane);
			splitPane.setSecondComponent(isRtl ? pwdChangePane : rulePwdPane);
		    return splitPane;
		}
	}

	private Component createPwdChangePane() {
		VerticalLayout vL = new VerticalLayout();
        vL.setSpacing(true);
        vL.setMargin(true);
        
        // Built before the showApplicantPwd check so that oldPwd exists in every mode.
        Component igiPwdComp = createIGIPwdComponent();
		if(this.showApplicantPwd == true) {
	        Group groupIgiPwd = new Group();
	        groupIgiPwd.setStyleName("DefaultGroup");
	        groupIgiPwd.setTitle(Messages.getString("request.applicant"));
	        groupIgiPwd.add(igiPwdComp);
	        
	        vL.addComponent(groupIgiPwd);
		}
		
        VerticalLayout vLBeneficiary = new VerticalLayout();
        vLBeneficiary.setSpacing(true);
        vLBeneficiary.setMargin(true);
        Component changePwdComp = createChangePwdComponent();
		vLBeneficiary.addComponent(changePwdComp);
		// Empty bold label used only as vertical spacing between the password grid and the email
		// grid.
		Label lEmpty = new Label();
		lEmpty.setStyleName("display-label-bold");
		vLBeneficiary.addComponent(lEmpty);
        Component emailAddressComp = createEmailAddressComponent();
		vLBeneficiary.addComponent(emailAddressComp);
        Group groupChangePwd = new Group();
        groupChangePwd.setStyleName("DefaultGroup");
        groupChangePwd.setTitle(Messages.getString("request.beneficiary"));
        groupChangePwd.add(vLBeneficiary);
        
		vL.addComponent(groupChangePwd);
		
		// The forgot-password flow shows no affected-accounts table.
		if(!flagForgotPassword) {
			Component affectedAccountsWindow = createListOfAffectedAccounts();
			vL.addComponent(affectedAccountsWindow);
		}
		
		return vL;
    }
	
	private Component createRulePwdPane() {
    	ruleLayout = new VerticalLayout(); 
    	return ruleLayout;
	}
	
	private Component createIGIPwdComponent() {

		Grid gridMain = Grid.provideGrid( 2, new float[] { 0.4f, 0.6f } );
		gridMain.setSizeFull();
		gridMain.setStyleName("Default.LayoutGrid");
		
		Label labelIdeasPwd = new Label(Messages.getString("account.changepwd.pwd.applicant"));
		labelIdeasPwd.setStyleName("display-label-bold");
		gridMain.add(labelIdeasPwd);

		oldPwd = new PasswordField();
		oldPwd.setStyleName("Default.TextField");
		oldPwd.setWidth(new Extent(400,Extent.PX));
		oldPwd.setPlaceholder(Messages.getString("account.changepwd.pwd.applicant.hint"));
		oldPwd.setDescription(Messages.getString("account.changepwd.pwd.applicant.hint"));
        gridMain.add(oldPwd);
        return gridMain;
	}

	private Component createListOfAffectedAccounts() {
        List<AccountBean> temp = null;

        // When accountList is null or empty, nothing is rebuilt and the table falls back to
        // accountUserMapList as left by any earlier call.
        if(accountList != null && accountList.size() > 0) {
    		if (affectedAccountsList != null && affectedAccountsList.size() > 0) {
    			temp = affectedAccountsList;
    		}
    		else {
    			temp = (BeanList<AccountBean>) accountList;
    		}
    		accountUserMapList = new ArrayList<Map<String, String>>();
            Map<String, String> map =null;
    		for (AccountBean acctBean : temp) {
    			map = new HashMap<String, String>();
				map.put(acctBean.getPwdcfg_name(), acctBean.getCode());
				accountUserMapList.add(map);
    		}
		}

		Group gridMain = new Group();
		gridMain.setSizeFull();
		gridMain.setStyleName("Default.LayoutGrid");
		
		if(accountUserMapList != null && accountUserMapList.size() > 0) {
			
			gridMain.setTitle(IdeasMessages.getCommonString("cambiapwdwin.table.affectedAccounts.label.newlabel"));
			
			Table table = new Table();
			table.setWidth("100%");
			table.setHeight("150px");

			// i ends as entry count plus one, and add(i-1, entry) always appends, because i-1
			// equals the list's current size.
			int i = 1;
			List<Entry<String, String>> entries = new ArrayList<Entry<String, String>>();
			for (Map<String, String> map : accountUserMapList) {
				for (Entry<String, String> entry : map.entrySet()) {
					entries.add(i-1,entry);
					i++;
				}
			}
			
			HashMap<String, String> affectedAccountsColumns = new HashMap<String, String>();
			affectedAccountsColumns.put(FIRST_COLUMN,FIRST_COLUMN_KEY);
			affectedAccountsColumns.put(SECOND_COLUMN,SECOND_COLUMN_KEY);

			table.setDataProvider(new DefaultListModel<Entry<String, String>>(entries));
			table.addColumn(new ColValueProvider(0)).setId("AccountCfg").setCaption(Messages.getString(affectedAccountsColumns.get(FIRST_COLUMN)));
			table.addColumn(new ColValueProvider(1)).setId("AccountId").setCaption(Messages.getString(affectedAccountsColumns.get(SECOND_COLUMN)));
			
			// The page length is the entry count plus one, capped at MAX_ROWS. For example, 3
			// accounts give i=4 and 4 rows, 9 accounts give i=10 and 10 rows, and 10 or more
			// accounts give i of 11 or more and MAX_ROWS.
			if (i <= MAX_ROWS) {
				table.setPageLength(i);
			} else {
				table.setPageLength(MAX_ROWS);
			}

	        gridMain.add(table);
		}
        
        return gridMain;
	}
	
	private Component createChangePwdComponent() {
		Grid griglia = null;
		
		// The label column is narrower when doNotEmail is set, and the email label then uses its
		// not-sent text.
		if(doNotEmail == true)
			griglia = Grid.provideGrid( 2, new float[] { 0.3f, 0.7f } );
		else
			griglia = Grid.provideGrid( 2, new float[] { 0.45f, 0.55f } );
		
		griglia.setSizeFull();
		griglia.setStyleName("Default.LayoutGrid");
		
		Label lblPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.password"));
		lblPwd.setStyleName("display-label-bold");
		griglia.add(lblPwd);

		// Has to run before the confirmation fields are built, because their validators receive
		// the pwd and pwdShow instances created here.
		Row rowPwd = createNewPasswordRow();
		griglia.add(rowPwd);
		
		Label lblConfermaPwd = new Label(IdeasMessages.getCommonString("cambiapwdwin.confermapwd"));
		lblConfermaPwd.setStyleName("display-label-bold");
		griglia.add(lblConfermaPwd);
		
		Row rowConfermaPwd = new Row();
		rowConfermaPwd.setSizeFull();

		confermaPwd = new PasswordField();
		confermaPwd.setWidth(new Extent(400,Extent.PX));
		confermaPwd.addValidator(new ConfirmPasswordValidator(pwd));
		confermaPwd.setImmediate(true);
		confermaPwd.setVisible(!pwdBySystem);
		if (pwdBySystem || pwdBySystemNoOption) confermaPwd.setEnabled(false);
		else confermaPwd.setEnabled(true);
		rowConfermaPwd.add(confermaPwd);

		confermaPwdShow = new TextField();
		confermaPwdShow.setWidth(new Extent(400,Extent.PX));
		confermaPwdShow.addValidator(new ConfirmPlainTextPasswordValidator(pwdShow));
		confermaPwdShow.setImmediate(true);
		confermaPwdShow.setEnabled(!pwdBySystem);
		confermaPwdShow.setVisible(pwdBySystem);
		rowConfermaPwd.add(confermaPwdShow);

		griglia.add(rowConfermaPwd);

		ckShowCharacters = new CheckBox(Messages.getString("account.changepwd.show.characters"));
		ckShowCharacters.setStyleName("display-label-bold");
		ckShowCharacters.addActionListener(mainActionProcessor,true);
		ckShowCharacters.setActionCommand(EVENT_SHOW_PWD);
		ckShowCharacters.setSelected(false);
		// The checkbox only enters the layout in applicant mode; in the other modes it exists but
		// is never shown.
		if (pwdByApplicant) griglia.add(ckShowCharacters);
		
		// In system modes the whole confirmation row and the toggle are hidden, so only the
		// generated password shows; getConfirmPwd still returns the value that setRandomPwd copied
		// into the confirmation fields.
		if (pwdBySystemNoOption || pwdBySystem) {
			confermaPwd.setVisible(false);
			confermaPwdShow.setVisible(false);
			ckShowCharacters.setVisible(false);
			lblConfermaPwd.setVisible(false);
		}
        return griglia;
	}
 
	private Row createNewPasswordRow() {
		Row row = new Row();
		pwd = new PasswordField();
		pwd.setWidth(new Extent(400,Extent.PX));
		// Validates each new value locally against pwdPolicy and records the result in the shared
		// state list, so both initPwdPolicy and refresh() must have run before the user types.
		pwd.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> {
													state = pwdPolicy.validate(event.getValue());
													if (state.isEmpty()) {
														pwdRulePane.updateRulesCriteriaMet();	
														pwd.setComponentError(null);
													} else {
														pwdRulePane.setRulesState(state);
														pwd.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet")));
													}
		});

		
		// In pwdBySystem the masked field is hidden and its disabled plain twin shows the
		// generated value; in pwdBySystemNoOption the masked field stays visible but disabled.
		if (pwdBySystem || pwdBySystemNoOption) pwd.setEnabled(false);
		else pwd.setEnabled(true);
		pwd.setVisible(!pwdBySystem);
		row.add(pwd);
		
		pwdShow = new TextField();
		pwdShow.setWidth(new Extent(400,Extent.PX));
		
		pwdShow.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> { 
													state = pwdPolicy.validate(event.getValue());
													if (state.isEmpty()) {
														pwdRulePane.updateRulesCriteriaMet();	
														pwdShow.setComponentError(null);
													} else {
														pwdRulePane.setRulesState(state);
														pwdShow.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet")));
													}
		});


		
		if (pwdBySystem || pwdBySystemNoOption) pwdShow.setEnabled(false);
		else pwdShow.setEnabled(true);
		pwdShow.setVisible(pwdBySystem);
		row.add(pwdShow);
		
		// The generate button is offered in every mode except pwdBySystemNoOption, so in
		// pwdBySystem the user can request another generated password.
		if (!pwdBySystemNoOption) {
			buttonRandom = new Button();
			buttonRandom.setText(Messages.getString("account.pwd.generate"));
			buttonRandom.setStyleName("Icon-Button-TextOnly");
			buttonRandom.setActionCommand(EVENT_PWD_RANDOM);
			buttonRandom.addActionListener(mainActionProcessor);
			buttonRandom.setVisible(true);
			row.add(buttonRandom);
		}
		
		return row;
	}

    /**
     * The email field is always created, so refresh() and getBeneficiaryEmailAddress can use it,
     * but it is only laid out when emailToExisting or emailToEditable is set.
     */
    public Component createEmailAddressComponent() {
		Grid griglia = Grid.provideGrid( 2, new float[] { 0.4f,0.6f } );
		griglia.setSizeFull();
		griglia.setStyleName("Default.LayoutGrid");

		Label lblEmailAddress = new Label();
		if(doNotEmail == true) {
			lblEmailAddress.setValue(Messages.getString("account.changepwd.email.address.nosent"));
		}
		else {
			lblEmailAddress.setValue(Messages.getString("account.changepwd.email.address"));
		}
		lblEmailAddress.setStyleName("display-label-bold");
		griglia.add(lblEmailAddress);

		emailAddress = new TextField();
		emailAddress.setStyleName("Default.TextField");
		emailAddress.setWidth(new Extent(400,Extent.PX));
		if((emailToExisting == true) || (emailToEditable == true)) {
			griglia.add(emailAddress);
		}
		return griglia;
	}
	
	
	/**
	 * An instance field initializer runs before the constructor body, so this processor is already
	 * set when createMainScreen registers it, even though it is declared below the builders.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6565111646841423099L;
		
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {			
			String command = e.getActionCommand();
			
			if (command.equals(EVENT_PWD_RANDOM)) {
				generateRandomPwd();
			} else if (command.equals(EVENT_SHOW_PWD)) {
				// swap between masked and plain-text fields, carrying over the typed values
				if (ckShowCharacters.isSelected()) {
					pwd.setVisible(false);
					confermaPwd.setVisible(false);
					pwdShow.setText(pwd.getText());
					pwdShow.setVisible(true);
					confermaPwdShow.setText(confermaPwd.getText());
					confermaPwdShow.setVisible(true);
			    } else {
			    	pwdShow.setVisible(false);
			    	confermaPwdShow.setVisible(false);
			    	pwd.setText(pwdShow.getText());
			    	pwd.setVisible(true);
			    	confermaPwd.setText(confermaPwdShow.getText());
			    	confermaPwd.setVisible(true);
			    }
			}
		}
	};
	
	@Override
	public boolean isValidForNextStep() {
		return false;
	}

	/**
	 * Clears the current fields before the controller command runs, so values from an earlier
	 * visit are not carried into this one.
	 */
	public void onload() {
		clear();
		logger.debug("onload " + getClass());
		ctrl.execute("AccountPasswordWizardPane_onload");
	}

	public void onloadPrevious() {
		logger.debug("onloadPrevious " + getClass());
		clear();
		ctrl.execute("AccountPasswordWizardPane_onloadPrevious");
	}

	@Override
	public void refresh() {
		// Rebuilding replaces every field and ruleLayout with new instances, dropping typed
		// values. The rules pane therefore has to be added after this call so it lands in the
		// layout that is actually displayed.
		setMainScreen(createMainScreen());

		pwdRulePane = new PwdRulePane(pwdPolicy);
		ruleLayout.removeAllComponents();
		ruleLayout.addComponent(pwdRulePane);

		// Attached to the newly built oldPwd, since the rebuild discarded the previous instance
		// and its validator.
		oldPwd.addValidator(new CurrentPasswordValidator());
		oldPwd.setImmediate(true);
		
		if(emailToExisting == true || emailToEditable == true) {
	  		// The field is made editable while its text is written, then set to the configured
	  		// editability; user must already be set through initUser, and a null email becomes an
	  		// empty string.
	  		emailAddress.setEditable(true);
	    	emailAddress.setText((user.getEmail()!=null)?user.getEmail():"");
	  		emailAddress.setEditable(emailToEditable);
		}
		
		if(pwdBySystem == true || pwdBySystemNoOption ==true) {
			// Runs after the rules pane is installed, because setRandomPwd calls checkPwd, which
			// updates pwdRulePane.
			generateRandomPwd();
		}
	}

	public AbstractBean getCurrentBean() {
		return null;
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

	public void init(AbstractBean ab) {
	}

	@Override
	public void clear() {
		// All four fields are emptied because either twin of each pair may be read later.
		pwd.setText("");
		pwdShow.setText("");
		confermaPwd.setText("");
		confermaPwdShow.setText("");
	}

	public void initPwdPolicy(PasswordPolicy policy) {
		this.pwdPolicy = policy;
	}
	
	public void initUser(SwimUserBean user) {
		this.user = user;
	}

	public void initAccountList(List<AccountBean> accountList) {
		this.accountList = accountList;
	}
	
	public void initAffectedAccouts(List<AccountBean> affectedAccounts) {
		this.affectedAccountsList = affectedAccounts;
	}
	
	/**
	 * Returns true only when the server reports no failed rule and the confirmation field passes
	 * its validator. It returns false on a backend error (already shown by validatePassword), on
	 * failed rules, or when the confirmation does not match.
	 */
	public boolean checkPwd() {
		List<AccountBean> accountBeanList = null;
		Map<PasswordPolicy.State, String> errorMap = null;

		if(accountList != null && accountList.size() > 0) {
			accountBeanList = accountList;
		}
		else {
			accountBeanList = this.affectedAccountsList;
		}

		// The plain-text pair is validated when characters are shown, otherwise the masked pair;
		// both branches follow the same steps.
		if (ckShowCharacters.isSelected()){
			errorMap = validatePassword (accountBeanList, pwdShow.getText());
			if (errorMap == null) return false;
			// The server's map keys are the failed rules, so an empty map means the password
			// passed the policy for these accounts.
			state = new ArrayList<PasswordPolicy.State>(errorMap.keySet());
			pwdShow.setComponentError(null);
			if (state.isEmpty()) {
				pwdRulePane.updateRulesCriteriaMet();
				try {
					// Validation display is hidden during the check and turned back on only when
					// validate() throws, so the confirmation error appears only on failure.
					confermaPwdShow.setValidationVisible(false);
					confermaPwdShow.validate();
					return true;
				} catch (Exception e) {
					confermaPwdShow.setValidationVisible(true);
					return false;
				}
			}
			else {
				pwdRulePane.setRulesState(state);
				pwdShow.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet")));
				// Only the first of these five kinds, in the key set's iteration order, gets a
				// warning dialog because of the break; any other failures show only in the rules
				// pane.
				for (State currState : state) {
					if (currState == State.DICTIONARY_CONTAINS ||
						currState == State.DICTIONARY_EXACT || 
						currState == State.PASSWORD_RULE ||
						currState == State.LAST_N_PASSWORD ||
						currState == State.USER_PERSONAL_DATA) {
						
						Set<State> tmpStateSet = new HashSet<State>(1);
						tmpStateSet.add(currState);

						// The dialog text is the localized string "ERROR_" plus the state's first
						// error code, except for PASSWORD_RULE, where the server's own message
						// stored in the map is shown.
						Set<Integer> errorCode = PasswordPolicyUtil.toErrorCodes(tmpStateSet);
						String errorMsg = null;
						if (currState != State.PASSWORD_RULE) {
							errorMsg = IdeasMessages.getCommonString("ERROR_" + errorCode.iterator().next());
						} else {
							errorMsg = errorMap.get(State.PASSWORD_RULE);

						}
						Util.showWarningDialog(errorMsg);
						break;
					}
				}
				return false;
			}
		}
		else {
			errorMap = validatePassword (accountBeanList, pwd.getText());
			if (errorMap == null) return false;
			// Same flow as the plain-text branch, applied to the masked pair.
			state = new ArrayList<PasswordPolicy.State>(errorMap.keySet());
			pwd.setComponentError(null);
			if (state.isEmpty()) {
				pwdRulePane.updateRulesCriteriaMet();
				try {
					confermaPwd.setValidationVisible(false);
					confermaPwd.validate();
					return true;
				} catch (Exception e) {
					confermaPwd.setValidationVisible(true);
					return false;
				}
			}
			else {
				pwdRulePane.setRulesState(state);
				pwd.setComponentError(new UserError(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet")));
				for (State currState : state) {
					if (currState == State.DICTIONARY_CONTAINS ||
						currState == State.DICTIONARY_EXACT || 
						currState == State.PASSWORD_RULE ||
						currState == State.LAST_N_PASSWORD ||
						currState == State.USER_PERSONAL_DATA) {
						
						Set<State> tmpStateSet = new HashSet<State>(1);
						tmpStateSet.add(currState);

						Set<Integer> errorCode = PasswordPolicyUtil.toErrorCodes(tmpStateSet);
						String errorMsg = null;
						if (currState != State.PASSWORD_RULE) {
							errorMsg = IdeasMessages.getCommonString("ERROR_" + errorCode.iterator().next());
						} else {
							errorMsg = errorMap.get(State.PASSWORD_RULE);

						}
						Util.showWarningDialog(errorMsg);
						break;
					}
				}
				return false;
			}
		}
	}
	
	/**
	 * The user sent to the server carries only id and code. On BackendException an error dialog is
	 * shown and null is returned, so checkPwd() then returns false.
	 */
	private Map<PasswordPolicy.State, String> validatePassword(List<AccountBean> accountBeanList, String password) {
		try {
			// Sends the token and client info of the console's current authentication along with
			// the reduced user bean and the chosen account list.
			RestResponse<Map<PasswordPolicy.State, String>> errorMapResponse = getChallengeServices().validatePassword(toUserBean(this.user), password, accountBeanList, 
																Console.getApp().getAuth().getToken(), 
																Console.getApp().getAuth().getClientInfo());
			Map<PasswordPolicy.State, String> errorMap = errorMapResponse.getResponse();
			return errorMap;
		} catch (BackendException e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
		}
		return null;
	}
	
	
	
    public String getOldPwd(){
    	return oldPwd.getText();
    }

    /**
     * Uses the same checkbox test as checkPwd, so it returns the twin that checkPwd validated.
     */
    public String getPwd(){
    	if (ckShowCharacters.isSelected())
    		return pwdShow.getText();
    	return pwd.getText();
    }

    public String getConfirmPwd(){
    	if (ckShowCharacters.isSelected())
    		return confermaPwdShow.getText();
    	return confermaPwd.getText();
    }

    /**
     * All four fields receive the value, so whichever pair is visible or read holds it. checkPwd
     * then updates the rules pane and field errors; its boolean result is not used here.
     */
    public void setRandomPwd(String randomPwd) {    	
    	pwdShow.setText(randomPwd);
    	pwd.setText(randomPwd);
    	confermaPwd.setText(randomPwd);
    	confermaPwdShow.setText(randomPwd);
    	checkPwd();
    }
    
    public PasswordPolicy getPasswordPolicy() {
    	return pwdPolicy;
    }
    
    public String getBeneficiaryEmailAddress() {
    	return emailAddress.getText();
    }
    
	private void generateRandomPwd() {
    	RestResponse<Map<String, String>> response;
		try {
			// The request goes out with accountList only. Any exception, including a missing
			// response or missing "password" entry, ends in the generic generation-error dialog.
			response = getChallengeServices().generatePassword(toUserBean(this.user), accountList, 
																Console.getApp().getAuth().getToken(), 
																Console.getApp().getAuth().getClientInfo());
	    	String pwdRandom = response.getResponse().get("password");
	    	setRandomPwd(pwdRandom);
		} catch (Exception ex) {
		       Util.showExceptionDialog(Messages.getString("account.changepwd.pwd.generate.error"));
		}
	}
    
    
	/**
	 * The client is created on first use and cached in iChallengeServices for all later calls.
	 */
	private IChallengeServices getChallengeServices() throws BackendException {
		if (iChallengeServices == null) {
			iChallengeServices  = RestClientFactory.getClient(IChallengeServices.class);
		}
        return iChallengeServices;
	}
	
	/**
	 * Only id and code are copied, so suBean must be non-null; every other UserBean property stays
	 * at its default.
	 */
	private UserBean toUserBean(SwimUserBean suBean) {
		UserBean newbean = new UserBean();
		newbean.setId(suBean.getId());
		newbean.setCode(suBean.getCode());
		return newbean;
	}
	
}
