package pl.dormezo.mpp.ui;

import com.vaadin.server.Resource;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PopupView;
import com.vaadin.ui.UI;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.ui.Table;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

/**
 * Small helpers of the screens: builders of buttons and tables, notifications, and UI changes made from worker threads.
 */
public final class UIToolKit {

    private static final String DEFAULT_BUTTON_WIDTH = "120px";

    private UIToolKit() {
    }

    /**
     * Runs a change of the screen: under the lock of the current UI (from a worker thread the change is sent with the
     * next poll), or at once where there is no UI.
     */
    public static void repaint(Runnable change) {
        UI ui = UI.getCurrent();
        if (ui == null) {
            change.run();
        } else {
            ui.access(change::run);
        }
    }

    /**
     * Runs a change of the screen of the given UI, from whatever thread.
     */
    public static void repaint(Runnable change, UI ui) {
        ui.access(change::run);
    }

    public static void showInfo(String caption, String message) {
        Notification.show(caption, message, Notification.Type.HUMANIZED_MESSAGE);
    }

    public static void showWarning(String caption, String message) {
        Notification.show(caption, message, Notification.Type.WARNING_MESSAGE);
    }

    public static void showError(String caption, String message) {
        Notification.show(caption, message, Notification.Type.ERROR_MESSAGE);
    }

    /**
     * A cell showing the first maxChars characters of the text; a click opens the whole text.
     */
    public static AbstractComponent createCellWithPopup(String text, String id, int maxChars) {
        String shortText = text.length() > maxChars ? text.substring(0, maxChars) + "..." : text;
        Label full = new Label(text);
        full.setWidth(400, com.vaadin.server.Sizeable.Unit.PIXELS);
        PopupView popup = new PopupView(shortText, full);
        popup.setId(id);
        popup.setHideOnMouseOut(false);
        return popup;
    }

    public static ButtonBuilder newButton() {
        return new ButtonBuilder(new Button());
    }

    public static ButtonBuilder newNativeButton() {
        return new ButtonBuilder(new NativeButton());
    }

    public static <T> TableBuilder<T> newTable() {
        return new TableBuilder<>();
    }

    public static final class ButtonBuilder {

        private final Button button;

        private ButtonBuilder(Button button) {
            this.button = button;
        }

        public ButtonBuilder withCaption(String caption) {
            button.setCaption(caption);
            return this;
        }

        public ButtonBuilder withToolTip(String toolTip) {
            button.setDescription(toolTip);
            return this;
        }

        public ButtonBuilder withIcon(Resource icon) {
            button.setIcon(icon);
            return this;
        }

        public ButtonBuilder withIconOnly(Resource icon) {
            button.setIcon(icon);
            button.setCaption(null);
            button.addStyleName("icon-only");
            return this;
        }

        public ButtonBuilder withClickListener(Button.ClickListener listener) {
            button.addClickListener(listener);
            return this;
        }

        public ButtonBuilder withKeyShortcut(int keyCode, int... modifiers) {
            button.setClickShortcut(keyCode, modifiers);
            return this;
        }

        public ButtonBuilder withWidth(String width) {
            button.setWidth(width);
            return this;
        }

        public ButtonBuilder withDefaultWidth() {
            return withWidth(DEFAULT_BUTTON_WIDTH);
        }

        /**
         * The button is enabled only for a user holding the right.
         */
        public ButtonBuilder requireRight(SystemRights right) {
            button.setEnabled(button.isEnabled() && UserRoleChecker.hasRight(right));
            return this;
        }

        public ButtonBuilder requireParamWriteAndHyperonStudioModificationRights() {
            button.setEnabled(button.isEnabled() && UserRoleChecker.hasAnyParamWriteRight()
                    && UserRoleChecker.hasHyperonStudioModificationRight());
            return this;
        }

        public ButtonBuilder requireParReadRights() {
            button.setEnabled(button.isEnabled() && UserRoleChecker.hasAnyParamReadRight());
            return this;
        }

        public Button build() {
            return button;
        }
    }

    /**
     * A table over a container: the visible columns in order, each with its header (a message key), width (-1 or
     * less: as wide as its content) and an optional generator of its cells.
     */
    public static final class TableBuilder<T> {

        private final Table table = new Table();

        public TableBuilder<T> withContainer(Container container, Object... visibleColumns) {
            table.setContainerDataSource(container);
            table.setVisibleColumns(visibleColumns);
            return this;
        }

        public TableBuilder<T> withColumn(String columnId, int width, Table.ColumnGenerator generator, String headerKey) {
            if (generator != null) {
                table.removeGeneratedColumn(columnId);
                table.addGeneratedColumn(columnId, generator);
            }
            if (width > 0) {
                table.setColumnWidth(columnId, width);
            }
            table.setColumnHeader(columnId, Messages.message(headerKey));
            return this;
        }

        public Table build() {
            table.setSizeFull();
            table.setColumnCollapsingAllowed(true);
            return table;
        }
    }

}
