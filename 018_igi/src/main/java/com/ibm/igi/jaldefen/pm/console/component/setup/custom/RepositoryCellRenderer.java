/*
 * Turns each RepositoryBean row into cell values for the ENABLE, NAME and TYPE columns: icon
 * markup for the enabled flag, the name, and a localized repository type.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class RepositoryCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 4597715597475821107L;
	/**
	 * ENABLE gets an HtmlRenderer because its value is markup built by getMarkup. NAME and TYPE
	 * are plain text.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender(){
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("ENABLE", new HtmlRenderer());
		craftedColumns.put("NAME", new TextRenderer());
		craftedColumns.put("TYPE", new TextRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// Rows are expected to be RepositoryBean instances, as this cast requires.
		RepositoryBean repBean = (RepositoryBean)currentBean;

		if(columnName.equalsIgnoreCase("ENABLE")){
				// An enable value of 1 picks default.png; any other value picks delete.png.
				Boolean enabled = (repBean.getEnable()==1)?Boolean.TRUE:Boolean.FALSE;
				String pathImage = null;
				if(!enabled){
					pathImage="/images/igi/images16x16/delete.png";
				}else{
					pathImage="/images/igi/images16x16/default.png";
				}
				return getMarkup(pathImage, null, "", "");
		}
		if(columnName.equalsIgnoreCase("NAME")){
			return repBean.getName()==null?"":repBean.getName();
		}
		if(columnName.equalsIgnoreCase("TYPE")){
			Integer type = repBean.getType();
			// A missing type shows as the database label, the same as 0, and 1 shows as LDAP. Any
			// other number falls through to the empty string at the end.
			if(type==null){
				return Messages.getString("repository.type.db");
			}
			else{
				if(type==0){
					return Messages.getString("repository.type.db");
				}else if(type==1){
					return Messages.getString("repository.type.ldap");
				}
			}

		}

		// Also the value returned for any column other than the three handled above.
		return "";
	}

}
