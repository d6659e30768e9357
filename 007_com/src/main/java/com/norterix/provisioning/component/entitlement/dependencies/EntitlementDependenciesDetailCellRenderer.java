/*
 * Builds the cell values for a table whose rows are EntitlementBean objects. Each getColumnValue
 * call first converts the row bean to a SwimEntitlementBean with SwimConverter2PM, then builds the
 * name label, the owner text or the OU_DESC and OU_OWNER values from the converted bean, and
 * leaves other columns to the superclass. getColumnType and getColumnRenderer pair NAMEI18N with a
 * LabelState and a LabelIconRenderer, so the label built in getColumnValue is drawn together with
 * its icon.
 */
package com.norterix.provisioning.component.entitlement.dependencies;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EntitlementDependenciesDetailCellRenderer extends BasicTableCellRenderer {
    public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +

            "(C)Copyright IBM Corp. 2014-2016.\n" +

            "US Government Users Restricted Rights - Use, duplication or\n" +

            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +"\n";
    private static final long serialVersionUID = -8478110539568298960L;
    /**
     * Transient, so it is null after the renderer is deserialized; the catch block fetches it
     * again before logging.
     */
    private transient ILogger logger = ApplicationLogger.getLogger();


    /**
     * Names exactly the columns that getColumnValue builds itself; any other column is left to the
     * superclass.
     */
    public Set<String> craftedValueColumns() {
        Set<java.lang.String> craftedColumns = new HashSet<java.lang.String>();
        craftedColumns.add("NAMEI18N");
        craftedColumns.add("OU_DESC");
        craftedColumns.add("OU_OWNER");
        craftedColumns.add("OWNER_CODE");

        return craftedColumns;
    }

        @Override
        protected Class getColumnType(String columnName) {

            if( columnName.equalsIgnoreCase("NAMEI18N")) {
                return LabelState.class;
            }

            return super.getColumnType(columnName);
        }

        @Override
        public Renderer getColumnRenderer(String columnName) {

            if( columnName.equalsIgnoreCase("NAMEI18N")) {
                return new LabelIconRenderer();
            }

            return super.getColumnRenderer(columnName);
        }
        @Override
        protected Object getColumnValue(AbstractBean currentBean, String columnName) {
            EntitlementBean eBean = (EntitlementBean) currentBean;
            // A new converter runs on every cell request, including requests for columns that end
            // up in the superclass, so each row is converted once per column.
            SwimConverter2PM converter = new SwimConverter2PM();
            SwimEntitlementBean swimEntBean = null;
            try {
                swimEntBean = converter.EntBean2SwimEntBean(eBean);
            } catch(BackendException e) {
                if (logger == null) { logger = ApplicationLogger.getLogger(); }
                logger.error("Unexpected error executing conversion from EntitlementBean to SwimEntitlementBean " + e);
            }

            if( columnName.equalsIgnoreCase("NAMEI18N") ) {
                LabelState entitlement = new LabelState();
                if (null != swimEntBean) {
                    EntitlementType.get(swimEntBean.getType());
                    entitlement.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon"));
                    entitlement.text = swimEntBean.getNameI18n();

                    entitlement.styles = new ArrayList<String>();
                    entitlement.styles.add(Styles.getAttrPermRequiredColor(swimEntBean));
                }
                return entitlement;
            }

            if( columnName.equalsIgnoreCase("OWNER_CODE") ) {
                String owner = null;

                // Same owner format as the dependencies table: surname, name, then the code in
                // brackets, or null when the code is missing or empty.
                if(swimEntBean != null && swimEntBean.getPerson_code() != null  && !"".equalsIgnoreCase(swimEntBean.getPerson_code())){
                    String name = swimEntBean.getPerson_name() != null ? swimEntBean.getPerson_name() : "";
                    String surname = swimEntBean.getPerson_surname() != null ? swimEntBean.getPerson_surname() : "";
                    owner = surname + " "+name+" ["+swimEntBean.getPerson_code()+"]";
                }

                return owner;
            }

            if( columnName.equalsIgnoreCase("OU_DESC") ) {
                return swimEntBean != null ? swimEntBean.getGroup_description() : null;
            }

            if( columnName.equalsIgnoreCase("OU_OWNER") ) {
                return swimEntBean != null ? swimEntBean.getGroup_owner() : null;
            }

            return super.getColumnValue(currentBean, columnName);
        }


}
