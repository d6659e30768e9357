package pl.dormezo.mpp.ui.test;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Image;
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
     * An image, since a table cell shows no icon of the component in it.
     */
    static AbstractComponent prepareTestCaseResultIndicator(TestCaseResult result) {
        if (result == null) {
            return new Label();
        }
        Image label = new Image();
        switch (result.getType()) {
            case ERROR:
                label.setSource(UITheme.ICON_BULLET_RED);
                break;
            case FAILURE:
                label.setSource(UITheme.ICON_BULLET_YELLOW);
                break;
            default:
                label.setSource(UITheme.ICON_BULLET_GREEN);
        }
        label.setDescription(result.getType().name());
        return label;
    }

    static String prepareTestCaseResultFailruesCount(TestCaseResult result) {
        return result == null ? "" : String.valueOf(result.getFailuresCount());
    }

    static String prepareTestCaseResultErrorsCount(TestCaseResult result) {
        return result == null ? "" : String.valueOf(result.getErrorsCount());
    }
}
