package pl.dormezo.mpp.mp.api.dto.function;

import java.io.Serializable;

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
        return context.getName().equals(words[words.length - 1]) ? context : new FunctionFormalArgumentDto(words[words.length - 1]);
    }
}
