/*
 * Models a function whose script body is Groovy; the constructor passes the Groovy type code, and
 * the script-function base holds everything else.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * A function written in Groovy.
 */
public class MpGroovyFunction extends MpScriptFunction {

    public MpGroovyFunction(int id, int implId, String name, String args, String body, Date lastupdate) {
        super(id, implId, name, FunctionType.GROOVY.code(), args, body, lastupdate);
    }
}
