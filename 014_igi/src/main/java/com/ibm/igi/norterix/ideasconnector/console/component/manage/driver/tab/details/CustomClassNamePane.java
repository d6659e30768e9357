/*
 * Edits a list of name, value and description rows for a class name bean, using checkbox
 * multi-selection and CustomClassNameRenderer to make every cell an editable text field. init
 * stores the bean and reloads the table through start. The add command inserts a blank row at the
 * top; the remove command deletes through the model only rows that already have an id, then
 * reloads. setCurrentRow lets callers push an edited bean back into the table model.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.Objects;

public class CustomClassNamePane extends DefaultPMPaneTable<ClassNameBean> {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  private static final long serialVersionUID = -1429339798504019447L;

  private final Ctrl ctrl;

  private Button btnSalva;

  private final String EVENT_VALUES = "values";

  /**
   * Kept so the add command can scan existing rows and insert new ones directly, and so
   * setCurrentRow can replace the whole row set.
   */
  private final IdeasTableModel pmTableModel;

  private ClassNameBean classNameBean;

  final private BasicTableCellRenderer render;

  public CustomClassNamePane(final IModel imodel, Ctrl ctrl, Class<? extends ClassNameBean> itemType) {
    super(imodel, (Class) itemType);
    this.ctrl = ctrl;

    setBottonRow(mainActionProcessor, 80, true);

    setMainScreen(null, new Extent(1));

    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("name");
    colTable.addColumn("value");
    colTable.addColumn("description");

    // Checkboxes together with setSelezioneMultipla(true) let the remove command act on several
    // rows at once.
    SelectionBehavior behavior = SelectionBehavior.CHECKBOX_SELECTION;
    render = new CustomClassNameRenderer();
    setSuffisso("classname.");
    pmTableModel = new IdeasTableModel(colTable);
    setTable(pmTableModel, behavior, render, null);
    setSelezioneMultipla(true);

    removeNavigationRow();

  }

  public void navigator_Select() {

  }

  public void refresh() {

    start(classNameBean);

  }

  /**
   * The cast throws for input that is not a ClassNameBean; null is stored and passed to start
   * unchanged.
   */
  public void init(AbstractBean ab) {

    classNameBean = (ClassNameBean) ab;
    refresh();
  }

  /**
   * The main action processor.
   */
  private final ActionListener mainActionProcessor = new ActionListener() {

    private static final long serialVersionUID = -4935886985579240170L;

    @Override
    public void actionPerformed(final ActionEvent e) {
      String command = e.getActionCommand();

      if (command.equals("salva")) {
      }

      if (command.equals("annulla")) {
      }

      // Allows only one blank row at a time, and null entries are skipped. With rows ("a","1") and
      // ("b",""), the loop stops at the second row and nothing is added. With ("a","1") alone, a
      // new empty row is inserted at index 0.
      if (command.equals("aggiungi")) {
        ClassNameBean cnb = null;
        // a new row is added only when no existing row has an empty name or value
        for (int i = 0; i < pmTableModel.getRowCount(); i++) {
          cnb = (ClassNameBean) pmTableModel.getElementAt(i);
          if (cnb != null) {
            if (cnb.getName().equals("") || cnb.getValue().equals("")) {
              return;
            }
          }
        }
        cnb = new ClassNameBean();
        cnb.setName("");
        cnb.setDescription("");
        cnb.setValue("");
        pmTableModel.addRow(cnb, 0);
        return;
      }
      else if (command.equals("cancella")) {
        // With no selection, a message is shown and the method stops before touching the model.
        BeanList<?> bl = getSelectedBeans();
        if (bl == null || bl.size() == 0) {
          Util.showMessageDialog(Messages.getString("classname.attributi.notSelected"));
          return;
        }
        // Rows without an id are left out of the delete call, so a row added on screen but never
        // stored is not sent to the model.
        BeanList toDelete = new BeanList();
        for (Object object : bl) {
          ClassNameBean sab = (ClassNameBean) object;
          if (sab.getId() != null) {
            toDelete.add(sab);
          }
        }

        try {
          imodel.deleteBL(toDelete);
        } catch (ExceptionConsole ex) {
          Util.showExceptionDialog(ex);
          return;
        }
        refresh();
        return;
      } else if (command.equals("ricerca")) {
        // "ricerca" reloads with null criteria, while refresh passes classNameBean.
        start(null);
        return;
      }
    }

  };

  @Override
  public void clear() {
    super.clear();
  }

  public void disabilitaSave() {
    rightButtonRow.remove(btnSalva);
    controlloBottoni();
  }

  /**
   * @return the classNameBean
   */
  public ClassNameBean getClassNameBean() {
    return classNameBean;
  }

  /**
   * Rebuilds the modified-bean list, putting sab in place of the row with an equal id.
   * A row without an id is replaced only when it is the same instance as sab. If no row
   * matches, sab is not added.
   */
  public void setCurrentRow(ClassNameBean sab) {
    BeanList<ClassNameBean> bl = getModifiedBeans();
    BeanList<ClassNameBean> newBL = new BeanList<>();
    for (ClassNameBean serviceAttributeBean : bl) {
      if (sab.getId() != null ? Objects.equals(serviceAttributeBean.getId(), sab.getId()) : serviceAttributeBean == sab) {
        newBL.add(sab);
      } else {
        newBL.add(serviceAttributeBean);
      }
    }
    this.pmTableModel.setCurrentRows(newBL);
  }

}
