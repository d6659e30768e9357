package pl.dormezo.mpp.mp.api.dto.authorization;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * One stored preference of a user (e.g. the editor theme it chose).
 */
@Getter
@AllArgsConstructor
@ToString
public class SystemUserPreference {

    private String name;

    private String value;
}
