/*
 * One entry as an array of level values, with equality based on the array contents.
 */
package pl.dormezo.mpp.integration.model.parameterentry.response;

import java.util.Arrays;

/**
 * One parameter entry: its values, one per level, in level order.
 */
public class EntryDto {

    private String[] values;

    public EntryDto() {
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show in this entry.
     */
    public EntryDto(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Arrays.equals compares element by element, so two separate arrays ["a", "b"] make equal
        // entries; two null arrays also make equal entries.
        return Arrays.equals(values, ((EntryDto) o).values);
    }

    @Override
    public int hashCode() {
        // Content-based, matching equals, so equal entries hash alike in sets and maps.
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
