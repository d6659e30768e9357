/*
 * Builds the cell components for the display entity field table. The position column gets up and
 * down buttons. The status, assigncartstatus and catalogstatus columns get checkboxes. Each
 * component carries the bean id and is wired to the listener passed in. The isCatalog flag chooses
 * which column names count as component columns and whether the plain status column gets a
 * checkbox. DisplayEntityFieldTablePane compares event commands against the constants here to
 * dispatch them.
 */
package com.ibm.igi.jaldefen.swim.console.component.display.entities;

import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashSet;
import java.util.Set;

public class DisplayEntityFieldTablePaneRender extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 1L;

	/**
	 * The pane matches incoming commands against these constants, so a changed value still reaches
	 * the right handler.
	 */
	public static final String EVENT_CHECK_VISIBLE          = "check_filtervisible";
	public static final String EVENT_MOVE_UP        		= "move_up";
	public static final String EVENT_MOVE_DOWN        	="move_down";
	public static final String EVENT_CHECK_VISIBLE_CATALOG       = "check_filtervisible_catalog";
	
	/**
	 * The listener belongs to the pane, and every button and checkbox created here registers it.
	 */
	private ActionListener  popUpActionListner;
	private boolean isCatalog=false;
	
	public DisplayEntityFieldTablePaneRender(ActionListener mainActionProcessor,boolean isCatalog) {
		this.popUpActionListner=mainActionProcessor;
		this.isCatalog=isCatalog;
	}

	/**
	 * Catalog columns always get a ComponentRenderer, whatever isCatalog is. Other columns get one
	 * when getCraftedColumns holds their upper-cased name. For example, "position" is looked up as
	 * "POSITION". Any other column falls back to the base renderer.
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase("NAME")){
			
			return new TextRenderer();
		}
		
		if (columnName.equalsIgnoreCase("CATALOGSTATUS")){
			return new ComponentRenderer();
		}
		
		if (columnName.equalsIgnoreCase("ASSIGNCARTSTATUS")){
			return new ComponentRenderer();
		}
			

		return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
	}

	/**
	 * Names are upper case to match the toUpperCase lookup. The catalog set omits STATUS and the
	 * other set omits the catalog columns, matching the columns that init adds for each case.
	 */
	public Set<String> craftedValueColumns() {
		HashSet<String> craftedColumns = new HashSet<String>();
	
		if(isCatalog){
			craftedColumns.add("POSITION"); 
			craftedColumns.add("NAME");
 
			craftedColumns.add("ASSIGNCARTSTATUS"); 
			craftedColumns.add("CATALOGSTATUS");
		}
		else{ 
			craftedColumns.add("STATUS"); 
			craftedColumns.add("POSITION");   
			craftedColumns.add("NAME");    
					
		}
		
		
		
		return craftedColumns;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean,String columnName) {
		
		final CfgDisplayEntityFieldBean bean = CfgDisplayEntityFieldBean.class.cast(currentBean);
		
		
		// Outside catalog mode only. In catalog mode the status values are edited through the
		// assigncartstatus column.
		if(columnName.equalsIgnoreCase("status")&& !isCatalog)
		{
			final CheckBox ck=new CheckBox();
			ck.setStyleName("Default.Check");
			ck.setId(String.valueOf(bean.getId()));
			// The bean itself is changed before the box reads it. Example: with mandatory 1 and
			// status 0, status becomes 1, and the box is drawn checked and disabled, so it cannot
			// be cleared.
			if(bean.getMandatory().longValue()==1L){
				bean.setStatus(1L);
			}
			ck.setSelected(bean.getStatus().longValue()==1 ? true:false);
			ck.setEnabled(!(bean.getMandatory().longValue()==1L));
			ck.setActionCommand(EVENT_CHECK_VISIBLE);
			ck.addActionListener(popUpActionListner);
		
		
			
			// Wrapper whose getValue returns the checkbox itself rather than a bean value.
			EditableComponent eC=new EditableComponent (ck){
				private static final long serialVersionUID = -4258022113560563298L;

				public Object getValue(){
			    	  
			    	 return ck;
			       }
			       
			};
			return eC;
			
			
	
			
	}
	
	
	if(columnName.equalsIgnoreCase("CATALOGSTATUS")){
		
		// A null catalog status leaves the cell with no component.
		if(bean.getCatalogStatus()==null)
			return null;
		
		final CheckBox ck=new CheckBox();
		ck.setStyleName("Default.Check");
		ck.setId(String.valueOf(bean.getId()));
		if(bean.getMandatory().longValue()==1L && bean.getCatalogStatus()!=null ){
			bean.setCatalogStatus(1L);
		}
		
		ck.setSelected(bean.getCatalogStatus().longValue()==1 ? true:false);
		ck.setEnabled(!(bean.getMandatory().longValue()==1L));
		ck.setActionCommand(EVENT_CHECK_VISIBLE_CATALOG);
		ck.addActionListener(popUpActionListner);
	
	
		
		EditableComponent eC=new EditableComponent (ck){
			private static final long serialVersionUID = -4258022113560563298L;

			public Object getValue(){
		    	  
		    	 return ck;
		       }
		       
		};
		return eC;
	}
	
	// This column reads and writes status and fires EVENT_CHECK_VISIBLE, so the pane applies the
	// same at-least-one-visible rule to it as to the status column.
	if(columnName.equalsIgnoreCase("ASSIGNCARTSTATUS")){
		
		final CheckBox ck=new CheckBox();
		ck.setStyleName("Default.Check");
		ck.setId(String.valueOf(bean.getId()));
		if(bean.getMandatory().longValue()==1L){
			bean.setStatus(1L);
		}
		ck.setSelected(bean.getStatus().longValue()==1 ? true:false);
		ck.setEnabled(!(bean.getMandatory().longValue()==1L));
		ck.setActionCommand(EVENT_CHECK_VISIBLE);
		ck.addActionListener(popUpActionListner);
	
	
		
		EditableComponent eC=new EditableComponent (ck){
			private static final long serialVersionUID = -4258022113560563298L;

			public Object getValue(){
		    	  
		    	 return ck;
		       }
		       
		};
		return eC;
	}
	
	
	// Both buttons are enabled on every row, including the first and last. The pane's handler
	// ignores moves past either end.
	if(columnName.equalsIgnoreCase("position")){
		Button buttonUp=new Button();
		buttonUp.setStyleName("Icon.Button.Cell");
		buttonUp.setIcon(Styles.IMG_UP);
		buttonUp.setDisabledIcon(Styles.IMG_UP_DIS);
		buttonUp.setActionCommand(EVENT_MOVE_UP);
		buttonUp.addActionListener(popUpActionListner);
		buttonUp.setDescription(Messages.getString("pane.displayentity.field.moveup.tooltip"));
		buttonUp.setEnabled(true);
		buttonUp.setId(String.valueOf(bean.getId()));
		
		Button  buttonDown=new Button();
		buttonDown.setStyleName("Icon.Button.Cell");
		buttonDown.setIcon(Styles.IMG_DOWN);
		buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS);
		buttonDown.setActionCommand(EVENT_MOVE_DOWN);
		buttonDown.addActionListener(popUpActionListner);
		buttonDown.setDescription(Messages.getString("pane.displayentity.field.movedown.tooltip"));
		buttonDown.setEnabled(true);
		buttonDown.setId(String.valueOf(bean.getId()));
		
		Row mainButtons = new Row();
		mainButtons.setSpacing(true);
		mainButtons.add(buttonUp);
		mainButtons.add(buttonDown);
		
		return mainButtons;
		
	}
		
		
		// Every other column is drawn by the base renderer.
		return super.getComponent(currentBean, columnName);
	}
	
	
}
