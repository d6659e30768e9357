package pl.dormezo.mpp.mp.api.dto.function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The implementation of a function: its declared arguments and, in the subclasses, its source.
 */
@Getter
@Setter
public abstract class FunctionImplDto {

    private Integer id;

    private List<FunctionFormalArgumentDto> arguments = new ArrayList<>();

    /**
     * Type code of the implementation, as the functionimpl table stores it ("groovy", "rhino").
     */
    public abstract String getType();

    /**
     * The source of the function.
     */
    public abstract String body();

    public abstract void setBody(String body);

    /**
     * Adds a declared argument; returns this implementation.
     */
    public FunctionImplDto withArg(FunctionFormalArgumentDto argument) {
        arguments.add(argument);
        return this;
    }

    /**
     * The declared arguments of the function, or none when it has no implementation.
     */
    public static List<FunctionFormalArgumentDto> getArguments(FunctionDto function) {
        return function.getImpl() == null ? Collections.emptyList() : function.getImpl().getArguments();
    }
}
