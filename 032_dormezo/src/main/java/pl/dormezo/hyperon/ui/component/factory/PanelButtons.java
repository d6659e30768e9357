/*
 * Static factory for the action buttons used on panels: cancel, edit, save, open, history,
 * duplicate, dashboard, export, import, remove, find usages, add and refresh. Each public method
 * builds a caption through ButtonStylesProvider from an icon, a label (usually a localized
 * message) and often a shortcut hint. It then hands the caption to createBasicButton or
 * createLinkButton, which pick the base button from Buttons. The four-argument createButton
 * registers the keyboard shortcut, and the two-argument createButton switches captions to HTML and
 * attaches the listener. Most shortcuts are Alt plus a letter, and no state is shared beyond a
 * style-name constant.
 */
package pl.dormezo.hyperon.ui.component.factory;

import static java.util.Objects.nonNull;
import static pl.dormezo.hyperon.ui.component.factory.Buttons.basicButton;
import static pl.dormezo.hyperon.ui.component.factory.Buttons.linkButton;
import static pl.dormezo.hyperon.ui.component.factory.Buttons.toDashboardPanelBtn;
import static pl.dormezo.mpp.ui.Messages.message;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickListener;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

/**
 * Creation panel buttons helper class.
 *
 */

public final class PanelButtons {

    /**
     * Extra style name that the WithMppButtonStyle variants add on top of the styling of the
     * export or import link button they wrap.
     */
    private static final String MPP_BUTTON_STYLE = "mpp-button";

    /**
     * The class holds only static factories, and the constructor throws so that it cannot be
     * instantiated, not even through reflection.
     */
    private PanelButtons() {
        throw new UnsupportedOperationException();
    }

    /**
     * KeyCode.ESCAPE goes through the three-argument createBasicButton, so the key code stays null
     * and Escape is registered on its own, with no Alt modifier. The cancel-action style is added
     * after the base button's styles.
     */
    public static Button createDefaultCancelButton(final ClickListener clickListener) {
        String caption = ButtonStylesProvider.getSimpleIconAndShortcutStyle(Icon.REFRESH, message("common.cancel"),
            "Esc");
        Button button = createBasicButton(clickListener, caption, KeyCode.ESCAPE);
        button.addStyleName("cancel-action");
        return button;
    }

    /**
     * Same cancel caption text and style as createDefaultCancelButton, but the shortcut is Alt+C
     * and the caption uses the fuller shortcut style with hint "C".
     */
    public static Button createCancelButtonWithExtraShortcut(final ClickListener clickListener) {
        String caption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.REFRESH, message("common.cancel"), "C");
        Button button = createBasicButton(clickListener, caption, KeyCode.C, ModifierKey.ALT);
        button.addStyleName("cancel-action");
        return button;
    }

    /**
     * Binds Alt+E with hint "E"; the private overload also sets the tooltip and the enabled state.
     */
    public static Button createDefaultEditButton(final ClickListener clickListener) {
        return createDefaultEditButton(clickListener, "E", KeyCode.E);
    }

    /**
     * keyCode is always combined with Alt, and shortcutCaption is only the hint text in the
     * caption; nothing checks that the two name the same key.
     */
    public static Button createEditButtonWithShortcut(int keyCode, String shortcutCaption, final ClickListener clickListener) {
        return createDefaultEditButton(clickListener, shortcutCaption, keyCode);
    }

    /**
     * Shared by both public edit factories. The button is enabled only if
     * UserRoleChecker.hasAnyParamWriteRight() is true at creation time, and nothing here evaluates
     * it again later.
     */
    private static Button createDefaultEditButton(ClickListener clickListener, String shortcut, int keyCode) {
        String caption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.EDIT, message("common.edit"),
            shortcut);
        Button editBtn = createBasicButton(clickListener, caption, keyCode, ModifierKey.ALT);
        editBtn.setDescription(message("common.edit"));
        editBtn.setEnabled(UserRoleChecker.hasAnyParamWriteRight());
        return editBtn;
    }

    /**
     * Binds Alt+S with hint "S", and the overload adds the localized save label and the
     * select-action style.
     */
    public static Button createDefaultSaveButton(final ClickListener clickListener) {
        return createDefaultSaveButton(clickListener, "S", KeyCode.S);
    }

    /**
     * Uses the caller's caption in place of the localized save text and, unlike the default save
     * button, adds no select-action style.
     */
    public static Button createSimpleSaveButton(final ClickListener clickListener, String caption) {
        String fullCaption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.SAVE, caption, "S");
        return createBasicButton(clickListener, fullCaption, KeyCode.S, ModifierKey.ALT);
    }

    /**
     * The caption argument is passed on as the shortcut hint, not as the label, which stays the
     * localized save text. For example, KeyCode.W with caption "W" gives the save label with hint
     * W, fired by Alt+W.
     */
    public static Button createSaveButtonWithShortcut(int keyCode, String caption, final ClickListener clickListener) {
        return createDefaultSaveButton(clickListener, caption, keyCode);
    }

    /**
     * Registers keyCode together with Alt and marks the button with select-action.
     */
    private static Button createDefaultSaveButton(ClickListener clickListener, String shortcut, int keyCode) {
        String caption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.SAVE, message("common.save"),
            shortcut);
        Button saveBtn = createBasicButton(clickListener, caption, keyCode, ModifierKey.ALT);
        saveBtn.addStyleName("select-action");
        return saveBtn;
    }

    /**
     * Open button with the caller's caption, bound to Alt+O.
     */
    public static Button createOpenButton(final ClickListener clickListener, String caption) {
        String fullCaption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.OPEN, caption, "O");
        return createBasicButton(clickListener, fullCaption, KeyCode.O, ModifierKey.ALT);
    }

    /**
     * History button with the localized caption, bound to Alt+H.
     */
    public static Button createHistoryButton(final ClickListener clickListener) {
        String caption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.HISTORY, message("common.history"), "H");
        return createBasicButton(clickListener, caption, KeyCode.H, ModifierKey.ALT);
    }

    /**
     * Bound to Alt+D, which the remove-with-shortcut factories also use. Like the edit button, it
     * is enabled only if the user had a parameter write right when it was built.
     */
    public static Button createDuplicateButton(final ClickListener clickListener) {
        String label = ButtonStylesProvider.getIconAndShortcutStyle(Icon.COPY, message("common.duplicate"), "D");
        Button duplicateBtn = createBasicButton(clickListener, label, KeyCode.D, ModifierKey.ALT);
        duplicateBtn.setEnabled(UserRoleChecker.hasAnyParamWriteRight());
        return duplicateBtn;
    }

    /**
     * The int argument is forwarded as the modifier while the key code is null. createButton then
     * registers that value alone as the key, with no modifier. Only the Escape cancel button takes
     * this path.
     */
    private static Button createBasicButton(ClickListener clickListener, String caption, int keyModifier) {
        return createBasicButton(clickListener, caption, null, keyModifier);
    }

    /**
     * Wraps a fresh Buttons.basicButton around the caption and sends it through the
     * shortcut-registering createButton.
     */
    private static Button createBasicButton(ClickListener clickListener, String caption, Integer keyCode, int keyModifier) {
        return createButton(basicButton(caption),
            clickListener, keyCode, keyModifier);
    }

    /**
     * Starts from the Buttons.toDashboardPanelBtn button and rewraps its existing caption with
     * Icon.PIN and hint P. This button never passes through createButton, so HTML captions must be
     * switched on here. Alt+P replaces any shortcut set before, and the Vaadin icon is cleared
     * because the pin icon now comes through the caption.
     */
    public static Button createDashboardButton(String message, ClickListener clickListener) {
        Button toDashboardBtn = toDashboardPanelBtn(message, clickListener);
        String caption = toDashboardBtn.getCaption();
        toDashboardBtn.setCaption(ButtonStylesProvider.getIconAndShortcutStyle(Icon.PIN, caption, "P"));
        toDashboardBtn.setCaptionAsHtml(true);
        toDashboardBtn.setClickShortcut(KeyCode.P, ModifierKey.ALT);
        toDashboardBtn.setIcon(null);
        return toDashboardBtn;
    }

    /**
     * Link-style export button bound to Alt+X, with a localized caption and an export tooltip.
     */
    public static Button createExportButton(final ClickListener clickListener) {
        String label = ButtonStylesProvider.getIconAndShortcutStyle(Icon.EXPORT, message("common.export"), "X");
        Button newExportButton = createLinkButton(clickListener, label, KeyCode.X);
        newExportButton.setDescription(message("common.export.toXls.desc"));
        return newExportButton;
    }

    /**
     * Same icon and Alt+X shortcut as the default export button, but with the caller's label and
     * no tooltip.
     */
    public static Button createExportButton(String exportLabel, final ClickListener clickListener) {
        String label = ButtonStylesProvider.getIconAndShortcutStyle(Icon.EXPORT, exportLabel, "X");
        return createLinkButton(clickListener, label, KeyCode.X);
    }

    public static Button createExportButtonWithMppButtonStyle(final ClickListener clickListener) {
        Button button = createExportButton(clickListener);
        button.addStyleName(MPP_BUTTON_STYLE);
        return button;
    }

    /**
     * Export button with the caller's label plus the shared style.
     */
    public static Button createExportButtonWithMppButtonStyle(String exportLabel, final ClickListener clickListener) {
        Button button = createExportButton(exportLabel, clickListener);
        button.addStyleName(MPP_BUTTON_STYLE);
        return button;
    }

    /**
     * Link-style import button bound to Alt+I, with a localized caption and an import tooltip.
     */
    public static Button createImportButton(final ClickListener clickListener) {
        String label = ButtonStylesProvider.getIconAndShortcutStyle(Icon.IMPORT, message("common.import"), "I");
        Button newImportButton = createLinkButton(clickListener, label, KeyCode.I);
        newImportButton.setDescription(message("common.import.fromXls"));
        return newImportButton;
    }

    public static Button createImportButton(String importCaptionLabel, final ClickListener clickListener) {
        String label = ButtonStylesProvider.getIconAndShortcutStyle(Icon.IMPORT, importCaptionLabel, "I");
        return createLinkButton(clickListener, label, KeyCode.I);
    }

    public static Button createImportButtonWithMppButtonStyle(final ClickListener clickListener) {
        Button button = createImportButton(clickListener);
        button.addStyleName(MPP_BUTTON_STYLE);
        return button;
    }

    public static Button createImportButtonWithMppButtonStyle(String importCaptionLabel, final ClickListener clickListener) {
        Button button = createImportButton(importCaptionLabel, clickListener);
        button.addStyleName(MPP_BUTTON_STYLE);
        return button;
    }

    /**
     * Has no shortcut at all. The two-argument createLinkButton skips the shortcut step, and
     * getIconStyle takes no hint text. The label is the rename message.
     */
    public static Button createEditCodeButton(final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconStyle(Icon.EDIT, message("common.rename"));
        return createLinkButton(clickListener, buttonLabel);
    }

    /**
     * Link button without a shortcut; the Alt+D remove variants below use a basic button instead.
     */
    public static Button createRemoveButton(final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconStyle(Icon.DELETE, message("common.remove"));
        return createLinkButton(clickListener, buttonLabel);
    }

    /**
     * Basic delete button with the localized caption, bound to Alt+D.
     */
    public static Button createRemoveButtonWithShortcut(final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(Icon.DELETE, message("common.remove"), "D");
        return createBasicButton(clickListener, buttonLabel, KeyCode.D, ModifierKey.ALT);
    }

    public static Button createRemoveButtonWithShortcut(final String caption, final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(Icon.DELETE, caption, "D");
        return createBasicButton(clickListener, buttonLabel, KeyCode.D, ModifierKey.ALT);
    }

    /**
     * keyCode is always paired with Alt; keyCaption is only the hint in the caption, so nothing
     * ties it to keyCode.
     */
    public static Button createRemoveButtonWithExtraShortcut(int keyCode, String keyCaption,
                                                             String caption, final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(Icon.DELETE, caption, keyCaption);
        return createBasicButton(clickListener, buttonLabel, keyCode, ModifierKey.ALT);
    }

    /**
     * Link button without a shortcut, with the localized caption and a find-usages tooltip.
     */
    public static Button createFindUsagesButton(final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconStyle(Icon.SEARCH,
            message("global.search.find.usages.button"));
        Button button = createLinkButton(clickListener, buttonLabel);
        button.setDescription(message("global.search.find.usages.button.description"));
        return button;
    }

    /**
     * Same as the no-argument version but with the caller's caption; the tooltip stays localized.
     */
    public static Button createFindUsagesButton(final ClickListener clickListener, final String caption) {
        String buttonLabel = ButtonStylesProvider.getIconStyle(Icon.SEARCH, caption);
        Button button = createLinkButton(clickListener, buttonLabel);
        button.setDescription(message("global.search.find.usages.button.description"));
        return button;
    }

    /**
     * The only find-usages variant with a shortcut: Alt+F, registered through the four-argument
     * createLinkButton.
     */
    public static Button createFindUsagesButtonWithShortcut(final ClickListener clickListener, final String caption) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(Icon.SEARCH, caption, "F");
        Button button = createLinkButton(clickListener, buttonLabel, KeyCode.F, ModifierKey.ALT);
        button.setDescription(message("global.search.find.usages.button.description"));
        return button;
    }

    /**
     * Basic add button with the localized caption, bound to Alt+A.
     */
    public static Button createBasicAddButton(ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(Icon.PLUS, message("common.add"), "A");
        return createBasicButton(clickListener, buttonLabel, KeyCode.A, ModifierKey.ALT);
    }

    /**
     * keyShortcut is only the hint text, and keyCode is paired with Alt by the public
     * createLinkButton.
     */
    public static Button createLinkAddButton(ClickListener clickListener, String keyShortcut, int keyCode) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(Icon.PLUS, message("common.add"), keyShortcut);
        return createLinkButton(clickListener, buttonLabel, keyCode);
    }

    public static Button createAddButton(final ClickListener clickListener, String caption) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(Icon.PLUS, caption, "A");
        return createBasicButton(clickListener, buttonLabel, KeyCode.A, ModifierKey.ALT);
    }

    /**
     * Refresh as a basic button on Alt+R; createLinkRefreshButton gives the same caption and
     * shortcut as a link button.
     */
    public static Button createBasicRefreshButton(final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(
            Icon.REFRESH, message("common.refresh"), "R");
        return createBasicButton(clickListener, buttonLabel, KeyCode.R, ModifierKey.ALT);
    }

    public static Button createLinkRefreshButton(final ClickListener clickListener) {
        String buttonLabel = ButtonStylesProvider.getIconAndShortcutStyle(
            Icon.REFRESH, message("common.refresh"), "R");
        return createLinkButton(clickListener, buttonLabel, KeyCode.R);
    }

    /**
     * Public entry point for link buttons with a shortcut, where the modifier is always Alt. A
     * null keyCode makes createButton register the Alt modifier value alone as the key.
     */
    public static Button createLinkButton(ClickListener clickListener, String caption, Integer keyCode) {
        return createLinkButton(clickListener, caption, keyCode, ModifierKey.ALT);
    }

    private static Button createLinkButton(ClickListener clickListener, String caption, Integer keyCode, int keyModifier) {
        return createButton(linkButton(caption), clickListener, keyCode, keyModifier);
    }

    /**
     * With a key code, Vaadin binds that key plus keyModifier. Without one, keyModifier is the
     * only argument, and setClickShortcut reads it as the key code with no modifier. Setting a
     * shortcut replaces any earlier one on the button.
     */
    private static Button createButton(Button button, ClickListener clickListener, Integer keyCode, int keyModifier) {
        if (nonNull(keyCode)) {
            button.setClickShortcut(keyCode, keyModifier);
        } else {
            button.setClickShortcut(keyModifier);
        }
        return createButton(button, clickListener);
    }

    /**
     * Link button with no click shortcut registered.
     */
    private static Button createLinkButton(final ClickListener clickListener, String caption) {
        return createButton(linkButton(caption), clickListener);
    }

    /**
     * Last step for every button made here except the dashboard button. Captions are rendered as
     * HTML, so markup in them is interpreted rather than escaped, and the listener is attached.
     */
    private static Button createButton(Button button, final ClickListener clickListener) {
        button.setCaptionAsHtml(true);
        button.addClickListener(clickListener);
        return button;
    }

}
