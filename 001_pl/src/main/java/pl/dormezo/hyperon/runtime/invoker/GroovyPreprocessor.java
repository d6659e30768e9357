/*
 * Builds a fixed Groovy prelude of helper functions once, in the constructor, and puts it in front
 * of every script body passed to preprocess. The prelude defines short names such as _integer or
 * _str that forward to methods of a `type` object, so that object must be bound as a script
 * variable when the result runs. Aliases call the longer helpers, and two-argument overloads of
 * _num and _dec forward both arguments.
 */
package pl.dormezo.hyperon.runtime.invoker;

/**
 * <p>This class is preprocessor of groovy script. A groovy snippet taken from function impl body
 * is trimmed and prepended with standard functions.</p>
 *
 */
public class GroovyPreprocessor {

    private String standardFunctions;


    public GroovyPreprocessor() {
        this.standardFunctions = getStandardFunctions();
    }

    public String preprocess(String body) {
        // A null body gives just the prelude; otherwise the body is trimmed, so "  return 1 \n" is
        // appended as "return 1" right after the "//#std::end" line.
        return standardFunctions + (null == body ? "" : body.trim());
    }

    private String getStandardFunctions() {
        StringBuilder stdFun = new StringBuilder();

        appendLine(stdFun, "//#std::begin");
        appendStdFunction(stdFun, "_integer", "type.getInteger");
        appendStdFunction(stdFun, "_number", "type.getNumber");
        appendStdFunction(stdFun, "_decimal", "type.getDecimal");
        appendStdFunction(stdFun, "_boolean", "type.getBoolean");
        appendStdFunction(stdFun, "_string", "type.getString");
        appendStdFunction(stdFun, "_date", "type.getDate");
        appendStdFunction(stdFun, "_datetime", "type.getDatetime");

        // Aliases call the one-argument helpers defined above, so _int(x) ends up calling
        // type.getInteger(x).
        appendStdFunction(stdFun, "_int", "_integer");
        appendStdFunction(stdFun, "_num", "_number");
        appendStdFunction(stdFun, "_dec", "_decimal");
        appendStdFunction(stdFun, "_bool", "_boolean");
        appendStdFunction(stdFun, "_str", "_string");

        // These reuse the _num and _dec names with two parameters; Groovy selects the overload by
        // argument count.
        appendStdFunction2arg(stdFun, "_num", "type.getNumber");
        appendStdFunction2arg(stdFun, "_dec", "type.getDecimal");
        appendLine(stdFun, "//#std::end");
        return stdFun.toString();
    }

    private void appendStdFunction(StringBuilder sb, String f1, String f2) {
        appendLine(sb, String.format("def %s(x){return %s(x)}", f1, f2));
    }

    private void appendStdFunction2arg(StringBuilder sb, String f1, String f2) {
        appendLine(sb, String.format("def %s(x,y){return %s(x,y)}", f1, f2));
    }

    private void appendLine(StringBuilder sb, String line) {
        sb.append(line).append('\n');
    }

}
