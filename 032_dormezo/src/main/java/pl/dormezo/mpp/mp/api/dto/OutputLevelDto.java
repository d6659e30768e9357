package pl.dormezo.mpp.mp.api.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An output level: the value returned for the matched rows.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class OutputLevelDto extends ParameterLevelDto {

    private boolean array;

    private boolean external;
}
