/*
 * Builds a SonarReportResult for one function: compile errors from Groovy or Rhino, chosen by the
 * implementation type, then one warning for each line holding a listed token. Both checks only
 * compile the code and never run it.
 */
package pl.dormezo.mpp.mp.service.sonar;

import groovy.lang.GroovyShell;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Checks the code of functions: it must compile (errors), and it should not hold leftovers such as debug prints or
 * TODO notes (warnings).
 */
@Service
public class SonarService {

    /**
     * SonarReportResult.getStatus compares findings with this value to rate a report ERR.
     */
    static final String ERROR = "ERROR";
    static final String WARNING = "WARNING";

    private static final Pattern WARNINGS = Pattern.compile("(println|System\\.out|console\\.log|TODO|FIXME)");

    public SonarReportResult createFunctionReport(FunctionDto function) {
        SonarReportResult report = new SonarReportResult("FUNCTION", function.getCode());
        // A missing implementation or body is checked as empty code.
        String body = function.getImpl() == null || function.getImpl().body() == null ? "" : function.getImpl().body();
        // Any type other than Groovy, including no implementation at all, goes to the JavaScript
        // check.
        if (FunctionType.GROOVY.code().equals(function.getImpl() == null ? null : function.getImpl().getType())) {
            checkGroovy(body, report);
        } else {
            checkJavaScript(body, report);
        }
        String[] lines = body.split("\\R");
        for (int i = 0; i < lines.length; i++) {
            Matcher matcher = WARNINGS.matcher(lines[i]);
            if (matcher.find()) {
                report.getMessages().add(new SonarValidationMessage(WARNING, "'" + matcher.group(1) + "' left in the code", i + 1));
            }
        }
        return report;
    }

    private static void checkGroovy(String body, SonarReportResult report) {
        try {
            new GroovyShell().parse(body);
        } catch (MultipleCompilationErrorsException e) {
            e.getErrorCollector().getErrors().forEach(error -> {
                if (error instanceof SyntaxErrorMessage) {
                    // Syntax errors carry their line in the body; other compile errors get no
                    // line.
                    report.getMessages().add(new SonarValidationMessage(ERROR, ((SyntaxErrorMessage) error).getCause().getOriginalMessage(),
                            ((SyntaxErrorMessage) error).getCause().getLine()));
                } else {
                    report.getMessages().add(new SonarValidationMessage(ERROR, String.valueOf(error), null));
                }
            });
        }
    }

    private static void checkJavaScript(String body, SonarReportResult report) {
        Context context = Context.enter();
        try {
            context.compileString("function f(){\n" + body + "\n}", "function", 0, null);
        } catch (EvaluatorException e) {
            report.getMessages().add(new SonarValidationMessage(ERROR, e.details(), e.lineNumber()));
        } finally {
            // Each enter is paired with exit, also when compiling throws.
            Context.exit();
        }
    }
}
