/*
 * Supplies the items a picker lists, deletes one item, and handles the item the user chooses.
 */
package pl.dormezo.mpp.util.ui.popup;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.picker.Pickable;

public interface PickableDataManager<T extends Pickable> {

    Collection<T> getItems();

    void removeItem(T item);

    void selectAction(T element);
}
