/*
 * Generates the editor cell for each row of the test parameter table. Sandbox arguments and
 * function arguments of non-complex types get the table's default editor. Other function arguments
 * get a combo box of mocking functions and a button that navigates to the selected function. The
 * combo is bound to the row's "parameter.value" property, so a selection is written into the row
 * bean. Choosing the special new-function entry asks the presenter to create a mocking function
 * for that argument.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextField;

import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.SandboxArgument;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.ui.UIToolKit;

public class MockingFunctionsCell implements Table.ColumnGenerator {

	private static final long serialVersionUID = 3603933129305659773L;

	private final transient TestCaseDesignerPresenter presenter;

	private final BeanContainer<String, TestFormProperty> testParametersContainer;

	MockingFunctionsCell(TestCaseDesignerPresenter presenter,
						 BeanContainer<String, TestFormProperty> testParametersContainer) {
		this.presenter = presenter;
		this.testParametersContainer = testParametersContainer;
	}

	@Override
	public Object generateCell(Table source, Object itemId, Object columnId) {
		TestFormProperty bean = testParametersContainer.getItem(itemId).getBean();

		if (sandboxArgumentOrFunctionSimpleType(bean)) {
			// The source table must be a TestParameterTable; any other table type throws
			// ClassCastException here.
			Object ret = ((TestCaseDesignerView.TestParameterTable) source).getPropertyValue(itemId, columnId, source.getContainerProperty(itemId, columnId));
			setInputPromptForSimpleValue(ret, bean.getParameter());
			return ret;
		}

		// A fresh container is built for each cell from the presenter's list. A non-null stored
		// value that is missing from that list is added, so it can still be shown as the current
		// selection.
		BeanItemContainer<String> functionsContainer = new BeanItemContainer<>(String.class,
				presenter.getMockingFunctions());
		if(!functionsContainer.containsId(bean.getParameter().getValue()) && bean.getParameter().getValue() != null){
			functionsContainer.addBean(bean.getParameter().getValue());
		}
		ComboBox combo = getFunctionsComboBox(itemId, functionsContainer,
				(FunctionArgumentValueSource)bean.getParameter());

		Button goToFunction = getGoToFunctionButton(combo);

		HorizontalLayout ret = new HorizontalLayout(combo, goToFunction);
		ret.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The combo takes all remaining width and the button keeps its natural size.
		ret.setExpandRatio(combo, 100f);

		return ret;
	}

	private Button getGoToFunctionButton(final ComboBox combo) {
		Button goToFunction = UIToolKit.newNativeButton().withIconOnly(UITheme.ICON_BULLET_GO)
				.withToolTip(Messages.message("test.designer.goToFunction"))
				.withClickListener(new Button.ClickListener() {
					private static final long serialVersionUID = 5281754568767732737L;

					@Override public void buttonClick(Button.ClickEvent event) {
						presenter.navigateToFunction((String) combo.getValue());
					}
				}).build();

		// The initial enabled state follows the current value, and the listener below keeps it in
		// sync; an empty combo disables navigation.
		goToFunction.setEnabled(combo.getValue() != null);
		combo.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 6276949203281584825L;

			@Override public void valueChange(Property.ValueChangeEvent event) {
				goToFunction.setEnabled(event.getProperty().getValue() != null);
			}
		});
		return goToFunction;
	}

	private ComboBox getFunctionsComboBox(
			final Object itemId, BeanItemContainer<String> functionsContainer,
			final FunctionArgumentValueSource parameter) {
		final ComboBox ret = new ComboBox(null, functionsContainer);

		ret.setFilteringMode(FilteringMode.CONTAINS);
		ret.setItemIcon(TestCaseDesignerPresenter.NEW_FUNCTION_STRING, UITheme.ICON_ADD);
		ret.setInputPrompt(Messages.message("test.designer.selectMockingFunction"));
		// Binding to "parameter.value" writes the selection straight into the row's parameter.
		ret.setPropertyDataSource(testParametersContainer.getContainerProperty(itemId, "parameter.value"));
		ret.setNullSelectionAllowed(true);
		ret.setTextInputAllowed(true);
		ret.setWidth(100, Sizeable.Unit.PERCENTAGE);

		ret.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = -391311280614216652L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Only the special entry triggers creation; any other value is just stored through
				// the data source.
				if (TestCaseDesignerPresenter.NEW_FUNCTION_STRING.equals(event.getProperty().getValue())) {
					presenter.newMockingFunctionFor(parameter);
				}
			}

		});
		return ret;
	}

	private void setInputPromptForSimpleValue(Object component, TestArgument parameter) {
		// Only text fields for function-argument sources get the literal-value prompt; sandbox
		// arguments keep none.
		if (component instanceof TextField && parameter instanceof FunctionArgumentValueSource) {
			TextField tf = (TextField) component;
			tf.setInputPrompt(Messages.message("test.designer.enterLiteralValue"));
		}
	}

	/**
	 * Sandbox arguments always use the simple editor. Any other parameter is cast to
	 * FunctionArgumentValueSource, so a different argument type throws ClassCastException. The
	 * result is true when the formal argument's data type is not one of the complex types.
	 */
	private boolean sandboxArgumentOrFunctionSimpleType(TestFormProperty bean) {
		if (bean.getParameter() instanceof SandboxArgument) {
			return true;
		}
		FunctionArgumentValueSource arg = (FunctionArgumentValueSource) bean.getParameter();
		return !FunctionArgumentDataType.getComplexTypes().contains(arg.getFormalArgument().getDataType());
	}
}
