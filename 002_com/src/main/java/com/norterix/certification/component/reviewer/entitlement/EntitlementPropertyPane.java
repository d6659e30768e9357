/*
 * Shows properties as a three-column table of KEY, VALUE and DESCRIPTION, with no search area and
 * no table buttons. Cell text comes from EntPropRenderer, which HTML-escapes each value for its
 * HTML renderer. refresh starts the table with a new, empty PropertyBean.
 */
package com.norterix.certification.component.reviewer.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.jaldefen.pm.console.component.property.PropertyTableModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementPropertyPane extends DefaultMinimalPMPaneTable<PropertyBean> {
  
  
  @SuppressWarnings("unused")
  public EntitlementPropertyPane(Ctrl ctrl, IModel imodel) {
    super(imodel);
    setMainScreen(null, new Extent(0));
    setSuffisso("table.header.column.entitlement.property.");
    PMTableColumns colTable = new PMTableColumns();
    // Sorting is disabled on all three columns.
    colTable.addColumn("KEY", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    
    // PropertyTableModel is cast to IdeasTableModel to match setTable's parameter, and the
    // renderer is built with a null listener.
    PropertyTableModel tableModel = new PropertyTableModel(colTable);
    setTable((IdeasTableModel) tableModel, new EntPropRenderer(null), null);
    
    removeAllTableButtons();
  }
  
  public void navigator_Select() {
  }
  
  public void refresh() {
    start(new PropertyBean());
  }

  public void init(AbstractBean ab) {
  }

}
