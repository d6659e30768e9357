package pl.dormezo.mpp.ui.mp.parametrization;

import java.util.List;
import java.util.stream.Stream;

import pl.dormezo.mpp.ui.mp.parametrization.dto.ParametrizationListingDto;

/**
 * A listing whose elements can be chosen by a list of codes (e.g. read from an uploaded file).
 */
public interface ParametrizationSelectable {

    /**
     * Chooses the listed elements of these codes.
     */
    void select(List<String> codes);

    /**
     * The elements the listing offers.
     */
    Stream<? extends ParametrizationListingDto> getAvailableData();
}
