/*
 * Row bean of the parameter listing: label, comma-joined tag names and level counts, added to the
 * inherited fields and read by property name when sorting.
 */
package pl.dormezo.mpp.ui.mp.parameter.listing;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.ui.mp.parametrization.dto.ParametrizationListingDto;

/**
 * A row of the parameter listing.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ParameterListingDto extends ParametrizationListingDto {

    private static final long serialVersionUID = 1L;

    private String label;

    private String tags;

    private int inputLevels;

    private int outputLevels;
}
