package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.data.Binder;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Panels;
import pl.dormezo.mpp.ui.Messages;

/**
 * Generic modal dialog window for confirmation (if user accepts, it will return <code>true</code>,
 * else (on cancel or other way of closing dialog) - it will return <code>false</code> result).
 *
 * @see AbstractDialogBox
 *
 */
public class ConfirmDialogBox extends AbstractDialogBox implements CloseListener {

    private static final long serialVersionUID = 6270521640366538165L;

    /**
     * Accept button reference.
     */
    protected Button buttonAccept;
    /**
     * Cancel button reference.
     */
    protected Button buttonCancel;

    /**
     * Cached buttons list.
     */
    private List<Button> buttons;
    /**
     * Handler to be called when dialog is closing.
     */
    private transient MessageBoxResultHandler handler;
    /**
     * True if confirmed (Ok/Yes) or false otherwise (Cancel/No/ESC/etc.).
     **/
    private boolean result;
    /**
     * Assigned from initBodyComponent while the superclass constructor runs; keep these without
     * initializers or they are reset to null afterwards.
     */
    private VerticalLayout layout;
    private Panel panel;
    private Binder<?> required;

    /**
     * Opens confirmation dialog box.
     *
     * @param caption message box caption
     * @param message message box message
     * @param handler handler for further processing when messagebox is closing.
     */
    public static void openConfirm(final String caption, final String message, final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        dialog.setCaption(caption);
        dialog.layout.addComponent(new Label(message));
        dialog.open();
    }

    public static void openConfirm(final String caption, final String message, final int width, final int height,
        final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        // Resizing after construction overrides the 600x400 px size set in configureDialogBox.
        dialog.resize(width, height);
        dialog.setCaption(caption);
        dialog.layout.addComponent(new Label(message));
        dialog.open();
    }

    public static void openConfirmSmallDialog(final String caption, final String message, final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        // Fixed 350x130 px size for short one-line questions.
        dialog.resize(350, 130);
        dialog.setCaption(caption);
        dialog.layout.addComponent(new Label(message));
        dialog.open();
    }

    public static void openConfirmWithCaptionAsHtml(final String caption, final String message,
        final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        dialog.setCaption(caption);
        Label label = new Label(message);
        // Only the message label is rendered as HTML; the caption stays plain text.
        label.setContentMode(ContentMode.HTML);
        dialog.layout.addComponent(label);
        dialog.open();
    }

    public static void openConfirmWithCaptionAsHtml(final String caption, final String message, final int width, final int height,
        final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        dialog.resize(width, height);
        dialog.setCaption(caption);
        Label label = new Label(message);
        label.setContentMode(ContentMode.HTML);
        dialog.layout.addComponent(label);
        dialog.open();
    }

    /**
     * Opens confirmation dialog box.
     *
     * @param caption message box caption
     * @param body dialog body component
     * @param binderForValidatedElement validation binder
     * @param handler handler for further processing when messagebox is closing.
     */
    public static void openConfirm(final String caption, final Component body, final Binder<?> binderForValidatedElement,
        final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        dialog.setCaption(caption);
        // With a binder set, accept closes the dialog only after the binder validates.
        dialog.setRequired(binderForValidatedElement);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    /**
     * Opens confirmation dialog box.
     *
     * @param caption message box caption
     * @param body dialog body component
     * @param width message box width in pixels
     * @param height message box height in pixels
     * @param binderForValidatedElement validation binder
     * @param handler handler for further processing when messagebox is closing.
     */
    public static void openConfirm(final String caption, final Component body, final int width, final int height,
        final Binder<?> binderForValidatedElement, final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        dialog.resize(width, height);
        dialog.setCaption(caption);
        dialog.setRequired(binderForValidatedElement);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    /**
     * Opens confirmation dialog box.
     *
     * @param caption message box caption
     * @param body dialog body component
     * @param width message box width in pixels
     * @param height message box height in pixels
     * @param handler handler for further processing when messagebox is closing.
     */
    public static void openConfirm(final String caption, final Component body, final int width, final int height,
        final MessageBoxResultHandler handler) {
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        dialog.resize(width, height);
        // Only this overload makes the confirm dialog resizable.
        dialog.setResizable(true);
        dialog.setCaption(caption);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    /**
     * Create confirmation dialog box.
     *
     * @param caption message box caption
     * @param body dialog body component
     * @param handler handler for further processing when messagebox is closing.
     * @return the dialog
     */
    public static ConfirmDialogBox createConfirm(final String caption, final Component body, final MessageBoxResultHandler handler) {
        // The dialog is not opened here; the caller must call open().
        ConfirmDialogBox dialog = new ConfirmDialogBox(handler);
        dialog.setCaption(caption);
        dialog.layout.addComponent(body);
        return dialog;
    }

    /**
     * No handler and no close listener are registered, so windowClose is not called unless a
     * subclass registers it.
     */
    protected ConfirmDialogBox() {
        super();
    }

    protected ConfirmDialogBox(final MessageBoxResultHandler handler) {
        // The handler is set after the superclass constructor has built the content, and the close
        // listener is added only once construction is done.
        this.handler = handler;
        addCloseListener(this);
    }

    @Override
    protected List<Button> getButtons() {
        // Built once and cached so repeated calls return the same buttons. Lazy creation is needed
        // because the superclass constructor calls this before the subclass fields are
        // initialized.
        if (buttons == null) {
            buttons = new ArrayList<>();

            buttonAccept = createAcceptButton();
            // The cancel caption uses the same message key as COMMON_CANCEL, which is what pins
            // this button to the left.
            buttonCancel = createCancelButton();
            buttons.add(buttonAccept);
            buttons.add(buttonCancel);
        }
        return buttons;
    }

    /**
     * Helper factory method to build accept button.
     *
     * @return Accept Button
     */
    protected Button createAcceptButton() {

        Button button = Buttons.styledButton(Messages.message("common.accept"));
        button.addStyleName("complex-right");
        button.addStyleName("select-action-popup");
        // The intersection cast makes the lambda serializable, so the window can be serialized
        // with its listeners.
        button.addClickListener((Button.ClickListener & Serializable) event -> accept());
        return button;
    }

    /**
     * Helper factory method to build cancel button.
     *
     * @return Cancel Button
     */
    protected Button createCancelButton() {
        Button button = Buttons.basicButton(Messages.message("common.cancel"));
        button.addStyleName("cancel-action-popup");
        button.addClickListener((Button.ClickListener & Serializable) event -> cancel());
        return button;
    }

    /**
     * Called on accept - close dialog with confirmation.
     */
    public void accept() {
        // While validation fails the dialog stays open and result stays false.
        if (required == null || required.validate().isOk()) {
            // Set before close() so that windowClose reports true.
            result = true;
            close();
        }
    }

    /**
     * Called on cancel - close dialog without confirmation.
     */
    public void cancel() {
        // result is left false, so the handler receives false.
        close();
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        // Replaces the base 500x420 px size.
        setWidth("600px");
        setHeight("400px");
    }

    @Override
    protected Component initBodyComponent() {
        panel = Panels.nestedPanel();
        panel.setSizeFull();
        layout = new VerticalLayout();
        layout.setSpacing(false);
        layout.setMargin(false);
        layout.setSizeFull();
        panel.setContent(layout);
        return panel;
    }

    public void resize(final int width, final int height) {
        setWidth(width, Sizeable.Unit.PIXELS);
        setHeight(height, Sizeable.Unit.PIXELS);
        // Keeps the inner layout at full size after the panel changes size.
        panel.getContent().setSizeFull();
    }

    public void setRequired(final Binder<?> required) {
        this.required = required;
    }

    /**
     * Triggered when window is closing - call handler (if set).
     */
    @Override
    public void windowClose(final CloseEvent e) {
        // handler is transient, so after deserialization it is null and no result is delivered.
        if (handler != null) {
            // false for Cancel, ESC, the close button and any other close without a valid accept.
            handler.handleResult(result);
        }
    }

    /**
     * @return the layout
     */
    public VerticalLayout getLayout() {
        return layout;
    }

    /**
     * @return the panel
     */
    public Panel getPanel() {
        return panel;
    }

    @FunctionalInterface
    public interface MessageBoxResultHandler {

        void handleResult(boolean result);
    }
}
