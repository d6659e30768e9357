package pl.dormezo.mpp.snapshot.configuration.exp.item;

/**
 * With canDelete, importing the snapshot deletes the elements of its kind that it does not hold.
 */
public class CanDeleteElementsConfigurationItem {

    private final boolean canDelete;

    public CanDeleteElementsConfigurationItem(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }
}
