package pl.dormezo.mpp.mp.service.function;

import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * Runs the tester script of a function type. The script sees "ctx" (an empty context it may fill), "engine" (to get
 * parameters and call functions: engine.get(code, ctx), engine.call(code, ctx, args...)) and "out" (to print lines).
 */
public interface TestInvoker {

    FunctionType getType();

    TestResult invoke(String body);
}
