/*
 * Builds the component for each table cell of an ExternalMappingBean row, matching column names
 * without regard to case. POSITION and LABEL become editable text fields whose values are read
 * back through EditableComponent.getValue. REQUIRED and DEFAULTOPTION become labels with an icon.
 * Any other column falls back to the base renderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.ui.Component;

/**
 * Renderer for table cells: editable position and label fields,
 * icons for required and default option columns
 */
public class CustomTableCellRenderer extends BasicTableCellRenderer {

	
	private static final long serialVersionUID = 306131991901497504L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
	
		ExternalMappingBean mapBean = (ExternalMappingBean) currentBean;
		
		if(columnName.equalsIgnoreCase("POSITION")){
			Long val = mapBean.getPosition();
			TextField t = new TextField();
			t.setStyleName("Default.TextField");
			t.setWidth(new Extent(200,Extent.PX));
			
			// A null position is shown as "0", the same value that unreadable text reads back as.
			if(val == null){
				t.setText("0");
			}
			else{
				t.setText(val.toString());
			}
			EditableComponent pmC = new EditableComponent(t) {
				
				private static final long serialVersionUID = 8750935626545085693L;

				public Object getValue() {
					String pos = ((TextField) component).getText();
					// Null, empty or non-numeric text reads back as 0.
					if(pos == null){
						return new Long(0);
					}
					try {
						return new Long(pos);
					} catch (NumberFormatException e) {
						return new Long(0);
					}
				}
			};
			
			return pmC;
		}
		
		else if(columnName.equalsIgnoreCase("LABEL")){
			
		
			String val = mapBean.getLabel();
			
			TextField t = new TextField();
			t.setStyleName("Default.TextField");
			t.setWidth(new Extent(200,Extent.PX));
			
			// The label is set as it is, even when it is null.
			t.setText(val);
			
			EditableComponent pmC = new EditableComponent(t) {
				
				private static final long serialVersionUID = 7490742198803960063L;

				public Object getValue() {
					return ((TextField) component).getText();
				}
			};
			return pmC;
		}
		
		
		else if(columnName.equalsIgnoreCase("REQUIRED")){
			
			Label l = new Label();	
			
			// Only the value 1 shows the icon. A required value of 2, which checkProcessor stores
			// for a checked and enabled box, shows none.
			if(mapBean.getRequired() != null && (mapBean.getRequired() == 1))
				l.setIcon(PMCStyle.IMG_DEFAULT);
			
		
			return l;
		}
	
		
		else if(columnName.equalsIgnoreCase("DEFAULTOPTION")){
			Label l = new Label();	
			
			// The default option column uses the same rule: the icon appears only when the value
			// is exactly 1.
			if(mapBean.getDefaultoption() != null && (mapBean.getDefaultoption() == 1))
				l.setIcon(PMCStyle.IMG_DEFAULT);
			
		
			return l;
		}
		
		// Columns not matched above, including unknown names, are rendered by the base class.
		return super.getComponent(currentBean, columnName);
	}
}
