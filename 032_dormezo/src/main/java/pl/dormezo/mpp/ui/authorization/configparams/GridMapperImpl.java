/*
 * Implements GridMapper by copying the same seven fields in each direction: id, area, code, value,
 * created date, modified-by and modified date. A null input gives null.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;

public class GridMapperImpl implements GridMapper {

  @Override
  public ConfigParamsGridDto toGridDto(ConfigParamsDto dto) {
    if (dto == null) {
      return null;
    }

    // A new row is built on each call, so the grid never holds the presenter's DTO instance
    // itself.
    ConfigParamsGridDto configParamsGridDto = new ConfigParamsGridDto();

    configParamsGridDto.setId(dto.getId());
    configParamsGridDto.setArea(dto.getArea());
    configParamsGridDto.setParamCode(dto.getParamCode());
    configParamsGridDto.setParamValue(dto.getParamValue());
    configParamsGridDto.setCreatedDate(dto.getCreatedDate());
    configParamsGridDto.setModifiedBy(dto.getModifiedBy());
    configParamsGridDto.setModifiedDate(dto.getModifiedDate());

    return configParamsGridDto;
  }

  @Override
  public ConfigParamsDto toModelDto(ConfigParamsGridDto configParamsGridDto) {
    if (configParamsGridDto == null) {
      return null;
    }

    ConfigParamsDto configParamsDto = new ConfigParamsDto();

    configParamsDto.setId(configParamsGridDto.getId());
    configParamsDto.setArea(configParamsGridDto.getArea());
    configParamsDto.setParamCode(configParamsGridDto.getParamCode());
    configParamsDto.setParamValue(configParamsGridDto.getParamValue());
    configParamsDto.setCreatedDate(configParamsGridDto.getCreatedDate());
    configParamsDto.setModifiedBy(configParamsGridDto.getModifiedBy());
    configParamsDto.setModifiedDate(configParamsGridDto.getModifiedDate());

    return configParamsDto;
  }
}
