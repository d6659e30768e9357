/*
 * Tree-table pane that lists entitlements from a model that must also be an MdEntitlement, with
 * its columns and values supplied by MdEntitlementTreeTable. The constructor sets up the table
 * with no main screen and no button row. init stores the root bean and resets the model's parent,
 * then refresh starts the table from that stored bean. refresh therefore depends on init having
 * run first; before that, start receives null.
 */
package com.norterix.provisioning.component.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementTreeCellRender;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementTreeTablePane extends DefaultPMTreeTable{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 8527393292323553192L;
	
	private EntitlementBean initialBean;
    private final MdEntitlement mdEntitlement; 

    public EntitlementTreeTablePane(IModel model, DefaultTreeCellRenderer renderer, Class<? extends AbstractBean> itemType) {
        // The same model object is cast twice, once to ATreeModel here and once to MdEntitlement
        // below, so it has to implement both.
        super((ATreeModel) model, (Class) itemType);
        // Kept for init, which resets the parent on this typed view of the model.
        mdEntitlement = (MdEntitlement)model;
        // No main screen is set and its extent is zero, and the button row is hidden, so only the
        // tree table shows.
        setMainScreen(null, new Extent(0));
        hideButtonRow(true);
        setTreeTable(new MdEntitlementTreeTable(), renderer);
    }

    public EntitlementTreeTablePane(IModel model, Class<? extends AbstractBean> itemType) {
        // Uses the entitlement cell renderer when the caller passes none.
        this(model, new EntitlementTreeCellRender(), itemType);
    }

    /**
     * Navigator selection has no effect in this pane.
     */
    public void navigator_Select() {
    }

    public void init(AbstractBean ab) {
        initialBean = (EntitlementBean) ab;
        mdEntitlement.initParent(null);
    }

    public void refresh() {
        start(initialBean);
    }
    

    /**
     * The tooltip is the cell value's string form, and there is no tooltip for a null value. The
     * row and column index are not used.
     */
    public String getItemToolTip(Object ab, int columnIndex, Object value) {
        if (value != null) {
            return value.toString();        
        }
        return null;
    }
    
}
