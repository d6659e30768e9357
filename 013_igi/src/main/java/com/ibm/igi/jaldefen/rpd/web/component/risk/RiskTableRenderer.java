/*
 * Turns RiskBean rows into cell values for the risk search table. The name and risk-level columns
 * become HTML markup built around an icon, the type name is passed through, and the creation date
 * becomes formatted text. craftedValueColumnsRender tells the table which Vaadin renderer each
 * column uses. getColumnValue supplies the value, matching the column name while ignoring case,
 * and returns null for any other column.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class RiskTableRenderer extends BasicTableCellRenderer {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public RiskTableRenderer(){
		super();
	}
	
	/**
	 * HtmlRenderer columns display their value as markup, which is why the name is escaped;
	 * TextRenderer columns display plain text.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME", new HtmlRenderer());		
		craftedColumns.put("RISKTYPE_NAME", new TextRenderer());
		craftedColumns.put("CREATIONDATE", new TextRenderer());
		craftedColumns.put("RISKLEVEL", new HtmlRenderer());
		return craftedColumns;
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		RiskBean riskBean = (RiskBean) currentBean;
		if (columnName.equalsIgnoreCase("NAME")) {
			String label = null;
			String imagePath = null;
			// Escaping is needed because the HtmlRenderer shows this cell as markup; "a<b" becomes
			// "a&lt;b".
			label = escapeHtml(riskBean.getName());
			Long type = riskBean.getRiskType_id();
			if ( type!=null) {
				// Type id 1 gets the Styles.IMG_CHECK_INCOMP icon and any other id gets
				// Styles.IMG_RISK; a null id leaves imagePath null.
				if (type.intValue()==1){
					imagePath="/VAADIN/themes/igi/"+Styles.IMG_CHECK_INCOMP;
				}else{
					imagePath="/VAADIN/themes/igi/"+Styles.IMG_RISK;
				}
			}
			return getMarkup(imagePath, label, "", "");
		}else if (columnName.equalsIgnoreCase("riskType_name")){
			return riskBean.getRiskType_name();
		}else if(columnName.equalsIgnoreCase("creationdate")){
			String creationDate=null;
			// A missing date leaves the cell null; otherwise the pattern gives day/month/year
			// followed by 24-hour time.
			if(riskBean.getCreationDate()!=null){
				SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				creationDate =sdf.format(riskBean.getCreationDate()).toString() ;
			}
			return creationDate;
		}else if(columnName.equalsIgnoreCase("riskLevel")){
			String label = null;
			String imagePath = null;
			Long level=riskBean.getRiskLevel();
			// Level 0 maps to the blue dot, 1 to the yellow dot, and any other value, such as 2 or
			// -1, to the red dot. label is never set here, so only the image varies.
			if(level!=null){
				if(level.intValue()==0)
					imagePath="/VAADIN/themes/igi/"+Styles.IMG_DOT_BLU;
				else if(level.intValue()==1){
					imagePath="/VAADIN/themes/igi/"+Styles.IMG_DOT_YELLOW;
				}
				else{
					imagePath="/VAADIN/themes/igi/"+Styles.IMG_DOT_RED;
				}
			}
			return getMarkup(imagePath, label, "", "");
		}
		return null;
	}
	
	@Override
	protected String getStyle(AbstractBean currentBean, String columnName) {
		return super.getStyle(currentBean, columnName);
	}

	/**
	 * Replaces the five characters that have special meaning in HTML with entities and copies all
	 * other characters; null is returned as is. For example, it's <b> becomes it&#39;s &lt;b&gt;.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
