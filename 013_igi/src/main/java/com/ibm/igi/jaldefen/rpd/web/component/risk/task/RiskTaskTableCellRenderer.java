/*
 * Builds the HTML cell content for the risk task table from each TaskBean. HIER shows the default
 * image only for risk-hierarchy tasks, and NAME shows the task image next to the task name.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class RiskTaskTableCellRenderer  extends BasicTableCellRenderer {

	public static final String COPYRIGHT =
			  "Licensed Materials - Property of Acme Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Software Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software Inc.\n\n";
	

	/**
	 * Maps HIER and NAME to Vaadin HtmlRenderer, so the markup from getColumnValue is shown as
	 * HTML rather than as text; CODE is not in the map.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender(){
		HashMap<String, Renderer> craftedColumns= new HashMap<String, Renderer>();
		craftedColumns.put("HIER", new HtmlRenderer());
		craftedColumns.put("NAME", new HtmlRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean,String columnName) {
		TaskBean taskBean=(TaskBean) currentBean;
		String imagePath = null;
		String label = null;
		
		
		if(columnName.equalsIgnoreCase("HIER")){
			if(taskBean.isRiskHier()) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
			}
			
			return getMarkup(imagePath, label,"","");
		}
		else if (columnName.equalsIgnoreCase("NAME"))
		{
			imagePath = "/VAADIN/themes/igi/" + Styles.IMG_TASK;
			label = taskBean.getName();

			return getMarkup(imagePath, label, "", "");
		}
		else return null;
	}

}
