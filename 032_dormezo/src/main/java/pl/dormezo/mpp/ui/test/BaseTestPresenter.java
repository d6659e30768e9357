/*
 * Base presenter for test screens that lists and removes test cases and test packages through the
 * injected repository. It also fills in argument types for function elements of a test case inside
 * a bound work session, and pulls a test case out of view event parameters. All three
 * collaborators are injected by Spring through @Autowired.
 */
package pl.dormezo.mpp.ui.test;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.function.rhino.FunctionArgumentService;
import pl.dormezo.mpp.mp.service.test.TestRepository;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.util.ui.popup.PickableDataManager;

public abstract class BaseTestPresenter implements PickableDataManager<TestDescriptor> {

	@Autowired
	protected TestRepository testRepository;

	@Autowired
	private FunctionArgumentService functionArgumentService;

	@Autowired
	private WorkSessionService workSessionService;

	public List<TestDescriptor> getAvailableTestCases() {
		return testRepository.getAvailableTestCases();
	}

	/**
	 * Removal is by the descriptor's id only; other fields of the descriptor are ignored.
	 */
	public void removeTestCase(TestDescriptor descriptor) {
		testRepository.removeTestCase(descriptor.getId());
	}

	public List<TestDescriptor> getAvailableTestPackages() {
		return testRepository.getAvailableTestPackages();
	}

	public void removeTestPackage(TestDescriptor descriptor) {
		testRepository.removeTestPackage(descriptor.getId());
    }

    /**
     * Only elements whose type equals the function element type are processed. The work session is
     * bound around the loop so the argument service runs inside it, and the finally block releases
     * the binding even when a fill call throws.
     */
    protected void fillFunctionArgumentsTypes(TestCase testCase) {
		Iterable<TestElement> functions = testCase.getTestElements().stream()
				.filter(input -> TestElement.ELEMENT_TYPE_FUNCTION.equals(input.getType()))
				.collect(Collectors.toList());

		try {
			WorkSession session = workSessionService.getWorkSession(false);
			SessionManager.bind(session);

			for (TestElement f : functions) {
				functionArgumentService.fillArgumentsTypes(f.getName(), f.getFunctionArguments());
			}
		} finally {
			SessionManager.unbind();
		}
	}

	/**
	 * A non-null argument that is not ShowEventParameters throws ClassCastException. A null
	 * argument, or any other payload type, yields null. TestCaseWithResult is checked first and
	 * unwrapped to its test case.
	 */
	public TestCase getTestCaseFromEventParameters(Object parameters) {
		ShowEventParameters params = (ShowEventParameters) parameters;
		Object other = params != null ? params.getOther() : null;
		if (other instanceof TestCaseWithResult) {
			return ((TestCaseWithResult) other).getTestCase();
		} else if (other instanceof TestCase) {
			return (TestCase) other;
		} else {
			return null;
		}
	}

}
