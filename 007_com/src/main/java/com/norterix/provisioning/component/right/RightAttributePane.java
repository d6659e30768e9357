/*
 * Displays ServiceAttributeBean rows in a NAME/VALUE table with line selection. The constructor
 * chooses the renderer. When viewFromRequest is true it uses the read-only
 * RightAttributePaneRenderer. Otherwise it uses RightsValorizePaneRenderer wired to
 * mainActionProcessor, which handles the "values" command by finding the clicked attribute and
 * passing it to ctrl under one of two command names. Rows arrive through init(BeanList) followed
 * by refresh, and setCurrentRow puts an edited bean back among the modified rows.
 */
package com.norterix.provisioning.component.right;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.norterix.rights.console.model.user.MdCheckRights;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsValorizePaneRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Pane to show Attributes for the objects
 * 
 * 
 */
public class RightAttributePane extends DefaultMinimalPMPaneTable<ServiceAttributeBean> {
	
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n5725-T18\n"
					+ "(C)Copyright Example Vendor 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7972132519024702569L;
	
	/**
	 * control
	 */
	private final Ctrl ctrl;
	
	/**
	 * events
	 */
	private final String EVENT_VALUES = "values";
	
	/**
	 * main PMTable model
	 */
	private final IdeasTableModel pmTableModel;
	
	private BasicTableCellRenderer render;
	
	/**
	 * attributes in the table
	 */
	private BeanList<ServiceAttributeBean> blServiceAttr;
	
	/**
	 * Construct a PMTable with necessary columnns.
	 * It will be used by default to select attributes
	 * in the GUI
	 * 
	 * @param ct
	 * @param uModel
	 */
	public RightAttributePane(Ctrl ct, IModel uModel) {
				
		// Defaults to the editable mode, in which clicks reach mainActionProcessor.
		this(ct, uModel, false);
	}
	
	/**
	 * Construct a PMTable with necessary columnns.
	 * It will be used by default to select attributes
	 * in the GUI, unless deactivated using viewFromRequest param
	 * 
	 * @param ct
	 * @param uModel
	 * @param viewFromRequest
	 */
	public RightAttributePane(Ctrl ct, IModel uModel , boolean viewFromRequest) {
		
		super(uModel);
		this.ctrl = ct;

		setMainScreen(null, new Extent(1));

		final PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("NAME",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("VALUE",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		setSuffisso("table.header.attribute.");
		
		if(viewFromRequest) {					
			render =  new RightAttributePaneRenderer();
		} else {
			// mainActionProcessor is a field initializer, so it is already assigned by this point
			// even though it is declared after the constructors.
			render = new RightsValorizePaneRenderer(mainActionProcessor , false);
		}
							
		pmTableModel = new IdeasTableModel(colTable);
		pmTableModel.setMessages(Messages.class);
		
		setTable(pmTableModel, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, render, null);
		setSelezioneMultipla(true);
		removeNavigationRow();
	}

	
	public void init(BeanList<ServiceAttributeBean> blServiceAttr) {
		this.blServiceAttr = blServiceAttr;
	}

	/**
	 * Controller
	 */
    private final ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -435974252818065269L;


        @Override
        public void actionPerformed(ActionEvent e) {
        	
            String command = e.getActionCommand();
            
            if (command.equals("annulla")){
            	
            }
            
            if (command.equals(EVENT_VALUES)) {
            	
            	ServiceAttributeBean serviceAttrBean = null;
            	BeanList<ServiceAttributeBean> bl = null;
            	
            	// When the model is an MdCheckRights, the beans are reloaded with find(null,
            	// null), and a failure is logged and ends the handling with nothing sent to ctrl.
            	// Any other model uses the beans currently in the table.
            	if(imodel instanceof MdCheckRights) {
            		try {
						bl = ((MdCheckRights)imodel).find(null, null);
					} catch (ExceptionConsole e1) {
						logger.error("Error finding the service attributes",e1);
						return;
					}
            	} else {
            		bl = getAllBeans();
            	}
            	
            	// The event's wrapped event must be a ClickableRenderer.RendererClickEvent and its
            	// source a NavigationTable; the clicked row's item is mapped back to its bean.
            	ServiceAttributeBean clickedBean = (ServiceAttributeBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
            	for (Iterator iterator = bl.iterator(); iterator.hasNext();) {
            		
            		AbstractBean obj = (AbstractBean) iterator.next();
            		String id = ((ServiceAttributeBean)obj).getId().toString();
            		String idB = clickedBean.getId().toString();
            		// Ids are compared as strings ignoring case, and the first match is the one
            		// used. The clicked bean's id is expected to be present in bl.
            		if(id.equalsIgnoreCase(idB)){
            			serviceAttrBean = (ServiceAttributeBean) obj;
            			break;
            		}
            		
				}
            	
            	// ctrl receives the matched bean wrapped in a one-element list.
            	ArrayList<ServiceAttributeBean> res = new ArrayList<ServiceAttributeBean>();
            	res.add(serviceAttrBean);
            	
            	// A lookup flag of exactly 1 opens the lookup-table command; null or any other
            	// value opens the multi-value command.
            	if(serviceAttrBean.getLookup() != null && serviceAttrBean.getLookup().longValue() == 1) {
            		ctrl.execute("AttributiServizionPane_LookupTable", res);
            	} else {
            		ctrl.execute("AttributiServizionPane_MultiValue", res);
            	}
                           
                return;
            }
        }

    };


	public void navigator_Select() {
		
	}
	
	public void init(AbstractBean ab) {
		
	}

	@Override
	public void refresh() {
		
		// As in the other panes, a null list leaves the table unchanged, and clearing first avoids
		// duplicate rows.
		if(blServiceAttr != null) {
			pmTableModel.clear();
			for(ServiceAttributeBean servAttrBean : blServiceAttr) {
				pmTableModel.addRow(servAttrBean, 0);			
			}
		}		
	}

	@Override
	public void clear() {
		super.clear();
	}
	
	/**
	 * Replaces the modified bean having the same id with the given one
	 * and sets the result as the current rows
	 */
	public void setCurrentRow(ServiceAttributeBean sab) {
		
		// Builds the new row list only from getModifiedBeans. Each bean whose id equals sab's id,
		// where two null ids also count as equal, is replaced by sab, and every other bean keeps
		// its place. Example: modified [A(id 1), B(id 2)] with sab id 2 gives [A, sab]. If no id
		// matches, sab is not added at all.
		BeanList<ServiceAttributeBean>bl = getModifiedBeans();
		
		BeanList<ServiceAttributeBean>newBL = new BeanList();
		
		for (ServiceAttributeBean serviceAttributeBean : bl) {
			
			if(Objects.equals(serviceAttributeBean.getId(), sab.getId())) {
				newBL.add(sab);
			} else {
				newBL.add(serviceAttributeBean);
			}			
		}
		
		pmTableModel.setCurrentRows(newBL);
	}

}
