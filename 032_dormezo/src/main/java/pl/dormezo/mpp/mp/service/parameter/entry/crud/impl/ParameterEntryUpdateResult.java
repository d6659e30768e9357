package pl.dormezo.mpp.mp.service.parameter.entry.crud.impl;

/**
 * How many entries an update removed and how many it wrote.
 */
public class ParameterEntryUpdateResult {

    private final int deleted;

    private final int inserted;

    public ParameterEntryUpdateResult(int deleted, int inserted) {
        this.deleted = deleted;
        this.inserted = inserted;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getInserted() {
        return inserted;
    }
}
