/*
 * Renders cells for ActivityTablePane. The NAME column gets an HTML cell built from a task icon,
 * the task name and a tooltip holding the task code. All other columns fall back to the base
 * renderer. getColumnRenderer picks HtmlRenderer for NAME so that the markup from getColumnValue
 * is shown as HTML. craftedValueColumns lists NAME as the one column whose value is built here.
 */
package com.norterix.onboarding.console.components.activity;

import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ActivityTablePaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3189696113619534799L;
	
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("NAME");
		return craftedColumns;
	}
	
	@Override
	protected Component getComponent(AbstractBean currentBean,	String columnName) {		
		TaskBean entBean = (TaskBean) currentBean;
		if (columnName.equalsIgnoreCase("NAME")) {
		}
		
		return super.getComponent(currentBean,columnName);
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	protected Class getColumnType(String columnName) {
		return super.getColumnType(columnName);
	}
	
	@Override
	public Renderer getColumnRenderer(String columnName) {
		// NAME is matched without regard to case, the same as in getColumnValue.
		if ("NAME".equalsIgnoreCase(columnName))
			return new HtmlRenderer();
		else 
			return super.getColumnRenderer(columnName);
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		// The cast expects every row to be a TaskBean. The tooltip stays empty when the code is
		// null; otherwise it is the "code.tooltip" message with the code as its argument.
		TaskBean tBean = (TaskBean) currentBean; 
		if ("NAME".equalsIgnoreCase(columnName)) {
			String label = tBean.getName();
			// The icon path is the theme folder followed by the task image name from Styles.
			String imagePath = "/VAADIN/themes/igi/"+Styles.IMG_TASK_VAADIN;
			String tooltip = "";
			if(tBean.getCode() != null ){
				tooltip = Messages.getFormattedString("code.tooltip", new String[]{tBean.getCode()});
			}
			
			return getMarkup(imagePath, label, "", tooltip);

		} 
		return super.getColumnValue(currentBean, columnName);
	}

}
