package pl.dormezo.mpp.mp.api.dto;

import java.util.Arrays;

/**
 * One entry (matrix row) of a parameter: a value per level, input levels first.
 */
public class ParameterEntryDto {

    private final int id;

    private final String[] row;

    public ParameterEntryDto(int id, String[] row) {
        this.id = id;
        this.row = row;
    }

    public int getId() {
        return id;
    }

    public String[] getRow() {
        return row;
    }

    @Override
    public String toString() {
        return id + ":" + Arrays.toString(row);
    }
}
