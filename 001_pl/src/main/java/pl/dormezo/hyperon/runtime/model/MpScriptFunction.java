package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * A function with a script body and named formal arguments, "ctx" first.
 */
public abstract class MpScriptFunction extends MpFunction {

    private final String args;

    private final String body;

    protected MpScriptFunction(int id, int implId, String name, String type, String args, String body, Date lastupdate) {
        super(id, implId, name, type, lastupdate, 0);
        this.args = args;
        this.body = body;
    }

    public String getArgs() {
        return args;
    }

    /**
     * The formal argument names, e.g. "ctx, DECIMAL rate" gives ["ctx", "rate"]: the last word of each signature.
     */
    public String[] getArgsArray() {
        if (StringUtils.isBlank(args)) {
            return new String[0];
        }
        String[] names = args.split(",");
        for (int i = 0; i < names.length; i++) {
            names[i] = StringUtils.substringAfterLast(" " + names[i].trim(), " ");
        }
        return names;
    }

    public String getBody() {
        return body;
    }

    /**
     * Name given to the compiled script, e.g. "tariff_12" for implementation 12.
     */
    public String getVirtualName() {
        return getName().replaceAll("[^A-Za-z0-9_]", "_") + "_" + getImplId();
    }
}
