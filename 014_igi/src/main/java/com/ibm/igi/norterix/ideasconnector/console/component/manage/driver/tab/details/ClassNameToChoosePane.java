/*
 * Shows a read-only table of class names with their descriptions, with add and remove turned off.
 * init sets the bean used as search criteria, falling back to a new empty ClassNameBean when given
 * null, and primes the model with it. refresh then reloads the table through start using that same
 * bean, so init has to run before refresh has criteria to use.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class ClassNameToChoosePane extends DefaultPMPaneTable {

  /** The Constant COPYRIGHT. */
  public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  private static final long serialVersionUID = -2799134482604128743L;

  private final Ctrl ctrl;

  /**
   * Each cell is a label with the Default-Label style. A null bean, or any column other than name
   * or description, renders as null. The cast throws ClassCastException for a bean that is not a
   * ClassNameBean.
   */
  private final BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {

    private static final long serialVersionUID = -8077390443347165952L;

    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName) {

      if (currentBean == null) {
        return null;
      }
      ClassNameBean bean = ClassNameBean.class.cast(currentBean);
      if (columnName.equalsIgnoreCase("name")) {
        Label lab = new Label();
        lab.setStyleName("Default-Label");
        lab.setText(bean.getName());
        return lab;
      } else if (columnName.equalsIgnoreCase("description")) {
        Label lab = new Label();
        lab.setStyleName("Default-Label");
        lab.setText(bean.getDescription());
        return lab;
      }
      return null;

    }

  };

  /**
   * @param imodel
   */
  public ClassNameToChoosePane(Ctrl ctrl, IModel imodel) {
    super(imodel);
    this.ctrl = ctrl;

    // createMainScreen returns null, so no main screen component is put in place.
    setMainScreen(createMainScreen(), new Extent(0));

    // The renderer above matches these column keys ignoring case, so they must stay in step with
    // its checks.
    ArrayList<String> colTable = new ArrayList<>();
    colTable.add("name");
    colTable.add("description");

    setSuffisso("classname.");
    IdeasTableModel tabModel = new IdeasTableModel(colTable);

    setTable(tabModel, tableCellRenderer, null);
    disabilitaAdd();
    disabilitaRemove();
  }

  private Component createMainScreen() {
    return null;
  }

  public void navigator_Select() {
  }

  public void refresh() {
    start(initialBean);
  }

  public void init(AbstractBean ab) {

    if (ab == null) {
      initialBean = new ClassNameBean();
    } else {
      // The cast fails at once for a bean of the wrong type, before that bean can reach the model.
      initialBean = (AbstractBean) ClassNameBean.class.cast(ab);
    }
    imodel.init(initialBean);

  }

}
