package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * A function written in JavaScript, run by Rhino.
 */
public class MpRhinoFunction extends MpScriptFunction {

    public MpRhinoFunction(int id, int implId, String name, String args, String body, Date lastupdate) {
        super(id, implId, name, FunctionType.RHINO.code(), args, body, lastupdate);
    }
}
