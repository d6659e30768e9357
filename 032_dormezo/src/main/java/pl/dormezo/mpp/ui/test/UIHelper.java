package pl.dormezo.mpp.ui.test;

import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.ui.UITheme;

/**
 * Small pieces of the test screens: section titles, result indicators and polling while tests run.
 */
final class UIHelper {

    private static final int POLL_INTERVAL = 500;

    private UIHelper() {
    }

    static Label createSectionLabel(String caption) {
        Label label = new Label(caption);
        label.addStyleName("section-label");
        return label;
    }

    /**
     * While tests run in the background, the page asks for their progress.
     */
    static void enableUIPoll() {
        UI.getCurrent().setPollInterval(POLL_INTERVAL);
    }

    static void disableUIPoll() {
        UI.getCurrent().setPollInterval(-1);
    }

    /**
     * A bullet: green for success, yellow for failures, red for errors, none before the case ran.
     */
    static Label prepareTestCaseResultIndicator(TestCaseResult result) {
        Label label = new Label();
        if (result != null) {
            switch (result.getType()) {
                case ERROR:
                    label.setIcon(UITheme.ICON_BULLET_RED);
                    break;
                case FAILURE:
                    label.setIcon(UITheme.ICON_BULLET_YELLOW);
                    break;
                default:
                    label.setIcon(UITheme.ICON_BULLET_GREEN);
            }
            label.setDescription(result.getType().name());
        }
        return label;
    }

    static String prepareTestCaseResultFailruesCount(TestCaseResult result) {
        return result == null ? "" : String.valueOf(result.getFailuresCount());
    }

    static String prepareTestCaseResultErrorsCount(TestCaseResult result) {
        return result == null ? "" : String.valueOf(result.getErrorsCount());
    }
}
