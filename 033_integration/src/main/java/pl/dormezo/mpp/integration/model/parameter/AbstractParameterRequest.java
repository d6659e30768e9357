/*
 * Common base of the parameter requests, holding the session id and the parameter identifier.
 */
package pl.dormezo.mpp.integration.model.parameter;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Base of the requests on one parameter: the work session id and the parameter identifier.
 */
public abstract class AbstractParameterRequest {

    /**
     * No constraint, so the session id may be null.
     */
    private Integer sid;

    @Valid
    @NotNull
    private ParameterIdentifier parameterIdentifier;

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public ParameterIdentifier getParameterIdentifier() {
        return parameterIdentifier;
    }

    public void setParameterIdentifier(ParameterIdentifier parameterIdentifier) {
        this.parameterIdentifier = parameterIdentifier;
    }

    @Override
    public String toString() {
        return "sid=" + sid + ", parameterIdentifier=" + parameterIdentifier;
    }
}
