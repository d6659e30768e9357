package pl.dormezo.mpp.mp.service.sonar;

import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

/**
 * The findings of a check as text.
 */
public final class SonarValidationMessageUtil {

    private SonarValidationMessageUtil() {
    }

    /**
     * Each finding ("line N: message", HTML-escaped), joined by the separator.
     */
    public static String getJoinedString(SonarReportResult report, String separator) {
        return report.getMessages().stream()
                .map(m -> StringEscapeUtils.escapeHtml4((m.getPosition() == null ? "" : "line " + m.getPosition() + ": ") + m.getMessage()))
                .collect(Collectors.joining(separator));
    }
}
