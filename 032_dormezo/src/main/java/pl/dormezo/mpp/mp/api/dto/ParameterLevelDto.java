package pl.dormezo.mpp.mp.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A level (column) of a parameter's matrix: its code, label and value type (string, integer,
 * number, boolean, date, datetime).
 */
@Getter
@Setter
@ToString
public class ParameterLevelDto {

    private static final java.util.concurrent.atomic.AtomicInteger TMP_IDS = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * The stored level's id (0 for a level not saved yet); the screens' own, not written to JSON.
     */
    @JsonIgnore
    private int id;

    /**
     * For a level added on screen and not saved yet: a temporary id telling it apart (0 otherwise).
     */
    @JsonIgnore
    @Setter(lombok.AccessLevel.NONE)
    private int newTmpId;

    private String code;

    private String label;

    private String type;

    /**
     * Gives a level added on screen its temporary id.
     */
    public void setNewTmpId() {
        newTmpId = TMP_IDS.incrementAndGet();
    }
}
