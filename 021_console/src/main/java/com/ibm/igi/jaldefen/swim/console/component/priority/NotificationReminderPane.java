/*
 * Builds the reminder notification editor for a priority. It is a NotificationPane with an email
 * pane on the left and an SMS pane on the right, under a header pane whose template list offers
 * only the REMINDER type. Callers load it through initEmailBean and initSmsBean and read it back
 * through getEmailNotificationBean and getSMSNotificationBean. Each getter copies the header's one
 * selected template into the bean taken from its side pane. All of these depend on
 * createMainScreen having built the panes in the constructor. Because both sides share the single
 * header, whichever init runs last decides the template name it shows.
 */
package com.ibm.igi.jaldefen.swim.console.component.priority;

import com.norterix.ap.backend.util.enums.ProcessActivityAction;
import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.pd.common.bean.settings.CfgNotificationBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.NotificationHeaderPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.NotificationPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.EmailNotificationPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.SMSNotificationPane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class NotificationReminderPane extends DefaultDetailPane {

    private static final long serialVersionUID = -8663071682926959979L;

    @SuppressWarnings( "hiding" )
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor Inc. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    /**
     * Transient, so it is not serialized with the pane. It builds the sub-panes, supplies the
     * locale and runs the template check in refresh.
     */
    private transient Ctrl ctrl;
    private IModel model;
    
    private NotificationHeaderPane notificationHeaderPane;
    private NotificationPane notificationPane;
    
    /**
     * Holds the bean last given to initEmailBean, or a new empty bean when that call got null.
     */
    private CfgNotificationBean cfgEmailBean;
    /**
     * Holds the bean last given to initSmsBean, or a new empty bean when that call got null.
     */
    private CfgNotificationBean cfgSmsBean;
    
    /**
     * Passed to the header pane; it is null when the two-argument constructor is used.
     */
    private String title;
    
    public NotificationReminderPane( Ctrl ctrl, IModel model ) {
    	this( ctrl, model, null );
    }

    /*
     * Costruttori 
     */
    public NotificationReminderPane( Ctrl ctrl, IModel model, String title) {
        super(true, new Extent( 1 ), new Extent( 1 ));
        this.ctrl = ctrl;
        this.model = model;
        this.title = title;

        // mainActionProcessor is an instance field, so its initializer has already run after
        // super() returns and before this line. The listener passed here is therefore not null.
        setBottonRow( mainActionProcessor, 0, true );
        // Must run in the constructor: createMainScreen assigns notificationPane and
        // notificationHeaderPane, which every other method dereferences.
        setMainScreen( createMainScreen() );

    }

    private Component createMainScreen() {
    	// Left and Rigth pane from costructor
    	EmailNotificationPane leftPane = new EmailNotificationPane( ctrl, ProcessActivityAction.EMAILACTION.getValue(), false );
        SMSNotificationPane rightPane = new SMSNotificationPane( ctrl, ProcessActivityAction.SMSACTION.getValue(), false );
        
    	// creation of notificationPane
        notificationPane = new NotificationPane( ctrl.getLocale() );

        // Init of left and right pane
        notificationPane.setLeftPane( leftPane , false );
        notificationPane.setRightPane( rightPane , false );

        // creation of notificationBarHeader
		notificationHeaderPane = new NotificationHeaderPane( ctrl, this.title, false );

		// The template choices come from getTemplateTypeModel, which holds only REMINDER.
		notificationHeaderPane.initTemplateTypeModel( getTemplateTypeModel() );

		// Set of columnHeader on notificationPane 
        notificationPane.setColumnHeader( notificationHeaderPane , new Extent( 130, Extent.PX ) );
        
        // Returns the notification pane itself as the main screen; the header sits inside it as
        // its column header, with a 130-pixel extent.
        return notificationPane;
    }
    

	/**
	 * Builds a one-element list model; adding more EmailTemplateType values here widens the
	 * header's choices.
	 */
	private DefaultListModel getTemplateTypeModel() {
    	ArrayList<EmailTemplateType> emailTemplateModel = new ArrayList<EmailTemplateType>();
    	
    	emailTemplateModel.add( EmailTemplateType.REMINDER );
    	
    	return new DefaultListModel( emailTemplateModel.toArray() );
	}
    
    ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -520468908205136391L;

		public void actionPerformed( ActionEvent e ) {
            String command = e.getActionCommand();
        }
    };
    
	public boolean checkEmptyTemplate(){
		// Returns true when the header has no selected template. Callers must check this before
		// the bean getters, which dereference the selection.
		return notificationHeaderPane.getSelectedTemplate() == null;
	}

    /*** Abstract Methods  ***/

	@Override
	public void init(AbstractBean bean) {
		
	}
    
	/**
	 * Method used for initialize the EmailPane
	 * @param cfgEmailBean
	 */
	public void initEmailBean( CfgNotificationBean cfgEmailBean ) {
		// A null bean is replaced by a new one, so the left pane and the header always receive a
		// non-null bean.
		if( cfgEmailBean == null ) {
			this.cfgEmailBean = new CfgNotificationBean();
		} else {
			this.cfgEmailBean = cfgEmailBean;
		}
		
		notificationPane.getLeftPane().init( this.cfgEmailBean );
		// Also sets the shared header from the email bean's template name; a later initSmsBean
		// call overwrites it.
		notificationHeaderPane.init( this.cfgEmailBean.getTemplate_name() );
	}

	/**
	 * Method used for initialize the SMSPane
	 * @param cfgSmsBean
	 */
	public void initSmsBean( CfgNotificationBean cfgSmsBean ) {
		if( cfgSmsBean == null ) {
			this.cfgSmsBean = new CfgNotificationBean();
		} else {
			this.cfgSmsBean = cfgSmsBean;
		}
		
		// The SMS bean goes to the right pane, mirroring the email bean on the left.
		notificationPane.getRightPane().init( this.cfgSmsBean );
		// Sets the same header as initEmailBean. When both are called, as PriorityDetailPane does
		// with email first, the SMS bean's template name is the one left in the header.
		notificationHeaderPane.init( this.cfgSmsBean.getTemplate_name() );
	}

	@Override
    public void refresh() {
        notificationPane.refresh();
        // After the panes refresh, the controller is asked to run "check_TemplateConfiguration".
        ctrl.execute( "check_TemplateConfiguration" );
    }

    @Override
    public AbstractBean getModifiedBean() {
        // Returns null; the containing pane collects this pane's data through
        // getEmailNotificationBean and getSMSNotificationBean instead.
        return null;
    }

    public CfgNotificationBean getEmailNotificationBean() {
    	// The cast throws if the left pane's bean is not a CfgNotificationBean. The template
    	// fields set below change the bean that the left pane returned.
    	CfgNotificationBean cfgEmailBean = CfgNotificationBean.class.cast( notificationPane.getLeftPaneBean() );

    	// Settaggio nel bean
    	EmailTemplateBean emailTemplateBean = notificationHeaderPane.getSelectedTemplate();

    	// Throws NullPointerException when no template is selected, so checkEmptyTemplate must be
    	// false before calling. The same template is written to the SMS bean in
    	// getSMSNotificationBean.
    	cfgEmailBean.setTemplate_id( emailTemplateBean.getId() );
    	cfgEmailBean.setTemplate_type( emailTemplateBean.getType() );
    	cfgEmailBean.setTemplate_name( emailTemplateBean.getName() );

        return cfgEmailBean; 
    }

    public CfgNotificationBean getSMSNotificationBean() {
    	CfgNotificationBean cfgSmsBean = CfgNotificationBean.class.cast( notificationPane.getRightPaneBean() );

    	// Settaggio nel bean
    	EmailTemplateBean emailTemplateBean = notificationHeaderPane.getSelectedTemplate();

    	// Copies the same header template as the email getter, so both beans always carry
    	// identical template id, type and name.
    	cfgSmsBean.setTemplate_id( emailTemplateBean.getId() );
    	cfgSmsBean.setTemplate_type( emailTemplateBean.getType() );
    	cfgSmsBean.setTemplate_name( emailTemplateBean.getName() );

        return cfgSmsBean; 
    }
    
    @Override
    public void setEnabled( boolean enable ) {

    	notificationHeaderPane.setEnabled( enable );
        notificationPane.setEnabled( enable );
    }

    @Override
    public void setViewMode() {

    }

    @Override
    public void clear() {
        notificationHeaderPane.clear();
        notificationPane.clear();
    }
    
    public NotificationPane getNotificationPane() {
    	return this.notificationPane;
    }
    
    public EmailNotificationPane getEmailPane() {
    	// The cast throws if the left pane has been replaced by something other than an
    	// EmailNotificationPane.
    	EmailNotificationPane leftPane = EmailNotificationPane.class.cast( notificationPane.getLeftPane() );
    	
    	return leftPane;
    }
    
    public SMSNotificationPane getSmsPane() {
    	// The cast throws if the right pane is not an SMSNotificationPane.
    	SMSNotificationPane rightPane = SMSNotificationPane.class.cast( notificationPane.getRightPane() );
    	
    	return rightPane;
    }


    public EmailTemplateBean getSelectedTemplate() {
    	// Unlike the bean getters, this never returns null: with no selection it returns a new
    	// empty EmailTemplateBean.
    	EmailTemplateBean selectedTemplate = new EmailTemplateBean(); 
    	
    	if( notificationHeaderPane.getSelectedTemplate() != null ) {
    		selectedTemplate = notificationHeaderPane.getSelectedTemplate(); 
    	}

    	return selectedTemplate;
    }
}
