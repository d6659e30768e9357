package pl.dormezo.mpp.mp.api.dto.function;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.apache.commons.lang3.EnumUtils;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;

/**
 * A declared argument of a function.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class FunctionFormalArgumentDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private FunctionArgumentDataType dataType;

    /**
     * The class of an argument of type SPECIFIED_CLASS or EXTERNAL_CLASS.
     */
    private String specifiedClassCanonicalName;

    public FunctionFormalArgumentDto(String name) {
        this.name = name;
    }

    public FunctionFormalArgumentDto(FunctionArgumentDataType dataType, String name) {
        this.dataType = dataType;
        this.name = name;
    }

    /**
     * The context argument every function gets first: "ctx".
     */
    public static FunctionFormalArgumentDto newDefaultContext() {
        return new FunctionFormalArgumentDto(FunctionArgumentDataType.CONTEXT, "ctx");
    }

    /**
     * Reads an argument from its signature, "name" or "Type name": the last word is the name, and "ctx" is the context.
     */
    public static FunctionFormalArgumentDto fromSignature(String signature) {
        String[] words = signature.trim().split("\\s+");
        FunctionFormalArgumentDto context = newDefaultContext();
        if (context.getName().equals(words[words.length - 1])) {
            return context;
        }
        FunctionArgumentDataType type = words.length > 1 ? EnumUtils.getEnum(FunctionArgumentDataType.class, words[0]) : null;
        return new FunctionFormalArgumentDto(type, words[words.length - 1]);
    }

    /**
     * The argument as the function's implementation stores it: "Type name", or the name alone when it has no type. Not a
     * property of its own: the argument is stored (e.g. in a test case) by its name and type.
     */
    @JsonIgnore
    public String getSignature() {
        return dataType == null ? name : dataType.name() + " " + name;
    }
}
