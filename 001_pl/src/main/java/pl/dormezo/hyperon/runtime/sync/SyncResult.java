/*
 * Gathers, during one comparison, the elements found created, updated or deleted, in the order
 * added. Adding the same element twice keeps both entries. hasAnyChanges is true when any of the
 * three lists holds an element.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements found created, updated and deleted by one comparison of cached and fresh state.
 */
public class SyncResult<T> {

    private final List<T> created = new ArrayList<>();

    private final List<T> updated = new ArrayList<>();

    private final List<T> deleted = new ArrayList<>();

    public void addCreated(T e) {
        created.add(e);
    }

    public void addUpdated(T e) {
        updated.add(e);
    }

    public void addDeleted(T e) {
        deleted.add(e);
    }

    /**
     * The getters return the live lists, so a caller that changes them changes this result.
     */
    public List<T> getCreated() {
        return created;
    }

    public List<T> getUpdated() {
        return updated;
    }

    public List<T> getDeleted() {
        return deleted;
    }

    public boolean hasAnyChanges() {
        return !created.isEmpty() || !updated.isEmpty() || !deleted.isEmpty();
    }

    @Override
    public String toString() {
        return "SyncResult[created=" + created + ", updated=" + updated + ", deleted=" + deleted + "]";
    }
}
