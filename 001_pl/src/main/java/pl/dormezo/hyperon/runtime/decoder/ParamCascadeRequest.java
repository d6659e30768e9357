/*
 * Describes a cascade call to a parameter by its code, together with which output to take, either
 * by position or by code.
 */
package pl.dormezo.hyperon.runtime.decoder;

import pl.dormezo.hyperon.runtime.helper.StrUtil;

/**
 * Proxy, represents single calls on params in query - eg.
 * $p tax(netto, LT)[1]
 */
public class ParamCascadeRequest {

    private final String paramCode;

    private String outputCode;

    /**
     * Stays 0 when the output is given as a code or when the single-argument constructor is used.
     */
    private int outputIndex;

    public ParamCascadeRequest(String paramCode) {
        this.paramCode = paramCode;
    }

    /**
     * Integer text such as "1" goes into outputIndex and any other text into outputCode, so only
     * one of the two is set.
     */
    public ParamCascadeRequest(String paramCode, String output) {
        this.paramCode = paramCode;
        if (StrUtil.isInteger(output)) {
            outputIndex = Integer.parseInt(output);
        } else {
            this.outputCode = output;
        }
    }

    public String getOutputCode() {
        return outputCode;
    }

    public int getOutputIndex() {
        return outputIndex;
    }

    public String getParamCode() {
        return paramCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ParamCascadeRequest[");
        sb.append("param=").append(paramCode);
        // Shows the code when one is set, otherwise the index; for example
        // ParamCascadeRequest[param=taxoutputIndex=1].
        if (outputCode != null) {
            sb.append("outputCode=").append(outputCode);
        } else {
            sb.append("outputIndex=").append(outputIndex);
        }
        sb.append(']');
        return sb.toString();
    }
}
