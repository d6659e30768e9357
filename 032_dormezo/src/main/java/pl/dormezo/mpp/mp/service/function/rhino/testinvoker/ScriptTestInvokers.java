/*
 * Defines two TestInvoker beans, one running a tester script with Groovy and one with Rhino
 * JavaScript. Both share ScriptTestInvoker.invoke, which passes the engine-specific run a fresh
 * DefaultContext and a PrintWriter over a StringWriter. It then turns the printed text, the
 * returned value and any RuntimeException into a TestResult whose output ends with the elapsed
 * milliseconds. Each script sees the same three names: ctx, engine (the ParamService) and out.
 */
package pl.dormezo.mpp.mp.service.function.rhino.testinvoker;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.tordetra.engine.core.context.DefaultContext;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.mp.service.function.TestInvoker;
import pl.dormezo.mpp.mp.service.function.TestResult;
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService;

/**
 * The tester script runners: Groovy (GroovyShell) and JavaScript (Rhino).
 */
@Configuration
public class ScriptTestInvokers {

    @Bean
    public TestInvoker groovyTestInvoker(ParamService paramService) {
        return new ScriptTestInvoker(FunctionType.GROOVY, paramService) {
            @Override
            Object run(String body, DefaultContext ctx, PrintWriter out) {
                // A new Binding on every call, so variables a script sets are not visible to the
                // next test run.
                Binding binding = new Binding();
                binding.setVariable("ctx", ctx);
                binding.setVariable("engine", paramService);
                binding.setVariable("out", out);
                return new GroovyShell(binding).evaluate(body);
            }
        };
    }

    @Bean
    public TestInvoker rhinoTestInvoker(ParamService paramService) {
        return new ScriptTestInvoker(FunctionType.RHINO, paramService) {
            @Override
            Object run(String body, DefaultContext ctx, PrintWriter out) {
                // Context.enter ties a Rhino context to the current thread. The finally block
                // exits it on success and failure alike, so the thread is not left with an entered
                // context.
                Context context = Context.enter();
                try {
                    Scriptable scope = context.initStandardObjects();
                    // Java objects are wrapped for the script scope with javaToJS, so scripts call
                    // their Java methods directly.
                    ScriptableObject.putProperty(scope, "ctx", Context.javaToJS(ctx, scope));
                    ScriptableObject.putProperty(scope, "engine", Context.javaToJS(paramService, scope));
                    ScriptableObject.putProperty(scope, "out", Context.javaToJS(out, scope));
                    Object result = context.evaluateString(scope, body, "tester", 1, null);
                    // When the script's last statement yields undefined, null is returned and
                    // invoke adds no result line. Any other value is converted to a Java object.
                    return result instanceof org.mozilla.javascript.Undefined ? null : Context.jsToJava(result, Object.class);
                } finally {
                    Context.exit();
                }
            }
        };
    }

    /**
     * Runs a script and gives its printed lines and result, or its error as a message.
     */
    abstract static class ScriptTestInvoker implements TestInvoker {

        /**
         * The script language this invoker serves, as reported by getType.
         */
        private final FunctionType type;

        final ParamService paramService;

        ScriptTestInvoker(FunctionType type, ParamService paramService) {
            this.type = type;
            this.paramService = paramService;
        }

        @Override
        public FunctionType getType() {
            return type;
        }

        @Override
        public TestResult invoke(String body) {
            TestResult result = new TestResult();
            // Collects everything the script prints through out. The PrintWriter is created with
            // autoflush, so println output reaches the buffer before it is read.
            StringWriter printed = new StringWriter();
            // Timing starts before run, so engine setup is included in the reported milliseconds.
            long start = System.currentTimeMillis();
            try {
                // Each invocation gets its own DefaultContext, so nothing carries over between
                // runs.
                Object value = run(body, new DefaultContext(), new PrintWriter(printed, true));
                addLines(result, printed.toString());
                if (value != null) {
                    result.getOutput().add(String.valueOf(value));
                }
            } catch (RuntimeException e) {
                addLines(result, printed.toString());
                result.getOutput().add(e.toString());
                result.getMessages().add(new TestMessage(TestMessageType.ERROR, e.getMessage() == null ? e.toString() : e.getMessage()));
            }
            // Added on success and failure alike. Example: a run of 12 ms ends the output with
            // "(12 ms)".
            result.getOutput().add("(" + (System.currentTimeMillis() - start) + " ms)");
            return result;
        }

        private static void addLines(TestResult result, String printed) {
            // \R matches any line break, including \r\n, and empty lines are dropped. Example:
            // "a\n\nb\n" adds two lines, "a" and "b".
            for (String line : printed.split("\\R")) {
                if (!line.isEmpty()) {
                    result.getOutput().add(line);
                }
            }
        }

        /**
         * The engine-specific step. It returns the script's value or null, and a script error
         * surfaces as the RuntimeException that invoke catches.
         */
        abstract Object run(String body, DefaultContext ctx, PrintWriter out);
    }
}
