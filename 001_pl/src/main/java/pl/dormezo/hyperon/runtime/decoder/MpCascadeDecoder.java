/*
 * Decodes parameter cell text for the engine. Text with a parameter or function prefix is
 * evaluated through the engine in the current context and then converted to the target type; any
 * other text is decoded by the type itself. Parameter references go through parseParam and
 * cascadeGet. Function references are parsed by parseFunction into a name, literal or path
 * arguments and an optional output, then run by cascadeCall.
 */
package pl.dormezo.hyperon.runtime.decoder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.StrUtil;

/**
 * Reads cascade references: "$p code" or "$p code[out]" takes a parameter's value, "$f
 * code(arg, ...)" or "$f code(arg, ...)[out]" calls a function. out is a 0-based column index or
 * an output level name; without it the first column is read. A function argument is a literal,
 * 'quoted text' or a number, or else a context path whose value is passed.
 */
public class MpCascadeDecoder implements ValueDecoder {

    private static final String PARAM_PREFIX = "$p ";

    private static final String FUNCTION_PREFIX = "$f ";

    private final HyperonEngine engine;

    public MpCascadeDecoder(HyperonEngine engine) {
        this.engine = engine;
    }

    @Override
    public ValueHolder decode(String text, Type<? extends ValueHolder> type, ParamContext ctx) {
        // The prefixes are tested on the trimmed text, but plain text is decoded untrimmed, so
        // ordinary values keep their surrounding spaces.
        String t = text.trim();
        if (t.startsWith(PARAM_PREFIX)) {
            // When no row matches, null is converted, so the type decides what an empty cascade
            // becomes.
            ValueHolder holder = cascadeGet(t.substring(PARAM_PREFIX.length()), ctx);
            return type.convert(holder != null ? holder.getValue() : null);
        }
        if (t.startsWith(FUNCTION_PREFIX)) {
            return type.convert(plain(cascadeCall(t.substring(FUNCTION_PREFIX.length()), ctx)));
        }
        return type.decode(text);
    }

    /**
     * The holder of the requested column of the parameter's first row, or null when no row
     * matches.
     */
    public ValueHolder cascadeGet(String text, ParamContext ctx) {
        ParamCascadeRequest request = parseParam(text);
        ParamValue value = engine.get(request.getParamCode(), ctx);
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Under the class rule, "rates[2]" reads the third column of the first row and
        // "rates[base]" reads the column named base.
        return request.getOutputCode() != null ? value.getHolder(request.getOutputCode()) : value.getHolder(request.getOutputIndex());
    }

    public Object cascadeCall(String text, ParamContext ctx) {
        FunctionCascadeRequest request = parseFunction(text);
        CascadeArg[] args = request.getArgs();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Paths are read from the context at call time; literals are converted here. For
            // example, "calc('A', 10, age)" passes "A", 10 as a BigDecimal, and the context value
            // of age.
            values[i] = args[i].getType() == CascadeArgType.PATH ? ctx.get(args[i].getValue()) : literal(args[i].getValue());
        }
        Object result = engine.call(request.getFunctionCode(), ctx, values);
        if (request.getOutputCode() == null && request.getOutputIndex() == null) {
            return result;
        }
        // Only a ParamValue, through its row(), or a MultiValue can be indexed; any other result
        // is returned whole and the output is ignored.
        MultiValue row = result instanceof ParamValue ? ((ParamValue) result).row() : result instanceof MultiValue ? (MultiValue) result : null;
        if (row == null) {
            return result;
        }
        ValueHolder holder = request.getOutputCode() != null ? row.getHolder(request.getOutputCode()) : row.getHolder(request.getOutputIndex());
        return holder != null ? holder.getValue() : null;
    }

    ParamCascadeRequest parseParam(String text) {
        String t = text.trim();
        // The first '[' ends the code, so a code cannot contain a bracket.
        int bracket = t.indexOf('[');
        if (bracket < 0) {
            return new ParamCascadeRequest(t);
        }
        return new ParamCascadeRequest(t.substring(0, bracket).trim(), output(t, bracket));
    }

    FunctionCascadeRequest parseFunction(String text) {
        String t = text.trim();
        int paren = t.indexOf('(');
        // Without parentheses the name ends at the last '['. With parentheses, the output bracket
        // is searched again after the closing one.
        int bracket = t.lastIndexOf('[');
        int nameEnd = paren >= 0 ? paren : (bracket >= 0 ? bracket : t.length());
        FunctionCascadeRequest request = new FunctionCascadeRequest(t.substring(0, nameEnd).trim());
        List<CascadeArg> args = new ArrayList<>();
        if (paren >= 0) {
            // The last ')' closes the list, so parentheses inside quoted arguments survive:
            // "f('a(b)', x)" gives 'a(b)' and x.
            int close = t.lastIndexOf(')');
            if (close < paren) {
                throw new HyperonRuntimeException("unclosed argument list: " + text);
            }
            for (String arg : splitArgs(t.substring(paren + 1, close))) {
                // Text starting with a quote or passing isNumber is a literal, anything else is a
                // path; "-1.5" is a literal, "-x" a path.
                args.add(arg.startsWith("'") || isNumber(arg)
                        ? new CascadeArg(CascadeArgType.LITERAL, arg)
                        : new CascadeArg(CascadeArgType.PATH, arg));
            }
            bracket = t.indexOf('[', close);
        }
        request.setArgs(args.toArray(new CascadeArg[0]));
        if (bracket >= 0) {
            request.setOutput(output(t, bracket));
        }
        return request;
    }

    private String output(String text, int bracket) {
        int close = text.indexOf(']', bracket);
        if (close < 0) {
            throw new HyperonRuntimeException("unclosed output: " + text);
        }
        return text.substring(bracket + 1, close).trim();
    }

    /**
     * Splits at commas outside quotes; blank arguments are dropped.
     */
    private List<String> splitArgs(String text) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (char ch : text.toCharArray()) {
            // The quote toggles before the comma test, so the comma in 'a,b' stays inside the
            // argument. The quotes stay in the text for literal to strip.
            if (ch == '\'') {
                quoted = !quoted;
            }
            if (ch == ',' && !quoted) {
                add(args, current);
            } else {
                current.append(ch);
            }
        }
        add(args, current);
        return args;
    }

    private void add(List<String> args, StringBuilder current) {
        String arg = current.toString().trim();
        if (!arg.isEmpty()) {
            args.add(arg);
        }
        current.setLength(0);
    }

    private boolean isNumber(String text) {
        // Drops one leading minus and the first dot before the integer test, so "-3.25" is tested
        // as "325".
        return StrUtil.isInteger(text.replaceFirst("^-", "").replaceFirst("\\.", ""));
    }

    private Object literal(String text) {
        if (text.startsWith("'")) {
            // Strips the outer quotes. With only an opening quote, just that quote goes: "'abc"
            // gives "abc", and "'" gives an empty string.
            return text.length() > 1 && text.endsWith("'") ? text.substring(1, text.length() - 1) : text.substring(1);
        }
        return new BigDecimal(text);
    }

    private Object plain(Object result) {
        if (result instanceof ParamValue) {
            // A ParamValue gives its holder's value, or null when it has no holder.
            ValueHolder holder = ((ParamValue) result).getHolder();
            return holder != null ? holder.getValue() : null;
        }
        if (result instanceof ValueHolder) {
            return ((ValueHolder) result).getValue();
        }
        return result;
    }
}
