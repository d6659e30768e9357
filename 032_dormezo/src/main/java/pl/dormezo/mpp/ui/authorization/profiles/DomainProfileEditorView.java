/*
 * Edit form for one domain profile, with a code text field and a description text area bound to
 * the bean through a buffered binder. Typed values reach the bean only on commit. Save turns on
 * validation markers, commits and passes the bean to the presenter; a commit failure is logged and
 * shown as an error notification. Cancel discards buffered input and then notifies the presenter.
 * The code field is locked for profiles in use and otherwise upper-cased while typing.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;
import com.vaadin.v7.data.util.BeanItem;
import com.vaadin.v7.event.FieldEvents;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.AbstractTextField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.TextArea;
import com.vaadin.v7.ui.TextField;

import java.io.Serial;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;

public class DomainProfileEditorView extends AbstractDomainProfileView {

  @Serial
  private static final long serialVersionUID = -2082046766430466691L;
  private static final Logger LOGGER = LoggerFactory.getLogger(DomainProfileEditorView.class);
  /**
   * Width in pixels applied to both the code and description fields.
   */
  private static final int EDIT_FIELDS_WIDTH = 200;

  private transient DomainProfileEditorPresenter presenter;
  private TextField codeField;
  private TextArea descriptionField;
  private FormLayout form;

  DomainProfileEditorView(DomainProfileEditorPresenter presenter, BeanItem<DomainProfileDto> bean) {
    super(bean);
    this.presenter = presenter;
    initComponents();
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    initEditForm();
    addComponent(mainLayout);
  }

  @Override
  protected void createButtons() {
    addSaveProfileButton();
    addCancelButton();
    buildButtons();
  }

  private void addCancelButton() {
    Button cancelButton = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> {
      binder.discard();
      presenter.cancel();
    });

    cancelButton.setDescription(Messages.message("common.cancel.tooltip"));
    cancelButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    addButton(cancelButton);
  }

  private void initEditForm() {
    form = new FormLayout();
    // Buffering keeps edits in the fields until commit, which is what lets cancel's discard revert
    // them.
    binder.setBuffered(true);
    addCodeField();
    addDescriptionField();
    // Markers stay hidden on a fresh form so no errors appear before the first save attempt.
    setValidationVisible(false, binder);
    // addDescriptionField has already put the form into mainLayout, which the expand ratio below
    // requires. The description is added after the code field, so it appears second.
    form.addComponent(descriptionField);
    mainLayout.setExpandRatio(form, 1.0f);
  }

  private void addSaveProfileButton() {
    Button saveButton = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> save());
    saveButton.setDescription(Messages.message("settings.profiles.tooltips.save"));
    saveButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    addButton(saveButton);
  }

  private void save() {
    try {
      // Markers are shown before commit so fields that fail validation are highlighted; they stay
      // on after a failed save.
      setValidationVisible(true, binder);
      binder.commit();
      // Reached only after a successful commit; a CommitException skips handing the bean to the
      // presenter.
      presenter.save(getBean());
    } catch (FieldGroup.CommitException e) {
      LOGGER.error("", e);
      Notification.show(Messages.validationMessage("validationError"), Notification.Type.ERROR_MESSAGE);
    }
  }

  private void addCodeField() {
    codeField = (TextField) binder.buildAndBind(Messages.message("settings.profiles.properties.code"), "code");
    codeField.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
    // A profile in use keeps its code fixed, and then no uppercase listener is attached.
    codeField.setEnabled(!binder.getItemDataSource().getBean().isUsed());

    if (codeField.isEnabled()) {
      // EAGER sends an event on each keystroke, and the listener writes the text back upper-cased,
      // so typing "ab" leaves "AB" in the field.
      codeField.setTextChangeEventMode(AbstractTextField.TextChangeEventMode.EAGER);
      codeField.addTextChangeListener((FieldEvents.TextChangeListener & Serializable) event -> codeField.setValue(event.getText().toUpperCase()));
    }
    form.addComponent(codeField);
  }

  private void addDescriptionField() {
    descriptionField = new TextArea(Messages.message("settings.profiles.properties.description"));
    descriptionField.setNullRepresentation("");
    descriptionField.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
    descriptionField.setRows(4);
    binder.bind(descriptionField, "description");
    mainLayout.addComponent(form);
  }

  /**
   * Casts every bound field to AbstractField; the fields bound in this view are a TextField and a
   * TextArea.
   */
  protected void setValidationVisible(boolean visible, BeanFieldGroup<?> binder) {
    for (Field<?> field : binder.getFields()) {
      AbstractField<?> abstractField = (AbstractField<?>) field;
      abstractField.setValidationVisible(visible);
    }
  }
}
