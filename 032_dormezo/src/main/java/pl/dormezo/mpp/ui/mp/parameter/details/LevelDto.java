/*
 * Flat row model shared by the input and output grids. It holds the common fields, the input-only
 * and output-only fields, and id and tmpId to identify the level. Lombok generates the accessors
 * and value equality.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Class representing single row being shown in grid
 */
@Getter
@Setter
@EqualsAndHashCode
class LevelDto {

    private LevelType levelType;
    private String code;
    private String label;
    private String valueType;
    //input
    private String source;
    private String matcher;
    private boolean reverseMatcher;
    private boolean union;
    private boolean external;
    //output
    private boolean array;

    //temp
    private int id;
    private int tmpId;
}
