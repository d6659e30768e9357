/*
 * A detail pane with one row: a bold label and a drop-down of every WorkflowPriority value that
 * can't be typed into. The constructor builds that row once, and the list only gets its values
 * when refresh runs. refresh then picks the selected priority and decides whether the field is
 * editable, using the override flag in the activity bean's workflow scope. getWorkflowPriority
 * reads the user's choice back. It returns null when nothing is selected.
 */
package com.norterix.provisioning.component.priority;

import com.norterix.ap.backend.util.query.scopes.WorkFlowScope;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

@SuppressWarnings("serial")
public class PriorityPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	private static final long serialVersionUID = 2994248717067508666L;
	
	// ctrl of system
	private Ctrl ctrl;
	/**
	 * Created in createDetailPane, which the constructor calls, so every other method can assume
	 * it is non-null.
	 */
	private SelectField selectPriority;
	/**
	 * May be null; refresh then shows UNASSIGNED and locks the field.
	 */
	private ActivityInfoBean activityInfoBean; 
	

	public PriorityPane(Ctrl ctrl, ActivityInfoBean activityInfoBean) {
		super(true, new Extent(1), new Extent(1));
		this.ctrl = ctrl;
		this.activityInfoBean = activityInfoBean;
		// Builds the row only; the drop-down stays empty until refresh sets its model.
		addComponent(createDetailPane());
		setWidth(100, Sizeable.Unit.PERCENTAGE);
		setHeight(40, Sizeable.Unit.PERCENTAGE);
		
	}

	
	public Component createDetailPane() {
        final Label labelPriority = new Label(Messages.getString("priority.label.title"));
        
        labelPriority.setStyleName("display-label-bold");
        selectPriority = new SelectField();
        selectPriority.setWidth(200, Sizeable.Unit.PIXELS);
        selectPriority.setTextInputAllowed(false);
        selectPriority.setNullSelectionAllowed(false);
        selectPriority.setStyleName("Default.SelectField");
        selectPriority.setMargin(new MarginInfo(false,true,false,true));
        selectPriority.setCellRenderer(new ListCellRenderer() {
			@Override
			public String getListCellRendererComponent(Object value) {
				// The cast throws ClassCastException if the list ever holds anything but
				// WorkflowPriority. The display text comes from the message key "priority." plus
				// the constant's code.
				WorkflowPriority workflowPriority  = WorkflowPriority.class.cast(value);
				return Messages.getString("priority."+workflowPriority.getCode());
			}
		});
        
        final HorizontalLayout rowPriority = new HorizontalLayout();
        rowPriority.setSpacing(true);
        rowPriority.setMargin(new MarginInfo(false, true, true, true));
        rowPriority.addComponent(labelPriority);
        rowPriority.addComponent(selectPriority);
        rowPriority.setSizeUndefined();
        
        return rowPriority;
	}

	@Override
	public void init(AbstractBean ab) {
		

	}


	/**
	 * Only stores the bean; the field keeps its old state until the next refresh reads it.
	 */
	public void initActivityInfoBean(ActivityInfoBean activityInfoBean) {
		this.activityInfoBean = activityInfoBean;
	}

	
	public ActivityInfoBean getActivityInfoBean() {
		return activityInfoBean;
	}

	public WorkflowPriority getWorkflowPriority() {
		// Class.cast passes null through, so an empty selection yields null rather than an
		// exception.
		return WorkflowPriority.class.cast(selectPriority.getSelectedItem());
		
	}

	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private DefaultListModel getPriorityModel() {
		// A fresh model each call, one entry per enum constant in declaration order.
		return new DefaultListModel(WorkflowPriority.values());
	}


	@Override
	public void setViewMode() {

	}

	@Override
	public AbstractBean getModifiedBean() {
		// Supplies no bean; callers read the chosen value through getWorkflowPriority.
		return null;
	}

	@Override
	public void refresh() {
		DefaultListModel model = getPriorityModel();
    	if (model == null || model.size() < 1) {
            selectPriority.setEnabled(false);
        }
    	selectPriority.setModel(model);
    	if ( activityInfoBean!=null)  {
    		WorkFlowScope scope = activityInfoBean.getWorkFlowScope();
    		// A null Boolean counts as false, which avoids a NullPointerException from unboxing.
    		boolean overridePriority = scope.getOverridePriorityEnabled()!=null?scope.getOverridePriorityEnabled():false;
    		WorkflowPriority workflowPriority = scope.getWorkflowPriority();
    		// When override is allowed, UNASSIGNED is removed so the user must pick a real
    		// priority. This happens before the selection is set below.
    		if (overridePriority) {
            	selectPriority.removeItem(WorkflowPriority.UNASSIGNED);
    		}
            selectPriority.setSelectedItem(workflowPriority);
            // The user can change the value only when the scope allows overriding; otherwise the
            // stored priority is just displayed.
            selectPriority.setEnabled(overridePriority);
        } else {
            selectPriority.setSelectedItem(WorkflowPriority.UNASSIGNED);
            selectPriority.setEnabled(false);
        }
		
	}

	@Override
	public void clear() {
		// Selects whatever entry is first in the current list, which depends on whether refresh
		// removed UNASSIGNED.
		selectPriority.setSelectedIndex(0);
		
	}

	
	
}
