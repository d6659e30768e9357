/*
 * Holds the function code of a cascade call, its arguments, and an output selector that setOutput
 * stores either as a position or as a code.
 */
package pl.dormezo.hyperon.runtime.decoder;

import pl.dormezo.hyperon.runtime.helper.StrUtil;

/**
 * Proxy, represents fixed defined function call
 */
public class FunctionCascadeRequest {

    private final String functionCode;
    private CascadeArg[] args;
    private String outputCode;
    private Integer outputIndex;

    public FunctionCascadeRequest(String functionCode) {
        this.functionCode = functionCode;
    }

    public void setArgs(CascadeArg[] args) {
        this.args = args;
    }

    /**
     * The output text is trimmed, then stored as an index if it is an integer and as a code
     * otherwise. For example, " 2 " sets outputIndex 2 and "net" sets outputCode "net".
     */
    public void setOutput(String output) {
        output = output.trim();
        if (StrUtil.isInteger(output)) {
            outputIndex = Integer.parseInt(output);
        } else {
            this.outputCode = output;
        }
    }

    public CascadeArg[] getArgs() {
        return args;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getOutputCode() {
        return outputCode;
    }

    /**
     * Null unless an integer output was given.
     */
    public Integer getOutputIndex() {
        return outputIndex;
    }
}
