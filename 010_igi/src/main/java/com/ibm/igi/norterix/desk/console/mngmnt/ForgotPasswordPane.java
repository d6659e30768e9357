/*
 * Builds the security-question step of password recovery: one bold question label and one answer
 * field per ChallengeBean, plus Continue and Cancel buttons, or only a return-to-login button when
 * there are no questions. Answers whose status is VALID are shown disabled and masked and are not
 * overwritten. On Continue every field is validated, getAnswers copies the trimmed text of the
 * enabled fields into the beans, and the list goes to the controller's authenticate action, while
 * Cancel runs goToLogin. An optional error message from a previous attempt is shown above the
 * questions.
 */
package com.ibm.igi.norterix.desk.console.mngmnt;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.crossideas.desk.console.ctrl.ForgotPwdUtil;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.data.HasValue;
import com.vaadin.data.validator.StringLengthValidator;
import com.vaadin.server.UserError;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Panel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * Pannello per la compilazione della lista di domande di sicurezza
 * 
 */

public class ForgotPasswordPane extends ContentPane
{
    public final static String COPYRIGHT = 
            "Licensed Materials - Property of Sample Vendor\n"+
            "5725-T18\n"+
            "(C)Copyright Sample Vendor Inc. 2014-2016.\n"+
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n"+
            "\n";
   
    private static final long serialVersionUID = 4366248337172439137L;
    
    /**
     * Questions to display, in display order; getAnswers writes the answers back into these same
     * bean objects.
     */
    private BeanList<ChallengeBean> answers;
    Grid rulesGrid = null;
    private Ctrl ctrl;
    /**
     * Maps each challenge id, as a string, to its answer field; createMainPanel fills it and the
     * Continue handler and getAnswers read it. Challenges sharing an id would share one entry, the
     * later field replacing the earlier.
     */
    private Map<String, TextField> userAnswers;
    private String errMsg = null;
    private boolean hasError = false;
    private Locale bLocale;
    
    
    /**
     * Costruttore
     * 
     * @param ctrl - Riferimento al Ctrl
     * @param answers - Lista di domande
     */
    public ForgotPasswordPane(Ctrl ctrl, BeanList<ChallengeBean> answers,Locale bLocale) {
        this(ctrl, answers, bLocale, null);
    }
    
    /**
     * A null or empty errMsg means no error panel; every component is built here, so the pane is
     * complete once the constructor returns.
     */
    public ForgotPasswordPane(Ctrl ctrl, BeanList<ChallengeBean> answers, Locale bLocale, String errMsg)
    {
    	this.setHeightUndefined();
        
        this.ctrl = ctrl;
        this.errMsg = errMsg;
        if( errMsg != null && errMsg.length() > 0) {
            hasError = true;
        }
        this.bLocale = bLocale;
        this.answers = answers;
        userAnswers = new Hashtable<>();
        initComponents();
    }

    private void initComponents()
    {
        FormLayout layout = this.createMainPanel();
        
        Panel panel = new Panel();
        panel.setContent(layout);
        // The fixed height keeps a long question list inside the panel, which scrolls rather than
        // stretching the page.
        panel.setHeight("600px");
        this.add(panel);
        
        return;
    }
    
    private FormLayout createMainPanel() {
        FormLayout myForm = new FormLayout();
        String instDesc =ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.step.answers");
        String[] tokens = {instDesc};
        String instr = ForgotPwdUtil.getMessage(bLocale, "desk.forgotpassword.step1", tokens);
        Label instruction1 = new Label(instr);
        instruction1.setStyleName("display-label-bold");
        myForm.addComponent(instruction1);
        
        Label empty = new Label();
        myForm.addComponent(empty);
        
        // The error panel and a spacer label sit between the instruction and the questions, and
        // appear only for a non-empty message.
        if( errMsg != null && errMsg.length() > 0) {
            MessagePanel msgPane = new MessagePanel(MessagePanel.ERROR,  errMsg);
            msgPane.setId("securityAnswerErrorMsg");
            myForm.addComponent(msgPane);
            empty = new Label();
            myForm.addComponent(empty);
        }
        
        
        if (answers != null && !answers.isEmpty()) {
            // Two components are added per challenge, a question label and an answer field, so
            // three challenges give six entries.
            int numberOfEntries = answers.size() * 2;
            Grid grid = new Grid(1, numberOfEntries);
            int i= 0;
            for (ChallengeBean answer : answers)
            {
                // Incremented before use, so field ids run securityAnswer1, securityAnswer2 and
                // onward in list order.
                ++i;
                ChallengeBean.ResponseStatus vStatus = answer.getResponseStatus();
                String questionStr = answer.getChallenge();
                Label lQuestion = new Label(questionStr);
                lQuestion.setStyleName("display-label-bold");
                grid.add(lQuestion);
                TextField answerField = createTextField();
                answerField.setId("securityAnswer" + String.valueOf(i));
                // A VALID response was already accepted: the field is disabled and filled with a
                // mask, which also lets it pass the length validator, and getAnswers leaves that
                // bean's answer untouched.
                if( vStatus == ChallengeBean.ResponseStatus.VALID) {
                    answerField.setEnabled(false);
                    answerField.setValue("********");
                } 
                grid.add(answerField);
                String key = answer.getId().toString();
                userAnswers.put(key, answerField);
            }
            
            myForm.addComponent(grid);
        }
        
        myForm.addComponent(new Label());
        
        Grid btnGrid = new Grid(2, 1);
        
        // userAnswers is non-empty only when answers held at least one challenge, so this chooses
        // between the Continue/Cancel pair and the single return button.
        if( userAnswers != null && userAnswers.size() > 0) {
            Button bOK = new Button(IdeasMessages.getCommonString("button.continue"));
            bOK.setStyleName("Icon-Button-TextOnly");
            bOK.addStyleName("security-primary-color");
            
            // Bottone per inviare le risposte 
            bOK.addClickListener(new com.vaadin.ui.Button.ClickListener() {
                private static final long serialVersionUID = 3756151360842728517L;

                @Override
                public void buttonClick(com.vaadin.ui.Button.ClickEvent event)
                {   
                    boolean validateFailed=false;
                    Collection<TextField> tfList = userAnswers.values();
                    // Every field is checked before returning, so all failing fields show the
                    // required-answer error at once, not only the first.
                    for( TextField tf : tfList) {
                        tf.setComponentError(null);
                        try {
                            tf.validate();
                        } catch(Exception ex) {
                            validateFailed=true;
                            tf.setComponentError( new UserError(IdeasMessages.getCommonString("ERROR_ANSWER_REQUIRED")));
                        }
                    }
                    if( validateFailed) return;
                    
                    BeanList<ChallengeBean> crBeanList = getAnswers();
                    // Validation counts characters, so an answer of three blanks passes it;
                    // getAnswers then rejects it after trimming and returns null, and nothing is
                    // sent.
                    if( crBeanList == null) return;
                    ArrayList<Object> methodParams = new ArrayList<Object>(1);
                    methodParams.add(crBeanList);
                    // The controller receives a single parameter: the full list, including beans
                    // whose answers were already valid.
                    ctrl.execute("authenticate", methodParams);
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
        } else {
            // With no questions to answer, the only way onward is back to the login page.
            String btnLabel = ForgotPwdUtil.getMessage(bLocale, "button.return.login");
            Button bCancel = new Button(btnLabel);
            bCancel.setStyleName("Icon-Button-TextOnly");
            bCancel.addStyleName("security-primary-color");
            
            // Bottone per tornare al login
            bCancel.addClickListener(new com.vaadin.ui.Button.ClickListener() {
                private static final long serialVersionUID = 3756151360842728517L;

                @Override
                public void buttonClick(com.vaadin.ui.Button.ClickEvent event)
                {
                    ctrl.execute("goToLogin");
                }
            });
            btnGrid.add(bCancel);
        }
        myForm.addComponent(btnGrid);
        
        return myForm;
    }
    
    /**
     * Walks the challenges in order, finds each field by id and sets the trimmed text as the
     * answer for enabled fields only. On the first blank enabled field it marks that field and
     * returns null; beans before it already had their answers set.
     */
    private BeanList<ChallengeBean> getAnswers() {
        BeanList<ChallengeBean> beans = new BeanList<ChallengeBean> ();
        for (ChallengeBean bean : answers)
        {
            String question = bean.getChallenge();
            String key = bean.getId().toString();
            TextField txtField = userAnswers.get(key);
            if( txtField.isEnabled()) {
                // imposta la risposta solo per i campi abilitati (risposte non ancora valide)
                if( txtField.getText().trim() == null || txtField.getText().trim().isEmpty()) {
                    txtField.setComponentError( new UserError(IdeasMessages.getCommonString("ERROR_ANSWER_REQUIRED")));
                    return null;
                }
                bean.setAnswer(txtField.getText().trim());
            } 
            beans.add(bean);
        }
        return beans;
    }
    

    
   
    /**
     * Metodo di utilita' per la creazione di un componente di tipo TextField per l'inserimento della risposta alla domanda segreta
     */
    private TextField createTextField()
    {
        String errorMsg = IdeasMessages.getCommonString("ERROR_ANSWER_REQUIRED");
        TextField answerField = new TextField();
        answerField.setWidth("300px");
        // Buffered with hidden validation: errors appear only where code sets a component error,
        // in the Continue handler or the value-change listener below.
        answerField.setBuffered(true);
        answerField.setNullRepresentation("");
        answerField.setValidationVisible(false);
        answerField.setRequired(true);
        
        // A minimum length of 1 with no practical maximum makes any non-empty text valid.
        answerField.addValidator( new StringLengthValidator( errorMsg, 1, Integer.MAX_VALUE));
        
        answerField.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
            // Shows or clears the required-answer error as soon as the value changes, before
            // Continue is pressed.
            if( event.getValue() == null || ((String) event.getValue()).isEmpty()) {
                // Nessuna parola, errore
                ((TextField)event.getComponent()).setComponentError(new UserError(IdeasMessages.getCommonString("ERROR_ANSWER_REQUIRED")));
            } else {
                ((TextField)event.getComponent()).setComponentError(null);
            }
            
        });
        
        return answerField;
    }

    
}
