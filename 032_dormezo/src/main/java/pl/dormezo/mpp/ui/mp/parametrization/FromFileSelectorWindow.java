/*
 * Shows a modal window that lists which names from an uploaded file matched available elements and
 * which did not, above a row of cancel and confirm buttons. The constructor stores the two lists
 * and builds the whole layout at once, so `open()` only has to attach the window to the current
 * UI. Confirming passes the matched list to the `ParametrizationSelectable` and closes the window;
 * cancelling just closes it.
 */
package pl.dormezo.mpp.ui.mp.parametrization;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.mpp.ui.Messages;

final class FromFileSelectorWindow extends Window {

    private static final long serialVersionUID = -2229761139585475128L;

    /**
     * Marked transient, so it is left out when the session serializes this window.
     */
    private transient ParametrizationSelectable selectable;

    private List<String> foundList;
    private List<String> notFoundList;

    /**
     * The lists are stored by reference, and the grids and buttons built from them are created
     * here. Changes made to the lists after construction do not reach the grids.
     */
    FromFileSelectorWindow(ParametrizationSelectable selectable, List<String> foundList, List<String> notFoundList) {
        super(Messages.message("parametrization.common.filters.upload.title"));
        this.selectable = selectable;
        this.foundList = foundList;
        this.notFoundList = notFoundList;
        initShowResultContent();
    }

    private void initShowResultContent() {
        setModal(true);
        setResizable(false);
        center();
        setWidth(700, Sizeable.Unit.PIXELS);
        setContent(createMainLayout());
    }

    private VerticalLayout createMainLayout() {
        VerticalLayout mainLayout = new VerticalLayout();

        // Components stack top to bottom: the matched grid, then the unmatched grid, then the
        // buttons.
        Grid<String> selectedGrid = createGrid(Messages.message("parametrization.common.filters.selectedElements"), foundList);
        mainLayout.addComponent(selectedGrid);

        Grid<String> notFoundGrid = createGrid(Messages.message("parametrization.common.filters.notFoundElements"), notFoundList);
        mainLayout.addComponent(notFoundGrid);

        HorizontalLayout layout = createButtonsLayout();
        mainLayout.addComponent(layout);

        return mainLayout;
    }

    private HorizontalLayout createButtonsLayout() {
        HorizontalLayout layout = new HorizontalLayout();
        layout.setSizeFull();
        Button cancelBtn = createCancelButton();
        layout.addComponent(cancelBtn);
        Button checkBtn = createCheckColumnButton();
        layout.addComponent(checkBtn);
        layout.setComponentAlignment(checkBtn, Alignment.MIDDLE_RIGHT);
        return layout;
    }

    private Button createCancelButton() {
        Button cancelBtn = Buttons.basicButton(Messages.message("common.cancel"));
        cancelBtn.addStyleName("cancel-action-popup");
        // The intersection cast makes the lambda's class implement `Serializable`, so the listener
        // can be serialized along with the component.
        cancelBtn.addClickListener((Button.ClickListener & Serializable) event -> close());
        return cancelBtn;
    }

    private Grid<String> createGrid(String caption, List<String> items) {
        Grid<String> grid = Grids.nestedHyperonGrid();
        grid.setSizeFull();
        grid.setItems(items);
        // Adding one keeps the row count positive, which Vaadin requires, even for an empty list.
        // For example, 3 items give a height of 4 rows and no items give 1.
        grid.setHeightByRows(items.size() + 1);
        // The single column renders each string as itself, under the given caption.
        grid.addColumn(String::toString).setCaption(caption);
        return grid;
    }

    private Button createCheckColumnButton() {
        Button checkButton = Buttons.styledButton(Messages.message("parametrization.common.filters.chooseElements"));
        checkButton.addStyleName("complex-right");
        checkButton.addStyleName("select-action-popup");

        // When nothing matched, the button is disabled, so this window never calls `select` with
        // an empty list.
        checkButton.setEnabled(!foundList.isEmpty());

        checkButton.addClickListener((Button.ClickListener & Serializable)
                event -> {
                    // The selection is handed over before the window closes.
                    selectable.select(foundList);
                    close();
                });
        return checkButton;
    }

    /**
     * `UI.getCurrent()` is tied to the thread handling the current request, so this must run
     * inside a UI request.
     */
    public void open() {
        UI.getCurrent().addWindow(this);
    }
}
