/*
 * Renders the name, value and description cells of a class name table as editable text fields.
 * getColumnRenderer upper-cases the column name and checks it against getCraftedColumns(); a match
 * gets a ComponentRenderer and is drawn by getComponent. Each field is filled from the bean and
 * wrapped in an EditableComponent whose getValue returns the field's current text, so the table
 * reads back what the user typed.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class CustomClassNameRenderer extends BasicTableCellRenderer {

  private static final long serialVersionUID = -6358670278922067509L;

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  @Override
  public Renderer getColumnRenderer(String columnName) {
    return (getCraftedColumns().contains(columnName.toUpperCase())) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
  }

  /**
   * Names are upper case, the same form getColumnRenderer produces before its lookup; for example
   * "value" becomes "VALUE" and matches.
   */
  public Set<String> craftedValueColumns() {
    HashSet<String> craftedColumns = new HashSet<>();
    craftedColumns.add("NAME");
    craftedColumns.add("VALUE");
    craftedColumns.add("DESCRIPTION");
    return craftedColumns;
  }

  @Override
  protected Component getComponent(AbstractBean currentBean, String name) {
    // The cast throws for beans of other types. A column outside the three handled names gets an
    // empty text field.
    ClassNameBean bean = (ClassNameBean) currentBean;
    Object obj = currentBean.getAttribute(name);
    if (obj == null) {
      obj = "";
    }
    TextField textField = new TextField();
    textField.setStyleName("Default.TextField");
    textField.setWidth(new Extent(95, Extent.PERCENT));
    textField.setEnabled(true);

    if (name.equalsIgnoreCase("name")) {
      textField.setText(bean.getName());
    } else if (name.equalsIgnoreCase("value")) {
      textField.setText(bean.getValue());
    } else if (name.equalsIgnoreCase("description")) {
      textField.setText(bean.getDescription());
    }

    // getValue reads the text when it is called, not the value set above, so later edits are
    // returned.
    EditableComponent editable = new EditableComponent(textField) {

      private static final long serialVersionUID = -4628638542196797830L;

      public Object getValue() {
        return ((TextField) component).getText();
      }

    };
    return editable;
  }

}
