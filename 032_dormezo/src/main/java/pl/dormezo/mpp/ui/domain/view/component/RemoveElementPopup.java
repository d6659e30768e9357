/*
 * Opens a confirmation dialog for removing an element around a body built by the caller, in a big
 * 700x500 or a small 350x130 pixel size. The handler receives the user's answer.
 */
package pl.dormezo.mpp.ui.domain.view.component;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalLayout;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;

public class RemoveElementPopup {
    private RemoveElementPopup() {
        throw new UnsupportedOperationException("Util class");
    }

    public static void openRemoveElementPopupBig(VerticalLayout body, ConfirmDialogBox.MessageBoxResultHandler handler) {
        openRemoveElementPopup(body, 700, 500, handler);
    }

    public static void openRemoveElementPopupSmall(VerticalLayout body, ConfirmDialogBox.MessageBoxResultHandler handler) {
        openRemoveElementPopup(body, 350, 130, handler);
    }

    private static void openRemoveElementPopup(VerticalLayout body, int width, int height, ConfirmDialogBox.MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = ConfirmDialogBox.createConfirm(Messages.message("dov.deletePopup.title"), body, handler);
        dialog.resize(width, height);
        // The inner panel is kept 20 px narrower and 80 px shorter than the dialog, giving 330x50
        // for the small size. Its content is left unsized so it keeps its natural size inside the
        // panel.
        dialog.getPanel().setWidth(width - 20, Sizeable.Unit.PIXELS);
        dialog.getPanel().setHeight(height - 80, Sizeable.Unit.PIXELS);
        dialog.getPanel().getContent().setSizeUndefined();
        dialog.open();
    }

}
