/*
 * Lets a grid cell rendered as several widgets report which one was clicked. The renderer is
 * itself a GWT ClickHandler: a native click given to onClick is re-fired into a private
 * HandlerManager, and GWT turns it there into a RendererMultiClickEvent. That event's dispatch
 * finds the enclosing grid, the body cell under the target and the id of the clicked widget, then
 * calls the RendererMultiClickHandler. Handlers must be added with addClickHandler, because until
 * one is added, clicks are dropped.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client.overrides;

import com.google.gwt.dom.client.BrowserEvents;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.MouseEvent;
import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Widget;
import com.vaadin.client.WidgetUtil;
import com.vaadin.client.renderers.WidgetRenderer;
import com.vaadin.client.widget.escalator.Cell;
import com.vaadin.client.widget.escalator.RowContainer;
import com.vaadin.client.widget.grid.CellReference;
import com.vaadin.client.widget.grid.EventCellReference;
import com.vaadin.client.widgets.Grid;
import com.vaadin.shared.ui.grid.GridConstants.Section;

/**
 * A widget renderer for cells holding several widgets. A click in the cell is reported together
 * with the DOM id of the clicked widget: the nearest element with an id between the click target
 * and the cell.
 */
public abstract class MultiClickableRenderer<T, W extends Widget> extends WidgetRenderer<T, W> implements ClickHandler {

    /**
     * Handler of clicks in a cell of this renderer.
     */
    public interface RendererMultiClickHandler extends EventHandler {
        void onClick(RendererMultiClickEvent event);
    }

    /**
     * A click in a cell of this renderer, with the cell and the id of the clicked widget.
     */
    public static class RendererMultiClickEvent extends MouseEvent<RendererMultiClickHandler> {

        /**
         * The type is registered under the native "click" name with a prototype instance.
         * DomEvent.fireNativeEvent reuses that one instance for every click, so dispatch
         * overwrites cell and clickedWidgetId each time.
         */
        static final Type<RendererMultiClickHandler> TYPE = new Type<RendererMultiClickHandler>(BrowserEvents.CLICK,
                new RendererMultiClickEvent());

        private CellReference<?> cell;

        private String clickedWidgetId;

        private RendererMultiClickEvent() {
        }

        public CellReference<?> getCell() {
            return cell;
        }

        public String getClickedWidgetId() {
            return clickedWidgetId;
        }

        @Override
        public Type<RendererMultiClickHandler> getAssociatedType() {
            return TYPE;
        }

        @Override
        protected void dispatch(RendererMultiClickHandler handler) {
            EventTarget target = getNativeEvent().getEventTarget();

            // A target that is not an element yields no cell, so no handler is called.
            if (!Element.is(target)) {
                return;
            }

            Element e = Element.as(target);
            // Climbing widget parents means that nested grids resolve to the innermost one.
            Grid<Object> grid = findClosestParentGrid(e);

            if (grid == null) {
                return;
            }

            RowContainer container = grid.getEscalator().findRowContainer(e);

            if (container == null) {
                return;
            }

            Cell c = container.getCell(e);
            EventCellReference<Object> cellReference = new EventCellReference<Object>(grid);
            // The cell is always recorded as a body cell.
            cellReference.set(c, Section.BODY);
            cell = cellReference;

            // The id is reset first because the event instance is reused; a click with no id on
            // the way up reports null.
            clickedWidgetId = null;
            Element cellElement = c.getElement();

            // Walks from the target toward the cell, stops before the cell element itself, and
            // keeps the first non-empty id. Example: a click on an unnamed icon inside a button
            // with id "b1" in the cell gives "b1"; a click directly on the cell gives null.
            for (Element el = e; el != null && el != cellElement; el = el.getParentElement()) {
                if (el.getId() != null && !el.getId().isEmpty()) {
                    clickedWidgetId = el.getId();
                    break;
                }
            }

            handler.onClick(this);
        }

        @SuppressWarnings("unchecked")
        private static Grid<Object> findClosestParentGrid(Element e) {
            // Starts from the widget that owns the element and climbs widget parents; returns null
            // if none of them is a Grid.
            Widget w = WidgetUtil.findWidget(e);

            while (w != null && !(w instanceof Grid)) {
                w = w.getParent();
            }

            return (Grid<Object>) w;
        }
    }

    private HandlerManager handlerManager;

    public HandlerRegistration addClickHandler(RendererMultiClickHandler handler) {
        // The manager is created on the first registration, and onClick drops clicks until then.
        if (handlerManager == null) {
            handlerManager = new HandlerManager(this);
        }

        return handlerManager.addHandler(RendererMultiClickEvent.TYPE, handler);
    }

    @Override
    public void onClick(ClickEvent event) {
        // The native click is handed to this renderer's own handlers as a RendererMultiClickEvent.
        if (handlerManager != null) {
            DomEvent.fireNativeEvent(event.getNativeEvent(), handlerManager);
        }
    }
}
