/*
 * Renders table cells for entitlement rows. craftedValueColumnsRender maps five column keys to
 * Vaadin renderers: HTML for SOD and NAME, whose values are markup with an image, and plain text
 * for the rest. getColumnValue casts each row bean to EntitlementBean, builds the cell value by
 * matching the column name without regard to case, and passes any other column to the superclass.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class TaskProfilePaneRenderer extends BasicTableCellRenderer {

	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 91031700311768721L;
		
	public HashMap<String, Renderer> craftedValueColumnsRender(){
		
		// Keys are upper case; getColumnValue matches them with equalsIgnoreCase, so "state" and
		// "STATE" reach the same branch.
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();		
		craftedColumns.put("STATE",   new TextRenderer());
		craftedColumns.put("SOD",   new HtmlRenderer());
		craftedColumns.put("NAME",    new HtmlRenderer());
		craftedColumns.put("CODE",    new TextRenderer());
		craftedColumns.put("FUNCTIONALITYTYPE_NAME",  new TextRenderer());
		
		return craftedColumns;
	}
		
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName)
	{
		EntitlementBean entBean = (EntitlementBean) currentBean;
		
		String label = null;		
		String imagePath = null;
		try {
			// The state code is looked up in PermissionStatus and turned into a localized label
			// under the "permission.status." prefix. A null state shows "-", and any Throwable
			// raised in this block yields an empty cell.
			if (columnName.equalsIgnoreCase("state")) {
				Long status=entBean.getState();
				if(status!=null) 
				{
					PermissionStatus on = PermissionStatus.get(status);
					label = Messages.getCommonString("permission.status."+on.getCode());
					return label;
				}
				label="-";
				return label;
			}
		}catch(Throwable t){
			return "";
		}	
		if(columnName.equalsIgnoreCase("SOD")) {
			// The red image appears only when the state equals the TBD code; otherwise imagePath
			// stays null. label is always null here, because the state branch has already
			// returned.
			if (entBean.getState() != null && entBean.getState().intValue() == PermissionStatus.TBD.getCode()) {
				imagePath = "/VAADIN/themes/igi/" + PMCStyle.IMG_RED12;
			}
			return getMarkup(imagePath,label,"","");
		}	

		if (columnName.equalsIgnoreCase("NAME")) {
			Label labelName = new Label();
			// imposto le classi
			String styles = "";

			// When the running application is the SAP one, every row gets the same SAP image;
			// otherwise the image comes from the entitlement's type.
			if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			{
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_SAP_A;
			} else {
				EntitlementType entitlementType = EntitlementType.get(entBean.getType());
				imagePath = Styles.getEntitlementTypeImagePath(entitlementType);
			}

			// imposto immagine e label per la markup
			if (!entBean.isFulFilled()) {
				// The trailing space leaves room for more classes to be appended to the same
				// string.
				styles += "label_disabled_italic ";
			}
			label = entBean.getName();
			return getMarkup(imagePath,label,styles,"");
		}
		
		if(columnName.equalsIgnoreCase("CODE")) {
			EntitlementBean eBean = (EntitlementBean) currentBean;
			return eBean.getCode();
		}
		if (columnName.equalsIgnoreCase("FUNCTIONALITYTYPE_NAME")) {
			EntitlementBean eBean = (EntitlementBean) currentBean;
			if(eBean.getFunctionalityType_name()!=null) 
			{
				// "RISK_ENTITLEMENT" in any case is shown as "SAP_AUTHORIZATION"; other names pass
				// through, and a null name returns null.
				if(eBean.getFunctionalityType_name().equalsIgnoreCase("RISK_ENTITLEMENT"))
					label = "SAP_AUTHORIZATION";
				else
					label = eBean.getFunctionalityType_name();
			}
			return label ;
		}
		return super.getColumnValue(currentBean, columnName);
	}
}
