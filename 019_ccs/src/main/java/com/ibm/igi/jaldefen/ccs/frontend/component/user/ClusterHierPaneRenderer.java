/*
 * Renders cells of an entitlement table, producing image-plus-label markup for NAME and FSOD and
 * plain text for FUNCTIONALITYTYPE_NAME and APPLICATION. craftedValueColumnsRender maps each of
 * those four column names to an HTML or text renderer. getColumnValue builds the matching value
 * for each bean, and any column or case it does not handle falls through to the base class. The
 * icon choice depends on the entitlement type and, for IT roles, on the family id.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class ClusterHierPaneRenderer extends BasicTableCellRenderer {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
  "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = 1650929223806633577L;

  /**
   * The keys must match the column names tested in getColumnValue. NAME and FSOD need HtmlRenderer
   * because getMarkup returns markup; the other two return plain strings.
   */
  public HashMap<String, Renderer> craftedValueColumnsRender(){
    HashMap<String, Renderer> craftedColumns = new HashMap<String,Renderer>();
    craftedColumns.put("NAME",new HtmlRenderer());
    craftedColumns.put("FSOD",new HtmlRenderer());
    craftedColumns.put("FUNCTIONALITYTYPE_NAME",new TextRenderer());
    craftedColumns.put("APPLICATION",new TextRenderer());
    return craftedColumns;
  }
  
  @Override
  protected Object getColumnValue(AbstractBean currentBean, String columnName) {
    // The cast throws if the table holds anything other than EntitlementBean.
    EntitlementBean entitlementBean = EntitlementBean.class.cast(currentBean);
    String label=null;
    String imagePath=null;
    
    if (columnName.equalsIgnoreCase("NAME")){
      label=entitlementBean.getName();
      // A null or unknown type leaves imagePath null, so the name is rendered without an icon.
      if (entitlementBean.getType()!=null){
        // SAP or IT or ITCOLL
        EntitlementType entitlementType = EntitlementType.get(entitlementBean.getType());
        if (entitlementType!=null){
          // in case of SAP Role's entitlement or permission
          if (entitlementType==EntitlementType.PERMISSION){
            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_SAP_A_VAADIN;
          }
          // in case on IT or ITCOLL Role's entitlement
          if (entitlementType==EntitlementType.ITROLE){
            // Family id 2 selects the collective-role icon; any other value, including null, gives
            // the plain IT-role icon.
            if (entitlementBean.getEntitlementFamily_id()!=null && entitlementBean.getEntitlementFamily_id().longValue()==2L){
              imagePath = "/VAADIN/themes/igi/" + Styles.IMG_COLLECTIVE_ROLE_VAADIN;
            }
            else{
              imagePath = "/VAADIN/themes/igi/" + Styles.IMG_IT_ROLE_VAADIN;
            }
          }
        }
      }
      return getMarkup(imagePath, label,"","");
    }
    else if (columnName.equalsIgnoreCase("FSOD")){
      // Only an exact, case-sensitive "FSOD" in attr5 sets an icon. label is still null in this
      // branch, so the cell carries just the image or nothing.
      if (entitlementBean.getAttr5()!=null && entitlementBean.getAttr5().equals("FSOD")){
        ThemeResource img=Styles.IMG_DEFAULT;
        imagePath = "/VAADIN/themes/igi/" + img;
      }
      return getMarkup(imagePath, label,"","");
    } 
    else if (columnName.equalsIgnoreCase("FUNCTIONALITYTYPE_NAME")){ 
      // A type name of "RISK_ENTITLEMENT", in any case, is shown as "SAP_AUTHORIZATION"; other
      // values fall through to the default rendering below.
      if (entitlementBean.getFunctionalityType_name()!=null && entitlementBean.getFunctionalityType_name().equalsIgnoreCase("RISK_ENTITLEMENT")){
        label="SAP_AUTHORIZATION";
        return label;
      }
    }
    else if (columnName.equalsIgnoreCase("APPLICATION")){
		// A null application name falls through to the base class value.
		if (entitlementBean.getApplication_name()!=null){
			label=entitlementBean.getApplication_name();
			return label;
		}
	}
    
    return super.getColumnValue(currentBean, columnName);
    
  }

}
