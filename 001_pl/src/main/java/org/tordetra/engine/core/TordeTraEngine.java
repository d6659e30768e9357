/*
 * Serves parameter reads and function calls from one configuration. get obtains a prepared
 * parameter (from the cache, or else from the first repository that loads it, then prepared),
 * fixes the input level values once per context, turns them into text, lets the prepared parameter
 * find matching rows and decodes each row's output cells into holders. Level sources starting with
 * "$" run through callFunction. That method finds the function in the function cache or the
 * repositories and hands it to the invoker of its type.
 */
package org.tordetra.engine.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.config.ParamEngineConfig;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;
import org.tordetra.engine.core.function.FunctionRepository;
import org.tordetra.engine.core.function.UnknownFunctionException;
import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.parameter.ParamRepository;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterEntry;
import org.tordetra.engine.core.parameter.ParameterLevel;
import org.tordetra.engine.core.prepared.PreparedParameter;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.ext.FunctionInvokerInterceptor;
import org.tordetra.engine.matchers.EqualsMatcher;
import org.tordetra.engine.util.EngineUtil;

/**
 * The parameter engine. A parameter is loaded from the first repository that holds it, prepared
 * once (types and matchers of its levels) and cached under its uid. A read takes each input level's
 * value from the context path named by its source, or from the "$f"/"$p" call it names, and returns
 * the matching rows. Functions are loaded from the repositories in their order, cached, and run by
 * the invoker of their type.
 */
public class TordeTraEngine implements ParamEngine {

    private static final Logger log = LoggerFactory.getLogger(TordeTraEngine.class);

    /**
     * Matcher for input levels that name none; one instance shared by every prepared parameter.
     */
    private static final Matcher EQUALS = new EqualsMatcher();

    private final ParamEngineConfig config;

    /**
     * Null unless set; when set, "$" sources go through it instead of callFunction.
     */
    private FunctionInvokerInterceptor invokerInterceptor;

    public TordeTraEngine(ParamEngineConfig config) {
        this.config = config;
    }

    public void setInvokerInterceptor(FunctionInvokerInterceptor invokerInterceptor) {
        this.invokerInterceptor = invokerInterceptor;
    }

    @Override
    public ParamValue get(String uid, ParamContext ctx) {
        PreparedParameter pp = prepared(uid);
        Parameter p = pp.getParameter();

        // Level values are stored on the context after the first read; when the context already
        // has them, they are used as they stand, without looking at sources again.
        Object[] levelValues = ctx.getLevelValues();
        if (levelValues == null) {
            levelValues = new Object[p.getInputLevels()];
            for (int i = 0; i < levelValues.length; i++) {
                levelValues[i] = levelValue(p.getLevel(i), ctx);
            }
            ctx.setLevelValues(levelValues);
        }

        String[] inputs = new String[p.getInputLevels()];
        for (int i = 0; i < inputs.length; i++) {
            // A level values array shorter than the input count, as a caller may set, leaves the
            // missing inputs null; with two input levels and values ["N"] the inputs are ["N",
            // null].
            inputs[i] = i < levelValues.length ? toText(levelValues[i], pp.getType(i)) : null;
        }

        List<ParameterEntry> entries = pp.find(inputs);
        log.trace("{} {} -> {} rows", uid, Arrays.toString(inputs), entries.size());
        // No match returns null for a nullable parameter and throws otherwise; a ParamValue with
        // zero rows is never returned here.
        if (entries.isEmpty()) {
            if (p.isNullable()) {
                return null;
            }
            throw new ParameterValueNotFoundException("no value of parameter " + uid + " for input " + Arrays.toString(inputs));
        }

        // Output levels are the ones after the inputs: 5 levels with 3 inputs give 2 output
        // columns, named after levels 3 and 4.
        int inputCnt = p.getInputLevels();
        int outCnt = p.getLevelCount() - inputCnt;
        String[] names = new String[outCnt];
        for (int j = 0; j < outCnt; j++) {
            names[j] = p.getLevel(inputCnt + j).getName();
        }
        MultiValue[] rows = new MultiValue[entries.size()];
        for (int r = 0; r < rows.length; r++) {
            String[] cells = entries.get(r).getLevels();
            ValueHolder[] holders = new ValueHolder[outCnt];
            for (int j = 0; j < outCnt; j++) {
                int level = inputCnt + j;
                // A row with fewer cells than levels yields null cells, which output passes to the
                // type's decode.
                String cell = level < cells.length ? cells[level] : null;
                holders[j] = output(p.getLevel(level), pp.getType(level), cell, ctx);
            }
            rows[r] = new MultiValue(holders, names);
        }
        return new ParamValueImpl(rows, pp.getMetadata());
    }

    @Override
    public Object callFunction(String uid, Object... args) {
        // Cached under the uid exactly as given, so a "$" source is cached under its own text.
        Function f = config.getFunctionCache().get(uid);
        if (f == null) {
            // Repositories are asked in ascending order; the first non-null result wins.
            for (FunctionRepository repository : config.getFunctionRepositories()) {
                f = repository.loadFunction(uid);
                if (f != null) {
                    break;
                }
            }
            if (f == null) {
                throw new UnknownFunctionException(uid);
            }
            // Only found functions are cached; an unknown name searches every repository again on
            // each call.
            config.getFunctionCache().put(uid, f);
        }
        // Looked up on every call, so a function whose type has no invoker is cached but fails
        // each time.
        FunctionInvoker invoker = config.getFunctionInvoker(f.getType());
        if (invoker == null) {
            throw new IllegalStateException("no invoker for function type: " + f.getType() + " (" + uid + ")");
        }
        return invoker.invoke(f, args);
    }

    @Override
    public ParamEngineRuntimeConfig runtimeConfiguration() {
        return new ParamEngineRuntimeConfig(config);
    }

    private PreparedParameter prepared(String uid) {
        // A hit skips loading and preparing. The cache is filled only after prepare succeeds, so a
        // parameter that fails preparation is loaded again on the next read.
        PreparedParameter pp = config.getParameterCache().get(uid);
        if (pp != null) {
            return pp;
        }
        Parameter p = null;
        ParamRepository source = null;
        for (ParamRepository repository : config.getParameterRepositories()) {
            p = repository.load(uid);
            if (p != null) {
                source = repository;
                break;
            }
        }
        if (p == null) {
            throw new UnknownParameterException(uid);
        }
        pp = prepare(p, source);
        config.getParameterCache().put(uid, pp);
        return pp;
    }

    @SuppressWarnings("unchecked")
    private PreparedParameter prepare(Parameter p, ParamRepository source) {
        // Every level gets a type, with a blank type text meaning "string", but only input levels
        // get a matcher; output slots of the matchers array stay null.
        int cnt = p.getLevelCount();
        Type<? extends ValueHolder>[] types = new Type[cnt];
        Matcher[] matchers = new Matcher[cnt];
        for (int i = 0; i < cnt; i++) {
            ParameterLevel level = p.getLevel(i);
            Type<?> type = config.getType(EngineUtil.hasText(level.getType()) ? level.getType() : "string");
            if (type == null) {
                throw new IllegalStateException("unknown type [" + level.getType() + "] of level " + level.getName() + " in " + p.getName());
            }
            types[i] = (Type<? extends ValueHolder>) type;
            if (i < p.getInputLevels()) {
                // An input level with no matcher code matches by equality; a code that is not
                // registered gives null and fails below.
                matchers[i] = EngineUtil.hasText(level.getMatcher()) ? config.getMatcher(level.getMatcher()) : EQUALS;
                if (matchers[i] == null) {
                    throw new IllegalStateException("unknown matcher [" + level.getMatcher() + "] of level " + level.getName() + " in " + p.getName());
                }
            }
        }
        return new PreparedParameter(p, types, matchers, source);
    }

    /**
     * There are three cases: no source gives null; a source starting with "$" after trimming is
     * called as a function with the context as its only argument; anything else is a context path.
     */
    private Object levelValue(ParameterLevel level, ParamContext ctx) {
        String source = level.getSource();
        if (!EngineUtil.hasText(source)) {
            return null;
        }
        if (source.trim().startsWith("$")) {
            return invokerInterceptor != null ? invokerInterceptor.invokeFunction(source, ctx) : callFunction(source, ctx);
        }
        return ctx.get(source);
    }

    /**
     * Holders give their value; a collection becomes its elements' text joined by commas, the form
     * the set matchers read.
     */
    private String toText(Object value, Type<? extends ValueHolder> type) {
        if (value instanceof ValueHolder) {
            value = ((ValueHolder) value).getValue();
        }
        if (value == null) {
            return null;
        }
        // Each element is converted the same way, so ["A", "B"] becomes "A,B".
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object e : (Collection<?>) value) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(toText(e, type));
            }
            return sb.toString();
        }
        if (value instanceof String) {
            return (String) value;
        }
        // Non-text values are converted by the level's type and then encoded into the cell text
        // form the matchers compare.
        return encode(type, value);
    }

    private <H extends ValueHolder> String encode(Type<H> type, Object value) {
        return type.encode(type.convert(value));
    }

    private ValueHolder output(ParameterLevel level, Type<? extends ValueHolder> type, String cell, ParamContext ctx) {
        ValueDecoder decoder = level.getValueDecoder();
        // A decoder only sees non-null cells; null cells always go to the type's own decode.
        if (decoder != null && cell != null) {
            return decoder.decode(cell, type, ctx);
        }
        return type.decode(cell);
    }

    @Override
    public String toString() {
        return "TordeTraEngine[" + runtimeConfiguration() + "]";
    }
}
