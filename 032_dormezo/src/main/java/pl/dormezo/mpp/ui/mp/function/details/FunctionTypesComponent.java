/*
 * Shows one button per `FunctionType`, captioned with the lowercased type code, with the chosen
 * type's button styled as selected and disabled. In editable mode, clicking a button moves the
 * selection there and updates `chosenType`, then the caller's listener runs. In read-only mode
 * every other button is disabled and no click listener is attached. `getChosenType` exposes the
 * current choice to the owning view.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.mpp.ui.Messages;

/**
 * {@link FunctionType} buttons component.
 * <p>Two modes editable and read only</p>
 */
class FunctionTypesComponent extends VerticalLayout {

  private static final long serialVersionUID = -1447198302193689180L;
  /**
   * Button order follows the declaration order of the `FunctionType` values.
   */
  private static final List<FunctionType> TYPES = Arrays.asList(FunctionType.values());

  private static final String REGION_BUTTON_STYLE = "hyperon-button-region";
  private static final String SELECTED_BTN_STYLE = "hyperon-button-selected";

  private FunctionType chosenType;
  private boolean readOnly;
  private Button.ClickListener listener;

  private List<Button> allButtons;

  /**
   * Private so callers go through the two factories, which set `readOnly` and the listener
   * together.
   */
  private FunctionTypesComponent(FunctionType chosenType, boolean readOnly, Button.ClickListener listener) {
    this.chosenType = chosenType;
    this.readOnly = readOnly;
    this.listener = listener;
    init();
  }

  static FunctionTypesComponent editableTypesComponent(final FunctionType chosenType, Button.ClickListener listener) {
    return new FunctionTypesComponent(chosenType, false, listener);
  }

  static FunctionTypesComponent readOnlyTypesComponent(final FunctionType chosenType) {
    return new FunctionTypesComponent(chosenType, true, null);
  }

  private void init() {
    Label title = Labels.smallText(Messages.message("parametrization.functions.properties.type"));
    setSpacing(false);
    setMargin(false);
    addComponent(title);
    createTypesButton();
  }

  private void createTypesButton() {
    allButtons = createAllButtons();
    CssLayout layout = createWrapper();
    allButtons.forEach(layout::addComponent);
    addComponent(layout);
  }

  private CssLayout createWrapper() {
    CssLayout layout = new CssLayout();
    layout.addStyleName("tags");
    layout.setWidth(100, Unit.PERCENTAGE);
    layout.setHeightUndefined();
    return layout;
  }

  private List<Button> createAllButtons() {
    return TYPES.stream().map(this::createSimpleButtonFor).collect(Collectors.toList());
  }

  private Button createSimpleButtonFor(FunctionType value) {
    Button button = basicButton(value);
    if (canBeEnabled()) {
      // Registered before the caller's listener, on every button including the initially selected
      // one.
      button.addClickListener((Button.ClickListener & Serializable) this::changedTypeClicked);
    }
    if (listener != null) {
      button.addClickListener(listener);
    }
    return button;
  }

  private Button basicButton(FunctionType value) {
    // `changedTypeClicked` parses this caption back with `FunctionType.of`, so the caption must
    // stay the lowercased code.
    String caption = value.code().toLowerCase();
    Button button;
    if (value != chosenType) {
      button = Buttons.styledButton(caption);
      // Non-chosen buttons are enabled only in editable mode.
      button.setEnabled(canBeEnabled());
    } else {
      button = createSelectedButtonFor(caption);
    }
    return button;
  }

  private void changedTypeClicked(Button.ClickEvent event) {
    // Every button is reset to enabled and unstyled before the clicked one is marked, so only one
    // keeps the selected styles. E.g. with GROOVY chosen and RHINO clicked, the GROOVY button
    // becomes enabled and RHINO gets both styles.
    allButtons.forEach(this::setButtonToDefault);
    event.getButton().addStyleName(REGION_BUTTON_STYLE);
    event.getButton().addStyleName(SELECTED_BTN_STYLE);
    // Disabling the clicked button keeps it from being clicked again until another type is chosen.
    event.getButton().setEnabled(false);
    chosenType = FunctionType.of(event.getButton().getCaption());
  }

  private void setButtonToDefault(Button btn) {
    btn.removeStyleName(REGION_BUTTON_STYLE);
    btn.removeStyleName(SELECTED_BTN_STYLE);
    btn.setEnabled(true);
  }

  private boolean canBeEnabled() {
    return !readOnly;
  }

  private Button createSelectedButtonFor(String caption) {
    Button button = Buttons.styledSelectedButton(caption);
    button.setEnabled(false);
    // Only the initially selected button gets the base "hyperon-button" style, and
    // `setButtonToDefault` does not remove it.
    button.addStyleName("hyperon-button");
    button.addStyleName(REGION_BUTTON_STYLE);
    return button;
  }

  public FunctionType getChosenType() {
    return chosenType;
  }
}
