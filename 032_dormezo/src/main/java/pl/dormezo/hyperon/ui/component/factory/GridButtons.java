/*
 * Creates icon link buttons for grid rows, including move-up and move-down buttons that reorder an
 * element inside the list behind a ListDataProvider. On click, a move button swaps the element
 * with its neighbour in that list. It then either calls the given callback with the new index or
 * refreshes the provider. Its enabled state is decided once, when the button is built, from the
 * element's position at that time.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.Button;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.function.ObjIntConsumer;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.ui.Messages;

public final class GridButtons {

    private GridButtons() {
        throw new UnsupportedOperationException();
    }

    public static Button createRemoveButton() {
        return Buttons.removeInTableBtn();
    }

    public static Button createEditButton() {
        return Buttons.linkButton(Icon.EDIT);
    }

    public static Button createCancelButton() {
        return Buttons.linkButton(Icon.REFRESH);
    }

    public static Button createSaveButton() {
        return Buttons.linkButton(Icon.SAVE);
    }

    public static <T> Button createMoveDownButton(T element, ListDataProvider<T> provider) {
        return createMoveDownButton(element, provider, null);
    }

    public static <T> Button createMoveDownButton(T element, ListDataProvider<T> provider, ObjIntConsumer<T> objIntConsumer) {
        Button moveDownButton = Buttons.linkButton(ButtonStylesProvider.getIconStyle("arrow-light-down"));
        moveDownButton.setCaptionAsHtml(true);
        moveDownButton.setDescription(Messages.message("parametrization.parameters.levels.moveLevelDown"));
        // The cast requires the provider's items to be a List. The click handler changes that list
        // in place, so the provider sees the new order without being given new data.
        List<T> elements = (List<T>) provider.getItems();
        moveDownButton.addClickListener((Button.ClickListener & Serializable) event -> {
            // The position is found with equals at click time. For [a, b, c] and element b, index
            // 1 swaps with 2, giving [a, c, b], and 2 is reported. The element must be in the list
            // and must not be last.
            int currentIndex = elements.indexOf(element);
            int newPosition = currentIndex + 1;
            Collections.swap(elements, currentIndex, newPosition);
            // A callback replaces refreshAll, so it must refresh or rebuild the grid itself.
            if (objIntConsumer != null) {
                objIntConsumer.accept(element, newPosition);
            } else {
                provider.refreshAll();
            }
        });
        // Checked only here; after moves, the button keeps this state until it is rebuilt.
        if (isItLastElementOnList(element, elements)) {
            moveDownButton.setEnabled(false);
        }
        return moveDownButton;
    }

    /**
     * Uses lastIndexOf, so when equal duplicates exist it tests the last occurrence, while the
     * click handler moves the first.
     */
    private static <T> boolean isItLastElementOnList(T element, List<T> elements) {
        return elements.lastIndexOf(element) == elements.size() - 1;
    }

    public static <T> Button createMoveUpButton(T element, ListDataProvider<T> provider) {
        return createMoveUpButton(element, provider, null);
    }

    public static <T> Button createMoveUpButton(T element, ListDataProvider<T> provider, ObjIntConsumer<T> objIntConsumer) {
        Button moveUpButton = Buttons.linkButton(ButtonStylesProvider.getIconStyle("arrow-light-up"));
        moveUpButton.setCaptionAsHtml(true);
        moveUpButton.setDescription(Messages.message("parametrization.parameters.levels.moveLevelUp"));
        List<T> elements = (List<T>) provider.getItems();
        moveUpButton.addClickListener((Button.ClickListener & Serializable) event -> {
            // For [a, b, c] and element b, index 1 swaps with 0, giving [b, a, c], and 0 is
            // reported.
            int currentIndex = elements.indexOf(element);
            int newPosition = currentIndex - 1;
            Collections.swap(elements, currentIndex, newPosition);
            if (objIntConsumer != null) {
                objIntConsumer.accept(element, newPosition);
            } else {
                provider.refreshAll();
            }
        });
        if (isItFirstElementOnList(element, elements)) {
            moveUpButton.setEnabled(false);
        }
        return moveUpButton;
    }

    /**
     * Tests the first occurrence, matching the click handler's indexOf.
     */
    private static <T> boolean isItFirstElementOnList(T element, List<T> elements) {
        return elements.indexOf(element) == 0;
    }
}
