/*
 * Binds the ImageMap component to its VImageMap widget. Each state change pushes the image URL,
 * alt text and area list into the widget, which rebuilds its area elements in list order. A click
 * is matched to an area by the index the widget stored on that area element, and the same index
 * picks the AreaDetails out of the current state to send over ImageMapServerRpc.
 */
package com.ibm.igi.toolkit.web.component.vaadin.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.ImageMapServerRpc;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.ImageMapState;
import com.vaadin.client.MouseEventDetailsBuilder;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.AbstractComponentConnector;
import com.vaadin.shared.ui.AbstractEmbeddedState;
import com.vaadin.shared.ui.Connect;

/**
 * Connector of ImageMap: shows the image with its areas and sends a click on an area to the
 * server with that area's details.
 */
@Connect(com.ibm.igi.toolkit.web.component.vaadin.ui.ImageMap.class)
public class ImageMapConnector extends AbstractComponentConnector {

    private static final long serialVersionUID = 1L;

    @Override
    protected void init() {
        super.init();

        // The image's size is unknown until it has loaded, so the layout manager is asked to
        // measure this connector again once it has.
        getWidget().getImage().addLoadHandler(new LoadHandler() {
            @Override
            public void onLoad(LoadEvent event) {
                getLayoutManager().setNeedsMeasure(ImageMapConnector.this);
            }
        });

        getWidget().addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                EventTarget target = event.getNativeEvent().getEventTarget();
                // Only area elements carry the index attribute. A click on the image outside every
                // area, or on a target that is not an element, gives -1.
                int index = Element.is(target) ? getWidget().getAreaIndex(Element.as(target)) : -1;

                // An index outside the state's list is not sent, and such a click keeps its
                // default action.
                if (index >= 0 && index < getState().areas.size()) {
                    // The area's href only makes it clickable; the browser must not follow it.
                    event.preventDefault();
                    // The mouse details are taken relative to the widget's element.
                    getRpcProxy(ImageMapServerRpc.class).click(getState().areas.get(index),
                            MouseEventDetailsBuilder.buildMouseEventDetails(event.getNativeEvent(),
                                    getWidget().getElement()));
                }
            }
        });
    }

    @Override
    public VImageMap getWidget() {
        return (VImageMap) super.getWidget();
    }

    @Override
    public ImageMapState getState() {
        return (ImageMapState) super.getState();
    }

    @Override
    public void onStateChanged(StateChangeEvent stateChangeEvent) {
        super.onStateChanged(stateChangeEvent);

        // With no source resource, the widget gets an empty URL. A missing alt text likewise
        // becomes empty.
        String url = getResourceUrl(AbstractEmbeddedState.SOURCE_RESOURCE);
        getWidget().setUrl(url != null ? url : "");

        String alt = getState().alternateText;
        getWidget().setAltText(alt != null ? alt : "");

        getWidget().setAreas(getState().areas);
    }
}
