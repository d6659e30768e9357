/*
 * Maps FunctionDto objects onto the flat GetFunctionDto model: identity, type, optional region and
 * version, last update, category names, script body and argument names. The body comes only from
 * Groovy or Rhino implementations. Any other implementation type stops the conversion with
 * UnknownFunctionTypeException.
 */
package pl.dormezo.mpp.integration.service.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.exception.function.UnknownFunctionTypeException;
import pl.dormezo.mpp.integration.model.function.GetFunctionDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.service.converter.AbstractModelConverter;

class FunctionConverter extends AbstractModelConverter<GetFunctionDto, FunctionDto> {

    /**
     * Converts element by element, keeping order and size. A null element becomes a null entry,
     * and a null list throws NullPointerException.
     */
    public List<GetFunctionDto> toModel(List<FunctionDto> dtos) {
        List<GetFunctionDto> getFunctionDtos = new ArrayList<>(dtos.size());
        for (FunctionDto functionDto : dtos) {
            getFunctionDtos.add(toModel(functionDto));
        }

        return getFunctionDtos;
    }

    @Override
    public GetFunctionDto toModel(FunctionDto dto) {
        if (dto == null) {
            return null;
        }

        GetFunctionDto getFunctionDto = new GetFunctionDto();
        getFunctionDto.setId(dto.getId());
        getFunctionDto.setCode(dto.getCode());
        getFunctionDto.setType(FunctionType.of(dto.getType()));

        // Version and region id are set only when present; otherwise GetFunctionDto keeps its own
        // defaults.
        if (dto.getRegionVersionNumber() != null) {
            getFunctionDto.setVersion(dto.getRegionVersionNumber());
        }

        if (dto.getRegion() != null) {
            getFunctionDto.setRegionId(dto.getRegion().getId());
        }

        // lastUpdate and categories must be non-null, or a NullPointerException is thrown.
        getFunctionDto.setLastUpdate(dto.getLastUpdate().getTime());
        getFunctionDto.setCategories(getCategoryNames(dto.getCategories()));
        getFunctionDto.setBody(getFunctionBody(dto.getImpl()));
        getFunctionDto.setArgs(getFunctionArgs(dto));
        return getFunctionDto;
    }

    private Collection<String> getCategoryNames(Collection<CategoryDto> categories) {
        // Names keep the collection's iteration order.
        Collection<String> categoryNames = new ArrayList<>(categories.size());
        for (CategoryDto category : categories) {
            categoryNames.add(category.getName());
        }
        return categoryNames;
    }

    private String getFunctionBody(FunctionImplDto functionImplDto) {
        if (functionImplDto instanceof GroovyFunctionDto) {
            return ((GroovyFunctionDto) functionImplDto).getBody();
        }
        else if (functionImplDto instanceof RhinoFunctionDto) {
            return ((RhinoFunctionDto) functionImplDto).getBody();
        } else {
            // A null implementation also lands here and fails with NullPointerException on
            // getClass before the exception is built.
            throw new UnknownFunctionTypeException(functionImplDto.getClass(), functionImplDto.getType());
        }
    }

    private Collection<String> getFunctionArgs(FunctionDto functionDto) {
        Collection<String> functionArgs = new ArrayList<>();
        // Argument names come from the static FunctionImplDto.getArguments for the whole function,
        // in the order it returns them.
        for (FunctionFormalArgumentDto argumentDto : FunctionImplDto.getArguments(functionDto)) {
            functionArgs.add(argumentDto.getName());
        }
        return functionArgs;
    }
}
