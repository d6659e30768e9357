/*
 * An accordion section that holds the parameter entries grid, with header buttons for toggling
 * entry editing, freezing columns, and CSV export and import, plus a new-row button in the body
 * under the grid. Button actions delegate to ParameterDetailsView, which owns the editing state.
 * refresh() reads that state (archived, slave, edited, entries edited) to set which buttons are
 * visible and enabled, then reloadEntries() rebuilds the grid. The filter methods and the freeze
 * toggle act on the grid currently held in entriesGrid. addButtons must run before refresh,
 * because refresh dereferences the button fields.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import static pl.dormezo.hyperon.ui.component.ButtonStylesProvider.getIconAndShortcutStyle;
import static pl.dormezo.mpp.mp.service.security.UserRoleChecker.hasHyperonStudioModificationRight;
import static pl.dormezo.mpp.ui.Messages.message;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.ui.mp.parameter.filter.LevelInfo;
import pl.dormezo.mpp.ui.mp.parameter.filter.LevelValue;
import pl.dormezo.mpp.util.ui.AccordionSection;

class EntryComponent extends AccordionSection {

    private static final long serialVersionUID = 5636438751632551137L;

    private static final String LOCK_COLUMNS_MSG = "parametrization.parameters.entry.freeze.in.columns.button";
    private static final String UNLOCK_COLUMNS_MSG = "parametrization.parameters.entry.unfreeze.in.columns.button";

    private static final String START_EDIT_MSG = "parametrization.parameters.entries.startEditing";
    private static final String STOP_EDIT_MSG = "parametrization.parameters.entries.stopEditing";

    private ParameterDetailsView view;
    /**
     * Replaced by a new instance on each reloadEntries. The grid created in the constructor is not
     * put into the layout until that first reload.
     */
    private ParameterEntriesGrid entriesGrid;
    private VerticalLayout rootLayout;

    private Button editButton;
    private Button freezeInColumnsButton;
    private Button exportCSVButton;
    private Button importCSVButton;
    private Button newRowButton;

    EntryComponent(ParameterDetailsView view, VerticalLayout body, String caption) {
        super(body, caption, true);
        this.view = view;
        rootLayout = body;
        entriesGrid = new ParameterEntriesGrid(view);

        setSizeFull();
        addButtons();
    }

    private void addButtons() {
        editButton = createEditButton();
        addSectionButton(editButton);

        freezeInColumnsButton = createFreezeButton();
        addSectionButton(freezeInColumnsButton);

        exportCSVButton = createCSVExportButton();
        addSectionButton(exportCSVButton);

        importCSVButton = createCSVImportButton();
        addSectionButton(importCSVButton);

        // Unlike the other buttons, this one goes into the section body rather than the header.
        // reloadEntries clears the body, so it re-adds the button after the grid.
        newRowButton = createAddButton();
        rootLayout.addComponent(newRowButton);
    }

    private Button createCSVExportButton() {
        Button newExportButton = CommonButtons.createExportBtn((Button.ClickListener & Serializable) event -> view.exportParameterToCSV());
        newExportButton.setClickShortcut(KeyCode.Q, ModifierKey.ALT);
        newExportButton.setCaption(ButtonStylesProvider.getIconAndShortcutStyle(Icon.EXPORT, newExportButton.getCaption(), "Q"));
        newExportButton.setDescription(message("parametrization.parameters.csv.export"));
        newExportButton.setCaptionAsHtml(true);
        return newExportButton;
    }

    private Button createCSVImportButton() {
        Button importBtn = CommonButtons.createImportBtn((Button.ClickListener & Serializable) event -> view.importParameterFromCSV());
        importBtn.setDescription(message("parametrization.parameters.csv.import"));
        importBtn.setClickShortcut(KeyCode.Y, ModifierKey.ALT);
        importBtn.setCaption(ButtonStylesProvider.getIconAndShortcutStyle(Icon.IMPORT, importBtn.getCaption(), "Y"));
        importBtn.setCaptionAsHtml(true);
        // Enabled only when the user has the modification right. refresh later changes this for
        // archived and default modes.
        importBtn.setEnabled(hasHyperonStudioModificationRight());
        return importBtn;
    }

    private Button createFreezeButton() {
        Button freezeButton = Buttons.basicButton(getLockButtonCaption(message(LOCK_COLUMNS_MSG)));
        freezeButton.addClickListener((Button.ClickListener & Serializable) event -> handleLockBtnClick(event.getButton()));
        freezeButton.setCaptionAsHtml(true);
        // Gated by the view's write access, not by the user-role check that the edit, import and
        // new-row buttons use.
        freezeButton.setEnabled(view.hasWriteAccess());
        freezeButton.setClickShortcut(KeyCode.L, ModifierKey.ALT);
        return freezeButton;
    }

    private String getLockButtonCaption(String caption) {
        return getIconAndShortcutStyle(Icon.LOCK, caption, "L");
    }

    /**
     * Works as a toggle. If any columns are frozen, all are unfrozen. Otherwise the first
     * input-level count plus one columns are frozen; for example, a parameter with 3 input levels
     * freezes 4 columns. The caption switches between the lock and unlock texts to match.
     */
    private void handleLockBtnClick(Button freezeButton) {
        if (entriesGrid.getFrozenColumnCount() > 0) {
            entriesGrid.setFrozenColumnCount(0);
            freezeButton.setCaption(getLockButtonCaption(message(LOCK_COLUMNS_MSG)));
        } else {
            entriesGrid.setFrozenColumnCount(view.getParameter().getInputLevelCount() + 1);
            freezeButton.setCaption(getLockButtonCaption(message(UNLOCK_COLUMNS_MSG)));
        }
    }

    private Button createEditButton() {
        Button newEditButton = new Button();
        // The view's entries-edited flag is flipped first, then the button is styled from it.
        // While editing, the button gets the select-action style and the Alt+S shortcut. Otherwise
        // it loses the style and goes back to Alt+M. The caption text is changed only by refresh.
        newEditButton.addClickListener((Button.ClickListener & Serializable) event -> {
            Button currentBtn = event.getButton();
            startEditing();
            if (view.areEntriesEdited()) {
                currentBtn.addStyleName("select-action");
                currentBtn.setClickShortcut(KeyCode.S, ModifierKey.ALT);
            } else {
                currentBtn.removeStyleName("select-action");
                currentBtn.setClickShortcut(KeyCode.M, ModifierKey.ALT);
            }
        });
        newEditButton.setCaptionAsHtml(true);
        newEditButton.setCaption(getEditCaption(newEditButton.getCaption(), "M"));
        newEditButton.setClickShortcut(KeyCode.M, ModifierKey.ALT);
        newEditButton.setEnabled(hasHyperonStudioModificationRight());
        return newEditButton;
    }


    private String getEditCaption(String caption, String shortcut) {
        return getIconAndShortcutStyle(Icon.EDIT, caption, shortcut);
    }

    /**
     * The flag is switched before the access check. Without write access, the user sees a warning
     * notification instead of startEditingEntries being called.
     */
    private void startEditing() {
        view.switchEntriesEdited();

        if (view.hasWriteAccess()) {
            view.startEditingEntries();
        } else {
            Notification.show(message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
        }
    }

    private Button createAddButton() {
        Button addEntry = CommonButtons.createAddButton(message("parametrization.parameters.entries.newRow"), (Button.ClickListener & Serializable) event -> {
            // The value returned by addRow goes straight to the current grid, which selects the
            // newly added row.
            int newEntry = view.addRow();
            entriesGrid.selectNewRow(newEntry);
        });
        addEntry.setEnabled(hasHyperonStudioModificationRight());
        return addEntry;
    }

    /**
     * Archived mode takes precedence over the slave and edit states. In both branches the grid is
     * then rebuilt.
     */
    void refresh() {
        if (view.isArchivedParameter()) {
            setInArchivedMode();
        } else {
            setInDefaultMode();
        }

        reloadEntries();
    }

    /**
     * The edit button stays visible but disabled. The freeze and export buttons are left as they
     * are.
     */
    private void setInArchivedMode() {
        editButton.setVisible(true);
        editButton.setEnabled(false);
        newRowButton.setVisible(false);
        importCSVButton.setEnabled(false);
    }

    private void setInDefaultMode() {
        // Enabled again with the modification right, as created, since archived mode disables
        // them. Slave parameters never show edit or import. Other parameters hide them while the
        // details themselves are in edit mode.
        editButton.setEnabled(hasHyperonStudioModificationRight());
        importCSVButton.setEnabled(hasHyperonStudioModificationRight());
        if (view.isSlaveParameter()) {
            editButton.setVisible(false);
            importCSVButton.setVisible(false);
        } else {
            editButton.setVisible(!view.isEdited());
            importCSVButton.setVisible(!view.isEdited());
        }
        // Follows the entries-edited flag, not the details edit flag that controls the edit and
        // import buttons.
        newRowButton.setVisible(view.areEntriesEdited());
        editButton.setCaption(setDefaultEditMsg());
    }

    /**
     * The shortcut letter in the caption matches the one the click listener sets: S while entries
     * are edited, M otherwise.
     */
    private String setDefaultEditMsg() {
        if (view.areEntriesEdited()) {
            return getEditCaption(message(STOP_EDIT_MSG), "S");
        }
        return getEditCaption(message(START_EDIT_MSG), "M");
    }

    /**
     * Clearing the whole body means the grid must be added before newRowButton to keep the button
     * below it. An expand ratio of 1 gives the grid all remaining height.
     */
    void reloadEntries() {
        rootLayout.removeAllComponents();
        entriesGrid = new ParameterEntriesGrid(view);
        rootLayout.addComponent(entriesGrid);
        rootLayout.setExpandRatio(entriesGrid, 1f);
        rootLayout.addComponent(newRowButton);
    }

    boolean hasNoActiveFilters() {
        return entriesGrid.hasNoActiveFilters();
    }

    /**
     * Converts the grid's filter map into one LevelValue per entry. Each key is wrapped with
     * createUniqueLevelInfo and each entry's value is unwrapped with getValue(). The list follows
     * the order of the map's entry set.
     */
    List<LevelValue> getLevelFilters() {
        return entriesGrid.getLevelFilters().entrySet().stream()
                .map(entry -> new LevelValue(LevelInfo.createUniqueLevelInfo(entry.getKey()), entry.getValue().getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Applies only to the grid currently held. After reloadEntries, the new grid receives filters
     * only if this is called again.
     */
    void updateFilters(Collection<LevelValue> filters) {
        entriesGrid.updateFilters(filters);
    }
}
