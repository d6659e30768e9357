/*
 * Shows the last page of password recovery, the outcome of sending the recovery mail, with one
 * button back to login. The caller picks the instruction message through stepKey, and the step2
 * key also adds a success notice on top. Without an email in userContacts a no-email message
 * replaces the instruction; otherwise the instruction and a description naming the address are
 * shown.
 */
package com.ibm.igi.norterix.desk.console.mngmnt;

import com.ibm.igi.crossideas.desk.console.ctrl.ForgotPwdUtil;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.FormLayout;

import java.util.Locale;
import java.util.Map;

/**
 * Classe che implementa la view finale per il recupero della password, con l'esito dell'invio all'indirizzo email dell'utente
 * 
 */
public class ForgotPwdEndPane extends ContentPane {
    
    public final static String COPYRIGHT = 
            "Licensed Materials - Property of Sample Vendor\n"+
            "5725-T18\n"+
            "(C)Copyright Sample Vendor Inc. 2014-2016.\n"+
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n"+
            "\n";
    private static final long serialVersionUID = 6303378203790094474L;
    private Ctrl ctrl;
    private Map<String, String> userContacts;
    private TextField email;
    private Locale bLocale;
    private String stepKey;
    
    /**
     * stepKey must not be null, since createMainPanel calls equals on it, and userContacts must
     * not be null either.
     */
    public ForgotPwdEndPane(Ctrl ctrl, Locale bLocale, Map<String, String> userContacts, String stepKey) {
        this.ctrl = ctrl;
        this.userContacts = userContacts;
        this.bLocale = bLocale;
        this.stepKey = stepKey;
        this.initComponents();
    }

    protected void initComponents() {

        setMargin(true);
        setSpacing(true);
        this.add(createMainPanel());
        return;
    }
    
    
    private FormLayout createMainPanel() {
        FormLayout mainForm = new FormLayout();
        
        Grid mainGrid = null;
        
        String stepPart2 = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.step.email.end");
        
        String[] stepTokens = {stepPart2};
        // stepKey serves directly as the message key, with the end-of-email step text as its
        // token.
        String stepMsg = ForgotPwdUtil.getMessage(bLocale, stepKey, stepTokens);  
        
        mainGrid = new Grid(1, 7);
        
        // Only the step2 key adds the success notice and a spacer; any other key starts with the
        // message.
        if( stepKey.equals("desk.forgotpassword.step2") ) {
            
            String stMsg = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.success.auth");
            MessagePanel msgPane = new MessagePanel(MessagePanel.SUCCESS,  stMsg);
            mainGrid.add(msgPane);
            mainGrid.add(new Label());
        }
        
        String userEmail = userContacts.get("email");
        // A missing and an empty email both count as no address, and stepMsg is then not shown.
        if( userEmail == null || userEmail.length() == 0) {
            
            String part1 = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.no.email");
            StringBuffer sb = new StringBuffer(part1);
            Label msgDescription = new Label(sb.toString());
            msgDescription.setStyleName("display-label-bold");
            msgDescription.setLineWrap(true);
            mainGrid.add(msgDescription);
            mainGrid.add(new Label());
        } else {
            Label stepInstrunction = new Label(stepMsg);
            stepInstrunction.setStyleName("display-label-bold");
            mainGrid.add(stepInstrunction);
            mainGrid.add(new Label());
            
            
            // The address fills the description's token, so the user sees where the mail went.
            String[] tokens = {userEmail};
            String emailDesc = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.email.desc", tokens);
            Label msgDescription = new Label(emailDesc);
            msgDescription.setStyleName("display-label-bold");
            msgDescription.setLineWrap(true);
            mainGrid.add(msgDescription);;
            mainGrid.add(new Label());
        }
        
        String btnLabel = ForgotPwdUtil.getMessage(bLocale, "button.return.login");
        Button bCancel = new Button(btnLabel);
        bCancel.setStyleName("Icon-Button-TextOnly");
        bCancel.addStyleName("security-primary-color");

        bCancel.addClickListener(new com.vaadin.ui.Button.ClickListener() {
            private static final long serialVersionUID = 3756151360842728517L;

            @Override
            public void buttonClick(com.vaadin.ui.Button.ClickEvent event)
            {
                ctrl.execute("goToLogin");
            }
        });
        // The button is the last cell; at most five components are added: notice and spacer,
        // message and spacer, button.
        mainGrid.add(bCancel);
        mainGrid.setSizeFull();
        mainForm.addComponent(mainGrid);
        return mainForm;
    }
    


    
    
}
