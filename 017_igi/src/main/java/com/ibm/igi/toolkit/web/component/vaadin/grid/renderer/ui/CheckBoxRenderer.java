/*
 * Clickable grid cell renderer that sends a CheckBoxState to the client. Every constructor funnels
 * into the one taking a null representation, which defaults to the empty string. The listener
 * variants build the renderer first and then register their listener.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui;

import com.vaadin.shared.ui.checkbox.CheckBoxState;
import com.vaadin.ui.renderers.ClickableRenderer;

public class CheckBoxRenderer extends ClickableRenderer<Object, CheckBoxState> {
  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  private static final long serialVersionUID = 1L;

  public CheckBoxRenderer(String nullRepresentation) {
    super(CheckBoxState.class, nullRepresentation);
  }

  public CheckBoxRenderer() {
    this("");
  }

  public CheckBoxRenderer(RendererClickListener listener, String nullRepresentation) {
    this(nullRepresentation);
    addClickListener(listener);
  }
  
  public CheckBoxRenderer(RendererClickListener listener) {
    this(listener, "");
  }

  @Override
  public String getNullRepresentation() {
    // Delegates unchanged to the superclass; declared public so code outside the renderer class
    // hierarchy can read the text set at construction.
    return super.getNullRepresentation();
  }

}
