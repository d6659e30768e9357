/*
 * Shows the fields of one display entity as a table whose rows can be moved up or down and shown
 * or hidden, and saves every change through the controller. The constructor prepares the pane but
 * builds no table. init picks the columns from the entity and installs a
 * DisplayEntityFieldTablePaneRender that shares this pane's mainActionProcessor, so the buttons
 * and checkboxes it draws send their events back here. Each handled event edits the beans from
 * getAllBeans in place and passes the whole list to the "DisplayEntityField_Save" command. init
 * must run before the first move-up event, since tableModel is only assigned there.
 */
package com.ibm.igi.jaldefen.swim.console.component.display.entities;

import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class DisplayEntityFieldTablePane extends DefaultMinimalPMPaneTable<CfgDisplayEntityFieldBean>  {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -7881245388542573635L;
	/**
	 * Controller that receives the save and select commands, addressed by name.
	 */
	protected Ctrl ctrl;
	  
		
	/**
	 * Assigned only in init. Move-up writes the reordered rows through this field, while move-down
	 * goes through getTableModel().
	 */
	protected IdeasTableModel  tableModel;
	
	public DisplayEntityFieldTablePane(Ctrl ctrl,IModel model) {
		super(model);
		this.ctrl=ctrl;
		// Instance field initializers run after super(model) returns and before this body, so
		// mainActionProcessor is already set when it is passed here.
		setBottonRow(mainActionProcessor, 30, true);
		
        // Default search bean, so EVENT_RICERCA and refresh have criteria even before init
        // supplies a real one.
        initialBean = new CfgDisplayEntityFieldBean();
        setSuffisso("table.display.entity.field.header.column.");
        removeAllTableButtons();			
		setEnableSorting(false);
		
		// The bottom row stays disabled until refresh enables it.
		setBottomRowEnabled(false);
		
		disabilitaRicerca();
		
	}

	 /**
	  * Dispatches on the action command. The renderer's buttons and checkboxes use this same
	  * listener, so the move and check commands arrive here.
	  */
	 protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca"))
				EVENT_RICERCA();
			else if (command.equals("aggiungi")) { }
			else if (command.equals("cancella")) { }
			else if (command.equals(DisplayEntityFieldTablePaneRender.EVENT_MOVE_UP)) {
				// The renderer stores the bean id as the button id, so the id identifies the row
				// the button belongs to.
				Button selectedButton = Button.class.cast(e.getSource());
				Long id=Long.valueOf(selectedButton.getId());
				
				CfgDisplayEntityFieldBean selectedFieldBean = new CfgDisplayEntityFieldBean();
				selectedFieldBean.setId(id);
				
				BeanList<CfgDisplayEntityFieldBean> allField=getAllBeans();
				int position=allField.indexOf(selectedFieldBean);
				
				selectedFieldBean=allField.get(position);
				
				// The first row cannot move up, so nothing is changed or saved. Example: with
				// [A,B,C], moving B at position 1 removes it and inserts it at 0, giving [B,A,C].
				if(position==0)
					return;
				
				allField.remove(selectedFieldBean);
				allField.add(position-1,selectedFieldBean);
				
				// The selection is reapplied so the moved row stays highlighted. The whole
				// reordered list is then saved, not only the moved row.
				tableModel.setCurrentRows(allField);
				
				BeanList<CfgDisplayEntityFieldBean> select=new BeanList<CfgDisplayEntityFieldBean>();
				select.add(selectedFieldBean);
				setSelectedBeans(select);
				
				ctrl.executeParams("DisplayEntityField_Save", allField);
				
			}
			else if (command.equals(DisplayEntityFieldTablePaneRender.EVENT_MOVE_DOWN)) {
				Button selectedButton = Button.class.cast(e.getSource());
				Long id=Long.valueOf(selectedButton.getId());
				
				CfgDisplayEntityFieldBean selectedFieldBean = new CfgDisplayEntityFieldBean();
				selectedFieldBean.setId(id);
				
				BeanList<CfgDisplayEntityFieldBean> allField=getAllBeans();
				int position=allField.indexOf(selectedFieldBean);
				
				selectedFieldBean=allField.get(position);
				
				// The last row cannot move down. Example: with [A,B,C], B at position 1 is
				// removed, giving [A,C], then inserted at 2, giving [A,C,B].
				if(position==allField.size()-1)
					return;
				
				allField.remove(selectedFieldBean);
				allField.add(position+1,selectedFieldBean);
				
				getTableModel().setCurrentRows(allField);
				
				BeanList<CfgDisplayEntityFieldBean> select=new BeanList<CfgDisplayEntityFieldBean>();
				select.add(selectedFieldBean);
				setSelectedBeans(select);
				
				ctrl.executeParams("DisplayEntityField_Save", allField);
			}
			else if (command.equals(DisplayEntityFieldTablePaneRender.EVENT_CHECK_VISIBLE)  ){
				
				CheckBox checkBox= CheckBox.class.cast(e.getSource());
				Long id=Long.valueOf(checkBox.getId());
				
				BeanList<CfgDisplayEntityFieldBean> allBean=getAllBeans();
				// Stays true unless some bean still has status 1 after the clicked bean is
				// updated. Ids and statuses are compared as int values.
				boolean allHidden=true;
				for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : allBean) {
					if(cfgDisplayEntityFieldBean.getId().intValue()==id.intValue()  ){
						cfgDisplayEntityFieldBean.setStatus(checkBox.isSelected() ? 1L:0L);
					}
					if(cfgDisplayEntityFieldBean.getStatus().intValue()==1)
						allHidden=false;
				}
				
			    // The change would leave every field hidden, so the clicked bean is set back to 1
			    // and its box is re-checked, and nothing is saved. Example: if X is the only
			    // visible field and the user unchecks it, every status reads 0, so X returns to 1.
			    if(allHidden){
					Util.showWarningDialog(Messages.getString("pane.select.oneelement"));
					for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : allBean) {
						if(cfgDisplayEntityFieldBean.getId().intValue()==id.intValue()  )
							cfgDisplayEntityFieldBean.setStatus(1L);
					}
					checkBox.setSelected(true);
					return;
				 }
				
				ctrl.executeParams("DisplayEntityField_Save", allBean);
			}
			else if (command.equals(DisplayEntityFieldTablePaneRender.EVENT_CHECK_VISIBLE_CATALOG)) {
				// Catalog visibility is saved without the at-least-one-visible check that the
				// status column gets.
				CheckBox checkBox= CheckBox.class.cast(e.getSource());
				Long id=Long.valueOf(checkBox.getId());
				
				BeanList<CfgDisplayEntityFieldBean> allBean=getAllBeans();
				boolean allHidden=true;
				for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : allBean) {
					if(cfgDisplayEntityFieldBean.getId().intValue()==id.intValue()  ){
						cfgDisplayEntityFieldBean.setCatalogStatus(checkBox.isSelected() ? 1L:0L);
					}
				}
							
				ctrl.executeParams("DisplayEntityField_Save", allBean);
			}
		}
	};

	
	/**
	 * Reloads the rows using initialBean as the criteria.
	 */
	protected void EVENT_RICERCA() {
		start(initialBean);
	}
	
	public void navigator_Select(){
		ctrl.execute("Report_Select");
	}

	public void init(AbstractBean abstractBean) {
		
		boolean catalog=false;
		
		PMTableColumns colTable = new PMTableColumns();
			
		if (abstractBean != null){
			initialBean = CfgDisplayEntityFieldBean.class.cast(abstractBean);
			
			// entity 101 is shown with the catalog columns instead of the status column
			if(initialBean.getCfgDisplayEntity().getId().equals(101L)){
          
				// A missing column is only logged at debug level, so initialising with a different
				// kind of entity than before does not fail.
				try{
					navigationTable.removeColumn("status");
				}catch (Exception e) {
					logger.debug("the additional column does not exist " + this.getClass().getName());
				}
				
				
				colTable.addColumn("position");
				colTable.addColumn("name");	
				colTable.addColumn("assigncartstatus");
				colTable.addColumn("catalogstatus");
				
				catalog=true;
			} else {
				try{
					navigationTable.removeColumn("catalogstatus");
					navigationTable.removeColumn("assigncartstatus");
				}catch (Exception e) {
					logger.debug("the additional column does not exist " + this.getClass().getName());
				}
				
				colTable.addColumn("position");
				colTable.addColumn("name");
				colTable.addColumn("status");
				
				catalog=false;
			}
		}
		else{ 
			// With no bean, colTable stays empty and catalog stays false, so the table is built
			// with no columns.
			initialBean = new CfgDisplayEntityFieldBean();
		}				
		
		tableModel=new IdeasTableModel(colTable);
		// The renderer gets the same listener and the catalog flag, so the cells it draws match
		// the columns chosen above.
		setTable(tableModel, new DisplayEntityFieldTablePaneRender(mainActionProcessor,catalog), null);
		
	
	}
	
	/**
	 * Enables the bottom row that the constructor disabled, then reloads from initialBean.
	 */
	public void refresh() {	
		setBottomRowEnabled(true);
		start(initialBean);
	}
	
	
}
