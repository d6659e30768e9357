/*
 * Builds a Vaadin panel that lists the rules of a password policy and marks each one as met or not
 * met. The constructor turns the policy into an ordered map of rule texts keyed by
 * PasswordPolicy.State names, filling the additional and custom rule lists along the way. It then
 * lays these out in two-column grids whose first column is an icon slot. Callers then pass the
 * failed states to setRulesState, or call updateRulesCriteriaMet, to set the icons. Custom rules
 * are read from rule-engine flows and translated through an optional resource bundle loaded from a
 * configured path.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.interfaces.IChallengeServices;
import com.vaadin.server.VaadinService;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class PwdRulePane extends ContentPane {
 	
    private static final long serialVersionUID = 4366248337172439137L;
	
		/**
		 * Insertion-ordered map from PasswordPolicy.State name to display text; its iteration
		 * order sets the row order of rulesGrid, which the icon updates rely on.
		 */
		private Map<String, String> pwdRules;
		/**
		 * Texts shown under the additional subtitle; may hold the marker
		 * PWD_RULE_CHECK_CUSTOM_CONSTRAINS, which initComponents replaces with a group of
		 * customRules.
		 */
		private List<String> additionalRules;
		private List<String> customRules;
		private PasswordPolicy pwdPolicy;
		/**
		 * Column 0 of row i holds the status icon for the i-th key of pwdRules.
		 */
		Grid rulesGrid = null;
		
		/**
		 * Resolved once, when the class is first loaded, so a current Vaadin service must exist at
		 * that moment.
		 */
		private static String basepath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath();
		
	  public PwdRulePane(PasswordPolicy pwdPolicy) {
	    	
	    	setHeightUndefined();
				this.pwdPolicy = pwdPolicy;
				// With a null policy no rules are built and no components are added, leaving
				// pwdRules and rulesGrid null.
				if (this.pwdPolicy != null) {
					// getPwdRules must run before initComponents, since it also fills
					// additionalRules and customRules.
					pwdRules = getPwdRules();
					if (pwdRules != null) {
						initComponents();
						setMargin(true);
					}
				}
			  
	 }
	    
    private void initComponents() { 	
 
    	Label rulesSubTitleLabel = new Label(IdeasMessages.getCommonString("pwdrulewin.subtitle"));
    	rulesSubTitleLabel.setStyleName("display-label-bold");
    	// Two columns and one row per rule: an icon placeholder, then the rule text.
    	rulesGrid = new Grid (2, pwdRules.size());
    	rulesGrid.setSizeFull();
    	rulesGrid.setSpacing(false);
    	Set<String> pwdRulesKey = pwdRules.keySet();
			Iterator<String> pwdRulesIte = pwdRulesKey.iterator();
			while (pwdRulesIte.hasNext()) {
				String pwdRuleKey = pwdRulesIte.next();
	    	// Empty 21px label whose icon is set later by setRulesState or updateRulesCriteriaMet.
	    	Label img = new Label();
	    	img.setWidth("21px");
	    	rulesGrid.add(img);
				Label lrule = new Label(pwdRules.get(pwdRuleKey));
				lrule.setWidth("375px");
				rulesGrid.add(lrule);
			}
			
    	VerticalLayout layout = null;

    	
	    // The additional section and its subtitle appear only when at least one additional rule
	    // exists.
	    if (additionalRules.size() > 0) {
	    	Label addRulesSubTitleLabel = new Label(IdeasMessages.getCommonString("pwdrulewin.additional.subtitle"));
	    	addRulesSubTitleLabel.setStyleName("display-label-bold");
	    	Grid additionalRulesGrid = new Grid (2, additionalRules.size());
	    	additionalRulesGrid.setSizeFull();
	    	additionalRulesGrid.setSpacing(false);
	    	Iterator<String> additionalRulesIte = additionalRules.iterator();
				while (additionalRulesIte.hasNext()) {
					String  pwdRule= additionalRulesIte.next();
					// The marker entry becomes one row holding a titled group of the custom rule
					// texts; if the custom list is empty, the marker adds no cells at all.
					if (pwdRule.equalsIgnoreCase("PWD_RULE_CHECK_CUSTOM_CONSTRAINS")) {
						if (customRules.size() > 0) {
							pwdRule = IdeasMessages.getCommonString("PWD_RULE_CHECK_CUSTOM_CONSTRAINS");
					  	Label img = new Label();
					  	img.setWidth("21px");
					  	additionalRulesGrid.add(img);
							Group glrule = new Group(true);
							glrule.setTitle(pwdRule);
							Iterator<String> customRulesIte = customRules.iterator();
							while (customRulesIte.hasNext()) {
								String r= customRulesIte.next();
								glrule.add(new Label(r));
							}
							
							glrule.setWidth("375px");
							// With more than four custom rules the group gets a fixed 135px height
							// and its content is sized to itself, so the group's height no longer
							// follows the list length.
							if (customRules.size() > 4) {
								glrule.getContent().setSizeUndefined();
								glrule.setHeight("135px");
							}
							glrule.setStyleName("DefaultGroup");
							additionalRulesGrid.add(glrule);
						}
					} else {
						Label img = new Label();
						img.setWidth("21px");
						additionalRulesGrid.add(img);
						Label lrule = new Label(pwdRule);
						lrule.setWidth("375px");
						additionalRulesGrid.add(lrule);
					}	
				}
		
				layout = new VerticalLayout(new Component[] {rulesSubTitleLabel, rulesGrid,
																						 addRulesSubTitleLabel, additionalRulesGrid});
    	} else {
    		layout = new VerticalLayout(new Component[] {rulesSubTitleLabel, rulesGrid});
    	}
			layout.setSpacing(true);
			add(layout);
		}
    
    /**
     * Sets each rule's icon. A rule is invalid when its key equals, ignoring case, the name of any
     * state in the list, and valid otherwise. For example, with rules TOO_SHORT and
     * LOWER_CASE_POLICY_NOT_ALLOWED and the list [TOO_SHORT], row 0 gets the invalid icon and row
     * 1 the valid one. An empty list marks every row valid. This needs a pane built from a
     * non-null policy.
     */
    public void setRulesState(List<PasswordPolicy.State> state) {
    	Set<String> pwdRulesKey = pwdRules.keySet();
    	Iterator<String> pwdRulesIte = pwdRulesKey.iterator();
    	// The row index advances in step with the map's insertion order, matching the rows created
    	// in initComponents.
    	int i=0;
    	while (pwdRulesIte.hasNext()) {
    		String pwdRuleKey = pwdRulesIte.next();
    		boolean status = true;
    		Iterator<PasswordPolicy.State> stateIte = state.iterator();
    		while (stateIte.hasNext()) {
    			PasswordPolicy.State invalidState = stateIte.next();
    			if (pwdRuleKey.equalsIgnoreCase(invalidState.name())) {
						status = false;
						break;
					}
    		}
    		if (status) {
    			rulesGrid.getComponent(0, i).setIcon(Styles.getExternalImage(Styles.IMG_PWD_RULE_VALID_VAADIN));	
    		} else {
    			rulesGrid.getComponent(0, i).setIcon(Styles.getExternalImage(Styles.IMG_PWD_RULE_INVALID_VAADIN));
    		}
    		i++;
    	}	
    }
    
    /**
     * Marks every rule row valid whatever the policy, using the same row order and precondition as
     * setRulesState.
     */
    public void updateRulesCriteriaMet() {
  		Set<String> pwdRulesKey = pwdRules.keySet();
    	Iterator<String> pwdRulesIte = pwdRulesKey.iterator();
    	int i=0;
    	while (pwdRulesIte.hasNext()) {
    		pwdRulesIte.next();
    		rulesGrid.getComponent(0, i).setIcon(Styles.getExternalImage(Styles.IMG_PWD_RULE_VALID_VAADIN));
    		i++;
    	}
  	} 
    
    /**
     * Builds the rule map in a fixed display order, keyed by the State name that a failed check
     * would report, so setRulesState can match states to rows. As a side effect it also resets and
     * fills additionalRules and customRules.
     */
    private Map<String, String> getPwdRules() {
    	String TOO_SHORT = PasswordPolicy.State.TOO_SHORT.name();
    	String TOO_LONG = PasswordPolicy.State.TOO_LONG.name();
    	String LOWER_CASE_POLICY_NOT_ALLOWED = PasswordPolicy.State.LOWER_CASE_POLICY_NOT_ALLOWED.name();
    	String LOWER_CASE_TOO_SHORT =PasswordPolicy.State.LOWER_CASE_POLICY_MIN_NUMBER.name();
    	String UPPER_CASE_POLICY_NOT_ALLOWED = PasswordPolicy.State.UPPER_CASE_POLICY_NOT_ALLOWED.name();
    	String UPPER_CASE_TOO_SHORT = PasswordPolicy.State.UPPER_CASE_POLICY_MIN_NUMBER.name();
    	String NUMBER_POLICY_NOT_ALLOWED = PasswordPolicy.State.NUMBER_POLICY_NOT_ALLOWED.name();
    	String NUMERIC_TOO_SHORT =PasswordPolicy.State.NUMBER_POLICY_MIN_NUMBER.name();
    	String SPECIAL_CHARS_POLICY_NOT_ALLOWED = PasswordPolicy.State.SPECIAL_CHARS_POLICY_NOT_ALLOWED.name();
    	String SPECIAL_CHARS_POLICY_TOO_SHORT =PasswordPolicy.State.SPECIAL_CHARS_POLICY_TOO_SHORT.name();
    	String SPECIAL_CHARS_POLICY = PasswordPolicy.State.SPECIAL_CHARS_POLICY.name();
    	String MAX_REPEATED_CHAR_EXEEDED =PasswordPolicy.State.MAX_REPEATED_CHAR_EXEEDED.name(); 
    	
	  	Map<String, String> rules = new LinkedHashMap<String, String>();
	  	String labelYes = IdeasMessages.getCommonString("generic.yes");
    	String labelNo  = IdeasMessages.getCommonString("generic.no");
    	Integer lastNPwdValue = pwdPolicy.getLastNPassword();
    	
    	// A zero minimum length gives no row; a minimum of 8 gives the PWD_RULE_MIN_LENGTH text
    	// followed by a space and 8.
    	if (pwdPolicy.getMinLenght() > 0) {
				rules.put(TOO_SHORT, IdeasMessages.getCommonString("PWD_RULE_MIN_LENGTH") + " " + pwdPolicy.getMinLenght());
			}
					
    	// A maximum length is shown only in the range 1 to 199; 0, or 200 and above, gives no row.
    	if (pwdPolicy.getMaxLenght() > 0 && pwdPolicy.getMaxLenght() < 200) {
    		rules.put(TOO_LONG, IdeasMessages.getCommonString("PWD_RULE_MAX_LENGTH") + " " + pwdPolicy.getMaxLenght());
    	}
	
    	// The allow row for each character class is always added, with the localized yes or no;
    	// the matching minimum row is added only when the class is allowed and its minimum is
    	// above zero.
    	String allowLowercase = pwdPolicy.getLowerCase().isAllowed()?labelYes:labelNo;
  		rules.put(LOWER_CASE_POLICY_NOT_ALLOWED, IdeasMessages.getCommonString("PWD_RULE_ALLOW_LOWERCASE") + " " + allowLowercase); 
				
    	if (pwdPolicy.getLowerCase().isAllowed() && pwdPolicy.getLowerCase().getMin() > 0) {
      		rules.put(LOWER_CASE_TOO_SHORT, IdeasMessages.getCommonString("PWD_RULE_MIN_LOWERCASE") + " " + pwdPolicy.getLowerCase().getMin());
				}
    	
    	String allowUppercase = pwdPolicy.getUpperCase().isAllowed()?labelYes:labelNo;
    	rules.put(UPPER_CASE_POLICY_NOT_ALLOWED, IdeasMessages.getCommonString("PWD_RULE_ALLOW_UPPERCASE") + " " + allowUppercase); 
				
    	if (pwdPolicy.getUpperCase().isAllowed() && pwdPolicy.getUpperCase().getMin() > 0) {
    		rules.put(UPPER_CASE_TOO_SHORT, IdeasMessages.getCommonString("PWD_RULE_MIN_UPPERCASE") + " " + pwdPolicy.getUpperCase().getMin());
    	}
			
    	String allowNumeric = pwdPolicy.getNumber().isAllowed()?labelYes:labelNo;
    	rules.put(NUMBER_POLICY_NOT_ALLOWED, IdeasMessages.getCommonString("PWD_RULE_ALLOW_NUMERIC") + " " + allowNumeric); 
				
    	if (pwdPolicy.getNumber().isAllowed() && pwdPolicy.getNumber().getMin() > 0) {
    		rules.put(NUMERIC_TOO_SHORT,IdeasMessages.getCommonString("PWD_RULE_MIN_NUMERIC") + " " + pwdPolicy.getNumber().getMin());
    	}
		
    	// The repeated-character row is always added, before the special-character rows, using the
    	// case-sensitive wording when the policy asks for it.
    	String msgRepeatedChar = pwdPolicy.isRepeatedCharCaseSensitive()?IdeasMessages.getCommonString("PWD_RULE_MAX_REPEATED_CHAR_EXEEDED_CASESENSITIVE"):
     	  																									 IdeasMessages.getCommonString("PWD_RULE_MAX_REPEATED_CHAR_EXEEDED");
    	rules.put(MAX_REPEATED_CHAR_EXEEDED, msgRepeatedChar + " " + pwdPolicy.getMaxRepeatedChar());
			
    	String allowSpecialChars = pwdPolicy.getSpecialChar().isAllowed()?labelYes:labelNo;
    	rules.put(SPECIAL_CHARS_POLICY_NOT_ALLOWED, IdeasMessages.getCommonString("PWD_RULE_ALLOW_SPL_CHARS") + " " + allowSpecialChars); 
				
    	if (pwdPolicy.getSpecialChar().isAllowed() && pwdPolicy.getSpecialChar().getMin() > 0) {
  			rules.put(SPECIAL_CHARS_POLICY_TOO_SHORT, IdeasMessages.getCommonString("PWD_RULE_MIN_SPL_CHARS") + " " + pwdPolicy.getSpecialChar().getMin());
    	}

			// Joins the allowed special characters with no separator; for example, the list '!'
			// and '#' gives !#.
			if (pwdPolicy.getSpecialChar().isAllowed() && pwdPolicy.getSpecialChar().getAllowedCharList().size() > 0) {
    		Iterator<Character> allowedCharsIte =  pwdPolicy.getSpecialChar().getAllowedCharList().iterator();
    		StringBuffer allowedChars = new StringBuffer();
    		while (allowedCharsIte.hasNext()) {
    			Character c = allowedCharsIte.next();
    			allowedChars.append(c.toString());
    		}
    		rules.put(SPECIAL_CHARS_POLICY, IdeasMessages.getCommonString("PWD_RULE_SPL_CHARS_ALLOWED") + " " + allowedChars.toString()); 
    	}
			
    	// Recreated on every call, so entries from an earlier call never carry over.
    	additionalRules = new ArrayList<String>();
    	customRules = new ArrayList<String>();
    	
    	if (pwdPolicy.isCheckPersonalData()) {
    		additionalRules.add(IdeasMessages.getCommonString("PWD_RULE_CHECK_PERSONAL_DATA"));	
    	}
    			
    	if (lastNPwdValue > 0)  {
      	// The count is passed as argument 0 to MessageFormat, together with the localized pattern.
      	additionalRules.add(MessageFormat.format(IdeasMessages.getCommonString("PWD_RULE_CHECK_LAST_N_PWD"), lastNPwdValue));
    	}
    	
    	if (pwdPolicy.isUseExtendedASCII()) {
    		additionalRules.add(IdeasMessages.getCommonString("PWD_RULE_EXCLUDE_ASCII_EXTENDED_CHARS"));
    	}
    	
    	if (pwdPolicy.isCheckCustomRule()) {
    		// Only the map's values, the flow names, are used; its keys are ignored.
    		Collection<String> ruleFlows = pwdPolicy.getCustomRuleMap().values();
    		try {
					// On failure the error dialog is shown, the marker is not added and
					// customRules stays empty, so the panel is still built without the custom
					// group.
					customRules = getCustomRules(ruleFlows);
					// marker entry, rendered as a group of the custom rules
					additionalRules.add("PWD_RULE_CHECK_CUSTOM_CONSTRAINS");
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}
    	}			

  		return rules;
  	}
   
    /**
     * Collects the rule names of each named flow, in flow order, translated where possible. Labels
     * come from the CustomPasswordRulesMessages bundle for the active console locale, loaded
     * through a class loader over the configured custom path. If the loader or bundle cannot be
     * built, labels stays null and raw names are kept. Any failure while fetching flows is wrapped
     * in ExceptionConsole.
     */
    @SuppressWarnings("unchecked")
		private List<String> getCustomRules(Collection<String> ruleFlows) throws ExceptionConsole {
			ReadFileCfg readCfg = new ReadFileCfg("");
			String custompath=readCfg.getCustomPathFile();
			File propPath=new File(custompath);
			if(! propPath.exists()){
			}	
			
			ClassLoader loader = null;
			try {
				// A malformed URL leaves loader null; getBundle then throws on the null loader,
				// that exception is caught below, and labels becomes null.
				URL[] urls = new URL[]  { propPath.toURI().toURL()};
				loader = new URLClassLoader(urls);
			} catch (MalformedURLException e) {
				loader = null;
			}
			ResourceBundle labels = null;
			try {
				Locale locale = Console.getActive().getLocale();
				labels = ResourceBundle.getBundle("CustomPasswordRulesMessages", locale, loader, new UTF8ResBundleControl());
			} catch (Exception e) {
				labels = null; 
			}
    	String rule;
    	List<String> rules= new ArrayList<String>();
    	
  		try {
       	IChallengeServices challengeClient = RestClientFactory.getClient(IChallengeServices.class);
       	IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
        BeanList bL;
       	Iterator it = ruleFlows.iterator();  
       	while (it.hasNext()) {
       		rule = (String)it.next();   
       		// Without session auth the flow rules come from the REST challenge service; with auth
       		// they are read from the flow interface, using the session token and working realm.
       		if (Console.getApp().getAuth() == null) {
            RestResponse<List<String>> customFlowRules = challengeClient.getFlowRules(rule, "IDEAS");
            List<String> flowRules = customFlowRules.getResponse();
            Iterator iterFlowRules = flowRules.iterator();
            while (iterFlowRules.hasNext()) {
            	String r = (String)iterFlowRules.next();
        			String i18nRuleName = r;
        			try {
        				if (labels != null) {
        					// A name missing from the bundle throws and is caught, so the
        					// untranslated name is kept.
        					i18nRuleName = labels.getString(r);
        				}
        			} catch (Exception e) {
        			}
        			rules.add(i18nRuleName);
            }
       		} else {
            FlowBean flowBean = new FlowBean();
            flowBean.setName(rule);
            flowBean.setFlowContext_id(9L);
            bL=remote.findEntity(null, flowBean, FlowType.RUN.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            for (FlowRuleBean rlBean: (BeanList<FlowRuleBean>)bL){
            	String r = rlBean.getName();
    					String i18nRuleName = r;
    					try {
    						if (labels != null) {
    							i18nRuleName = labels.getString(rlBean.getName());
    						}
    					} catch (Exception e) {
    					}
    					rules.add(i18nRuleName);
          	 }
       		}
       	}
   		
       return new ArrayList<String>(rules);
  		}
  		catch (Exception ex) {
				throw new ExceptionConsole(ex);
			}
  	}
}
