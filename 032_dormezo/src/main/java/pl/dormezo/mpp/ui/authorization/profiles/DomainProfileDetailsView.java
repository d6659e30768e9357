/*
 * Read-only details panel for one domain profile, showing its code and description as
 * caption/value rows. It also offers edit and remove buttons. Edit hands the bound bean to the
 * presenter. Remove asks for confirmation first and is disabled for profiles in use or for users
 * without modification rights.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.v7.data.util.BeanItem;

import java.io.Serial;
import java.io.Serializable;

import org.apache.commons.text.StringEscapeUtils;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;

public class DomainProfileDetailsView extends AbstractDomainProfileView {

  @Serial
  private static final long serialVersionUID = -3519853733579428207L;

  private transient DomainProfileDetailsPresenter presenter;

  DomainProfileDetailsView(DomainProfileDetailsPresenter presenter, BeanItem<DomainProfileDto> bean) {
    super(bean);
    this.presenter = presenter;
    initComponents();
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    initProfileDetails();
    addComponent(mainLayout);
  }

  private void initProfileDetails() {
    // Two columns by two rows. Each addInfoValue call fills one row with a caption and then a
    // value, so the two calls fill the grid exactly.
    var profileFields = new GridLayout(2, 2);
    profileFields.setSpacing(true);
    addInfoValue(profileFields, Messages.message("settings.profiles.properties.code"), getBean().getCode());
    addInfoValue(profileFields, Messages.message("settings.profiles.properties.description"), getBean().getDescription());
    profileFields.setHeight("75px");
    mainLayout.addComponent(profileFields);
    mainLayout.setComponentAlignment(profileFields, Alignment.TOP_LEFT);
    // The expand ratio is set after the grid is added, since mainLayout must already contain the
    // component.
    mainLayout.setExpandRatio(profileFields, 1.0f);
  }

  @Override
  protected void createButtons() {
    addEditButton();
    addRemoveButton();
    buildButtons();

  }

  private void addEditButton() {
    // The bean is read from the binder's data source when the button is clicked, not when it is
    // created.
    var editButton = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> presenter.editProfile(binder.getItemDataSource().getBean()));
    editButton.setDescription(Messages.message("settings.profiles.tooltips.edit"));
    editButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    addButton(editButton);
  }

  private void addRemoveButton() {
    Button removeButton = PanelButtons.createRemoveButtonWithShortcut((Button.ClickListener & Serializable) event -> showDeleteConfirmDialog());
    removeButton.setDescription(Messages.message("settings.profiles.tooltips.delete"));
    // Removal needs both conditions: the profile is not in use, and the user holds the
    // modification right.
    removeButton.setEnabled(!getBean().isUsed() && UserRoleChecker.hasHyperonStudioModificationRight());
    addButton(removeButton);
  }

  private void showDeleteConfirmDialog() {
    // The code is escaped with escapeHtml4, so characters such as < or & in a code show as text if
    // the message is rendered as HTML.
    var confirmMessage = Messages.message("settings.profiles.deletePopup.message", StringEscapeUtils.escapeHtml4(getBean().getCode()));
    var windowTitle = Messages.message("settings.profiles.deletePopup.title");
    ConfirmDialogBox.openConfirm(windowTitle, confirmMessage, result -> {
      if (result) {
        // Only a confirmed dialog removes the profile; the presenter call takes no argument.
        presenter.remove();
      }
    });
  }

  private void addInfoValue(GridLayout layout, String caption, String value) {
    Label captionLabel = new Label(caption);
    Label valueLabel = new Label(value);
    valueLabel.addStyleName("boldLabel");

    // Undefined size lets the caption take its text width, so right alignment puts it right next
    // to the left-aligned value.
    captionLabel.setSizeUndefined();
    layout.addComponents(captionLabel, valueLabel);
    layout.setComponentAlignment(captionLabel, Alignment.MIDDLE_RIGHT);
    layout.setComponentAlignment(valueLabel, Alignment.MIDDLE_LEFT);
  }
}
