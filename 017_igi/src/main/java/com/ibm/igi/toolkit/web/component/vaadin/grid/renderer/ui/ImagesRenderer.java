/*
 * Clickable grid renderer whose cells receive a String array, with null as its null
 * representation. The listener-taking constructor builds the plain renderer first and then
 * registers the listener.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui;

import com.vaadin.ui.renderers.ClickableRenderer;

public class ImagesRenderer extends ClickableRenderer<Object, String[]> {

  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

  public ImagesRenderer() {
    super(String[].class, null);
  }
  
  public ImagesRenderer( RendererClickListener listener ) {
    this();
    addClickListener(listener);
  }
  
}
