package com.ibm.igi.toolkit.web.component.vaadin.client;

import com.google.gwt.dom.client.AreaElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.MapElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AreaDetails;

import java.util.List;

/**
 * The client-side widget of ImageMap: an image with an HTML map of rectangular areas. Each area
 * element carries its position in the area list, so a click can be traced back to its AreaDetails.
 */
public class VImageMap extends FlowPanel {

    public static final String CLASSNAME = "v-image";

    private static final String AREA_INDEX = "data-area-index";

    private final Image image = new Image();

    private final MapElement map = Document.get().createMapElement();

    public VImageMap() {
        setStyleName(CLASSNAME);
        String name = DOM.createUniqueId();
        map.setName(name);
        image.getElement().setAttribute("usemap", "#" + name);
        add(image);
        getElement().appendChild(map);
    }

    public Image getImage() {
        return image;
    }

    public void setUrl(String url) {
        image.setUrl(url);
    }

    public void setAltText(String altText) {
        image.setAltText(altText);
    }

    /**
     * Replaces the areas of the map with the given ones, in the same order.
     */
    public void setAreas(List<AreaDetails> areas) {
        map.removeAllChildren();

        if (areas == null) {
            return;
        }

        for (int i = 0; i < areas.size(); i++) {
            AreaDetails area = areas.get(i);
            AreaElement areaElement = Document.get().createAreaElement();
            areaElement.setShape("rect");
            areaElement.setCoords(area.x1 + "," + area.y1 + "," + area.x2 + "," + area.y2);
            areaElement.setHref("#");
            areaElement.setAttribute(AREA_INDEX, String.valueOf(i));

            if (area.tooltip != null) {
                areaElement.setTitle(area.tooltip);
            }

            map.appendChild(areaElement);
        }
    }

    /**
     * The position in the area list of the area element clicked, or -1 if the element is none.
     */
    public int getAreaIndex(Element element) {
        if (element == null || !element.hasAttribute(AREA_INDEX)) {
            return -1;
        }

        return Integer.parseInt(element.getAttribute(AREA_INDEX));
    }

    public HandlerRegistration addClickHandler(ClickHandler handler) {
        return addDomHandler(handler, ClickEvent.getType());
    }
}
