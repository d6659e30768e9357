/*
 * Holds a notification's caption and its Vaadin type, both fixed at construction. The class is
 * Serializable, so it can be kept in a serialized session.
 */
package pl.dormezo.mpp.util.ui.model;

import com.vaadin.ui.Notification;

import java.io.Serializable;

/**
 * A notification a screen shows when it opens.
 */
public class NotificationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String caption;

    private final Notification.Type type;

    public NotificationDto(String caption, Notification.Type type) {
        this.caption = caption;
        this.type = type;
    }

    public String getCaption() {
        return caption;
    }

    public Notification.Type getType() {
        return type;
    }
}
