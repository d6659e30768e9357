/*
 * Top-level priority screen. A row with a reminder-enable checkbox sits above a PriorityTablePane
 * listing priorities. Toggling the checkbox sends EVENT_REMINDER_ENABLE to the shared listener,
 * which asks the controller to run "enable_ReminderConfiguration". refresh asks the controller to
 * run "check_ReminderConfiguration", while refreshTable reloads only the table. Callers set and
 * read the checkbox and get the selected row's priority, either as a WorkflowPriority or as its
 * raw code.
 */
package com.ibm.igi.jaldefen.swim.console.component.priority;

import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class PriorityPane extends DefaultDetailPane {

    private static final long serialVersionUID = -8663071682926959979L;

    @SuppressWarnings( "hiding" )
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor Inc. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    private transient Ctrl ctrl;
    private IModel model;
    
    private PriorityTablePane priorityTablePane;
    private CheckBox checkReminder;
    /**
     * The action command that ties the checkbox to the branch in mainActionProcessor.
     */
    private static final String EVENT_REMINDER_ENABLE = "EVENT_REMINDER_ENABLE";
    
    /*
     * Costruttori 
     */
    public PriorityPane( Ctrl ctrl, IModel model ) {
        super(true, new Extent( 1 ), new Extent( 1 ));
        this.ctrl = ctrl;
        this.model = model;

        // The listener field is initialized before the constructor body, so it is not null here.
        setBottonRow( mainActionProcessor, 0, true );
        setMainScreen( createMainScreen() );

    }

    private Component createMainScreen() {
    	
    	Label labelCheckPriority = new Label( Messages.getString( "priority.reminder.enable" ) );
    	labelCheckPriority.setStyleName( "display-label-bold" );
    	
    	checkReminder = new CheckBox();
    	checkReminder.setStyleName( "display-label-bold" );    	
    	// The checkbox shares the button-row listener; the command set next tells its events
    	// apart.
    	checkReminder.addActionListener( mainActionProcessor );
    	checkReminder.setActionCommand( EVENT_REMINDER_ENABLE );
    	
    	Label labelPriority = new Label( Messages.getString( "priority.reminder.workflow" ) );
    	labelPriority.setStyleName( "display-label-bold" );
    	
    	Row rowCheckbox = new Row();
    	rowCheckbox.setSpacing( true );
    	rowCheckbox.add( labelCheckPriority );
    	rowCheckbox.add( checkReminder );

        priorityTablePane = new PriorityTablePane( ctrl, model );

        TwoHorizontalPane mainComponent = new TwoHorizontalPane();
        // The checkbox row gets 5 percent of the height, and the table takes the rest.
        mainComponent.setSeparatorPosition( new Extent( 5, Extent.PERCENT ) );
        mainComponent.setSeparatorVisible( false );
        mainComponent.setTopPane( rowCheckbox );
        mainComponent.setBottomPane( priorityTablePane );
        return mainComponent;
    }
    
    ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -520468908205136391L;

		public void actionPerformed( ActionEvent e ) {
            String command = e.getActionCommand();

        	// Only the checkbox command is handled, matched ignoring case; every other command
        	// reaching this listener is ignored.
        	if( command.equalsIgnoreCase( EVENT_REMINDER_ENABLE ) ) {
        		ctrl.executeParams( "enable_ReminderConfiguration" );
        		
        	} 
        }
    };

    /*** Abstract Methods  ***/

	@Override
	public void init(AbstractBean bean) {
		
	}
    
	@Override
    public void refresh() {
		// The controller is asked to run "check_ReminderConfiguration"; the table is reloaded
		// separately through refreshTable.
		ctrl.executeParams( "check_ReminderConfiguration" );
    }
	
	public void refreshTable() {
		priorityTablePane.refresh();
	}

    @Override
    public AbstractBean getModifiedBean() {
        // Returns a new empty AbstractBean rather than null.
        return new AbstractBean();
    }
    
    @Override
    public void setEnabled( boolean enable ) {

        priorityTablePane.setEnabled( enable );

        // Disabling also clears the table selection, so a disabled table keeps no selected row.
        if( !enable ) {
        	priorityTablePane.clearSelection();
        }
    }

    @Override
    public void setViewMode() {

    }

    @Override
    public void clear() {
    	checkReminder.setSelected( false );
    	priorityTablePane.clear();;
    }
    
    public void setReminderSelected( boolean isSelected ) {
    	checkReminder.setSelected( isSelected );
    }
    
    public Boolean isReminderSelected() {
    	// The checkbox state is boxed into a Boolean.
    	return checkReminder.isSelected();
    }
    
    public WorkflowPriority getCurrentPriority() {

    	// Class.cast lets null through, so an empty selection reaches the null check below instead
    	// of throwing.
    	CfgPriorityBean selectedPropertyBean = CfgPriorityBean.class.cast( priorityTablePane.getSelectedBean() );

    	if( selectedPropertyBean != null ) {
    		// The row's type code is mapped to a WorkflowPriority; the result for an unknown code
    		// depends on WorkflowPriority.get.
    		return WorkflowPriority.get( selectedPropertyBean.getType() );
    	}

    	return null;
	}

    public Long getCurrentPriorityCode() {

    	CfgPriorityBean selectedPropertyBean = CfgPriorityBean.class.cast( priorityTablePane.getSelectedBean() );

    	// no row selected
    	if( selectedPropertyBean == null ) {
    		// Returns null when no row is selected, as getCurrentPriority does.
    		return null;
    	}

    	return selectedPropertyBean.getType();
	}
}
