package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.communication.ServerRpc;

/**
 * Client to server: a widget inside a multi-widget grid cell was clicked. The column index counts
 * the selection column when the grid has one; the widget id is the DOM id of the clicked widget.
 */
public interface RendererMultiClickRpc extends ServerRpc {
	public void click(int rowIndex, int columnIndex, String clickedWidgetId, MouseEventDetails mouseDetails);
}
