/*
 * Non-clickable grid renderer that sends each cell's String array to the client.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui;

import com.vaadin.ui.renderers.AbstractRenderer;

import elemental.json.JsonValue;

public class JobRenderer extends AbstractRenderer<Object, String[]> {
  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  private static final long serialVersionUID = 1L;

  public JobRenderer() {
    this(String[].class);
  }

  public JobRenderer(Class<String[]> presentationType) {
    super(presentationType);
  }

  @Override
  public JsonValue encode(String[] value) {
    // A null value is encoded as an empty array, so the client receives a JSON array rather than a
    // JSON null for empty cells.
    if (value == null) {
      value = new String[0];
    }
    return super.encode(value);
  }

}
