/*
 * Renders entitlement tree rows: the name column as an icon beside the name, the application
 * column as a label holding the application name, and other columns through the base renderer.
 * Column headers are localized, so column names are matched against Messages strings rather than
 * fixed keys. getColumnRenderer picks a ComponentRenderer for the crafted columns, and
 * getComponent builds their cells. getTreeCellRendererComponent does the same by column index.
 * Each entry point first unwraps TreeTable.Wrapper to reach the bean, and getTreeIcon maps type
 * and family id to an icon.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class RoleHierarchyTreePaneRenderer extends DefaultTreeCellRenderer {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
    "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4239158597796290614L;
    /**
     * This prefix is joined with a column key to form the message key of a localized header, e.g.
     * "table.header.column." + "NAME".
     */
    private static final String tablePrefix = "table.header.column.";

    /**
     * Both names are upper-cased so getColumnRenderer can compare them with an upper-cased column
     * name, which makes the match case-insensitive.
     */
    public Set<String> craftedValueColumns(){
        Set<String> craftedColumns = new HashSet<String>();
        craftedColumns.add(Messages.getString(tablePrefix +"NAME").toUpperCase());
        craftedColumns.add(Messages.getString("entitlement.application").toUpperCase()); 
        return craftedColumns;
      }
    
    

    
    @Override
        public Renderer getColumnRenderer(String columnName) {
          // Columns found in the crafted set get a ComponentRenderer so the Row or Label built by
          // getComponent is shown; all other columns keep the base renderer.
          return getCraftedColumns().contains(columnName.toUpperCase())?new ComponentRenderer():super.getColumnRenderer(columnName);
        }

        @Override
        protected Component getComponent(AbstractBean currentBean, String columnName) {
          // Tree rows may arrive wrapped; unwrapping first lets the EntitlementBean cast work on
          // the inner item.
          if((Object) currentBean instanceof TreeTable.Wrapper){currentBean=(AbstractBean)((TreeTable.Wrapper)(Object)currentBean).getItem();}
          EntitlementBean bean=(EntitlementBean)currentBean;
          // Matches either the localized NAME or NAMEI18N header, ignoring case.
          if(columnName.equalsIgnoreCase(Messages.getString(tablePrefix +"NAME")) || columnName.equalsIgnoreCase(Messages.getString(tablePrefix +"NAMEI18N"))){
            Row r = new Row();
            Label lText = new Label();
            r.setSpacing(true);
            Label lIcon = new Label();
            lText.setText(bean.getName());
            if (bean.getPublished()==1) lText.addStyleName(Styles.COLOR_BLACK_STR); 
            else 
              lText.addStyleName(Styles.COLOR_BLACK_STR);

            // The icon label gets a null icon when getTreeIcon finds no match, leaving only the
            // text.
            lIcon.setIcon(getTreeIcon(bean.getType(), bean.getEntitlementFamily_id()));
            
            r.add(lIcon);
            r.add(lText);
            return r;       
          } else {
            // Any column other than the name and application columns goes to the base class.
            if(columnName.equalsIgnoreCase(Messages.getString("entitlement.application"))){
                Label l = new Label();
                l.setText(bean.getApplication_name());
                return l;
            }
            else
                return  super.getComponent(currentBean, columnName);
          }          
        }
        
        /**
         * Returns a Label for every column. It carries the application name only for the
         * application column and is empty otherwise.
         */
        public Object getValue(AbstractBean currentBean, String columnName) {
          Label l = new Label();
          if((Object) currentBean instanceof TreeTable.Wrapper){currentBean=(AbstractBean)((TreeTable.Wrapper)(Object)currentBean).getItem();}

          EntitlementBean bean=(EntitlementBean)currentBean;
          if (columnName.equalsIgnoreCase(Messages.getString("entitlement.application"))){
            l.setText(bean.getApplication_name());
            return l;
          }
          return l;                   
        }

    /**
     * Gets the tree cell renderer component.
     */
   
    @Override
    public Object getTreeCellRendererComponent(AbstractBean currentBean, int column, Object value) {
      	// Unwrapping comes before the instanceof checks below, so a wrapped EntitlementBean is
      	// still recognised.
      	if((Object) currentBean instanceof TreeTable.Wrapper){currentBean=(AbstractBean)((TreeTable.Wrapper)(Object)currentBean).getItem();}
      	Label l = new Label();
      
      	// Column 0 shows the name with its icon and column 1 the application name. A null or
      	// non-entitlement bean yields an empty label in either case, and other indexes go to the
      	// base class.
      	if (column == 0) {
            ThemeResource iconRef = null;
    	    if ((currentBean != null) && (currentBean instanceof EntitlementBean)) {
    	    EntitlementBean entitlementBean = (EntitlementBean) currentBean;
                l.setText(entitlementBean.getName());
    	        
                if (entitlementBean.getPublished()==1) l.addStyleName(Styles.COLOR_BLACK_STR); 
        		else 
          			l.addStyleName(Styles.COLOR_BLACK_STR);

    	        iconRef = getTreeIcon(entitlementBean.getType(), entitlementBean.getEntitlementFamily_id());
            }
      
            // When no mapping applies, the label is left without an icon rather than given a null
            // one.
            if (iconRef != null) {
                l.setIcon(iconRef);
            }
            return l;
       } 
    
       else if (column == 1) { 
             if ((currentBean != null) && (currentBean instanceof EntitlementBean)) {
                  EntitlementBean entitlementBean = (EntitlementBean) currentBean;
                  l.setText(entitlementBean.getApplication_name());
              }
              return l;
        } else {

            return super.getTreeCellRendererComponent(currentBean, column, value);
        }

      }

    /**
     * A null type maps to -1 and so returns null. Type 1 gives IMG_SAP_A whatever the family. Type
     * 2 uses the family id: null gives IMG_DELETE, 2 gives IMG_COLLECTIVE_ROLE, 3 gives
     * IMG_ROLE_CLUSTER and 1 gives IMG_SAP_ROLE. For example, type 2 with family 3 yields
     * IMG_ROLE_CLUSTER. Any other type or family falls through to null.
     */
    private ThemeResource getTreeIcon(Long typeBean, Long familyID) {
        int type = -1;
        if (typeBean != null) {
            type = typeBean.intValue();
        }

        switch (type) {   
                case 1:
                    return Styles.IMG_SAP_A;
                case 2:
                    if (familyID == null) {
                        return Styles.IMG_DELETE;
                    }
                    if (2L == familyID.longValue()) {
                        return Styles.IMG_COLLECTIVE_ROLE;
                    }
                    if (3L == familyID.longValue()) {
                        return Styles.IMG_ROLE_CLUSTER;
                    }
                    if (1L == familyID.longValue()) {
                        return Styles.IMG_SAP_ROLE;
                    }
        }
    return null;
    }
}
