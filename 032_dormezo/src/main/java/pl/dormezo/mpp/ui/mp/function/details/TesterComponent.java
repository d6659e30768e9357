/*
 * Builds a function test console: an Ace editor seeded with the given source, a read-only output
 * area, and execute and clear buttons. Execute passes the editor text and the function type to the
 * injected invoker. It appends a timestamped block of the returned output lines to the output
 * area, and it opens an error popup when the result carries messages. The editor and output area
 * are created once in the constructor and then shared by the click handlers and the
 * package-private accessors. Click listeners are made Serializable by intersection casts, while
 * the invoker and suggestion provider are transient fields.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Date;
import java.util.function.BiFunction;

import org.vaadin.aceeditor.AceEditor;
import org.vaadin.aceeditor.AceTheme;
import org.vaadin.aceeditor.SuggestionExtension;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.mpp.mp.service.function.TestResult;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.DateUtil;

/**
 * Component which contains aceEditor and invoker function.
 */
class TesterComponent extends CustomComponent {

    private static final long serialVersionUID = -6038267746429147308L;

    /**
     * Fixed at construction and always the type sent to the invoker; setMode changes only the
     * editor mode, not this field.
     */
    private final FunctionType functionType;
    private final String value;

    private final transient SuggestionProvider suggestionProvider;
    /**
     * Receives the editor text and functionType; the returned TestResult supplies both the lines
     * written to the output area and the messages that decide whether the popup opens.
     */
    private final transient BiFunction<String, FunctionType, TestResult> functionInvokerHandler;

    private AceEditor tester;
    private TextArea outputArea;

    TesterComponent(FunctionType functionType, SuggestionProvider suggestionProvider, String value,
            BiFunction<String, FunctionType, TestResult> functionInvokerHandler) {
        this.functionType = functionType;
        this.suggestionProvider = suggestionProvider;
        this.value = value;
        this.functionInvokerHandler = functionInvokerHandler;

        // Builds the layout and assigns tester and outputArea before the composition root is set,
        // so the click handlers find both fields already assigned.
        VerticalLayout rootLayout = initContainer();
        createComponents(rootLayout);

        setCompositionRoot(rootLayout);
    }

    private VerticalLayout initContainer() {
        VerticalLayout testerLayout = new VerticalLayout();
        testerLayout.setMargin(false);
        testerLayout.setSpacing(false);
        testerLayout.addStyleName("tester");
        return testerLayout;
    }

    private void createComponents(VerticalLayout layout) {
        Label consoleSubtitle = Labels.sectionHeader(Messages.message("parametrization.functions.tester"));
        tester = initTester();
        outputArea = initOutputArea();
        HorizontalLayout footerButtons = footerButtons();

        layout.addComponent(consoleSubtitle);
        layout.addComponent(tester);
        layout.addComponent(outputArea);
        layout.addComponent(footerButtons);
    }

    private TextArea initOutputArea() {
        TextArea outputArea = new TextArea();
        outputArea.setSizeFull();
        // Read-only for the user; both handlers switch this off only around setValue and restore
        // it right after.
        outputArea.setReadOnly(true);
        return outputArea;
    }

    private AceEditor initTester() {
        AceEditor tester = EditorHelper.constructEditor(functionType);
        tester.setValue(value);
        tester.setSizeFull();
        // Attaches code completion fed by the suggestion provider to this editor.
        new SuggestionExtension(new FunctionEditorSuggester(suggestionProvider)).extend(tester);
        return tester;
    }

    private HorizontalLayout footerButtons() {
        return new HorizontalLayout(initExecuteTestButton(), initClearConsoleButton());
    }

    private Button initClearConsoleButton() {
        Button clearConsoleButton = Buttons.linkButton(Messages.message("parametrization.functions.tester.clearConsole"));
        clearConsoleButton.addClickListener((Button.ClickListener & Serializable) executeHandler -> {
            outputArea.setReadOnly(false);
            outputArea.setValue("");
            outputArea.setReadOnly(true);
        });
        return clearConsoleButton;
    }

    private Button initExecuteTestButton() {
        Button executeTestButton = Buttons.styledButton(Messages.message("common.execute"));
        executeTestButton.addClickListener((Button.ClickListener & Serializable) executeHandler -> executeClicked());
        return executeTestButton;
    }

    private void executeClicked() {
        // A null editor value is sent as an empty string, so the invoker never receives null from
        // this call.
        String testerValue = tester.getValue() == null ? "" : tester.getValue();
        TestResult testResult = functionInvokerHandler.apply(testerValue, functionType);

        StringBuilder output = new StringBuilder();
        // Each run adds a block made of a separator line, a localized line with the current
        // timestamp, and one line per output entry, each ending in a newline.
        output.append("=========\n")
        .append(Messages.message("parametrization.functions.tester.runningAtDate", DateUtil.printTimestamp(new Date())))
        .append('\n');
        for (String str : testResult.getOutput()) {
            output.append(str)
            .append('\n');
        }
        outputArea.setReadOnly(false);
        // Appends rather than replaces, so earlier runs stay above the new block until Clear
        // empties the area.
        outputArea.setValue(outputArea.getValue() + output.toString());
        outputArea.setReadOnly(true);
        // Puts the cursor after the last character, at the end of the newest block.
        outputArea.setCursorPosition(outputArea.getValue().length());

        // Output lines alone never open the popup; only a non-empty message list does.
        if (!testResult.getMessages().isEmpty()) {
            new TesterErrorPopup(testResult).openWindow();
        }
    }

    void setMode(FunctionType functionType) {
        tester.setMode(EditorHelper.getMode(functionType));
    }

    void setTheme(AceTheme theme) {
        tester.setTheme(theme);
    }

    /**
     * May return null, unlike the value passed to the invoker, which substitutes an empty string.
     */
    String getTesterValue() {
        return tester.getValue();
    }

    void setTesterValue(String testerValue) {
        tester.setValue(testerValue);
    }
}
