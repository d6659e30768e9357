/*
 * Bundles four boolean suppliers for edit mode, new element, archive mode and write access, with a
 * Lombok constructor and getters.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import java.util.function.BooleanSupplier;

import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@RequiredArgsConstructor
public final class VisibilityInfoProvider {
    private final BooleanSupplier editModeSupp;
    private final BooleanSupplier newElementSupp;
    private final BooleanSupplier archiveModeSupp;
    private final BooleanSupplier writeAccessSupp;
}
