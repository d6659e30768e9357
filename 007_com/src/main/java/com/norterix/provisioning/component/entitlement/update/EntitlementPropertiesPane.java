/*
 * Shows an entitlement's properties in a table with type, key, value and description columns plus
 * an optional inheritable column, none of them sortable. init points the MdEntitlementProp model
 * at an entitlement and reloads the table through the parent pane. mainActionProcessor handles
 * add, delete and search commands, deleting stored local properties through the model.
 * infoListener opens a popup with a property's key description; the renderer receives it at
 * construction and forwards its button clicks to it.
 */
package com.norterix.provisioning.component.entitlement.update;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.property.PropertyTableModel;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DirectHtml;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.renderers.ClickableRenderer;

public class EntitlementPropertiesPane extends ProprietaPane {

	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4239485803596474073L;
	
	/**
	 * Command name for the info button; it matches the button id the renderer gives to description
	 * cells.
	 */
	protected static String EVENT_INFO = "EVENT_INFO";
	
	private IModel model;

	public EntitlementPropertiesPane(Ctrl ctrl, IModel model, boolean showInheriCol, boolean hideKey) {
		super(ctrl, model, PropertyBean.class, showInheriCol, hideKey, 50f);
		this.model = model;
		buttonSave.setVisible(false);
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("TYPE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("KEY", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("propertyKey_description", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		// The inheritable column is added only when showInheriCol is true, the same flag passed to
		// the parent.
		if(showInheriCol)
			colTable.addColumn("INHERITABLE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		tableModel = new PropertyTableModel(colTable);
		tableModel.setMessages(Messages.class);
		// With hideKey set, rows cannot be selected at all; otherwise checkboxes allow the
		// multi-row selection that the delete command reads.
		DefaultPMPaneTable.SelectionBehavior selectionBehaviour = hideKey ? DefaultPMPaneTable.SelectionBehavior.NO_SELECTION : DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;

		// infoListener is already set here, because instance field initializers run right after
		// the parent constructor returns and before the rest of this body.
		super.setTable((IdeasTableModel) tableModel, selectionBehaviour, new EntitlementPropertiesRenderer(this.actionProcessor, hideKey, this.infoListener),null);
		removeNavigationRow();
	}


	protected final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 170123486289962706L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			if (actionCommand.equals("aggiungi")) {
				// The rows currently shown are written back into the table model first, so the new
				// blank row at index 0 is added on top of them.
				tableModel.setCurrentRows(getAllBeans());
				// A new property starts as not inheritable (0) and not multiple-valued.
				PropertyBean newPropBean = new PropertyBean();
				newPropBean.setInheritable(0L);
				newPropBean.setPropertyKey_multiple(false);
				tableModel.addRow(newPropBean, 0);
			} else if (actionCommand.equals("cancella")) {
				getModifiedBeans();
				@SuppressWarnings("unchecked")
				BeanList<PropertyBean> bl = (BeanList<PropertyBean>) getSelectedBeans();
				// A null or empty selection gives a message and deletes nothing.
				if(bl==null || bl.size()==0){
					Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
					return;
				}
				
				
				// Example: selected rows with ids null, 5 (local false) and 7 (local null) yield a
				// list holding only the row with id 7.
				BeanList<PropertyBean> blToRemove = new BeanList<PropertyBean>();
				for(PropertyBean bean: bl){
					// only stored properties that are local (or of unknown origin) are deleted
					if(bean.getId()!=null && bean.getId()>0 && (bean.isLocal()==null || bean.isLocal())) 
						blToRemove.add(bean);
				}
				
				// On a delete error the dialog is shown and the return skips the refresh, so the
				// table keeps the rows it showed.
				try {
					model.deleteBL(blToRemove);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				
			
				refresh();
				
			} else if (actionCommand.equals("ricerca")) {
				// Calls the parent's init and refresh directly, bypassing this class's overrides,
				// so the MdEntitlementProp model is not reset to an empty EntitlementBean.
				EntitlementPropertiesPane.super.init(null);
				EntitlementPropertiesPane.super.refresh();
			}
		}
	};
	
	protected ActionListener infoListener = new ActionListener() {
		private static final long serialVersionUID = 170123486289962706L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			if (actionCommand.equals(EVENT_INFO)) {
				
				NavigationTable table = (NavigationTable) e.getSource();
				ClickableRenderer.RendererClickEvent event = (ClickableRenderer.RendererClickEvent) e
						.getWrappedEvent();
				// The clicked row's item id is mapped back to its PropertyBean through the table
				// the event came from; this expects the source to be a NavigationTable and the
				// wrapped event a renderer click.
				Object itemId = event.getItem();
				PropertyBean propBean = (PropertyBean) table.getBean(itemId);
				DirectHtml descPane = new DirectHtml();
				// A missing or empty description gives an empty popup body.
				if(propBean!=null && propBean.getPropertyKey_description()!=null && !"".equalsIgnoreCase(propBean.getPropertyKey_description()))
					descPane.setText(propBean.getPropertyKey_description());
				else
					descPane.setText("");
				MD2 md = new MD2(Messages.getString("proprieta.description.title"), MD2.POPUP_TYPE.TYPE_CLOSE ,null, descPane) {
					private static final long serialVersionUID = -85962905772815416L;

					@Override
					public void KO(){
						close();
					}
					
				};
				// The window's own close control is off; KO, overridden above, is what closes it.
				md.setClosable(false);
				md.setWidth(650);
				md.setHeight(500);
				md.setResizable(true);
				md.show();
			}
		}
	};

	/**
	 * Returns a new empty bean on each call, not a row from the table selection.
	 */
	public AbstractBean getSelectedBean() {
		return new AbstractBean();
	}

	@Override
	public BeanList getAllBeans() {
		return super.getAllBeans();
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void init(AbstractBean bean)  {
		// A null argument loads the table for an empty EntitlementBean.
		EntitlementBean ent = new EntitlementBean();
		if(bean!=null){
			ent = (EntitlementBean) bean;		
		}
		
		((MdEntitlementProp)this.model).init(ent);
		// By this point the model, which must be an MdEntitlementProp, already points at this
		// entitlement, before the parent's init and the refresh below run.
		super.init(ent);
		refresh();
		
	}

	@Override
	public void clear() {
		super.clear();
		
	}

	

}
