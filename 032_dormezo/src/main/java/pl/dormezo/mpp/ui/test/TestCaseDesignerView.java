/*
 * Builds the screen that edits a test case. Every field writes its change straight into the given
 * TestCase, which save or cancel on the presenter then keep or drop. The parameter table has one
 * row for each context path and one for each function argument of each test element. The expected
 * form holds one field for each element.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.ui.Table;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.SandboxArgument;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

/**
 * The screen editing one test case: its name, its parameters (the context paths' values, then each function's
 * arguments, a complex one taken from a mocking function) and the result expected of each element.
 */
final class TestCaseDesignerView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    private static final String NAME = "name";

    private static final String TYPE = "type";

    /**
     * A nested property path: the value of the row's TestFormProperty parameter.
     */
    private static final String VALUE = "parameter.value";

    TestCaseDesignerView(TestCaseDesignerPresenter presenter, TestCase testCase) {
        super(Messages.message("test.designer.title"));
        Button save = PanelButtons.createDefaultSaveButton(event -> presenter.save());
        save.setId("test-case-save");
        addButton(save);
        addButton(PanelButtons.createDefaultCancelButton(event -> presenter.cancel()));
        // Called after both buttons are added so the panel shows them.
        buildButtons();

        TextField name = new TextField(Messages.message("test.designer.name"), testCase.getName() == null ? "" : testCase.getName());
        name.setId("test-case-name");
        name.setWidth(400, Sizeable.Unit.PIXELS);
        // The name goes into the case as typed. The presenter checks for a blank name only when
        // saving.
        name.addValueChangeListener(event -> testCase.setName(event.getValue()));

        FormLayout expected = new FormLayout();
        for (TestElement element : testCase.getTestElements()) {
            // One field for each test element, captioned with its name. A null expected result
            // shows as empty.
            TextField value = new TextField(element.getName(), element.getExpected() == null ? "" : element.getExpected());
            value.addStyleName("test-case-expected");
            value.setWidth(300, Sizeable.Unit.PIXELS);
            value.addValueChangeListener(event -> element.setExpected(event.getValue()));
            expected.addComponent(value);
        }
        VerticalLayout body = new VerticalLayout(name, new Label(Messages.message("test.designer.parameters")), parameters(presenter, testCase),
                new Label(Messages.message("test.designer.expected")), expected);
        body.setMargin(false);
        addComponent(body);
    }

    private static TestParameterTable parameters(TestCaseDesignerPresenter presenter, TestCase testCase) {
        BeanContainer<String, TestFormProperty> container = new BeanContainer<>(TestFormProperty.class);
        // Makes the parameter's value a container property, so the VALUE column can read it.
        container.addNestedContainerProperty(VALUE);
        for (SandboxArgument argument : testCase.getContext()) {
            // Context rows get ids "context:" plus their path.
            container.addItem("context:" + argument.getPath(), new TestFormProperty(argument));
        }
        for (int i = 0; i < testCase.getTestElements().size(); i++) {
            TestElement element = testCase.getTestElements().get(i);
            for (int j = 0; j < element.getFunctionArguments().size(); j++) {
                // Function rows get ids "i:j": element index, then argument index. For example,
                // "1:0" is the second element's first argument.
                container.addItem(i + ":" + j, new TestFormProperty(element.getFunctionArguments().get(j)));
            }
        }
        TestParameterTable table = new TestParameterTable();
        table.setId("test-case-parameters");
        table.setContainerDataSource(container);
        table.addGeneratedColumn(NAME, (source, itemId, columnId) -> {
            TestArgument argument = container.getItem(itemId).getBean().getParameter();
            if (argument instanceof SandboxArgument) {
                return ((SandboxArgument) argument).getPath();
            }
            // Reached only for function rows. The part of the id before ':' is the element index,
            // so "1:0" gives element 1, and the name shows as "element / argument".
            TestElement element = testCase.getTestElements().get(Integer.parseInt(((String) itemId).split(":")[0]));
            return element.getName() + " / " + ((FunctionArgumentValueSource) argument).getFormalArgument().getName();
        });
        table.addGeneratedColumn(TYPE, (source, itemId, columnId) -> {
            TestArgument argument = container.getItem(itemId).getBean().getParameter();
            return argument instanceof SandboxArgument ? Messages.message("test.designer.context")
                    : pl.dormezo.mpp.utils.Messages.enumMessage(((FunctionArgumentValueSource) argument).getFormalArgument().getDataType());
        });
        table.addGeneratedColumn(VALUE, new MockingFunctionsCell(presenter, container));
        table.setVisibleColumns(NAME, TYPE, VALUE);
        table.setColumnHeaders(Messages.message("test.designer.column.name"), Messages.message("test.designer.column.type"),
                Messages.message("test.designer.column.value"));
        table.setColumnExpandRatio(VALUE, 1);
        table.setEditable(true);
        // Every editable cell without a generated component gets a full-width text field that
        // shows null as empty.
        table.setTableFieldFactory((dataSource, itemId, propertyId, uiContext) -> {
            com.vaadin.v7.ui.TextField field = new com.vaadin.v7.ui.TextField();
            field.setNullRepresentation("");
            field.setWidth(100, Sizeable.Unit.PERCENTAGE);
            return field;
        });
        table.setWidth(100, Sizeable.Unit.PERCENTAGE);
        // Shows between 1 and 10 rows: no rows gives 1, 4 rows gives 4, and 25 rows gives 10 with
        // scrolling.
        table.setPageLength(Math.min(Math.max(container.size(), 1), 10));
        return table;
    }

    /**
     * The table of a test case's parameters; its cells are the table's default editors unless a column generator
     * makes them.
     */
    static class TestParameterTable extends Table {

        private static final long serialVersionUID = 1L;

        /**
         * The default cell of the property: its editor when the table is editable, else its value.
         */
        @Override
        public Object getPropertyValue(Object rowId, Object colId, Property property) {
            return super.getPropertyValue(rowId, colId, property);
        }
    }
}
