/*
 * Editor for one priority configuration. A PrioritySchedulePane for priority duration and reminder
 * timing sits above a NotificationReminderPane titled with the "priority.template.reminder"
 * message. init spreads a CfgPriorityBean across both sub-panes, and getModifiedBean copies their
 * values back into that same held bean. The button-row listener handles "salva" and "annulla".
 * Save validates the schedule fields, then the template, before asking the controller to run
 * "save_Priority". Cancel asks for confirmation when there are unsaved edits before running
 * "select_PriorityLevel".
 */
package com.ibm.igi.jaldefen.swim.console.component.priority;

import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class PriorityDetailPane extends DefaultDetailPane{

    private static final long serialVersionUID = -8663071682926959979L;

    @SuppressWarnings( "hiding" )
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor Inc. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    private transient Ctrl ctrl;
    private IModel model;
    
    private PrioritySchedulePane prioritySchedulePane;
    private NotificationReminderPane notificationReminderPane;
    
    /**
     * Set by init and written to by getModifiedBean; init must run first or getModifiedBean throws
     * NullPointerException.
     */
    private CfgPriorityBean cfgPriorityBean;
    
    /*
     * Costruttori 
     */
    public PriorityDetailPane( Ctrl ctrl, IModel model ) {
        super(true, new Extent( 1 ), new Extent( 1 ));
        this.ctrl = ctrl;
        this.model = model;

        // The listener field is already initialized here, because instance initializers run before
        // the constructor body.
        setBottonRow( mainActionProcessor, 0, true );
        setMainScreen( createMainScreen() );

    }

    private Component createMainScreen() {
        
        prioritySchedulePane = new PrioritySchedulePane( ctrl, model );
        
        notificationReminderPane = new NotificationReminderPane( ctrl, model, Messages.getString( "priority.template.reminder" ) );

        TwoHorizontalPane mainComponent = new TwoHorizontalPane();
        // The schedule pane gets the top 190 pixels, and the reminder pane takes the rest.
        mainComponent.setSeparatorPosition( new Extent( 190, Extent.PX ) );
        mainComponent.setSeparatorVisible( false );
        mainComponent.setTopPane( prioritySchedulePane );
        mainComponent.setBottomPane( notificationReminderPane );
        return mainComponent;
    }
    
    public PrioritySchedulePane getPrioritySchedulePane() {
    	return this.prioritySchedulePane;
    }

    public NotificationReminderPane getPriorityTemplatePane() {
    	return this.notificationReminderPane;
    }
    
    ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -520468908205136391L;

		public void actionPerformed( ActionEvent e ) {
            String command = e.getActionCommand();

            /*
             * Manage the "Save" button press.
             */
            if( command.equalsIgnoreCase( "salva" ) ) {

            	
            	// check se anche solo un campo è vuoto
            	boolean isEmptyField = prioritySchedulePane.checkEmptyFields();
            	// Fields are checked before the template. The first failure shows its message and
            	// returns, so the controller is never asked to save.
            	if( isEmptyField ) {
                    Util.showMessageDialog( Messages.getString("priority.fields.empty") );
                    return;
                }
            	
            	// check se i template sono compilati
            	boolean isTemplateEmpty = notificationReminderPane.checkEmptyTemplate();
            	// Stops the save when no reminder template is chosen; the notification bean
            	// getters used by getModifiedBean dereference that selection.
            	if( isTemplateEmpty ) {
                    Util.showMessageDialog( Messages.getString("priority.template.empty") );
                    return;
                }
            	
            	
                
                ctrl.execute( "save_Priority" );
                
            }else if( command.equalsIgnoreCase( "annulla" ) ) {
                // Cancel only acts when InspectEdit reports pending edits; otherwise nothing
                // happens.
                if( InspectEdit.checkEdit() ) {
                    Label msg = new Label( IdeasMessages.getCommonString( "caution.message" ) );
                    msg.setLineWrap( true );
                    // View of a MessageDetail
                    MD2 md = new MD2( IdeasMessages.getCommonString( "caution.title" ), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg ) {

                        @Override
                        public void OK() {
                            // On confirm, the controller reloads the priority selection, the edit
                            // flag is cleared so the edits are dropped, and the dialog closes.
                            ctrl.execute( "select_PriorityLevel" );
                            InspectEdit.setEdit( false );
                            close();
                        }

                        @Override
                        public void KO() {
                            // Declining just closes the dialog; the pending edits and the edit
                            // flag stay as they were.
                            close();
                        }
                    };

                    // The confirmation dialog is fixed at 300 by 200.
                    md.setWidth( 300 );
                    md.setHeight( 200 );
                    md.show();
                }
            }
        }
    };

    /*** Abstract Methods  ***/

	@Override
	public void init(AbstractBean bean) {
		
		// A null bean is replaced by a new empty CfgPriorityBean, so the sub-panes always get a
		// non-null bean.
		if( bean == null ) {
			cfgPriorityBean = new CfgPriorityBean();
		} else {
			// The cast throws ClassCastException for any bean that is not a CfgPriorityBean.
			cfgPriorityBean = CfgPriorityBean.class.cast( bean );
			
		}

		prioritySchedulePane.init( cfgPriorityBean );
		// Email is loaded before SMS, so the shared reminder header ends up showing the SMS bean's
		// template name.
		notificationReminderPane.initEmailBean( cfgPriorityBean.getCfgNotificationEMAIL() );
		notificationReminderPane.initSmsBean( cfgPriorityBean.getCfgNotificationSMS() );
	}
    
	@Override
    public void refresh() {
        prioritySchedulePane.refresh();
        notificationReminderPane.refresh();
    }

    @Override
    public AbstractBean getModifiedBean() {
    	// Only the priority and reminder value/unit pairs below are taken from the schedule pane's
    	// bean. Every other field of the held bean keeps the value it had at init.
    	CfgPriorityBean scheduleConfigurationBean = CfgPriorityBean.class.cast( prioritySchedulePane.getModifiedBean() );
    	
    	cfgPriorityBean.setPriorityValue( scheduleConfigurationBean.getPriorityValue() );
    	cfgPriorityBean.setPriorityUnit( scheduleConfigurationBean.getPriorityUnit() );
    	
    	cfgPriorityBean.setReminderStartValue( scheduleConfigurationBean.getReminderStartValue() );
    	cfgPriorityBean.setReminderStartUnit( scheduleConfigurationBean.getReminderStartUnit() );
    	
    	cfgPriorityBean.setReminderFrequencyValue( scheduleConfigurationBean.getReminderFrequencyValue() );
    	cfgPriorityBean.setReminderFrequencyUnit( scheduleConfigurationBean.getReminderFrequencyUnit() );
    	
    	// Both getters throw when no template is selected, which the save path prevents through
    	// checkEmptyTemplate.
    	cfgPriorityBean.setCfgNotificationEMAIL( notificationReminderPane.getEmailNotificationBean() );
    	cfgPriorityBean.setCfgNotificationSMS( notificationReminderPane.getSMSNotificationBean() );

        return cfgPriorityBean; 
    }
    
    @Override
    public void setEnabled( boolean enable ) {

    	prioritySchedulePane.setEnabled( enable );
        notificationReminderPane.setEnabled( enable );
        
        // The save button is enabled or disabled together with the sub-panes.
        enableButtonSave( enable );
    }

    @Override
    public void setViewMode() {

    }

    @Override
    public void clear() {
    	prioritySchedulePane.clear();
    	notificationReminderPane.clear();
    }

    @Override
    public boolean isPlaceButtonsOnTop() {
    	return true;
    }
}
