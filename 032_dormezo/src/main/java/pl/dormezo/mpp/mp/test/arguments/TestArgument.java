package pl.dormezo.mpp.mp.test.arguments;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A value a test case gives: to a path of the context, or to an argument of the tested function.
 */
@Getter
@Setter
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({ @JsonSubTypes.Type(SandboxArgument.class), @JsonSubTypes.Type(FunctionArgumentValueSource.class) })
public abstract class TestArgument implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
}
