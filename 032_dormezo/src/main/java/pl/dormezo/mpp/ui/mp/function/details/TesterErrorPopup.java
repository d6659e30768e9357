/*
 * Shows the messages of a function test result in an info dialog, one row per message with a
 * colored bullet, the type name and the preformatted text. Each openWindow call builds a fresh
 * scrollable nested panel around the message list and passes it to InfoDialogBox.openInfo.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.util.EnumMap;

import pl.dormezo.hyperon.ui.component.factory.Panels;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.service.function.TestResult;
import pl.dormezo.mpp.mp.service.function.rhino.testinvoker.TestMessage;
import pl.dormezo.mpp.mp.service.function.rhino.testinvoker.TestMessageType;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;

class TesterErrorPopup {

    /**
     * Icon per message type: green for INFO, yellow for WARN and red for ERROR; get returns null
     * for any type not put here.
     */
    private static final EnumMap<TestMessageType, ThemeResource> TYPE_TO_IMAGE = new EnumMap<>(TestMessageType.class);

    static {
        TYPE_TO_IMAGE.put(TestMessageType.INFO, UITheme.ICON_BULLET_GREEN);
        TYPE_TO_IMAGE.put(TestMessageType.WARN, UITheme.ICON_BULLET_YELLOW);
        TYPE_TO_IMAGE.put(TestMessageType.ERROR, UITheme.ICON_BULLET_RED);
    }

    private final TestResult testResult;

    TesterErrorPopup(TestResult testResult) {
        this.testResult = testResult;
    }

    void openWindow() {
        String windowTitle = Messages.message("parametrization.functions.tester.error.popup");
        Panel scrollPanel = Panels.nestedPanel();
        scrollPanel.setContent(getMessagesListComponent());
        scrollPanel.setSizeFull();

        InfoDialogBox.openInfo(windowTitle, scrollPanel, null, true);
    }

    private VerticalLayout getMessagesListComponent() {
        VerticalLayout ret = new VerticalLayout();
        ret.setSpacing(false);
        ret.setMargin(false);
        // Undefined size lets the list grow with its rows inside the full-size panel instead of
        // being squeezed to it.
        ret.setSizeUndefined();

        // A null message list yields an empty layout rather than an exception.
        if (testResult.getMessages() != null) {
            for (TestMessage msg : testResult.getMessages()) {
                ret.addComponent(createItemComponent(msg.getType(), msg.getMessage()));
            }
        }
        return ret;
    }

    private HorizontalLayout createItemComponent(TestMessageType type, String messageText) {
        HorizontalLayout ret = new HorizontalLayout();
        ret.setWidth(100f, Sizeable.Unit.PERCENTAGE);
        ret.setDefaultComponentAlignment(Alignment.TOP_LEFT);
        ret.addComponent(new Image(null, TYPE_TO_IMAGE.get(type)));
        Label typeLabel = new Label(type.toString());
        // Fixed 65 px width keeps the message texts aligned across rows whatever the type name
        // length.
        typeLabel.setWidth(65f, Sizeable.Unit.PIXELS);
        ret.addComponent(typeLabel);
        // PREFORMATTED keeps the line breaks and spacing of the message text.
        Label messageLabel = new Label(messageText, ContentMode.PREFORMATTED);
        messageLabel.setWidthUndefined();
        ret.addComponent(messageLabel);
        // Gives the message label all width left over after the icon and the type label.
        ret.setExpandRatio(messageLabel, 100f);
        return ret;
    }
}
