package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui;

import com.vaadin.ui.renderers.AbstractRenderer;

import elemental.json.JsonValue;

public class LabelProgressBarRenderer extends AbstractRenderer<Object, String[]> {
  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  private static final long serialVersionUID = -4662223455367397150L;

  public LabelProgressBarRenderer() {
    super(String[].class, null);
  }

  @Override
  public JsonValue encode(String[] value) {
    Double value2 = 0.0;
    if (value != null && value.length > 0) {
      value2 = Double.parseDouble(value[0]);
      // Clamps to the range 0 to 1, so "1.5" becomes 1.0 and "-0.2" becomes 0.0. A non-numeric
      // first element throws NumberFormatException.
      value2 =Math.max(Math.min(value2, 1.0), 0.0);
    }
    // Null or empty input becomes a one-element array holding "0.0". Otherwise a copy of the
    // caller's array is encoded, and only the copy's first element is rewritten.
    if (value == null || value.length == 0) {
      value = new String[1];
    } else {
      value = value.clone();
    }
    value[0] = value2.toString();
    return super.encode(value);
  }

}
