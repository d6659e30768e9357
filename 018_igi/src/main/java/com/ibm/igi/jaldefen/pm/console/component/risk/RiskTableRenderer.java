/*
 * Supplies cell values and renderers for the risk result table. getColumnRenderer uses Vaadin's
 * HtmlRenderer for riskLevel, so the markup built in getColumnValue is shown as HTML, and a
 * TextRenderer for NAMEI18N. getColumnValue returns plain text for the name, risk-type name and
 * creation date, builds image markup for the level, and passes any other column to the base class.
 */
package com.ibm.igi.jaldefen.pm.console.component.risk;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashSet;
import java.util.Set;

public class RiskTableRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = 3966234599284425132L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or" + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	

	protected Class<?> getColumnType(String columnName) {
		return super.getColumnType(columnName);
	}
	
	public Renderer getColumnRenderer(String columnName) {
		if ("NAMEI18N".equalsIgnoreCase(columnName)) {	
			return new TextRenderer();
		}
		if ("riskLevel".equalsIgnoreCase(columnName)) {	
			return new HtmlRenderer();
		}
		return super.getColumnRenderer(columnName);
	}
	
	/**
	 * Builds a new set on each call, so a caller changing it does not affect later calls.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("NAMEI18N");
		craftedColumns.add("RISKLEVEL");
		craftedColumns.add("RISKTYPE_NAME");
		craftedColumns.add("CREATIONDATE");
		
		return craftedColumns;
	}
	

	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		RiskBean riskBean = (RiskBean) currentBean;
		String label=null;
		String imagePath=null;
		String tooltip = "";

		// Only the plain risk name is returned for this column.
		if (columnName.equalsIgnoreCase("NAME")) {		
			Long type = riskBean.getRiskType_id();
			ThemeResource icon = null;
			if (type  != null) {
				if (type.intValue() == 1) {
					icon = Styles.IMG_CHECK_INCOMP_VAADIN;
				} else {
					icon = Styles.IMG_RISK_VAADIN;
				}
			}
			if (icon != null) {
				imagePath = "/VAADIN/themes/igi/"+icon;
			}
			label=riskBean.getName();
			tooltip = riskBean.getName();
			return riskBean.getName();
			
		} else if (columnName.equalsIgnoreCase("riskType_name")) {		
			return  riskBean.getRiskType_name();

		} else if (columnName.equalsIgnoreCase("creationdate")) {
			String text = null;
			if (riskBean.getCreationDate()  !=null) {
				// Day/month/year with 24-hour time and seconds; a missing creation date gives a
				// null cell.
				SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss");
				text =  sdf.format(riskBean.getCreationDate()).toString();
			}
			return  text;

		} else if (columnName.equalsIgnoreCase("riskLevel")) {
			riskBean.getRiskType_id();
			Long level = riskBean.getRiskLevel();
			ThemeResource icon = null;
			if (level != null) {
				// Level 0 gives a blue dot, 1 a yellow dot, and any other non-null value, negative
				// ones included, a red dot; a null level leaves imagePath null.
				if (  level.intValue() == 0   ) {
					icon =  Styles.IMG_DOT_BLU_VAADIN;
				} else if (  level.intValue() == 1   ) {
					icon =  Styles.IMG_DOT_YELLOW_VAADIN;
				} else  {
					icon =  Styles.IMG_DOT_RED_VAADIN;
				}
				if (icon != null) {
					imagePath = "/VAADIN/themes/igi/"+icon;
				}
			}

			// Here label is still null and tooltip empty, so the markup carries only the image.
			return getMarkup(imagePath,label,"",tooltip);
		}

		// Columns not matched above, compared without regard to case, fall back to the base class.
		return super.getColumnValue(currentBean, columnName);

	}
}
