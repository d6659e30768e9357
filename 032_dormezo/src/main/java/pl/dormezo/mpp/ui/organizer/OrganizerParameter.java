package pl.dormezo.mpp.ui.organizer;

import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService;

/**
 * A filter to pin to the organizer and the service that stores it.
 */
public class OrganizerParameter {

    private final ParameterFilterDto dto;

    private final ParameterFilterService service;

    public OrganizerParameter(ParameterFilterDto dto, ParameterFilterService service) {
        this.dto = dto;
        this.service = service;
    }

    public ParameterFilterDto getDto() {
        return dto;
    }

    public ParameterFilterService getService() {
        return service;
    }
}
