/*
 * Builds the categories panel: a caption, a toolbar with add, export and import buttons, and the
 * category grid beneath it. Each button passes its click to the presenter, and refresh() hands on
 * to the grid, which fetches a new data provider. The grid gets the same presenter instance as the
 * view.
 */
package pl.dormezo.mpp.ui.category;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.ui.Button;

import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

class CategoryListView extends AbstractPanelView {

    private static final long serialVersionUID = -9062364212405836176L;
    private final transient CategoryListPresenter presenter;
    private CategoryListGrid categoriesTable;

    CategoryListView(CategoryListPresenter presenter) {
        super(Messages.message("treeMenu.model.tags"));
        this.presenter = presenter;
        initComponents();
    }

    private void initComponents() {
        createButtons();
        // The grid is created after the buttons have been added, so the toolbar is built before
        // the grid is added to the panel.
        categoriesTable = new CategoryListGrid(presenter);
        addComponent(categoriesTable);
    }

    private void createButtons() {
        // The shortcut letter "A" shown in the caption matches the Alt+A shortcut set below;
        // export and import follow the same pattern with X and I.
        String addCaption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.PLUS, Messages.message("parametrization.tags.addTag"), "A");
        Button addButton = UIToolKit.newButton()
                .withCaption(addCaption)
                .withKeyShortcut(KeyCode.A, ModifierKey.ALT)
                .withClickListener((Button.ClickListener & Serializable) event -> presenter.addNewCategory())
                .withToolTip(Messages.message("parametrization.tags.tooltips.new"))
                .requireParamWriteAndHyperonStudioModificationRights()
                .build();
        // The caption string is rendered as HTML rather than as escaped text.
        addButton.setCaptionAsHtml(true);
        addButton(addButton);

        String exportCaption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.EXPORT, Messages.message("common.export"), "X");
        Button exportButton = UIToolKit.newButton()
                .withCaption(exportCaption)
                .withClickListener((Button.ClickListener & Serializable) event -> presenter.exportCategories())
                .withKeyShortcut(KeyCode.X, ModifierKey.ALT)
                .withToolTip(Messages.message("parametrization.tags.tooltips.export"))
                .requireParReadRights()
                .build();
        exportButton.setCaptionAsHtml(true);
        addButton(exportButton);

        String importCaption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.IMPORT, Messages.message("common.import"), "I");
        Button importButton = UIToolKit.newButton()
                .withCaption(importCaption)
                .withClickListener((Button.ClickListener & Serializable) event -> presenter.importCategories())
                .withKeyShortcut(KeyCode.I, ModifierKey.ALT)
                .withToolTip(Messages.message("parametrization.tags.tooltips.import"))
                .requireParamWriteAndHyperonStudioModificationRights()
                .build();
        importButton.setCaptionAsHtml(true);
        addButton(importButton);
        // Called after all three addButton calls, so every button is registered before the toolbar
        // is built.
        buildButtons();
    }

    /**
     * Delegates to the grid, which sorts its newly fetched provider by name again.
     */
    public void refresh() {
        categoriesTable.refresh();
    }
}
