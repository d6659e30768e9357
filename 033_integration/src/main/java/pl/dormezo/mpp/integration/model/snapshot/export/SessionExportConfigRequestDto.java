/*
 * Wraps a single fromSession flag, with Lombok's isFromSession getter and setter.
 */
package pl.dormezo.mpp.integration.model.snapshot.export;

import lombok.Data;

@Data
public class SessionExportConfigRequestDto {
    private boolean fromSession;
}
