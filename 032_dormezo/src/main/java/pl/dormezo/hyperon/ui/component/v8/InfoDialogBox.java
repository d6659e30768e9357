/*
 * Shows a modal information dialog with a caption, a body inside a nested panel, and a single
 * close button. The static openInfo variants build the dialog, put a label or component into the
 * body layout and add the window to the current UI; createInfo returns it unopened with a
 * relabelled button. Closing the dialog by the button, ESC or the window's own close fires
 * windowClose, which runs the optional handler without passing any result.
 */
package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.server.Sizeable;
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

public class InfoDialogBox extends AbstractDialogBox implements CloseListener {

    private static final long serialVersionUID = 1606318186024797202L;

    /**
     * Handler to be called when dialog is closing.
     */
    private transient InfoBoxResultHandler handler;
    /**
     * Assigned by initBodyComponent while the superclass constructor runs; it has no initializer
     * because one would run afterwards and overwrite that value.
     */
    private VerticalLayout layout;
    protected Button buttonClose;

    protected InfoDialogBox() {
        super();
    }

    /**
     * The superclass constructor has already built the body and buttons by this point; the handler
     * and close listener are attached only afterwards, and a null handler is accepted.
     */
    public InfoDialogBox(final InfoBoxResultHandler handler) {
        this.handler = handler;
        addCloseListener(this);
    }

    /**
     * @param caption message box caption
     * @param body    dialog body component
     */
    public static void openInfo(final String caption, final Component body) {
        InfoDialogBox dialog = new InfoDialogBox(null);
        dialog.setCaption(caption);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    public static void openInfo(final String caption, final String message) {
        InfoDialogBox dialog = new InfoDialogBox(null);
        dialog.setCaption(caption);
        dialog.layout.addComponent(new Label(message));
        dialog.open();
    }

    public static void openInfo(final String caption, final Component body, final InfoBoxResultHandler handler, final boolean resizable) {
        InfoDialogBox dialog = new InfoDialogBox(handler);
        dialog.setCaption(caption);
        dialog.setResizable(resizable);
        // The body is set to full size so it stretches with the window when resizable is true.
        body.setSizeFull();
        dialog.layout.addComponent(body);
        dialog.open();
    }

    public static void openInfo(final String caption, final Component body, final float width, final float height, final Sizeable.Unit unit) {
        InfoDialogBox dialog = new InfoDialogBox(null);
        dialog.setCaption(caption);
        dialog.setResizable(true);
        dialog.layout.addComponent(body);
        // Size is applied after the body is added; the window is resizable, so these are only the
        // starting dimensions.
        dialog.setWidth(width, unit);
        dialog.setHeight(height, unit);
        dialog.open();
    }

    public static void openInfo(String caption, Component body, float width, float height, ResizeListener resizeListener) {
        InfoDialogBox dialog = new InfoDialogBox(null);
        dialog.setCaption(caption);
        dialog.setResizable(true);
        dialog.layout.addComponent(body);
        dialog.setWidth(width, Sizeable.Unit.PIXELS);
        dialog.setHeight(height, Sizeable.Unit.PIXELS);
        dialog.addResizeListener(resizeListener);
        dialog.open();
    }

    public static InfoDialogBox createInfo(String caption, String btnCaption, Component body, InfoBoxResultHandler handler) {
        InfoDialogBox dialog = new InfoDialogBox(handler);
        dialog.setCaption(caption);
        dialog.setResizable(true);
        dialog.layout.addComponent(body);
        // Index 0 is buttonClose, the same instance already placed in the buttons container, so
        // renaming it changes the visible button.
        dialog.getButtons().get(0).setCaption(btnCaption);
        return dialog;
    }

    @Override
    protected Component initBodyComponent() {
        Panel panel = Panels.nestedPanel();
        layout = new VerticalLayout();
        layout.setSizeFull();
        panel.setContent(layout);
        panel.setSizeFull();
        return panel;
    }

    @Override
    protected List<Button> getButtons() {
        // A fresh list is built on each call, but buttonClose is created once and reused, so later
        // calls return the button already on screen.
        List<Button> buttons = new ArrayList<>();

        if (buttonClose == null) {
            buttonClose = Buttons.styledButton(Messages.message("common.close"));
            buttonClose.addClickListener((Button.ClickListener & Serializable) event -> close());
        }
        buttons.add(buttonClose);
        return buttons;
    }

    public void cancel() {
        close();
    }

    @Override
    public void windowClose(final CloseEvent e) {
        if (handler != null) {
            handler.handleResult();
        }
    }

    /**
     * @return the layout
     */
    public VerticalLayout getLayout() {
        return layout;
    }

    @FunctionalInterface
    public interface InfoBoxResultHandler {

        void handleResult();
    }
}
