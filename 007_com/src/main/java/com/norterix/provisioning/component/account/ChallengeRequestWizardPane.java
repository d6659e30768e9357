/*
 * Shows a wizard step that loads the user's challenge questions through MdUserChallengeRequest and
 * builds a form of question and answer TextField pairs. A question field's id is its index in the
 * challenge list, and the answer field's id is "answer_" plus the same index. Reading answers
 * therefore relies on each answer field coming directly after its question. init loads the
 * challenges when the user changes, and for the same user reloads them only while the model
 * reports no valid token. isValidForNextStep copies the answers into the beans and submits them,
 * unless the skip box is ticked.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.model.account.challengerequest.MdUserChallengeRequest;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

/**
 * Wizard step pane asking the user to answer the challenge questions, with an
 * optional check box to skip this way of authentication.
 */
@SuppressWarnings("serial")
public class ChallengeRequestWizardPane extends WizardStepPane
{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Main panel used to hold elements.
     */
    private FormLayout form;

    /**
     * Message label.
     */
    private Label lblMess;

    /**
     * List of challenges to answer.
     */
    private BeanList<ChallengeBean> challenges;

    /**
     * Model.
     */
    private MdUserChallengeRequest model;

    /**
     * Last user passed to init; its id decides whether the next init is treated as the same user.
     */
    private SwimUserBean user;

    /**
     * Set once in the constructor; decides whether the skip check box and its spacer label are
     * added.
     */
    private boolean allowOtherWayAuth;

    private CheckBox checkSkip;

    /**
     * Fetched once in the constructor; it is an empty string when the model throws.
     */
    private String numAttempt = "";

    /**
     * Constructor.
     * 
     * @param title
     * @param ctrl
     * @param model
     * @param allowOtherWayAuth
     */
    public ChallengeRequestWizardPane(String title, Ctrl ctrl, IModel model, boolean allowOtherWayAuth)
    {
        super(title, null, ctrl, model);
        this.model = (MdUserChallengeRequest) model;
        this.allowOtherWayAuth = allowOtherWayAuth;

        // Has to run after the model is assigned, because getNumberAttempt reads it.
        this.numAttempt = getNumberAttempt();

        setMainScreen(createMainScreen(numAttempt));
    }

    /**
     * Creates main screen.
     * 
     * @param numAttempt
     * @return
     */
    private Component createMainScreen(String numAttempt)
    {

        VerticalLayout vLayout = new VerticalLayout();

        lblMess = new Label();
        vLayout.addComponent(lblMess);

         form = new FormLayout();
         vLayout.addComponent(form);

        // An empty bold label used as a spacer above the check box, added only when another way of
        // authentication is allowed.
        Label lblSkip = new Label("");
        lblSkip.setWidth(150.0f, Sizeable.Unit.PIXELS);
        lblSkip.setStyleName("display-label-bold");
        if(allowOtherWayAuth)
            vLayout.addComponent(lblSkip);

        checkSkip = new CheckBox(Messages.getString("account.challenge.request.skip"));
        checkSkip.setStyleName("display-label-bold");
        // When the box is not added to the layout it stays unselected, so isValidForNextStep
        // always checks the answers.
        checkSkip.setSelected(false);
        if(allowOtherWayAuth)
            vLayout.addComponent(checkSkip);

        return vLayout;
    }

    public AbstractBean getCurrentBean()
    {
        return null;
    }

    public BeanList<AbstractBean> getCurrentBeanList()
    {
        return null;
    }

    /**
     * For each answer field, the preceding component is read as its question, and that question's
     * id is the index into challenges. For example, two challenges give the components 0,
     * answer_0, 1, answer_1; at position 3 the previous id "1" selects challenges.get(1). Answers
     * are copied without comparing the question text.
     */
    public BeanList<ChallengeBean> getAnswers()
    {

        for(int i = 0; i < form.getComponentCount(); i++)
        {
            Component comp = form.getComponent(i);
            if(comp instanceof TextField)
            {
                TextField tf = (TextField) comp;
                if(tf.getId().startsWith("answer_"))
                {
                    // the question field before the answer holds the challenge index as id
                    String idQ = ((TextField) form.getComponent(i - 1)).getId();
                    ChallengeBean cB = challenges.get(new Integer(idQ));
                    cB.setAnswer(tf.getValue());
                }
            }
        }

        return challenges;

    }

    /**
     * Checks if the screen contains valid data.
     * 
     * @return true if the step can go on
     */
    @Override
    public boolean isValidForNextStep()
    {
        // Starts true, so a ticked skip box returns true with no checks.
        boolean isValid = true;

        if(!checkSkip.isSelected())
        {

            // check
            if(challenges == null)
                return false;
            for(int i = 0; i < form.getComponentCount(); i++)
            {
                Component comp = form.getComponent(i);
                if(comp instanceof TextField)
                {
                    TextField tf = (TextField) comp;
                    if(tf.getId().startsWith("answer_"))
                    {
                        String idQ = ((TextField) form.getComponent(i - 1)).getId();
                        ChallengeBean cB = challenges.get(new Integer(idQ));
                        String question = ((TextField) form.getComponent(i - 1)).getValue();
                        // An answer is copied only when the displayed question text equals the
                        // bean's challenge.
                        if(cB.getChallenge().equals(question))
                        {
                            cB.setAnswer(tf.getValue());
                        }

                        // An empty answer marks the step invalid, but the loop goes on so every
                        // other answer is still copied.
                        if(tf.getValue() == null || tf.getValue().equals(""))
                            isValid = false;

                    }
                }
            }

            if(isValid)
                try
                {
                    // Answers are submitted only while the model has no valid token; with a valid
                    // token isValid stays true and nothing is resubmitted.
                    if(!model.isValidToken())
                        isValid = model.submitChallenge(challenges);

                    if(isValid)
                        return isValid;
                    else
                    {
                        // Rejected answers show a warning and keep the wizard on this step.
                        Util.showWarningDialog(Messages.getString("account.challenge.request.answer.error"));
                        return false;
                    }
                }
                catch(ExceptionConsole e)
                {
                    isValid = false;
                    // A failed submission is logged and shown in a dialog, and the step stays
                    // invalid.
                    logger.error("Exception occurred", e);
                    Util.showExceptionDialog(e);
                    return false;
                }

            return isValid;

        }

        return isValid;
    }

    public void onload()
    {
        logger.debug("onload " + this.getClass());
        ctrl.execute("ChallengeRequestWizard_onload");
    }

    public void onloadPrevious()
    {
        logger.debug("onloadPrevious " + this.getClass());
        ctrl.execute("ChallengeRequestWizard_onloadPrevious");
    }

    @Override
    public void refresh()
    {

    }

    public void init(AbstractBean ab)
    {
        if(ab != null)
        {

            // Same user: the challenges are reloaded only when the model has no valid token.
            // Unlike the new-user path, a null result here only sets the message and keeps the
            // current form and challenges.
            if(user != null && user.getId().equals(((SwimUserBean) ab).getId()))
            {

                if(!model.isValidToken())
                {
                    try
                    {
                        // findChallenge
                        BeanList<ChallengeBean> challenges = model.findChallenge();

                        if(challenges != null)
                            initChallenge(challenges);
                        else
                            lblMess.setValue(Messages.getString("account.challenge.request.question.notset"));

                    }
                    catch(ExceptionConsole e)
                    {

                        lblMess.setValue(Messages.getString("account.challenge.request.question.notset"));

                        clear();
                        Util.showWarningDialog(e);
                        // Tells the controller about the failure after the form has been emptied.
                        ctrl.execute("ChallengeRequestWizard_Error");

                    }

                }
            }
            else
            {
                // A new user is stored and passed to model.init before the challenges are looked
                // up.
                user = (SwimUserBean) ab;
                model.init(user);

                try
                {
                    // findChallenge
                    BeanList<ChallengeBean> challenges = model.findChallenge();

                    if(challenges != null)
                        initChallenge(challenges);
                    else
                    {
                        // Emptying the form and dropping the list makes isValidForNextStep return
                        // false until challenges load.
                        clear();
                        this.challenges = null;
                        lblMess.setValue(Messages.getString("account.challenge.request.question.notset"));
                    }

                }
                catch(ExceptionConsole e)
                {
                    lblMess.setValue(Messages.getString("account.challenge.request.question.notset"));
                    clear();
                    Util.showWarningDialog(e);
                    ctrl.execute("ChallengeRequestWizard_Error");
                }

            }

        }

    }

    @Override
    public void clear()
    {
        // Removes only the form fields; the challenge list and the message label stay as they are.
        form.removeAllComponents();
    }

    /**
     * Init the screen with the list of challenges.
     * 
     * @param challenges
     */
    private void initChallenge(BeanList<ChallengeBean> challenges)
    {

        // The form is rebuilt from scratch, so earlier questions, answers and message are dropped.
        form.removeAllComponents();
        lblMess.setValue("");
        // Kept so the indices used as field ids select the same beans in getAnswers and
        // isValidForNextStep.
        this.challenges = challenges;

        int count = 0;
        for(ChallengeBean challengeBean : challenges)
        {
            // Captions count from 1 while ids count from 0; the third challenge gets the caption
            // number 3, the id "2" and the answer id "answer_2".
            TextField tfQuestion = new TextField(Messages.getString("account.challenge.request.question") + " " + (count +1));
            tfQuestion.setId((count++) + "");
            // The question field is disabled so its text cannot be edited, which keeps the
            // question comparison in isValidForNextStep working.
            tfQuestion.setEnabled(false);
            tfQuestion.setValue(challengeBean.getChallenge());
            tfQuestion.setWidth(400.0f, Sizeable.Unit.PIXELS);
            form.addComponent(tfQuestion);

            TextField tfAnswer = new TextField();
            tfAnswer.setId("answer_" + (count - 1));
            tfAnswer.setWidth(400.0f, Sizeable.Unit.PIXELS);
            form.addComponent(tfAnswer);
        }
    }

    private String getNumberAttempt()
    {

        try
        {
            // Any ExceptionConsole from the model turns into an empty string.
            return model.getNumberOfAttempts();
        }
        catch(ExceptionConsole e)
        {
            return "";
        }

    }

}
