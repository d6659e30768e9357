/*
 * Clickable grid renderer that sends a String array per cell. Constructors chain down to the one
 * taking a null representation, which defaults to the empty string. Listener variants register
 * their listener after construction.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui;

import com.vaadin.ui.renderers.ClickableRenderer;

public class LabelButtonRenderer extends ClickableRenderer<Object, String[]> {
  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  private static final long serialVersionUID = 1L;

  public LabelButtonRenderer(String nullRepresentation) {
    super(String[].class, nullRepresentation);
  }

  public LabelButtonRenderer() {
    this( "" );
  }

  public LabelButtonRenderer(RendererClickListener listener, String nullRepresentation) {
    this(nullRepresentation);
    addClickListener(listener);
  }
  
  public LabelButtonRenderer(RendererClickListener listener) {
    this(listener, "");
  }

  @Override
  public String getNullRepresentation() {
    // Delegates unchanged; declared public so callers outside the renderer hierarchy can read the
    // null representation given to the constructor.
    return super.getNullRepresentation();
  }

}
