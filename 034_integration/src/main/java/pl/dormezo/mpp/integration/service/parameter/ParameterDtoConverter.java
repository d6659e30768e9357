/*
 * Maps an internal parameter description, together with its input and output levels, onto the
 * builder-based Hyperon API DTOs. The public convert method copies the scalar fields one by one
 * into a parameter builder. It reduces the region and region version to their code and number, and
 * adds each category by name. Each level goes through a private level converter, and the built
 * level is fed back into the same parameter builder, which is built once at the end.
 */
package pl.dormezo.mpp.integration.service.parameter;

import pl.dormezo.mpp.integration.model.parameter.HyperonApiInputLevelDto;
import pl.dormezo.mpp.integration.model.parameter.HyperonApiOutputLevelDto;
import pl.dormezo.mpp.integration.model.parameter.HyperonApiParameterDto;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;

/**
 * Parameter DtoConverter is responsible for converters from internal domain objects to Hyperon api domain objects.<br>
 * Categories, input levels and output levels are converted manually.
 */
public class ParameterDtoConverter {

    public HyperonApiParameterDto convert(ParameterDto parameter) {
        // A null parameter yields null rather than an empty DTO, so callers must be ready for a
        // null result.
        if(parameter == null) {
            return null;
        }

        HyperonApiParameterDto.ParameterBuilder apiDtoBuilder = new HyperonApiParameterDto.ParameterBuilder();
        apiDtoBuilder.id(parameter.getId());
        apiDtoBuilder.code(parameter.getCode());
        apiDtoBuilder.label(parameter.getLabel());
        apiDtoBuilder.description(parameter.getDescription());
        apiDtoBuilder.nullable(parameter.isNullable());
        apiDtoBuilder.cacheable(parameter.isCacheable());
        apiDtoBuilder.archive(parameter.isArchive());
        apiDtoBuilder.lastUpdate(parameter.getLastUpdate());
        apiDtoBuilder.head(parameter.isHead());
        apiDtoBuilder.sessionId(parameter.getSessionId());
        apiDtoBuilder.sort(parameter.getSort());

        // Region and region version are optional; when either is absent, the matching builder
        // setter is not called at all.
        if(parameter.getRegion() != null) {
            apiDtoBuilder.regionCode(parameter.getRegion().getCode());
        }

        if(parameter.getRegionVersion() != null) {
            apiDtoBuilder.regionVersionNumber(parameter.getRegionVersion().getNumber());
        }

        apiDtoBuilder.slave(parameter.isSlave());
        apiDtoBuilder.masterName(parameter.getMasterName());
        apiDtoBuilder.distinct(parameter.isDistinct());

        // Categories are reduced to their names, and the builder's category method is called once
        // per entry in list order, so two categories with the same name are both passed on.
        if(parameter.getCategories() != null) {
            for(CategoryDto category : parameter.getCategories()) {
                apiDtoBuilder.category(category.getName());
            }
        }

        // The level lists are read only when the reported count is positive, so a zero count never
        // touches the getter. Levels are added to the builder in the order of the source list.
        if(parameter.getInputLevelCount() > 0) {
            for(InputLevelDto inputLevelDto : parameter.getInputLevels()) {
                apiDtoBuilder.inputLevel(convertInputLevel(inputLevelDto));
            }
        }

        if(parameter.getOutputLevelCount() > 0) {
            for(OutputLevelDto outputLevelDto : parameter.getOutputLevels()) {
                apiDtoBuilder.outputLevel(convertOutputLevel(outputLevelDto));
            }
        }

        return apiDtoBuilder.build();
    }

    /**
     * Copies every input-level attribute as is into a fresh builder, including the matcher with
     * its reverse flag and the union flag. The argument must be non-null, since its getters are
     * called directly.
     */
    private HyperonApiInputLevelDto convertInputLevel(InputLevelDto inputLevelDto) {
        HyperonApiInputLevelDto.InputLevelDtoBuilder builder = new HyperonApiInputLevelDto.InputLevelDtoBuilder();
        builder.code(inputLevelDto.getCode());
        builder.label(inputLevelDto.getLabel());
        builder.type(inputLevelDto.getType());
        builder.matcher(inputLevelDto.getMatcher());
        builder.reverseMatcher(inputLevelDto.isReverseMatcher());
        builder.levelCreator(inputLevelDto.getLevelCreator());
        builder.property(inputLevelDto.getProperty());
        builder.source(inputLevelDto.getSource());
        builder.union(inputLevelDto.isUnion());
        return builder.build();
    }

    /**
     * Output levels carry fewer attributes than input levels: code, label, type and the array and
     * external flags, each copied unchanged.
     */
    private HyperonApiOutputLevelDto convertOutputLevel(OutputLevelDto outputLevelDto) {
        HyperonApiOutputLevelDto.OutputLevelBuilder builder = new HyperonApiOutputLevelDto.OutputLevelBuilder();
        builder.code(outputLevelDto.getCode());
        builder.label(outputLevelDto.getLabel());
        builder.type(outputLevelDto.getType());
        builder.array(outputLevelDto.isArray());
        builder.external(outputLevelDto.isExternal());
        return builder.build();
    }
}
