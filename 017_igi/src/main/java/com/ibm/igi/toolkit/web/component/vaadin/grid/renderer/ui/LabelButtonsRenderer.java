/*
 * Renderer for a cell holding several buttons. It sends a LabelButtonsState per cell and reports
 * clicks as RendererMultiClickEvent, which carries the id of the widget that was clicked.
 * Constructors chain to the one taking a null representation, which defaults to the empty string.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui;

import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;

/**
 * Multi button Renderer
 */
public class LabelButtonsRenderer extends MultiClickableRenderer<Object, LabelButtonsState> {
  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  private static final long serialVersionUID = 1L;

  public LabelButtonsRenderer(String nullRepresentation) {
    super(LabelButtonsState.class, nullRepresentation);
  }

  public LabelButtonsRenderer() {
    this( "" );
  }

  public LabelButtonsRenderer(RendererMultiClickListener listener, String nullRepresentation) {
    this(nullRepresentation);
    // Given a RendererMultiClickListener argument, this call resolves to the more specific
    // overload, which registers the listener for RendererMultiClickEvent.
    addClickListener(listener);
  }
  
  public LabelButtonsRenderer(RendererMultiClickListener listener) {
    this(listener, "");
  }

  @Override
  public String getNullRepresentation() {
    return super.getNullRepresentation();
  }
}
