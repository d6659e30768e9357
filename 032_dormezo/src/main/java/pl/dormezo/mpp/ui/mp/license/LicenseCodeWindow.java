/*
 * Dialog that shows a license code read-only in a text area, with a clipboard button in place of
 * the accept button. initComponent relies on mainContainer and licenceArea, which
 * initBodyComponent creates. The constructor body does not call initBodyComponent, so the dialog
 * setup must already have run it before initComponent is reached. configureDialogBox keeps the
 * base settings, then fixes the caption and a 500 by 300 pixel size.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.jsclipboard.JSClipboardButton;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;

/**
 * Show license code with copy button.
 */
class LicenseCodeWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 185202438378285385L;

    /**
     * Assigned only after the superclass constructor has run, so setupTextArea, called from the
     * constructor body, is where the code reaches the text area.
     */
    private String licenseCode;

    private TextArea licenceArea;

    private VerticalLayout mainContainer;

    LicenseCodeWindow(String licenseCode) {
        this.licenseCode = licenseCode;
        initComponent();
    }

    private void initComponent() {
        setupTextArea();
        mainContainer.addComponent(licenceArea);
        // An expand ratio of 1 lets the text area take all free space in the body.
        mainContainer.setExpandRatio(licenceArea, 1.0F);
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setCaption(Messages.message("license.code.window.caption"));
        setWidth(500.0F, Sizeable.Unit.PIXELS);
        setHeight(300.0F, Sizeable.Unit.PIXELS);
    }

    @Override
    protected Component initBodyComponent() {
        mainContainer = Layouts.verticalLayoutWithoutSpacing();
        licenceArea = new TextArea();
        return mainContainer;
    }

    @Override
    protected Button createAcceptButton() {
        // The clipboard button is bound to licenceArea, so initBodyComponent must have created the
        // area before this runs.
        JSClipboardButton acceptButton = Buttons.clipboardButton(licenceArea, false);
        acceptButton.setDescription(
                Messages.message("common.clipboard.button.description", Messages.message("common.clipboard.license.code.description")));
        acceptButton.addStyleName("complex-right");
        acceptButton.addStyleName("select-action-popup");
        // Drops the plain clipboard style and adds the popup action styles in its place.
        acceptButton.removeStyleName("clipboard");

        return acceptButton;
    }

    private void setupTextArea() {
        licenceArea.setValue(licenseCode);
        licenceArea.setRows(10);
        licenceArea.setSizeFull();
        // Set read-only after the value is filled in, so the user can select and copy the code but
        // cannot edit it.
        licenceArea.setReadOnly(true);
    }
}
