package pl.dormezo.mpp.util.ui;

import com.vaadin.jsclipboard.ClipboardButton;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;

import java.util.UUID;

@Deprecated
public class ClipboardUtils {

    private ClipboardUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Button to copy text to clipboard
     */
    public static ClipboardButton addCopyToClipboardButton(Layout layout, String textToCopy, boolean replaceButtonWithIcon) {
        // The hidden label holds the text, and the button copies from it by id. The id ends in a
        // random UUID.
        String copyId = getLabelId();
        Label label = new Label(textToCopy);
        label.addStyleName("hide-label");
        label.setId(copyId);
        // The label is added before the button, so it precedes the button in the layout.
        layout.addComponent(label);

        ClipboardButton button = RedesignedComponentsFactory.clipboardButton(copyId, replaceButtonWithIcon);
        layout.addComponent(button);
        return button;
    }

    private static String getLabelId() {
        return "copyToClipboard" + '_' + UUID.randomUUID();
    }
}
