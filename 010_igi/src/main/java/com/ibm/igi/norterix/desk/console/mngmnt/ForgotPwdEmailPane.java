/*
 * Shows the email step of password recovery: a success notice, the step instruction and an email
 * field prefilled from the user's contacts. Continue validates the address and passes it to the
 * controller's sendEmail action; Cancel runs goToLogin. The field is kept in a member so the click
 * handler can read it through getUserEmail after construction.
 */
package com.ibm.igi.norterix.desk.console.mngmnt;

import com.ibm.igi.crossideas.desk.console.ctrl.ForgotPwdUtil;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.data.validator.EmailValidator;
import com.vaadin.server.UserError;
import com.vaadin.ui.FormLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Classe che implementa la view per l'inserimento dell'indirizzo email a cui inviare il recupero della password
 * 
 */
public class ForgotPwdEmailPane extends ContentPane {
    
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
    private String stepMsg;
    
    /**
     * userContacts must not be null, because createMainPanel reads its email entry; the pane is
     * fully built before the constructor returns.
     */
    public ForgotPwdEmailPane(Ctrl ctrl, Locale bLocale, Map<String, String> userContacts) {
        this.ctrl = ctrl;
        this.userContacts = userContacts;
        this.bLocale = bLocale;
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
        String intrPart2 = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.step.email");
        String[] tokens = {intrPart2};
        // The instruction is the step2 message with the email-step text inserted as its token.
        String stepMsg = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.step2", tokens);
        String stMsg = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.success.auth");
        // The notice at the top uses the success.auth message with the success icon.
        MessagePanel msgPane = new MessagePanel(MessagePanel.SUCCESS,  stMsg);
        mainForm.addComponent(msgPane);
        Label empty = new Label();
        mainForm.addComponent(empty);
        
        Label stepDesc = new Label(stepMsg);
        stepDesc.setStyleName("display-label-bold");
        mainForm.addComponent(stepDesc);
        empty = new Label();
        mainForm.addComponent(empty);

        Grid grid = new Grid(1, 2);
        String emailDesc = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.label.email");
        String invalidEmailMsg = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.email.invalid");
        
        Label lemail = new Label(emailDesc);
        lemail.setStyleName("display-label-bold");
        grid.add(lemail);
        email = new TextField();
        email.setWidth("300px");
        // Buffered, with null disallowed and validation hidden: errors show only when the Continue
        // handler sets them.
        email.setBuffered(true);
        email.setNullSettingAllowed(false);
        email.addValidator( new EmailValidator(invalidEmailMsg));
        email.setNullRepresentation("");
        email.setRequired(true);
        email.setValidationVisible(false);
        
        // With no email entry the field starts as an empty string rather than null.
        String userEmail = userContacts.get("email");
        if( userEmail == null) {
            userEmail ="";
        }
        email.setValue(userEmail);
        grid.add(email);
        mainForm.addComponent(grid);
        mainForm.addComponent(new Label());
        Grid btnGrid = new Grid(2, 1);
        
        
        Button bOK = new Button(IdeasMessages.getCommonString("button.continue"));
        bOK.setStyleName("Icon-Button-TextOnly");
        bOK.addStyleName("security-primary-color");
        
        // Bottone per inviare l'email
        bOK.addClickListener(new com.vaadin.ui.Button.ClickListener() {
            private static final long serialVersionUID = 3756151360842728517L;

            @Override
            public void buttonClick(com.vaadin.ui.Button.ClickEvent event)
            {   
                boolean validateFailed=false;
                
                // The old error is cleared first, so a corrected address removes the message; any
                // validation exception replaces it with the localized invalid-email text.
                email.setComponentError(null);
                try {
                    email.validate();
                } catch(Exception ex) {
                    validateFailed=true;
                    String msgString = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.email.invalid");
                    email.setComponentError(new UserError(msgString));
                }
                if( validateFailed) return;
                
                // Only an address that passed validation reaches the controller, as the single
                // parameter of sendEmail.
                String userEmail = getUserEmail();
                ArrayList<Object> methodParams = new ArrayList<Object>(1);
                methodParams.add(userEmail);
                ctrl.execute("sendEmail", methodParams);
                
            }
        });
        btnGrid.add(bOK);
                
        Button bCancel = new Button(IdeasMessages.getCommonString("button.annulla"));
        bCancel.setStyleName("Icon-Button-TextOnly");
        bCancel.addStyleName("security-secondary-color");
        // Bottone per annullare operazione e tornare al login
        bCancel.addClickListener(new com.vaadin.ui.Button.ClickListener() {
            private static final long serialVersionUID = 3756151360842728517L;

            @Override
            public void buttonClick(com.vaadin.ui.Button.ClickEvent event)
            {
                ctrl.execute("goToLogin");
            }
        });
        btnGrid.add(bCancel);
        mainForm.addComponent(btnGrid);
        return mainForm;
    }
    
/**
 * Returns the field's current value; the click handler calls it only after validation passed.
 */
private String getUserEmail () {
        
        return email.getValue();
    }

    
    
}
