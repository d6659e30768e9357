/*
 * Shows a section header, a grid of a function's formal arguments and, when editable, a button
 * that appends a new argument. The caller's argument list is kept by reference, not copied, so
 * every add or remove here changes that same list. The grid is built from wrappers of the list's
 * entries and is only told about new entries through explicit calls. A new argument is an OBJECT
 * named "arg_N", where N is one more than the highest numeric suffix among the existing names,
 * ignoring "ctx".
 */
package pl.dormezo.mpp.ui.mp.function.arguments;

import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.ui.Messages;

public class FunctionArgumentsComponent extends CustomComponent {
  private final static Logger log = LoggerFactory.getLogger(FunctionArgumentsComponent.class);
  private static final long serialVersionUID = 466775094692280843L;
  private static final int START_INDEX = 1;
  private static final String DEFAULT_ARGUMENT_NAME = "arg_%d";
  private static final String CTX_ARGUMENT_WHICH_ALWAYS_OCCURS = "ctx";

  private transient List<FunctionFormalArgumentDto> internalState;
  private ArgumentGrid grid;
  private Button addButton;
  private boolean readOnly;

  public FunctionArgumentsComponent(List<FunctionFormalArgumentDto> internalState, boolean readOnly) {
    this.internalState = internalState;
    this.readOnly = readOnly;
    // The grid holds ArgumentGridDto wrappers made once here, so entries added to internalState
    // later reach the grid only through calls such as addArgument.
    grid = new ArgumentGrid(this, internalState.stream().map(ArgumentGridDto::new).collect(Collectors.toList()), readOnly);

    Label argumentSubtitle = Labels.sectionHeader(Messages.message("parametrization.functions.rhino.arguments"));

    VerticalLayout mainLayout = new VerticalLayout();
    mainLayout.setSpacing(false);
    mainLayout.setMargin(false);
    mainLayout.addComponent(argumentSubtitle);
    mainLayout.addComponent(grid);
    // In read-only mode no add button is built, so the addButton field stays null.
    if (!this.readOnly) {
      mainLayout.addComponent(addButton());
    }

    setCompositionRoot(mainLayout);
  }

  public boolean isValid() {
    return grid.isValid();
  }

  private Button addButton() {
    addButton = Buttons.styledButton(Icon.PLUS, Messages.message("parametrization.functions.rhino.arguments.add"));
    addButton.addStyleName("complex-right");
    // The list is updated before the grid, and the height is recalculated last so the grid grows
    // to show the new row.
    addButton.addClickListener((Button.ClickListener & Serializable) event -> {
      log.debug("creating new argument");
      FunctionFormalArgumentDto f = createArgumentDto();
      internalState.add(f);
      grid.addArgument(f);
      grid.recalculateHeight();
    });

    addButton.setEnabled(!this.readOnly);
    return addButton;
  }

  private FunctionFormalArgumentDto createArgumentDto() {
    return new FunctionFormalArgumentDto(FunctionArgumentDataType.OBJECT, createArgumentName());
  }

  /**
   * Names that are not "arg_" plus digits count as 0, so the next name is one past the largest
   * numbered name or arg_1. For example, ctx, arg_1, arg_3 and foo give ["0","1","3"] and then
   * arg_4; ctx alone leaves an empty list and gives arg_1.
   */
  private String createArgumentName() {
    if (internalState.isEmpty()) {
      return createNewArgumentName(START_INDEX);
    }

    int argumentNameNumber = START_INDEX;

    List<String> argumentsNumberList = internalState.stream()
        .filter(argument -> !CTX_ARGUMENT_WHICH_ALWAYS_OCCURS.equals(argument.getName()))
        .map(FunctionArgumentsComponentUtils::getArgumentNameNumber)
        .sorted(Comparator.comparing(Integer::new))
        .collect(Collectors.toList());

    if (!argumentsNumberList.isEmpty()) {
      argumentNameNumber = getLastNumberFromArgumentsNumberList(argumentsNumberList);
      argumentNameNumber++;
    }

    return createNewArgumentName(argumentNameNumber);

  }

  /**
   * Relies on the ascending order produced in createArgumentName, so the last element is the
   * maximum.
   */
  private int getLastNumberFromArgumentsNumberList(List<String> argumentsNumberList) {
    return Integer.parseInt(argumentsNumberList.get(argumentsNumberList.size() - 1));
  }

  private String createNewArgumentName(int argumentNameNumber) {
    return String.format(DEFAULT_ARGUMENT_NAME, argumentNameNumber);
  }

  /**
   * Only the shared list is changed here; this method does not touch the grid.
   */
  void removeArgument(FunctionFormalArgumentDto argument) {
    log.debug("removing argument:{}", argument);
    internalState.remove(argument);
    if (resetCounter()) {
      log.debug("resetting counter");
    }
  }

  /**
   * True when exactly one argument is left; here the result only decides whether a debug line is
   * logged.
   */
  private boolean resetCounter() {
    return internalState.size() == 1;
  }

}
