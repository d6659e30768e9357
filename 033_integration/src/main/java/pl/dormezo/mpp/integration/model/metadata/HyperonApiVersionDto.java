/*
 * Unchanging pair of a version's numeric id and its number text, both set once in the constructor.
 */
package pl.dormezo.mpp.integration.model.metadata;

import lombok.Getter;
import lombok.ToString;

/**
 * One version of a region.
 */
@Getter
@ToString
public class HyperonApiVersionDto {

    private final int id;

    private final String number;

    public HyperonApiVersionDto(int id, String number) {
        this.id = id;
        this.number = number;
    }
}
