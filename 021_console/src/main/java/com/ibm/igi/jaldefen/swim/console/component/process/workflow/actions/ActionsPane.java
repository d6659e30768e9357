/*
 * Content for a notification dialog that hosts one NotificationPane and fills it according to the
 * action type fixed at construction. For pre- and post-actions, init places a single
 * PrePostActionPane on the left. For email and SMS actions, it places an email pane on the left,
 * an SMS pane on the right and a template header above them. getModifiedBean reads the edited
 * beans back from those panes into the CfgProcessActivityBean given to init, so init must run
 * first. The check methods validate the email and SMS panes and return true when a pane is absent.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.ProcessActivityAction;
import com.norterix.pd.common.bean.process.CfgProcessActivityActionBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.jaldefen.logger.ILogger;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.CtrlProcessWizard;
import com.ibm.igi.jaldefen.swim.console.model.notification.MdEmailConfiguration;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class ActionsPane extends ContentPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                         + "5725-T18\n"
                                         + "(C)Copyright Acme Corp. 2014-2016.\n"
                                         + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  
  private static final long serialVersionUID = 4937725065282584070L;

  protected transient ILogger logger = LogConsole.getLogger();
  
  /**
   * Created in the constructor; later holds the left and right action panes and, for email and SMS
   * actions, the header.
   */
  private NotificationPane notificationPane= null;
  
  /**
   * Default dialog size; refresh reduces it for pre- and post-actions.
   */
  private float height = 560;
  private float width  = 1080;
  
  private Functionality functionality;
  
  private CfgProcessActivityBean processActivityBean;
  private ProcessActivityAction  processActivityAction;
  /**
   * Set only in the email/SMS branch of init, and it holds the global SMS setting alone, not
   * combined with the template flag.
   */
  private boolean isSMSEnabled = false;
  
  private Ctrl ctrl;
  
  public ActionsPane(Ctrl ctrl, long typeEvent) {
    
    this.ctrl = ctrl;
    // Resolved once; it fixes which branch init, refresh and getModifiedBean take.
    processActivityAction = ProcessActivityAction.get( typeEvent );
    
    createMainScreen();
  }
  
  
  private void createMainScreen() {
    
    // ctrl is dereferenced here, so the constructor needs a non-null controller.
    notificationPane = new NotificationPane(ctrl.getLocale());
    
    this.add(notificationPane);
    
  }
  
  /*********************************************************************************
   * METHOD
   ********************************************************************************/
  
  public float getWidthSize() {
    return width;
  }
  
  public float getHeightSize() {
    return height;
  }
  
  public void init( CfgProcessActivityBean processActivityBean ) {

    // With a null bean nothing is built and the stored bean is left unchanged.
    if ( processActivityBean == null ) {
      return;
    }
    
    this.processActivityBean = processActivityBean;
    
    // Any action type other than these four builds no pane.
    switch( processActivityAction ) {
      case PREACTION:
      
        PrePostActionPane preActionPane = new PrePostActionPane(ctrl, ProcessActivityAction.PREACTION.getValue(),false);
        preActionPane.init( processActivityBean.getPreActionBean() );
        preActionPane.refresh();
        
        notificationPane.setLeftPane( preActionPane, false );
        
        break;
      case POSTACTION:
        PrePostActionPane postActionPane = new PrePostActionPane(ctrl, ProcessActivityAction.POSTACTION.getValue(),false);
        postActionPane.init( processActivityBean.getPostActionBean() );
        postActionPane.refresh();
        
        notificationPane.setLeftPane( postActionPane, false );
        
        break;
      case EMAILACTION:
      case SMSACTION:
        boolean isTemplateEnabled;

        // Panel dell'email
        EmailActionPane leftPane = new EmailActionPane(ctrl, ProcessActivityAction.EMAILACTION.getValue(), false);
        leftPane.init( processActivityBean.getEmailActionBean() );
        leftPane.refresh();

        // Panel dell'sms
        SMSActionPane rightPane = new SMSActionPane(ctrl, ProcessActivityAction.SMSACTION.getValue(), true, Messages.getString("button.info.sms.title"));
        rightPane.init( processActivityBean.getSmsActionBean() );
        rightPane.refresh();
        // The header starts from the email bean's action class, or null when there is no email
        // bean.
        String actionClass = processActivityBean.getEmailActionBean() != null ? processActivityBean.getEmailActionBean().getActionClass() : null;
        
        NotificationHeaderPane header = new NotificationHeaderPane( ctrl, null, true);
        header.init( actionClass );

        // The header row is fixed at 130 px high.
        notificationPane.setColumnHeader(header, new Extent(130,Extent.PX));
        
        // Setto i due pannelli
        notificationPane.setLeftPane( leftPane,  true );
        notificationPane.setRightPane( rightPane,  true );
        
        

        // Controllo se il template abilita gli sms
        isTemplateEnabled = false;
        // The header returns a Boolean; null is treated as false.
        if (header.isSMSEnabled() != null) {
          isTemplateEnabled = header.isSMSEnabled();
        }
        
        // Recupero la global configuration per verificare se le sms sono abilitate
        try {
          // If reading the global configuration fails, the error is logged and SMS is treated as
          // disabled.
          isSMSEnabled = new MdEmailConfiguration().isSMSEnabled();
        }
        catch (ExceptionConsole e) {
          logger.error("Error finding SMS global configuration" + e);
          isSMSEnabled = false;
        }

        // Solo se SMS sono abilitate allora posso abilitare il pane
        rightPane.setEnabled(isSMSEnabled && isTemplateEnabled);
        
        if (!(isSMSEnabled && isTemplateEnabled)) {
          // Pulisco il pane
          rightPane.clear();
        }
        break;
    }
    
  }
  
  public void refresh() {
    
    // Only pre- and post-actions shrink to 380 by 200; email and SMS keep 1080 by 560. The panes
    // themselves are not touched.
    switch ( processActivityAction ) {
      case PREACTION:
      case POSTACTION:
        width  = 380;
        height = 200;
        break;
    }
  }
  
  /**
   * Collects the edited beans from the panes and writes them into the bean stored by init. Pre-
   * and post-actions use only the left bean. Email and SMS stamp the header's current action class
   * onto both beans, so the two always share one class.
   */
  public CfgProcessActivityBean getModifiedBean() {
    
    CfgProcessActivityActionBean leftBean  = null;
    CfgProcessActivityActionBean rightBean = null;
    
    // Controllo bean sinistro
    if ( notificationPane.getLeftPaneBean() != null ) {
      leftBean = CfgProcessActivityActionBean.class.cast( notificationPane.getLeftPaneBean() );
    }
    
    // Controllo bean destro
    if ( notificationPane.getRightPaneBean() != null ) {
      rightBean = CfgProcessActivityActionBean.class.cast( notificationPane.getRightPaneBean() );
    }
    
    switch( processActivityAction ) {
      case PREACTION:
        processActivityBean.setPreActionBean( leftBean );
        break;
        
      case POSTACTION:
        processActivityBean.setPostActionBean( leftBean );
        break;
        
      case EMAILACTION:
      case SMSACTION:
        // The header is cast without a type check, unlike getEmailHeader and
        // validateEmailTemplate.
        NotificationHeaderPane notificationHeaderPane = (NotificationHeaderPane) notificationPane.getHeader();
        
        String actionClass = notificationHeaderPane.getActionClass();
        
        leftBean.setActionClass( actionClass );
        rightBean.setActionClass( actionClass );
        
        processActivityBean.setEmailActionBean( leftBean );
        processActivityBean.setSmsActionBean( rightBean );
        break;
    }
    
    return processActivityBean;
  }
  
  public NotificationHeaderPane getEmailHeader() {
    NotificationHeaderPane notificationHeaderPane = null;
    // Returns null when the notification pane has no header; otherwise the header is cast to
    // NotificationHeaderPane.
    if ( notificationPane.getHeader() != null ) {
      notificationHeaderPane = (NotificationHeaderPane) notificationPane.getHeader();
    }
    return notificationHeaderPane;
  }
  
  public EmailActionPane getEmailpane() {

    AbstractActionPane leftPane = notificationPane.getLeftPane();
    // instanceof is already false for null, so this returns the pane only when the left side holds
    // an EmailActionPane. For pre- and post-actions it returns null.
    if ((leftPane != null) && (leftPane instanceof EmailActionPane)) {
      EmailActionPane emailPane = EmailActionPane.class.cast( leftPane );
      
      return emailPane;
    }
    return null;
  }

  public SMSActionPane getSmsPane() {
     
     AbstractActionPane rightPane = notificationPane.getRightPane();
     if ((rightPane != null) && (rightPane instanceof SMSActionPane)) {
       SMSActionPane smsPane = SMSActionPane.class.cast( rightPane );
       
       return smsPane;
     }
     return null;
   }
  
  public boolean checkEmailToRecipients() {
    EmailActionPane emailPane = getEmailpane();
    
    if ( emailPane != null ) {
      return emailPane.checkToRecipients();
    }
    
    // With no email pane, as for pre- and post-actions, the check passes.
    return true;
  }
  
  public boolean checkEmailRecipients() {
    EmailActionPane emailPane = getEmailpane();
    
    if ( emailPane != null ) {
      return emailPane.checkValidEmail();
    }
    
    return true;
  }
  
  public boolean checkSmsPhoneNumbers() {
     SMSActionPane smsPane = getSmsPane();
     
     if ( smsPane != null ) {
       return smsPane.checkValidSMS();
     }
     
     return true;
   }
  
  /**
   * Returns true unless the header is a NotificationHeaderPane and the controller is a
   * CtrlProcessWizard. In that case the selected template is passed to the controller for
   * validation.
   */
  public boolean validateEmailTemplate() {
    boolean valid = true;
    if (notificationPane.getHeader() instanceof NotificationHeaderPane) {
      NotificationHeaderPane header = (NotificationHeaderPane) notificationPane.getHeader();
      if (this.ctrl instanceof CtrlProcessWizard) {
        CtrlProcessWizard ctrl = (CtrlProcessWizard)this.ctrl;
        valid = ctrl.validateEmailTemplate(header.getSelectedTemplate());
      }
    }
    return valid;
  }

  
  /**
   * The email pane is checked first, and a dialog is shown at the first failure, which stops the
   * checks. The SMS pane is checked only while enabled, so SMS that is switched off globally or by
   * the template never blocks.
   */
  public boolean checkNotificationConfiguration() {
    
    EmailActionPane emailPane = getEmailpane();
    SMSActionPane   smsPane   = getSmsPane();
    
    // Email
    if ( emailPane != null) {
      
      boolean isValidEmailConfiguration = emailPane.isConfigurationValid();
      
      if ( isValidEmailConfiguration == false ) {
        Util.showMessageDialog(Messages.getString("pane.email.configuration.empty"));
        return false;
      }
    }
    
    // SMS
    if ( smsPane != null && smsPane.isEnabled() ) {
      
      boolean isValidSmsConfiguration = smsPane.isConfigurationValid();
      
      if ( isValidSmsConfiguration == false ) {
        Util.showMessageDialog(Messages.getString("pane.sms.configuration.empty"));
        return false;
      }
    }
    
    return true;
  }


  //--------- get/set ------------------
  
  public Functionality getFunctionality() {
    return functionality;
  } 
  
  public void setFunctionality(Functionality functionality) {
    this.functionality = functionality;
  }


  /**
   * Reflects only the global setting read by the last email/SMS init; it stays false until then.
   */
  public boolean isSMSEnabled() {
    return isSMSEnabled;
  }  
}
