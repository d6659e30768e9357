/*
 * Supplies cell values for a table of email templates: the TYPE column gets a plain text renderer
 * and shows a localized label for the template's numeric type, while every other column takes the
 * base renderer's value.
 */
package com.ibm.igi.norterix.mail.console.component.texting;

import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class EmailTemplateCellRenderer extends BasicTableCellRenderer {

  private static final long serialVersionUID = 6439176484796225534L;

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  @Override
  public HashMap<String, Renderer> craftedValueColumnsRender() {
    HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
    craftedColumns.put("TYPE", new TextRenderer());
    return craftedColumns;
  }

  /**
   * Matches the column name ignoring case, so it pairs with the TYPE key above; a type of 3 reads
   * message key email.template.type.3, and a null type falls through to the default value.
   */
  @Override
  protected Object getColumnValue(AbstractBean currentBean, String columnName) {
    EmailTemplateBean emailTemplateBean = (EmailTemplateBean) currentBean;
    if (columnName.equalsIgnoreCase("type")) {
      Long type = emailTemplateBean.getType();
      if (type != null) {
        return Messages.getString("email.template.type." + type);
      }
    }
    return super.getColumnValue(currentBean, columnName);
  }
}
