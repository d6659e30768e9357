/*
 * Non-clickable grid renderer that sends a LabelState per cell, with the empty string as its
 * default null representation.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui;

import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.AbstractRenderer;

public class LabelIconRenderer extends AbstractRenderer<Object, LabelState> {
  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

  public LabelIconRenderer(String nullRepresentation) {
    super(LabelState.class, nullRepresentation);
  }

  public LabelIconRenderer() {
    this( "" );
  }
    
  @Override
  public String getNullRepresentation() {
    // Delegates unchanged; public so callers outside the renderer hierarchy can read the null
    // representation.
    return super.getNullRepresentation();
  }

}
