package pl.dormezo.mpp.mp.api.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An input level: matched against the context value read from its property path.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class InputLevelDto extends ParameterLevelDto {

    private String matcher;

    private boolean reverseMatcher;

    private String levelCreator;

    private String property;

    private String source;

    private boolean union;
}
