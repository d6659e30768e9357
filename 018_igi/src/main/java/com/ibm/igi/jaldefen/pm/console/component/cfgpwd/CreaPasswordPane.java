/*
 * Edits a password policy that is stored as name/value PropertyBean entries. The constructors
 * build the widget tree once through createPane. refresh, which init and clear also call, runs
 * visualizzaDati to read every entry from the model and push it into the widgets. While the user
 * edits, the selectEvent listener keeps dependent widgets consistent, and on "salva"
 * mainActionProcessor validates the form and writes all settings back in one BeanList through
 * model.modifyBL. Most numeric settings are stored as a drop-down's selected index, and the
 * special-character checkboxes sit in the same order in chkBoxesList and rowCharsChkBxGrid, which
 * fixes each flag's position in the stored string.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import common.utils.Res;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.io.IOUtils;

/**
 * Holds its widgets in fields so that the save handler, the select listener and the loader can all
 * reach them. The IModel given to the constructor is the only place settings are read from and
 * written to.
 */
public class CreaPasswordPane extends DefaultPMPane { 

	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Northwind Labs\n" +
	    "5725-T18\n" +
	    "(C)Copyright Northwind Labs. 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
	
    private static final long serialVersionUID = 6981534737460039260L;
    
    /**
     * Action commands routed to selectEvent. Each branch there compares the command with equals,
     * so the values only need to differ from one another.
     */
    private static final String EVENT_SELECT_PWD = "seleziona_pwd";
    private static final String EVENT_SELECT_ASCII = "seleziona_ascii";
    private static final String EVENT_SELECT_DATI = "seleziona_dati";
    private static final String EVENT_SELECT_ALL = "select_all";
    private static final String EVENT_SELECT_SPECIAL_CHARS = "select_special_chars";
    private static final String EVENT_SELECT_MAIUSC_ALLOW = "seleziona_maiusc_min";
    private static final String EVENT_SELECT_MINUSC_ALLOW = "seleziona_minusc_min";
    private static final String EVENT_SELECT_NUMERICAL_ALLOW = "seleziona_numerical_allow";
    private static final String EVENT_SELECT_SPECIAL_ALLOW = "seleziona_special_allow";
    private final String EVENT_RULE_CHECK = "EVENT_RULE_CHECK";
    private final String EVENT_SELECT_MAX_REPEATED_CHAR = "EVENT_SELECT_MAX_REPEATED_CHAR";
    private final String EVENT_RULE_FLOW_SELECT = "RULE_FLOW_SELECT";
    
    /**
     * Hidden at build time. visualizzaDati shows it only when hasPwdPolicy is set, at the same
     * point where it locks the form and the save and cancel buttons.
     */
    private Label warningLabel;
    private CheckBox checkPwd;
    private SelectField sfMinMaiusc;
    private SelectField sfMinMinusc;
    private SelectField sfLenMin;
    private SelectField sfLenMax;
    private SelectField sfSpecialCh;
    private SelectField sfNumericCh;
    private SelectField sfNumeroUltimePWD;
    private CheckBox checkCharAscii;
    private CheckBox checkDatiPersonali;
    private TextField fieldDefaultPWD;
    /**
     * Four-column grid of label and control pairs. Columns 0 and 2, where the labels land, get
     * most of the width. abilitoCreazionePwd enables or disables the grid as a whole, which covers
     * every setting inside it.
     */
    private Grid layoutGrid4=new Grid(4);
    /**
     * Created empty here. createPane sets its column count to the number of special characters, so
     * the label row and the checkbox row each fill one line. The save handler reads the checkbox
     * flags back from its components in grid order.
     */
    private Grid rowCharsChkBxGrid = new Grid();
    /**
     * Mirrors the per-character boxes: ticking it ticks all of them and unticking clears them. The
     * EVENT_SELECT_SPECIAL_CHARS branch re-evaluates it after each single change.
     */
    private CheckBox selectAllchkBx = new CheckBox();  
    /**
     * Per-character checkboxes in the order of Res.PWD_SPECIAL_CHARACTER_LIST. Position i here
     * matches character label i and character i of the stored PWD_SPECIAL_CHAR_ALLOWED string.
     * Filled only in createPane.
     */
    private ArrayList<CheckBox> chkBoxesList ;
    private CheckBox checkMauiscAllowed;
    private CheckBox checkMinuscAllowed;
    private CheckBox checkSpecialCharAllowed;
    private CheckBox checkNumericalCharAllowed;
    private SelectField sfCharRepeated;
    private CheckBox checkRepeatedCaseSensitive;    
    private CheckBox checkPwdRule;
    private SelectField sfPwdRule;
    private Group customPwdRules;
    /**
     * Name of the rule flow last saved or loaded. When the rule checkbox is ticked again, this
     * name is looked up case-insensitively to restore the drop-down selection; while it is empty,
     * the first flow's rules are shown instead.
     */
    private String selectedRuleFlow = "";
    /**
     * Holds the settings: find(null, null) supplies the stored PropertyBeans and modifyBL receives
     * the edited list.
     */
    private IModel model;

    /**
     * Scratch reference for building save entries. Each entry gets a fresh PropertyBean before it
     * is filled, so no two list entries share an object.
     */
    private PropertyBean pwdCfgCntBean;
    /**
     * When true, createPane hides checkPwd, and visualizzaDati turns password creation on even
     * when the stored PWD_CHECK_BUILD is "0".
     */
    private boolean isPasswordPolicyRequest = false;
	/**
	 * When true, visualizzaDati shows the warning and disables the form, the creation switch, the
	 * save and cancel buttons and the rule drop-down.
	 */
	private boolean hasPwdPolicy = false;

    /**
     * mainActionProcessor and selectEvent are instance field initializers, which Java runs right
     * after super() and before the rest of this body. Both listeners therefore exist when
     * setBottonRow and createPane use them. The widgets are only built here; their values appear
     * once refresh is called.
     */
    public CreaPasswordPane(IModel model) {
        super();
        this.model = model;
        // mainActionProcessor handles the "salva" and "annulla" commands of the button row.
        setBottonRow(mainActionProcessor, 0,
                true);
        setMainScreen(this.createPane());
    }

	/**
	 * Same as the one-argument constructor, with hasPwdPolicy stored as well; only visualizzaDati
	 * reads that flag later.
	 */
	public CreaPasswordPane(IModel model, boolean hasPwdPolicy) {
        super();
        this.model = model;
        this.hasPwdPolicy = hasPwdPolicy;
        setBottonRow(mainActionProcessor, 0,
                true);
        setMainScreen(this.createPane());
    }

    /**
     * Sets isPasswordPolicyRequest to true before createPane runs, because createPane reads it to
     * hide checkPwd.
     */
    public CreaPasswordPane(IModel model, boolean isPasswordPolicyRequest, boolean hasPwdPolicy) {
        super();
        this.model = model;
        this.isPasswordPolicyRequest = true;
        this.hasPwdPolicy = hasPwdPolicy;
        setBottonRow(mainActionProcessor, 0,
                true);
        setMainScreen(this.createPane());
    }

    /**
     * On "salva" it validates, builds one PropertyBean per setting and saves them together. Any
     * validation failure shows a dialog and returns before anything is written.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        
        private static final long serialVersionUID = -8556354724562789791L;

        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();            
            // ##############
            // SAVE BUTTON
            if (command.equals("salva")) {
                // One list gathers every setting so they all go to the model in a single modifyBL
                // call.
                BeanList bl = new BeanList();
                
                // Controllo lunghezze
                if ((sfLenMax.getSelectedIndex() > 0)
                        && (sfLenMin.getSelectedIndex() >= sfLenMax
                                .getSelectedIndex())) {
                    Util.showMessageDialog(Messages
                            .getString("cfgpwd.password.controllo.input.pwdlenght"));
                    return;
                }

                // A policy with no character class allowed could never be met, so at least one of
                // the four allow boxes must be ticked.
                if ((!checkMauiscAllowed.isSelected())
                        && (!checkMinuscAllowed.isSelected())
                        && (!checkNumericalCharAllowed.isSelected())
                        && (!checkSpecialCharAllowed.isSelected())) {
                    Util.showMessageDialog(Messages
                            .getString("cfgpwd.password.controllo.input.allowsomething"));
                    return;
                }
                        
                // checkPwd
                pwdCfgCntBean = new PropertyBean();
                // Flags are stored as "1" or "0", and visualizzaDati compares them with "1".
                pwdCfgCntBean.setName("PWD_CHECK_BUILD");
                pwdCfgCntBean.setValue((checkPwd.isSelected() ? "1" : "0"));
                bl.add(pwdCfgCntBean);

                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_MIN_LENGTH");
                // Index 0 of sfLenMin shows "1", so the stored minimum is the index plus one.
                // Index 7 saves "8", and visualizzaDati subtracts one on load.
                pwdCfgCntBean.setValue(""+(sfLenMin.getSelectedIndex() + 1));
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_MAX_LENGTH");
                // The sfLenMax index equals the length. Index 0 is the no-check entry and saves
                // "0".
                pwdCfgCntBean.setValue(""+sfLenMax.getSelectedIndex());
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_LOWER_CASE");
                // A ticked allow box saves its minimum-count index, where 0 is the no-check entry.
                // An unticked box saves "-1", which visualizzaDati turns back into an unticked box
                // and a disabled drop-down. The upper-case, special and numeric entries below use
                // the same encoding.
                pwdCfgCntBean.setValue(
                   (checkMinuscAllowed.isSelected())? 
                   ""+sfMinMinusc.getSelectedIndex():
                   ""+"-1");
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_UPPER_CASE");
                pwdCfgCntBean.setValue((checkMauiscAllowed.isSelected()) ? 
                     ""+sfMinMaiusc.getSelectedIndex() : 
                     ""+"-1");
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_SPECIAL_CHAR");
                pwdCfgCntBean.setValue(
                    (checkSpecialCharAllowed.isSelected()) ? 
                    ""+sfSpecialCh.getSelectedIndex() : 
                    ""+"-1");
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_NUM_CHAR");
                pwdCfgCntBean.setValue((checkNumericalCharAllowed.isSelected()) ? ""+sfNumericCh.getSelectedIndex()
                                                                                 : ""+"-1");
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_EXTENDED_SPECIAL_CHAR");
                pwdCfgCntBean.setValue((checkCharAscii.isSelected()) ? "1" : "0");
                bl.add(pwdCfgCntBean);

                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_CHECK_PD");
                pwdCfgCntBean.setValue((checkDatiPersonali.isSelected()) ? "1" : "0");
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("ACCOUNT_NO_LAST_N_PWD");
                // Index 0 is the no-check entry; otherwise index n saves "n".
                pwdCfgCntBean.setValue(""+sfNumeroUltimePWD.getSelectedIndex());
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_DEFAULT");
                // The text is saved exactly as typed, including an empty string.
                pwdCfgCntBean.setValue(fieldDefaultPWD.getText());
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_RULE_CHECK");
                pwdCfgCntBean.setValue((checkPwdRule.isSelected()) ? "1" : "0");
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_MAX_REPEATED_CHAR");
                // The index is saved as is, with 0 as the no-check entry.
                // enableMaxRepeatedCharCaseSensitive keys off the same index.
                pwdCfgCntBean.setValue(""+sfCharRepeated.getSelectedIndex());
                bl.add(pwdCfgCntBean);
                
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_REPEATED_CHAR_CASE_SENSITIVE");
                pwdCfgCntBean.setValue((checkRepeatedCaseSensitive.isSelected()) ? "1" : "0");
                bl.add(pwdCfgCntBean);
                
                                
                // With rule checking on, PWD_RULE_NAME goes into the list only when a flow with a
                // name is selected. selectedRuleFlow is updated too, so re-ticking the box later
                // restores this choice. With rule checking off, the entry is sent with a null
                // value.
                if (checkPwdRule.isSelected()) {
                    FlowBean flowBean = (FlowBean) sfPwdRule.getSelectedItem();
                    if (flowBean != null && flowBean.getName() != null) {
	                    pwdCfgCntBean = new PropertyBean();
	                    pwdCfgCntBean.setName("PWD_RULE_NAME");
	                    pwdCfgCntBean.setValue("" + flowBean.getName());
	                    selectedRuleFlow = flowBean.getName();
	                    bl.add(pwdCfgCntBean);
                    }
                } else {
                    pwdCfgCntBean = new PropertyBean();
                    pwdCfgCntBean.setName("PWD_RULE_NAME");
                    pwdCfgCntBean.setValue(null);
                    bl.add(pwdCfgCntBean);                    
                }
               
                pwdCfgCntBean = new PropertyBean();
                pwdCfgCntBean.setName("PWD_SPECIAL_CHAR_ALLOWED");
                // Builds the flag string from the grid's components, skipping the character labels
                // so that only CheckBoxes count; their grid order matches chkBoxesList. Example:
                // four characters with the first and third ticked give "1010".
                Component[] compList = rowCharsChkBxGrid.getComponents();
                String allowedChars = "";
                for (int i = 0;i<compList.length ; i++){
                    Component component = compList[i];
                    if (component instanceof CheckBox){
                        CheckBox tmp = (CheckBox)component;
                        if(tmp.isSelected())
                            allowedChars =allowedChars+"1";
                        else
                            allowedChars =allowedChars+"0";
                    }    
                }
                pwdCfgCntBean.setValue(allowedChars);
                bl.add(pwdCfgCntBean);
                
                try {
                    // If modifyBL throws ExceptionConsole, the error dialog is shown and the
                    // success path below never runs.
                    model.modifyBL(bl);
                    InspectEdit.setEdit(false);
                    //l'operazione è andata ok
                    if( checkPwd.isSelected() && checkPwdRule.isSelected() && !fieldDefaultPWD.getText().equals("")){
	                    String message = IdeasMessages.getCommonString( "message.operazione.ok" ) + "\n" + Messages.getString("cfgpwd.password.defaultPwdNotCheckPwdRules");	                    
	                    Util.showMessageDialog(message);		                                        
	                  }
	                  else{ 
	                    Util.showOperazioneOKDialog();//l'operazione è andata ok
	                 }
                    
                } catch (ExceptionConsole e1) {
                    // Error code 15701 is shown through the exception's toString text; any other
                    // code goes through the exception dialog.
                    if (e1.getErrorCode() == 15701) {
                        Util.showExceptionDialog(e1.toString());
                    } else {
                    	Util.showExceptionDialog(e1);
                    }
                    return;
                }
            }
            
            // ############
            // *Cancel Button*
            if (command.equals("annulla")) {
                // Cancel defers to the inherited cancel method.
                cancel();
                return;
            }
            
        }
    };

    /**
     * Keeps dependent widgets in step with the user's choices. Each branch tests the command
     * independently.
     */
    private ActionListener selectEvent = new ActionListener() {
        
        private static final long serialVersionUID = 2890321257342687071L;

        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(EVENT_SELECT_PWD)) {
                // Enables or disables the whole policy form but never checkPwd itself, so the user
                // can always turn it back on.
                abilitoCreazionePwd(checkPwd.isSelected());
            }            
            if (command.equals(EVENT_SELECT_ALL)){
                if(selectAllchkBx.isSelected()) 
                    selectAll();
                else 
                    deSelectAll();
            }
                
            if (command.equals(EVENT_SELECT_SPECIAL_CHARS)){
                // After a single character box changes, the select-all box is re-synced: it is
                // ticked only when every character box is ticked.
                if (isAllSpecialCharsSelected())
                	selectAllchkBx.setSelected(true,true);
                else
                	selectAllchkBx.setSelected(false,true);
            }
            
            if (command.equals(EVENT_SELECT_MAIUSC_ALLOW)){
                // Toggling a letter class resets its minimum to index 0 (no check). It also
                // re-evaluates the case-sensitive repeat option, which depends on a letter class
                // being allowed.
                sfMinMaiusc.setEnabled(checkMauiscAllowed.isSelected());
                sfMinMaiusc.setSelectedIndex(0);
                enableMaxRepeatedCharCaseSensitive();
                
            }
            
            if (command.equals(EVENT_SELECT_MINUSC_ALLOW)){
                // Same reset and re-evaluation as for upper case.
                sfMinMinusc.setEnabled(checkMinuscAllowed.isSelected());
                sfMinMinusc.setSelectedIndex(0);
                enableMaxRepeatedCharCaseSensitive();
                
            }
            
            if (command.equals(EVENT_SELECT_SPECIAL_ALLOW)){
                // Allowing special characters first clears every character box and then ticks them
                // all, so the set always starts full. Disallowing leaves all boxes cleared and
                // disables both the grid and the select-all box.
                sfSpecialCh.setEnabled(checkSpecialCharAllowed.isSelected());
                sfSpecialCh.setSelectedIndex(0);
                deSelectAll();
                rowCharsChkBxGrid.setEnabled(checkSpecialCharAllowed.isSelected());
                if (!checkSpecialCharAllowed.isSelected()){
                    selectAllchkBx.setSelected(false);
                }else{
                    selectAll();
                }
                selectAllchkBx.setEnabled(checkSpecialCharAllowed.isSelected());
            }
            
            if (command.equals(EVENT_SELECT_NUMERICAL_ALLOW)){
                // Toggling numeric characters resets their minimum to index 0 (no check).
                sfNumericCh.setEnabled(checkNumericalCharAllowed.isSelected());
                sfNumericCh.setSelectedIndex(0);
            }
            
			if (command.equals(EVENT_RULE_CHECK)) {
			    // The drop-down follows the checkbox, and each tick reloads the flow list through
			    // initRuleData.
			    sfPwdRule.setEnabled(checkPwdRule.isSelected());
				if (checkPwdRule.isSelected()) {
				    initRuleData();
					// With no password flows defined, the box is unticked again and a warning is
					// shown, so the form does not keep rule checking on without a flow.
					if (sfPwdRule.getSize() == 0) {
						checkPwdRule.setSelected(false);
						 Util.showWarningDialog(Messages.getString("cfgpwd.password.rule.flow.notdefined"));
						 return;
					}
					FlowBean flowB = null;
					// A remembered name is matched case-insensitively against the loaded flows and
					// selected. With nothing remembered, the first flow's rules are shown.
					if (selectedRuleFlow.length() > 0) {
					   // search flow to set on drop down select
					    for(int i = 0;i < sfPwdRule.getSize();i++) {
				            flowB = (FlowBean)sfPwdRule.getObjectAtIndex(i);
				            if (flowB.getName().equalsIgnoreCase(selectedRuleFlow)) {
				                sfPwdRule.setSelectedItem(flowB);				                
				                break;
				            }
				        }					    
					} else {
						flowB = (FlowBean)sfPwdRule.getObjectAtIndex(0);						
					}
					
					displayCustomRules(flowB);
				} else {
				    // Unticking clears the selection, drops the loaded flows and hides the rule
				    // list; the next tick reloads them.
				    sfPwdRule.setSelectedItem(null, true);
					sfPwdRule.setModel(new DefaultListModel());
					customPwdRules.setVisible(false);
				}
			}
			
			if (command.equals(EVENT_RULE_FLOW_SELECT)) {
				// Shows the rules of the flow just picked in the drop-down.
				FlowBean flowB = (FlowBean)sfPwdRule.getSelectedItem();
				displayCustomRules(flowB);
			}
			
			if (command.equals(EVENT_SELECT_MAX_REPEATED_CHAR)) {
				enableMaxRepeatedCharCaseSensitive();
			}
            
         }
    };
    
    /**
     * Replaces the contents of the customPwdRules group with one label per rule of the given flow.
     * The rules are fetched before the group is touched, so a lookup failure shows a dialog and
     * leaves the previous labels in place.
     */
    private void displayCustomRules(FlowBean flowB) {
		try {
			List<String> customRules = getCustomRules(flowB);
			int cnt = customPwdRules.getComponentCount();
			// Removes children from the last index down, so each removal leaves the lower indexes
			// unchanged.
			while (cnt > 0) {
			    cnt--;
			    customPwdRules.remove(cnt);
			}
			// More than four rules fix the group at 135px high with content of undefined size,
			// rather than letting it grow with every label.
			if (customRules.size() > 4) {
				customPwdRules.getContent().setSizeUndefined();
				customPwdRules.setHeight("135px");
			}
			if (customRules.size() > 0) {
				for (String customRule : customRules) {
					customPwdRules.setVisible(true);
					customPwdRules.add(new Label(customRule));
				}
			} else {
				// An empty rule list still shows the group, with a single blank label.
				customPwdRules.setVisible(true);
				customPwdRules.add(new Label());
			}
		} catch (ExceptionConsole ec) {
		    Util.showExceptionDialog(ec);
		}		
		
	}

    /**
     * Builds the whole widget tree once and returns its root column. Values set here are defaults
     * that visualizzaDati replaces later.
     */
    private Component createPane() {
        // Created here so that its order matches the character checkboxes created at the end of
        // this method.
        chkBoxesList = new ArrayList<CheckBox>();
        Column colonnaTotale = new Column();
        colonnaTotale.setSpacing(true);  
        colonnaTotale.setHeightUndefined();
        
        warningLabel = new Label( Messages.getString("cfgpwd.password.check.warning") );
        this.warningLabel.setStyleName("display-label-bold");
        this.warningLabel.addStyleName("warning-darker");
        this.warningLabel.setVisible(false);

        colonnaTotale.add(this.warningLabel);
                
        checkPwd = new CheckBox(Messages.getString("cfgpwd.password.check.crea"));
        checkPwd.setStyleName("display-label-bold");
        checkPwd.setActionCommand(EVENT_SELECT_PWD);
        checkPwd.addActionListener(selectEvent);
        colonnaTotale.add(checkPwd);
        
        // In password-policy-request mode the creation switch is hidden, and visualizzaDati turns
        // creation on.
        if (isPasswordPolicyRequest) {
			checkPwd.setVisible(false);
        }
        
        Column col = new Column();
        col.setMargin(true);
        col.addStyleName("bordered");
        col.setWidthUndefined();
        // Second grid, local to this method, for the rule-check box, the flow drop-down, the
        // custom rule list and the select-all box.
        Grid customRuleslayoutGrid = new Grid(4);

        col.add(layoutGrid4);
        layoutGrid4.setSizeFull();
        layoutGrid4.setMargin(new MarginInfo(true, true, false, true));
        layoutGrid4.setDefaultComponentAlignment(Alignment.TOP_RIGHT);
        col.setExpandRatio(layoutGrid4, 1f);        

        col.add(customRuleslayoutGrid);
        customRuleslayoutGrid.setSizeFull();
        customRuleslayoutGrid.setMargin(new MarginInfo(true, true, false, true));
        customRuleslayoutGrid.setDefaultComponentAlignment(Alignment.TOP_RIGHT);
        col.setExpandRatio(customRuleslayoutGrid, 1f);

        layoutGrid4.setColumnExpandRatio(0, 0.35f);
        layoutGrid4.setColumnExpandRatio(2, 0.4f);
        layoutGrid4.setColumnExpandRatio(1, 0.1f);
        layoutGrid4.setColumnExpandRatio(3, 0.1f);
        // Lunghezza min pwd
        Label lblLenMinima = new Label(Messages
                .getString("cfgpwd.password.lunghezza.min"));
        lblLenMinima.setStyleName("display-label-bold credits-list");
        layoutGrid4.add(lblLenMinima);
        
        // Twenty entries, "1" to "20", with no no-check entry, so index i means a minimum length
        // of i+1.
        String[] sfLunghMinLabels = new String[20];
        for (int i = 1; i <= sfLunghMinLabels.length; i++) {
            sfLunghMinLabels[i-1] = "" + i;
        }
        sfLenMin = new SelectField(sfLunghMinLabels);
        sfLenMin.setTrackEdits(true);
        sfLenMin.setStyleName("Default.SelectField");
        sfLenMin.setWidth(new Extent(150, Extent.PX));
        layoutGrid4.add(sfLenMin);
        sfLenMin.setSelectedIndex(0);
        
        // Lunghezza max pwd
        Label lblLenMax = new Label(Messages
                .getString("cfgpwd.password.lunghezza.max"));
        lblLenMax.setStyleName("display-label-bold credits-list");
        layoutGrid4.add(lblLenMax);
        // Twenty-one entries: index 0 is the no-check text and index n is "n", so the index equals
        // the value. The other count drop-downs below use the same layout.
        String[] sfLunghMaxLabels = new String[21];
        sfLunghMaxLabels[0] = Messages.getString("cfgpwd.password.nocheck");
        for (int i = 1; i < sfLunghMaxLabels.length; i++) {
            sfLunghMaxLabels[i] = "" + i;
        }
        sfLenMax = new SelectField(sfLunghMaxLabels);
        sfLenMax.setTrackEdits(true);
        sfLenMax.setStyleName("Default.SelectField");
        sfLenMax.setWidth(new Extent(150, Extent.PX));
        sfLenMax.setSelectedIndex(0);
        layoutGrid4.add(sfLenMax);
        

            Label lblCharMinusAllow = new Label(Messages.getString("cfgpwd.password.caratteri.minuscoli.allow"));
            lblCharMinusAllow.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharMinusAllow);
            checkMinuscAllowed = new CheckBox();
            checkMinuscAllowed.setActionCommand(EVENT_SELECT_MINUSC_ALLOW);
            checkMinuscAllowed.addActionListener(selectEvent);
            checkMinuscAllowed.setStyleName("display-label-bold");
            layoutGrid4.add(checkMinuscAllowed);
            layoutGrid4.setComponentAlignment(checkMinuscAllowed, Alignment.MIDDLE_LEFT);
           
            // Minimo numero di caratteri minuscoli
            Label lblCharMinuscoli = new Label(Messages.getString("cfgpwd.password.caratteri.minuscoli"));
            lblCharMinuscoli.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharMinuscoli);

            String[] sfMinuscLabels = new String[21];
            sfMinuscLabels[0] = Messages.getString("cfgpwd.password.nocheck");

            for (int i = 1; i < sfMinuscLabels.length; i++) {
                sfMinuscLabels[i] = "" + i;
            }
            sfMinMinusc = new SelectField(sfMinuscLabels);
            sfMinMinusc.setTrackEdits(true);
            sfMinMinusc.setStyleName("Default.SelectField");
            sfMinMinusc.setWidth(new Extent(150, Extent.PX));

            layoutGrid4.add(sfMinMinusc);
            sfMinMinusc.setSelectedIndex(0);
            layoutGrid4.setComponentAlignment(sfMinMinusc, Alignment.MIDDLE_LEFT);
                        
            // Minimo numero di caratteri maiuscoli
            Label lblCharMaiuscoliAllow = new Label(Messages.getString("cfgpwd.password.caratteri.maiuscoli.allow"));
            lblCharMaiuscoliAllow.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharMaiuscoliAllow);
            checkMauiscAllowed = new CheckBox();
            checkMauiscAllowed.setActionCommand(EVENT_SELECT_MAIUSC_ALLOW);
            checkMauiscAllowed.addActionListener(selectEvent);
            checkMauiscAllowed.setStyleName("display-label-bold");
            layoutGrid4.add(checkMauiscAllowed);
            layoutGrid4.setComponentAlignment(checkMauiscAllowed, Alignment.MIDDLE_LEFT);
            
            
            Label lblCharMaiuscoli = new Label(Messages.getString("cfgpwd.password.caratteri.maiuscoli"));
            lblCharMaiuscoli.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharMaiuscoli);
            String[] sfMaiuscLabels = new String[21];
            sfMaiuscLabels[0] = Messages.getString("cfgpwd.password.nocheck");
            for (int i = 1; i < sfMaiuscLabels.length; i++) {
                sfMaiuscLabels[i] = "" + i;
            }
            sfMinMaiusc = new SelectField(sfMaiuscLabels);
            sfMinMaiusc.setTrackEdits(true);
            sfMinMaiusc.setStyleName("Default.SelectField");
            sfMinMaiusc.setWidth(new Extent(150, Extent.PX));
            sfMinMaiusc.setSelectedIndex(0);
            layoutGrid4.add(sfMinMaiusc);
            
            // Checkbox Caratteri speciali
            Label lblCharSpecialiAllow = new Label(Messages.getString("cfgpwd.password.caratteri.speciali.allow"));
            lblCharSpecialiAllow.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharSpecialiAllow);
            checkSpecialCharAllowed = new CheckBox();
            checkSpecialCharAllowed.setActionCommand(EVENT_SELECT_SPECIAL_ALLOW);
            checkSpecialCharAllowed.addActionListener(selectEvent);
            checkSpecialCharAllowed.setStyleName("display-label-bold");
            layoutGrid4.add(checkSpecialCharAllowed);          
            layoutGrid4.setComponentAlignment(checkSpecialCharAllowed, Alignment.MIDDLE_LEFT);
            
            // Minimo Caratteri speciali
            Label lblCharSpeciali = new Label(Messages.getString("cfgpwd.password.caratteri.speciali"));
            lblCharSpeciali.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharSpeciali);
            String[] sfSpecialCharLabels = new String[21];
            sfSpecialCharLabels[0] = Messages.getString("cfgpwd.password.nocheck");
            for (int i = 1; i < sfSpecialCharLabels.length; i++) {
                sfSpecialCharLabels[i] = "" + i;
            }
            sfSpecialCh = new SelectField(sfSpecialCharLabels);
            sfSpecialCh.setTrackEdits(true);
            sfSpecialCh.setStyleName("Default.SelectField");
            sfSpecialCh.setWidth(new Extent(150, Extent.PX));

            layoutGrid4.add(sfSpecialCh);
            sfSpecialCh.setSelectedIndex(0);
            
            // Checkbox Caratteri numerici
            Label lblCharNumerici = new Label(
                    Messages.getString("cfgpwd.password.caratteri.numerici.allow"));
            lblCharNumerici.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharNumerici);
            checkNumericalCharAllowed = new CheckBox();
            checkNumericalCharAllowed.setActionCommand(EVENT_SELECT_NUMERICAL_ALLOW);
            checkNumericalCharAllowed.addActionListener(selectEvent);
            checkNumericalCharAllowed.setStyleName("display-label-bold");
            layoutGrid4.add(checkNumericalCharAllowed);
            layoutGrid4.setComponentAlignment(checkNumericalCharAllowed, Alignment.MIDDLE_LEFT);
            
            // Minimo Caratteri numerici
            Label lblCharNumeric = new Label(
                    Messages.getString("cfgpwd.password.caratteri.numerici"));
            lblCharNumeric.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharNumeric);
            String[] sfNumericCharLabels = new String[21];
            sfNumericCharLabels[0] = Messages.getString("cfgpwd.password.nocheck");
            for (int i = 1; i < sfNumericCharLabels.length; i++) {
                sfNumericCharLabels[i] = "" + i;
            }
            sfNumericCh = new SelectField(sfNumericCharLabels);
            sfNumericCh.setTrackEdits(true);
            sfNumericCh.setStyleName("Default.SelectField");
            sfNumericCh.setWidth(new Extent(150, Extent.PX));
            layoutGrid4.add(sfNumericCh);
            sfNumericCh.setSelectedIndex(0);

            // Checkbox Caratteri Speciali Estesi
            Label lblCharAscii = new Label(
                    Messages.getString("cfgpwd.password.check.ascii"));
            lblCharAscii.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharAscii);
            checkCharAscii = new CheckBox();
            checkCharAscii.setStyleName("display-label-bold");
            checkCharAscii.setActionCommand(EVENT_SELECT_ASCII);
            checkCharAscii.addActionListener(selectEvent);
            layoutGrid4.add(checkCharAscii);
		    // Starts a new grid row after this checkbox, so the next label begins a row of its
		    // own.
		    layoutGrid4.newLine();
            layoutGrid4.setComponentAlignment(checkCharAscii, Alignment.MIDDLE_LEFT);		
            // Dati Personali
            Label lblDatiPersonali = new Label(
                    Messages.getString("cfgpwd.password.check.datipersonali"));
            lblDatiPersonali.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblDatiPersonali);
            checkDatiPersonali = new CheckBox();
            checkDatiPersonali.setStyleName("display-label-bold");
            checkDatiPersonali.setActionCommand(EVENT_SELECT_DATI);
            checkDatiPersonali.addActionListener(selectEvent);
            layoutGrid4.add(checkDatiPersonali);            
		    layoutGrid4.newLine();
            layoutGrid4.setComponentAlignment(checkDatiPersonali, Alignment.MIDDLE_LEFT);
 		   	   
            // Caratteri Ripetuti
            layoutGrid4.newLine();
            Label lblCharRepeated = new Label(
            	Messages.getString("cfgpwd.password.caratteri.ripetuti"));
            lblCharRepeated.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblCharRepeated);
            String[] sfCharRepeatedLabels = new String[21];
            sfCharRepeatedLabels[0] = Messages.getString("cfgpwd.password.nocheck");            
            for (int i = 1; i < sfCharRepeatedLabels.length; i++) {
                sfCharRepeatedLabels[i] = "" + i;
            }
            sfCharRepeated = new SelectField(sfCharRepeatedLabels);
            sfCharRepeated.setTrackEdits(true);
            sfCharRepeated.setStyleName("Default.SelectField");
            sfCharRepeated.setWidth(new Extent(150, Extent.PX));
            // Only this count drop-down has a listener, because the case-sensitive option depends
            // on it.
            sfCharRepeated.setActionCommand(EVENT_SELECT_MAX_REPEATED_CHAR);
            sfCharRepeated.addActionListener(selectEvent);
            layoutGrid4.add(sfCharRepeated);
            layoutGrid4.newLine();
            layoutGrid4.setComponentAlignment(sfCharRepeated, Alignment.MIDDLE_LEFT);
            
            // A blank label fills the label column, so the case-sensitive box lines up under the
            // repeated-character drop-down.
            layoutGrid4.add(new Label(" "));
            checkRepeatedCaseSensitive = new CheckBox(Messages.getString("cfgpwd.password.caratteri.ripetuti.casesensitive"));
            checkRepeatedCaseSensitive.setStyleName("display-label-bold");
            layoutGrid4.add(checkRepeatedCaseSensitive);
            layoutGrid4.setComponentAlignment(checkRepeatedCaseSensitive, Alignment.MIDDLE_LEFT);
            layoutGrid4.newLine();
            
            sfCharRepeated.setSelectedIndex(0);
            
             
            // Numero Ultime password
            layoutGrid4.newLine();
            Label lblNoUltimePwd = new Label(Messages.getString("cfgpwd.password.ultimepwd"));
            lblNoUltimePwd.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblNoUltimePwd);
            String[] sfNumeroUltimePWDLabels = new String[21];
            sfNumeroUltimePWDLabels[0] = Messages.getString("cfgpwd.password.nocheck");
            for (int i = 1; i < sfNumeroUltimePWDLabels.length; i++) {
                sfNumeroUltimePWDLabels[i] = "" + i;
            }
            sfNumeroUltimePWD = new SelectField(sfNumeroUltimePWDLabels);
            sfNumeroUltimePWD.setTrackEdits(true);
            sfNumeroUltimePWD.setStyleName("Default.SelectField");
            sfNumeroUltimePWD.setWidth(new Extent(150, Extent.PX));
            layoutGrid4.add(sfNumeroUltimePWD);
            sfNumeroUltimePWD.setSelectedIndex(0);

            // Default PWD
            Label lblDefaultPwd = new Label(
                    Messages.getString("cfgpwd.password.defaultpwd"));
            lblDefaultPwd.setStyleName("display-label-bold credits-list");
            layoutGrid4.add(lblDefaultPwd);
            fieldDefaultPWD = new TextField();
            fieldDefaultPWD.setStyleName("Default.TextField");
            fieldDefaultPWD.setWidth(new Extent(150, Extent.PX));
            layoutGrid4.add(fieldDefaultPWD);
            
            // Password con regola aggiuntiva
            checkPwdRule = new CheckBox(
                    Messages.getString("cfgpwd.password.rule.check"));
            checkPwdRule.setStyleName("display-label-bold");
            checkPwdRule.setActionCommand(EVENT_RULE_CHECK);
            checkPwdRule.addActionListener(selectEvent);            
            customRuleslayoutGrid.add(checkPwdRule);
            // Empty until initRuleData loads the password flows, and disabled until rule checking
            // is ticked.
            sfPwdRule = new SelectField();
            sfPwdRule.setTrackEdits(true);
            sfPwdRule.setActionCommand(EVENT_RULE_FLOW_SELECT);
            sfPwdRule.addActionListener(selectEvent);
            sfPwdRule.setStyleName("Default.SelectField");
            sfPwdRule.setWidth(new Extent(375, Extent.PX));
            sfPwdRule.setNullSelectionAllowed(false);
            sfPwdRule.setTextInputAllowed(false);
            sfPwdRule.setEnabled(false);
            // Items in this drop-down are FlowBeans and are shown by name; any other item type
            // would fail the cast.
            sfPwdRule.setCellRenderer(new ListCellRenderer() {
				public String getListCellRendererComponent(Object bean) {
					FlowBean rendererFlowBean = (FlowBean)bean;
					return rendererFlowBean.getName();
				}				
			});
            customRuleslayoutGrid.add(sfPwdRule);               
            
            // Holds the labels that displayCustomRules rebuilds; a blank label sits in it until
            // then.
            customPwdRules = new Group(true);
            customPwdRules.setTitle(IdeasMessages.getCommonString("PWD_RULE_CHECK_CUSTOM_CONSTRAINS"));
            customPwdRules.setWidth("375px");
            customPwdRules.add(new Label());
            customPwdRules.setStyleName("DefaultGroup");
            customRuleslayoutGrid.add(customPwdRules);                 
            customRuleslayoutGrid.newLine();
        
       // Starts with the form disabled. This call must come after checkPwdRule is created, because
       // abilitoCreazionePwd enables or disables it.
       abilitoCreazionePwd(false);

       // Sits in the rule grid, which col shows directly above the character grid.
       selectAllchkBx.setText(Messages.getString("cfgpwd.password.all"));
       selectAllchkBx.addActionListener(selectEvent);
       selectAllchkBx.setActionCommand(EVENT_SELECT_ALL);
       selectAllchkBx.setStyleName("display-label-bold");
       customRuleslayoutGrid.add(selectAllchkBx);
       customRuleslayoutGrid.setComponentAlignment(selectAllchkBx, Alignment.MIDDLE_LEFT);
       
       // One column per special character: the first loop fills the label row and the second fills
       // the checkbox row beneath it.
       int chars = Res.PWD_SPECIAL_CHARACTER_LIST.length;
       rowCharsChkBxGrid.setColumns(chars);
       rowCharsChkBxGrid.setMargin(true);
       rowCharsChkBxGrid.setSpacing(true);
       rowCharsChkBxGrid.addStyleName("bordered");
       rowCharsChkBxGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
       for (int i = 0; i < chars ;i++ ){
           final Label charLbl = new Label(Res.PWD_SPECIAL_CHARACTER_LIST[i]); 
           rowCharsChkBxGrid.add(charLbl);
       }
       for (int i = 0; i < chars ;i++ ){
           final CheckBox chkBox = new CheckBox();
           // The id is the character's position, which is also its position in chkBoxesList and in
           // the stored flag string.
           chkBox.setId(String.valueOf(i));
           chkBox.addActionListener(selectEvent);
           chkBox.setActionCommand(EVENT_SELECT_SPECIAL_CHARS);
           chkBoxesList.add(chkBox);
           rowCharsChkBxGrid.add(chkBox);
       }
       
       col.add(rowCharsChkBxGrid);
       
       colonnaTotale.add(col);
       AssignListenerUtil.addListeners(colonnaTotale);
       colonnaTotale.setExpandRatio(col, 1f);
       colonnaTotale.setComponentAlignment(col, Alignment.MIDDLE_CENTER);
       
       
       return colonnaTotale;

    }

    /**
     * Funzione che permette di abilitare o meno la maschera per la scelta della
     * creazione della password
     * 
     * @param flag
     */
    private void abilitoCreazionePwd(boolean flag) {
        
        // Switches only the grids, the select-all box and the rule checkbox; the flow drop-down
        // and the rule group keep their own state.
        layoutGrid4.setEnabled(flag);        
        rowCharsChkBxGrid.setEnabled(flag);
        selectAllchkBx.setEnabled(flag);
        checkPwdRule.setEnabled(flag);
        
        // Disabled parts are greyed with COLOR_GREY_LIGHTER_STR. layoutGrid4 and the select-all
        // box get it through setStyleName, which replaces their other style names, while the
        // character grid has it added.
        if (!flag){
            layoutGrid4.setStyleName(Styles.COLOR_GREY_LIGHTER_STR);
            rowCharsChkBxGrid.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
            selectAllchkBx.setStyleName(Styles.COLOR_GREY_LIGHTER_STR);
        }else{
            layoutGrid4.removeStyleName(Styles.COLOR_GREY_LIGHTER_STR);
            rowCharsChkBxGrid.removeStyleName(Styles.COLOR_GREY_LIGHTER_STR);
            selectAllchkBx.removeStyleName(Styles.COLOR_GREY_LIGHTER_STR);

        }
    }

    private void selectAll(){
        for (int i = 0;i <chkBoxesList.size();i++){
            CheckBox c = chkBoxesList.get(i);
            c.setSelected(true);
        }
    }
    
    private void deSelectAll(){
        for (int i = 0;i <chkBoxesList.size();i++){
            CheckBox c = chkBoxesList.get(i);
            c.setSelected(false);
        }
    }
    
    /**
     * Returns true for an empty list and false as soon as one unticked box is found.
     */
    private boolean isAllSpecialCharsSelected(){
    	for (int i = 0;i <chkBoxesList.size();i++){
            CheckBox c = chkBoxesList.get(i);
            if (!c.isSelected()){
            	return false;
            }
        }
        return true;
    }
    
    /**
     * Reads every stored setting from the model and sets the matching widgets, in an order that
     * matters. The creation switch comes first, because enabling the form re-enables the character
     * grid, which a later check disables again when special characters are not allowed.
     * enableMaxRepeatedCharCaseSensitive comes last, after both repeat settings are loaded. An
     * ExceptionConsole from model.find ends the load with an error dialog.
     */
    private void visualizzaDati() {
        try {
            // find(null, null) returns the stored PropertyBeans. Each lookup below calls indexOf,
            // which compares by equals, with a probe bean that carries only the name.
            BeanList blProp = (BeanList) model.find(null, null);
            // appo is reset to "" before each lookup. A missing entry therefore reads as "", while
            // an entry present with a null value reads as null, and the branches below treat the
            // two cases differently.
            String appo = "";
            PropertyBean tester = new PropertyBean();

            tester.setName("PWD_CHECK_BUILD");
            int index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_CHECK_BUILD- : " + appo);
            // A missing PWD_CHECK_BUILD reads as "" and still enters this block. It ends with
            // creation off, or on in policy-request mode.
            if (appo != null) {
            	// With hasPwdPolicy, this step shows the warning and disables the form, the
            	// creation switch, save and cancel.
            	if (hasPwdPolicy){
            		warningLabel.setVisible(true);
                    abilitoCreazionePwd(false);
                    checkPwd.setEnabled(false);
					enableButtonSave(false);
					enableButtonCancel(false);
            	} else {
            		abilitoCreazionePwd(true);
            	}
                if (appo.equals("1")){
                	checkPwd.setSelected(true);
                	if (isPasswordPolicyRequest){
                		checkPwd.setEnabled(false);
                		checkPwd.setVisible(false);
                	}
                }else{
                	// Policy-request mode turns creation on and hides the switch even when the
                	// stored flag is "0".
                	if (isPasswordPolicyRequest){
                		checkPwd.setSelected(true);
                		abilitoCreazionePwd(true);
                		checkPwd.setEnabled(false);
                		checkPwd.setVisible(false);
                	} else { 
		                checkPwd.setSelected(false);
		                abilitoCreazionePwd(false);
                	}
                } 
            }
            
            if (isPasswordPolicyRequest){
            	appo = "";
            	tester = new PropertyBean();
            	tester.setName("ACCOUNT_CREATION_CHECK_PWD");
            	index = blProp.indexOf(tester);
            	if (index > -1) {
            		appo = ((PropertyBean) blProp.get(index)).getValue();
            	}
            	logger.debug("-ACCOUNT_CREATION_CHECK_PWD- : " + appo);
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_MIN_LENGTH");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_MIN_LENGTH- : " + appo);
            // A stored length n selects index n-1, so "8" selects index 7, labelled "8". Empty,
            // missing or non-positive values fall back to index 0.
            if (appo != null && !appo.equals("") && (Integer.parseInt(appo) > 0)
                    ) {
                sfLenMin.setSelectedIndex(Integer.parseInt(appo) - 1);
            } else {
                sfLenMin.setSelectedIndex(0);
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_MAX_LENGTH");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_MAX_LENGTH- : " + appo);
            if (appo != null && !appo.equals("")) {
                // The stored value is the index itself; 0 selects the no-check entry.
                sfLenMax.setSelectedIndex(Integer.parseInt(appo));
            } else {
                sfLenMax.setSelectedIndex(0);
            }
             
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_LOWER_CASE");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_LOWER_CASE- : " + appo);
            if (appo != null && !appo.equals("")) {
                // "-1" means the class is not allowed: the box is unticked and the drop-down
                // disabled. Any other number ticks the box and selects that index, so "2" selects
                // the label "2". With the entry missing, the drop-down shows index 1 and the allow
                // box is left as it was. The upper-case, special and numeric blocks below follow
                // the same pattern.
                if (appo.equals("-1")){ 
                    sfMinMinusc.setEnabled(false);
                    checkMinuscAllowed.setSelected(false);
                }
                else{
                    checkMinuscAllowed.setSelected(true);
                    sfMinMinusc.setEnabled(true);
                    sfMinMinusc.setSelectedIndex(Integer.parseInt(appo));
                }
            } else {
                sfMinMinusc.setSelectedIndex(1);
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_UPPER_CASE");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_UPPER_CASE- : " + appo);
            if (appo != null && !appo.equals("")) {
                if (appo.equals("-1")){ 
                    sfMinMaiusc.setEnabled(false);
                    checkMauiscAllowed.setSelected(false);
                }
                else{
                    checkMauiscAllowed.setSelected(true);
                    sfMinMaiusc.setEnabled(true);
                    sfMinMaiusc.setSelectedIndex(Integer.parseInt(appo));
                }
            } else {
                sfMinMaiusc.setSelectedIndex(1);
            }
            
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_SPECIAL_CHAR");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_SPECIAL_CHAR- : " + appo);
            if (appo != null && !appo.equals("")) {
                if (appo.equals("-1")){ 
                    sfSpecialCh.setEnabled(false);
                    checkSpecialCharAllowed.setSelected(false);
                    }
                else {
                  checkSpecialCharAllowed.setSelected(true);
                  sfSpecialCh.setEnabled(true);
                  sfSpecialCh.setSelectedIndex(Integer.parseInt(appo));
                  }
            } else {
                sfSpecialCh.setSelectedIndex(1);
            }            
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_NUM_CHAR");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_NUM_CHAR- : " + appo);
            if (appo != null && !appo.equals("")) {
                if(appo.equals("-1")){
                    sfNumericCh.setEnabled(false);
                    checkNumericalCharAllowed.setSelected(false);
                    }
                else{ 
                    checkNumericalCharAllowed.setSelected(true);
                    sfNumericCh.setEnabled(true);
                    sfNumericCh.setSelectedIndex(Integer.parseInt(appo));
                }
            } else {
                sfNumericCh.setSelectedIndex(1);
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_EXTENDED_SPECIAL_CHAR");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_EXTENDED_SPECIAL_CHAR- : " + appo);
            // A missing entry reads as "" and unticks the box; only a null value leaves it
            // unchanged.
            if (appo != null){
            	if (appo.equalsIgnoreCase("1")){
            		checkCharAscii.setSelected(true);
                }
                else {
                	checkCharAscii.setSelected(false);
                }
            }

            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_CHECK_PD");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_CHECK_PD- : " + appo);
            if (appo != null){
            	if (appo.equalsIgnoreCase("1")){
                    checkDatiPersonali.setSelected(true);
                }
                else {
                    checkDatiPersonali.setSelected(false);
                }
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("ACCOUNT_NO_LAST_N_PWD");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-ACCOUNT_NO_LAST_N_PWD- : " + appo);
            if (appo != null && !appo.equals("")) {
                sfNumeroUltimePWD.setSelectedIndex(Integer.parseInt(appo));
            } else {
                sfNumeroUltimePWD.setSelectedIndex(0);
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_DEFAULT");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            // the default password value itself is not written to the log
            logger.debug("-PWD_DEFAULT- : " + ((appo != null && !appo.equals("")) ? "****" : ""));
            if (appo != null){
            	fieldDefaultPWD.setText(appo);
            }
            else{
            	fieldDefaultPWD.setText("");
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_SPECIAL_CHAR_ALLOWED");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_SPECIAL_CHAR_ALLOWED- : " + appo);
            // Character i of the flag string sets checkbox i. Boxes past the end of a shorter
            // string keep their state.
            for (int i = 0;appo != null && i<appo.length();i++){
               if (appo.charAt(i) == '1'){
                   CheckBox c = chkBoxesList.get(i);
                   c.setSelected(true);
               }
               else{
                   CheckBox c = chkBoxesList.get(i);
                   c.setSelected(false);
               }
            }
            // The select-all box is ticked only when every character of the string is '1'.
            boolean checkAll = true;
            for (int i = 0;appo != null && i<appo.length();i++){
                if (appo.charAt(i) != '1'){
                    checkAll = false;
                    break;
                }
            }
            if (appo != null)
                selectAllchkBx.setSelected(checkAll);
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_RULE_CHECK");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_RULE_CHECK- : " + appo);
            if (appo != null){
            	// When the stored flag is on, the flow list is loaded before the box is ticked, so
            	// the name lookup below has flows to search.
            	if (appo.equalsIgnoreCase("1")){
            		initRuleData();
                    checkPwdRule.setSelected(true,true);
                    sfPwdRule.setEnabled(true);
                } else {
                    checkPwdRule.setSelected(false);
                    customPwdRules.setVisible(false);
                }
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_RULE_NAME");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_RULE_NAME- : " + appo);
            // The stored name is matched case-insensitively. On a match the flow is selected,
            // remembered in selectedRuleFlow and has its rules shown; with no match, the first
            // entry is selected.
            if (appo != null){                
                boolean found = false;
                FlowBean flowB = null;
                for(int i = 0;i < sfPwdRule.getSize();i++) {
                    flowB = (FlowBean)sfPwdRule.getObjectAtIndex(i);
                    if (flowB.getName().equalsIgnoreCase(appo)) {
                        sfPwdRule.setSelectedItem(flowB);
                        selectedRuleFlow = flowB.getName();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // default first rule                    
                    sfPwdRule.setSelectedIndex(0);                    
                } else {
                	displayCustomRules(flowB);
                }
            }
            // Runs after the creation switch may have enabled the whole form, so the character
            // grid and the select-all box end up disabled whenever special characters are not
            // allowed.
            if (checkSpecialCharAllowed.getValue() == false){
                rowCharsChkBxGrid.setEnabled(false);
                selectAllchkBx.setEnabled(false);
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_MAX_REPEATED_CHAR");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_MAX_REPEATED_CHAR- : " + appo);
            if (appo != null && !appo.equals("")) {
                sfCharRepeated.setSelectedIndex(Integer.parseInt(appo));
            } else {
                sfCharRepeated.setSelectedIndex(0);
            }
            
            appo = "";
            tester = new PropertyBean();
            tester.setName("PWD_REPEATED_CHAR_CASE_SENSITIVE");
            index = blProp.indexOf(tester);
            if (index > -1)
                appo = ((PropertyBean) blProp.get(index)).getValue();
            logger.debug("-PWD_REPEATED_CHAR_CASE_SENSITIVE- : " + appo);
            if (appo != null){
            	if (appo.equalsIgnoreCase("1")){
            		checkRepeatedCaseSensitive.setSelected(true);
                }
                else {
                	checkRepeatedCaseSensitive.setSelected(false);
                }
            }            
            // Called after both repeat settings are loaded, so a stored case-sensitive flag is
            // cleared when no repeat limit is set or no letter class is allowed.
            enableMaxRepeatedCharCaseSensitive();
            
            // The rule branch above may have enabled the drop-down, so with hasPwdPolicy it is
            // disabled again at the end.
            if (hasPwdPolicy){
        		sfPwdRule.setEnabled(false);
        	}
        } catch (ExceptionConsole e) {
        	Util.showExceptionDialog(e);
        }

    }

    /**
     * clear, init and refresh all reload the stored settings: clear does not empty the form, and
     * init does not use the bean it receives.
     */
    @Override
    public void clear() {
        refresh();
    }

    @Override
    public void init(AbstractBean acc) {
        refresh();
    }

    @Override
    public void refresh() {
        visualizzaDati();
    }

    /**
     * Returns true to place the buttons on top. As a side effect it sets the inherited layout's
     * margins to top and right only.
     */
    @Override
    public boolean isPlaceButtonsOnTop() {
    	layout.setMargin(new MarginInfo(true, true, false, false));
        return true;
    }
    
    /**
     * Fills the flow drop-down with every flow found for the PASSWORD context and EMPTY event
     * type, replacing the previous model. On failure an error dialog is shown and the old list
     * stays.
     */
    private void initRuleData() {
        try {
            FlowBean flow = new FlowBean();
            flow.setFlowContext_id(FlowContext.PASSWORD.getValue());
            flow.setFlowEventType_name(FlowEventType.EMPTY.getName());
            MdFlowProcess mdFlow = new MdFlowProcess();
            BeanList blFlow = mdFlow.find(flow, null);            
            sfPwdRule.setModel(new DefaultListModel(blFlow.toArray()));
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }        
    }
    
    /**
     * Returns the rule names of the given flow, each replaced by its translation from the
     * CustomPasswordRulesMessages bundle when one exists. The bundle is looked up in the directory
     * named by ReadFileCfg's custom path, for the active console's locale, and read through
     * UTF8ResBundleControl. If the bundle cannot be loaded, the raw names are returned; a failure
     * of the rule query itself is rethrown as ExceptionConsole.
     */
    private List<String> getCustomRules(FlowBean flowBean) throws ExceptionConsole {
        File propPath = null;
		URLClassLoader loader = null;
		// loading custompath file
		ReadFileCfg readCfg = new ReadFileCfg("");
		String custompath = readCfg.getCustomPathFile();
		propPath = new File(custompath);
		if (!propPath.exists()) {
		}

		// Init loader
		try {
			// The custom path directory becomes the only search location of the class loader used
			// for the bundle.
			URL u[] = new URL[] { propPath.toURI().toURL() };
			loader = new URLClassLoader(u);
		} catch (MalformedURLException e) {
		} 
		
		ResourceBundle labels = null ;
		try {
			Locale locale = Console.getActive().getLocale();
			
			// Any failure while loading the bundle leaves labels null, so the raw rule names are
			// used below.
			labels = ResourceBundle.getBundle("CustomPasswordRulesMessages", locale, loader, new UTF8ResBundleControl());
		} catch (Exception e) {
		} finally {
			// The loader is closed in finally, whether or not the bundle loaded.
			IOUtils.closeQuietly(loader);
		}
		
		List <String> rules = new ArrayList<String>();
        try {
            IFlow remote = (IFlow)InterfaceFactory.getInterface ("ruleengine.FlowEJB");
            // Looks up the IFlow service by name and asks it, with the current user's token and
            // working realm, for the rules that the flow runs; each returned item is cast to
            // FlowRuleBean.
            BeanList bL = remote.findEntity(null, flowBean, FlowType.RUN.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            for (final Object e : bL) {
                FlowRuleBean rlBean = (FlowRuleBean) e;
                String i18nRuleName = rlBean.getName();
                try {
                	// A rule name missing from the bundle makes getString throw; the catch keeps
                	// the raw name.
                	if (labels != null) {
                		i18nRuleName = labels.getString(rlBean.getName());
                	}                	
                }catch (Exception ex) {
				}
                rules.add(i18nRuleName);
            }
            return new ArrayList<String>(rules);
        } catch(Exception ex) {
            throw new ExceptionConsole(ex);
        }
	}

    /**
     * Allows the case-sensitive repeat option only when a repeat limit is set (index above 0) and
     * upper or lower case letters are allowed; otherwise it is disabled and unticked. Example:
     * limit index 3 with only digits allowed disables and clears it, while the same limit with
     * lower case allowed enables it and keeps its current tick.
     */
    private void enableMaxRepeatedCharCaseSensitive() {
		if (sfCharRepeated.getSelectedIndex() > 0) {
			if (checkMauiscAllowed.isSelected() || checkMinuscAllowed.isSelected()) {
				checkRepeatedCaseSensitive.setEnabled(true);
            } else {
            	checkRepeatedCaseSensitive.setEnabled(false);
            	checkRepeatedCaseSensitive.setSelected(false);
            }
		} else {
            checkRepeatedCaseSensitive.setEnabled(false);
            checkRepeatedCaseSensitive.setSelected(false);
		}
	}
}
