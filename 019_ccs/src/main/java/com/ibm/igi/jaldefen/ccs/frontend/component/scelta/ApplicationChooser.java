/*
 * Lists applications in a two-column table (NAME, DESCRIPTION) with no search area, and on refresh
 * reloads the rows and pre-selects one. The constructor fixes the columns once. refresh calls
 * start(null) to load all beans, then picks the selection from the application currently set on
 * the console, falling back to the first row when none is set. The selection is always replaced
 * with a one-element list through setSelectedBeans.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.scelta;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class ApplicationChooser extends DefaultPMPaneTable<ApplicationBean> {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
  "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private final Ctrl ctrl;

  public ApplicationChooser(Ctrl ct,IModel mode) {
    super(mode);
    this.ctrl=ct;
    // A zero extent gives the search area no height, which suits the null search component passed
    // below.
    int sizeSearch=0;
    this.setMainScreen(null, new Extent(sizeSearch));
    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("NAME");
    colTable.addColumn("DESCRIPTION");
    IdeasTableModel tabModel = new IdeasTableModel(colTable, null);
    this.setTable(tabModel,null,null);
  }

  public void navigator_Select() {
  }

  @Override
  public void clear() {
    super.clear();
  }

  public void init(AbstractBean ab) {}

  /**
   * Matching is by name only. If the console application is named "X" and a loaded row is also
   * named "X", the console's own bean (not the row) is selected and the loop stops; if no row
   * matches, the selection is left untouched. With no console application, row 0 is selected, and
   * an empty list leaves the selection unchanged.
   */
  public void refresh() {
    start(null);   
    //Verifico che l'applicazioen proveniente dalla scelta sia una di quelle visualizzate
    //e la pre-seleziono
    BeanList<ApplicationBean> bl = this.getAllBeans();
    ApplicationBean appImpost = CCSConsole.getApp().getApplicationBean();
    if (appImpost!=null){
      for (int i=0;i<bl.size();i++){
        // getName() of each loaded row is dereferenced, so a row with a null name throws here.
        if (bl.get(i).getName().equals(appImpost.getName())){
          BeanList selected = new BeanList();
          selected.add(appImpost);
          this.setSelectedBeans(selected);
          return;
        }
      }
    }
    else{
      if (!bl.isEmpty()){
        AbstractBean b =bl.get(0);
        bl = new BeanList();
        bl.add((ApplicationBean)b);
        this.setSelectedBeans(bl);
      }
    }
  }


}
