/*
 * Static helper that asks for a description before saving an organizer parameter. It opens a
 * confirm dialog holding a text area. On confirmation it writes the text into the parameter's DTO,
 * saves it through the parameter's service and shows a success notice. A null parameter gets only
 * a notification, and no dialog opens.
 */
package pl.dormezo.mpp.util.ui.popup;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.organizer.OrganizerParameter;

public class ToDashboardWindow {

    private static final int WIDTH = 556;

    private static final int HEIGHT = 260;

    private ToDashboardWindow() {
        // Throwing here blocks instantiation, including through reflection.
        throw new UnsupportedOperationException();
    }

    public static void processDashboardNewElement(OrganizerParameter parameter) {
        if (parameter != null) {
            HorizontalLayout body = new HorizontalLayout();
            TextArea description = createTextArea();
            body.addComponent(description);

            ConfirmDialogBox.openConfirm(Messages.message("common.dashboard.title"), body, WIDTH, HEIGHT,
                    (result)->process(parameter, description, result));
        } else {
            Notification.show(Messages.message("dashboard.no-parameter.msg"));
        }
    }

    private static TextArea createTextArea() {
        TextArea description = new TextArea(Messages.message("common.dashboard.label"));
        description.setMaxLength(250);
        description.setWidth(45, Sizeable.Unit.EM);
        description.setRows(5);
        return description;
    }

    private static void process(OrganizerParameter parameter, TextArea description, boolean result) {
        // result is false when the dialog is not confirmed, and then nothing is saved.
        if (result) {
            parameter.getDto().setDescription(description.getValue());
            parameter.getService().save(parameter.getDto());
            Notification.show(Messages.message("common.save.success"));
        }
    }


}
