package pl.dormezo.mpp.ui.test.results;

import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.shared.ui.ContentMode;

import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestResultType;

/**
 * The result cell of a run test case: each element that did not come out as expected, with the value expected and
 * the value (or error) it gave.
 */
public class TestCasesResultCellGenerator {

    private final TestCaseResult result;

    public TestCasesResultCellGenerator(TestCaseResult result) {
        this.result = result;
    }

    public Component getCellComponent() {
        if (result == null) {
            return new Label();
        }
        String text = result.getElements().stream()
                .filter(element -> element.getType() != TestResultType.SUCCESS)
                .map(element -> StringEscapeUtils.escapeHtml4(element.getName() + ": " + element.getExpected() + " / " + element.getActual()))
                .collect(Collectors.joining("<br/>"));
        return new Label(text.isEmpty() ? "OK" : text, ContentMode.HTML);
    }
}
