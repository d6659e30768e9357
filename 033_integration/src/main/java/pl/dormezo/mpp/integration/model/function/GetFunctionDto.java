package pl.dormezo.mpp.integration.model.function;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * A function as the function API returns it: head data, source body and argument names.
 */
@Getter
@Setter
@ToString
public class GetFunctionDto {

    private int id;

    private String code;

    private FunctionType type;

    private String version;

    private Integer regionId;

    /**
     * Time of the last change in milliseconds.
     */
    private long lastUpdate;

    private Collection<String> categories;

    private String body;

    private Collection<String> args;
}
