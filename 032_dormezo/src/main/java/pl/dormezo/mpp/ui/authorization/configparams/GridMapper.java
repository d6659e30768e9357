/*
 * MapStruct mapper declaring conversion in both directions between ConfigParamsDto and the grid
 * row ConfigParamsGridDto.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import org.mapstruct.Mapper;

import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;

@Mapper
public interface GridMapper {

  ConfigParamsGridDto toGridDto(ConfigParamsDto instance);

  ConfigParamsDto toModelDto(ConfigParamsGridDto instance);

}
