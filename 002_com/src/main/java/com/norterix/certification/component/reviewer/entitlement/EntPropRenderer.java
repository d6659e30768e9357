/*
 * Supplies the cell renderers and cell text for a three-column property table with KEY, VALUE and
 * DESCRIPTION columns. getColumnRenderer gives each of those columns an HTML renderer.
 * getColumnValue builds the matching text from a PropertyBean and passes it through escapeHtml, so
 * property data appears as literal text and is not read as markup. Other column names fall back to
 * the inherited renderer, and getColumnValue returns null for them.
 */
package com.norterix.certification.component.reviewer.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPaneRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class EntPropRenderer extends ProprietaPaneRenderer {

  public EntPropRenderer(ActionListener listener) {
    super(listener);
  }
  
  /**
   * Lists the columns whose values this renderer builds itself; the three names match the cases
   * handled in getColumnRenderer and getColumnValue.
   */
  public Set<String> craftedValueColumns() {
    Set<String> craftedColumns = new HashSet<String>();
    craftedColumns.add("KEY");
    craftedColumns.add("VALUE");
    craftedColumns.add("DESCRIPTION");
    return craftedColumns;
  }
  
  @Override
  public Renderer getColumnRenderer(String columnName) {
    // Names are compared without regard to case, so "key" or "Key" also get the HTML renderer; the
    // null checks let a null name reach super.getColumnRenderer instead of failing here.
    if(columnName!=null && columnName.equalsIgnoreCase("KEY")){
      return new HtmlRenderer();
    } else if(columnName!=null && columnName.equalsIgnoreCase("VALUE")){
      return new HtmlRenderer();
    } else if(columnName!=null && columnName.equalsIgnoreCase("DESCRIPTION")){
      return new HtmlRenderer();
    }
    return super.getColumnRenderer(columnName);
  }

  @Override
  protected Object getColumnValue(AbstractBean currentBean, String columnName) {
    // The cast assumes every row bean is a PropertyBean; any other bean type throws
    // ClassCastException here.
    PropertyBean propBean = (PropertyBean)currentBean;
    if (columnName.equalsIgnoreCase("KEY")) {
      String l = propBean.getPropertyKey_name();
      return escapeHtml(l);
    }else if (columnName.equalsIgnoreCase("VALUE")) {
      String l = null;
      // join all values with "; "
      List<String> values = propBean.getValues();
      StringBuilder commaSepValueBuilder = new StringBuilder();
      // The separator goes only between items: values a, b, c give "a; b; c", a single value is
      // returned alone, and an empty list gives an empty string.
      for ( int i = 0; i < values.size(); i++) {
         commaSepValueBuilder.append(values.get(i));
         if ( i!= values.size()-1) {
           commaSepValueBuilder.append("; ");
         }
      }
     String result = commaSepValueBuilder.toString();
        // Escaping runs once on the joined string, so every value is escaped and the plain "; "
        // separators pass through unchanged.
        l = escapeHtml(result);
        return l;
    }
    else if(columnName.equalsIgnoreCase("DESCRIPTION")){
      String desc = propBean.getPropertyKey_description();
      return escapeHtml(desc);
    }
    else {
      return null;
    }
  }

  /**
   * Replaces the five HTML-special characters with entities and returns null for null. For
   * example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  
}
