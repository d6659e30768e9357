/*
 * Shows configuration parameters in a ConfigParamsGrid and switches the panel between read-only
 * and edit modes. The constructor lays out the grid, creates the buttons and then forces read-only
 * mode. Refresh, save and add act on the grid, while edit and cancel change the mode.
 * changesWereAlreadyMade is cleared on every mode change and decides whether cancelling asks for
 * confirmation first. getAllConfigParams and save convert through the mapper between grid rows and
 * presenter DTOs.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalLayout;

import java.io.Serial;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

class ConfigParamsListView extends AbstractPanelView {

  @Serial
  private static final long serialVersionUID = -3673589082948794595L;

  private final transient ConfigParamsPresenter presenter;

  private final transient GridMapper gridMapper = new GridMapperImpl();

  private ConfigParamsGrid grid;
  private final VerticalLayout rootLayout = new VerticalLayout();

  private Button refreshButton;
  private Button saveButton;
  private Button addButton;
  private Button editButton;
  private Button cancelButton;

  /**
   * Set only by changesWereMade and cleared in updateMode, so it reflects edits made since the
   * last mode switch.
   */
  private boolean changesWereAlreadyMade;
  /**
   * Drives button visibility in switchButtons and is passed on to the grid by updateMode.
   */
  private boolean readOnly;

  ConfigParamsListView(ConfigParamsPresenter presenter) {
    super(Messages.message("treeMenu.settings.config-params"));
    this.presenter = presenter;
    // The grid receives this view, which lets it report edits back through changesWereMade.
    this.grid = new ConfigParamsGrid(this);
    initView();
  }

  private void initView() {
    setSizeFull();
    rootLayout.setMargin(true);
    rootLayout.setSizeFull();
    rootLayout.addComponent(grid);
    rootLayout.setExpandRatio(grid, 100f);
    addComponent(rootLayout);
    createButtons();
    // createButtons must run before this, because updateMode calls switchButtons, which uses every
    // button field.
    switchToReadOnly();
  }

  private void createButtons() {
    // Each listener is cast to an intersection with Serializable so the lambda can be serialized
    // along with the view.
    refreshButton = PanelButtons.createBasicRefreshButton((Button.ClickListener & Serializable) event -> grid.reloadParams());
    saveButton = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> grid.save());
    addButton = PanelButtons.createBasicAddButton((Button.ClickListener & Serializable) event -> grid.addNewParam());
    addButton.setDescription(Messages.message("common.new"));
    editButton = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> this.switchToEditable());
    cancelButton = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> this.checkChangesAndSwitchToReadOnly());
    cancelButton.setDescription(Messages.message("common.cancel.tooltip"));
    // Without CONF_PARAMS_W, save, add and edit are disabled and captioned with the required-right
    // message; refresh and cancel stay usable.
    if (!UserRoleChecker.hasRight(SystemRights.CONF_PARAMS_W)) {
      disableEditionButtons();
    }
    addButton(refreshButton);
    addButton(editButton);
    addButton(addButton);
    addButton(saveButton);
    addButton(cancelButton);
    buildButtons();
    // readOnly is still false at this point, so add, save and cancel are shown until initView
    // switches to read-only.
    switchButtons();
  }

  private void disableEditionButtons() {
    saveButton.setEnabled(false);
    saveButton.setCaption(Messages.message("common.systemRightRequired", SystemRights.CONF_PARAMS_W));
    addButton.setEnabled(false);
    addButton.setCaption(Messages.message("common.systemRightRequired", SystemRights.CONF_PARAMS_W));
    editButton.setEnabled(false);
    editButton.setCaption(Messages.message("common.systemRightRequired", SystemRights.CONF_PARAMS_W));
  }

  /**
   * Called by the grid when a row is edited, added or removed in edit mode.
   */
  void changesWereMade() {
    changesWereAlreadyMade = true;
  }

  /**
   * With unsaved changes, only a confirmed dialog switches to read-only with a reload; declining
   * leaves edit mode as it is. Without changes it switches directly.
   */
  private void checkChangesAndSwitchToReadOnly() {
    if (changesWereAlreadyMade) {
      ConfirmDialogBox.openConfirmSmallDialog(
          Messages.message("common.confirm"),
          Messages.message("common.cancelConfirmation"),
          result -> {
            if (result) {
              this.switchToReadOnly(true);
            }
          });
    } else {
      this.switchToReadOnly(true);
    }
  }

  private void switchButtons() {
    refreshButton.setVisible(readOnly);
    editButton.setVisible(readOnly);
    addButton.setVisible(!readOnly);
    saveButton.setVisible(!readOnly);
    cancelButton.setVisible(!readOnly);
  }

  /**
   * readOnly must be set before updateMode, which hands it to the grid.
   */
  private void switchToReadOnly(boolean reloadData) {
    this.readOnly = true;
    this.updateMode(reloadData);
  }

  private void switchToReadOnly() {
    this.switchToReadOnly(false);
  }

  /**
   * Throws when the presenter refuses editing, even though the edit button is already disabled
   * without the right.
   */
  private void switchToEditable() {
    if (!presenter.isEditingAllowed()) {
      throw new IllegalStateException("system right " + SystemRights.CONF_PARAMS_W + " required for editing");
    }
    this.readOnly = false;
    this.updateMode(false);
    // Save is enabled here because this point is reached only when the presenter allows editing.
    saveButton.setEnabled(true);
    grid.changeMode(false, false);
  }

  /**
   * Every mode change resets the change flag, so a later cancel asks for confirmation only after
   * new edits.
   */
  private void updateMode(boolean reloadData) {
    changesWereAlreadyMade = false;
    grid.changeMode(readOnly, reloadData);
    switchButtons();
  }

  /**
   * Unlike updateMode, this neither informs the grid nor clears the change flag. It only stores
   * the mode and updates the buttons.
   */
  public void changeMode(boolean readOnly) {
    this.readOnly = readOnly;
    switchButtons();
  }

  /**
   * Entries are sorted by area before mapping. The list stream is ordered, so entries with the
   * same area keep the presenter's order.
   */
  List<ConfigParamsGridDto> getAllConfigParams() {
    return presenter.getAllConfigParams().stream()
        .sorted(Comparator.comparing(ConfigParamsDto::getArea))
        .map(gridMapper::toGridDto)
        .collect(Collectors.toList());
  }

  /**
   * All rows are converted and handed to the presenter in one call; a null row maps to null.
   */
  void save(List<ConfigParamsGridDto> configParams) {
    List<ConfigParamsDto> params = configParams.stream()
        .map(gridMapper::toModelDto)
        .collect(Collectors.toList());
    presenter.save(params);
  }
}
