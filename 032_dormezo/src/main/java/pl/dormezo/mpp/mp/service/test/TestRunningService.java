package pl.dormezo.mpp.mp.service.test;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.tordetra.engine.core.context.DefaultContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.TestResultType;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.SandboxArgument;
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService;

/**
 * Runs test cases on the runtime engine: each element (parameter or function) is evaluated in the case's context and
 * its value compared with the one expected.
 */
@Service
public class TestRunningService {

    private final ParamService paramService;

    public TestRunningService(ParamService paramService) {
        this.paramService = paramService;
    }

    /**
     * The outcome of each element: an error when it could not be evaluated; with verification, a failure when its
     * value does not match the one expected (within the tolerance).
     */
    public TestCaseResult runTestCase(TestCase testCase, boolean verifyResultValue, SimulationTolerance tolerance) {
        long start = System.currentTimeMillis();
        TestCaseResult result = new TestCaseResult();
        DefaultContext context = new DefaultContext();
        for (SandboxArgument argument : testCase.getContext()) {
            context.with(argument.getPath(), argument.getValue());
        }
        for (TestElement element : testCase.getTestElements()) {
            String actual;
            try {
                actual = evaluate(element, context);
            } catch (RuntimeException e) {
                result.add(new TestCaseResult.ElementResult(element.getName(), element.getExpected(), e.getMessage(), TestResultType.ERROR));
                continue;
            }
            boolean matches = !verifyResultValue || tolerance.matches(element.getExpected(), actual);
            result.add(new TestCaseResult.ElementResult(element.getName(), element.getExpected(), actual,
                    matches ? TestResultType.SUCCESS : TestResultType.FAILURE));
        }
        result.setEvaluationTime(System.currentTimeMillis() - start);
        return result;
    }

    private String evaluate(TestElement element, DefaultContext context) {
        if (TestElement.ELEMENT_TYPE_FUNCTION.equals(element.getType())) {
            List<Object> args = new ArrayList<>();
            for (FunctionArgumentValueSource argument : element.getFunctionArguments()) {
                args.add(isMocked(argument) ? paramService.call(argument.getValue(), context) : argument.getValue());
            }
            Object value = paramService.call(element.getName(), context, args.toArray());
            return value == null ? null : value.toString();
        }
        ParamValue value = paramService.get(element.getName(), context);
        return value == null || value.size() == 0 ? null : value.getString();
    }

    /**
     * A complex argument (an object) takes its value from a function: its value is the name of that (mocking) function.
     */
    private static boolean isMocked(FunctionArgumentValueSource argument) {
        return argument.getFormalArgument() != null && argument.getValue() != null && !argument.getValue().trim().isEmpty()
                && FunctionArgumentDataType.getComplexTypes().contains(argument.getFormalArgument().getDataType());
    }
}
