/*
 * Client half of the multi-click link. init registers a RendererMultiClickHandler through the
 * subclass's addClickHandler, and each event becomes one RendererMultiClickRpc call carrying the
 * row index, the column index, the clicked widget id (null when none was found) and the mouse
 * details. onUnregister removes that handler, so it relies on init having run first.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client.overrides;

import com.google.web.bindery.event.shared.HandlerRegistration;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.RendererMultiClickRpc;
import com.vaadin.client.MouseEventDetailsBuilder;
import com.vaadin.client.connectors.grid.AbstractGridRendererConnector;

/**
 * Connector of a MultiClickableRenderer: sends each click with the row, the column and the id of
 * the clicked widget to the server renderer.
 */
public abstract class MultiClickableRendererConnector<T> extends AbstractGridRendererConnector<T> {

    private static final long serialVersionUID = 1L;

    private HandlerRegistration clickRegistration;

    @Override
    protected void init() {
        clickRegistration = addClickHandler(new MultiClickableRenderer.RendererMultiClickHandler() {
            @Override
            public void onClick(MultiClickableRenderer.RendererMultiClickEvent event) {
                getRpcProxy(RendererMultiClickRpc.class).click(event.getCell().getRowIndex(),
                        event.getCell().getColumnIndex(), event.getClickedWidgetId(),
                        MouseEventDetailsBuilder.buildMouseEventDetails(event.getNativeEvent()));
            }
        });
    }

    @Override
    public void onUnregister() {
        clickRegistration.removeHandler();
    }

    /**
     * Subclasses wire the handler to their renderer and return its registration, which
     * onUnregister later removes.
     */
    protected abstract HandlerRegistration addClickHandler(MultiClickableRenderer.RendererMultiClickHandler handler);
}
