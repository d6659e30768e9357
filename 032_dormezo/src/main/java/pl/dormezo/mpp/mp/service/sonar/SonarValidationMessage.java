package pl.dormezo.mpp.mp.service.sonar;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A finding of a code check: its kind, message and position (line) in the code.
 */
@Getter
@AllArgsConstructor
public class SonarValidationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String validationResult;

    private String message;

    private Integer position;

    /**
     * The key of the caption of the position column.
     */
    public String getPositionTypeMessageKey() {
        return "parametrization.inspection.line";
    }
}
