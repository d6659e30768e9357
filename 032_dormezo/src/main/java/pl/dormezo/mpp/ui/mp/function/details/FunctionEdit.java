/*
 * Edits a function in a form bound to `f.copy()`, while the untouched instance is kept to hand
 * back on cancel. Switching the function type rebuilds the implementation object as the other
 * language type, keeping the arguments and the editor text. Saving checks write rights first. It
 * then refuses a new Groovy function when Groovy is disabled and asks before overwriting an
 * existing function with the same trimmed name. Finally it validates the arguments and the bound
 * fields before giving the bean to the presenter. The name field appears only for new functions.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.data.HasValue;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Setter;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.util.OverwriteElementConfirmationDialog;
import pl.dormezo.mpp.utils.validation.ParFunValidationUtils;
import pl.dormezo.mpp.utils.validation.ValidationException;

/**
 * Function edition component.
 */
@Slf4j
class FunctionEdit extends AbstractFunctionView {
  private static final long serialVersionUID = -9051416460654490076L;

  /**
   * The instance passed in, not the edited copy; cancel hands this one to the presenter so the
   * pre-edit function is shown or reported again.
   */
  private final transient FunctionDto oldFunction;

  FunctionEdit(FunctionEditPresenter presenter, FunctionDto f) {
    // The view binds `f.copy()` while `oldFunction` keeps `f` itself, so cancel can return exactly
    // the instance that came in.
    super(presenter, f.copy());
    this.oldFunction = f;
  }

  @Override
  protected void reinitializeType() {
    reinitializeTypeForNewFunction();
  }

  @Override
  protected boolean isEditable() {
    return true;
  }

  @Override
  void setMode() {
    // Dashboard, history, clone and the additional action stay disabled for the whole edit.
    getDashboardButton().setEnabled(false);
    getHistoryButton().setEnabled(false);
    getCloneBtn().setEnabled(false);
    getAdditionalActionBtn().setEnabled(false);
  }

  private void reinitializeTypeForNewFunction() {
    // The text is read before `initEditor` runs and written back at the end, so the typed text
    // survives the type switch whatever `initEditor` does to the editor.
    String editorContent = editor.getValue();
    FunctionDto function = binder.getBean();
    // The cast treats the existing impl as the other language: choosing GROOVY expects a
    // `RhinoFunctionDto`, choosing RHINO a `GroovyFunctionDto`. A null impl casts without error
    // and leads to the default argument list.
    if (FunctionType.GROOVY.equals(getCurrentType())) {
      RhinoFunctionDto prevImplDto = (RhinoFunctionDto) function.getImpl();
      function.setImpl(createGroovyFunctionImplTemplate(editorContent, prevImplDto));
      initEditor();
    } else if (FunctionType.RHINO.equals(getCurrentType())) {
      GroovyFunctionDto prevImplDto = (GroovyFunctionDto) function.getImpl();
      function.setImpl(createRhinoFunctionImplTemplate(editorContent, prevImplDto));
      initEditor();
    } else {
      // Any type other than these two aborts before the impl or the editor is touched.
      throw new IllegalArgumentException("Type not supported: " + getCurrentType());
    }
    editor.setValue(editorContent);
  }

  @SuppressWarnings("PMD.UnnecessaryLocalBeforeReturn")
  private GroovyFunctionDto createGroovyFunctionImplTemplate(String editorContent, RhinoFunctionDto prevImplDto) {
    GroovyFunctionDto newImpl = new GroovyFunctionDto();
    // Arguments come from the previous impl. With no previous impl, the list holds a single
    // default context argument.
    newImpl.setArguments(prevImplDto == null ? Collections.singletonList(FunctionFormalArgumentDto.newDefaultContext())
      : prevImplDto.getArguments());
    newImpl.setBody(editorContent);
    return newImpl;
  }

  @SuppressWarnings("PMD.UnnecessaryLocalBeforeReturn")
  private RhinoFunctionDto createRhinoFunctionImplTemplate(String editorContent, GroovyFunctionDto prevImplDto) {
    // Mirrors the Groovy template: same argument rule, same body, and only the impl class differs.
    RhinoFunctionDto newImpl = new RhinoFunctionDto();
    newImpl.setArguments(prevImplDto == null ? Collections.singletonList(FunctionFormalArgumentDto.newDefaultContext()) : prevImplDto.getArguments());
    newImpl.setBody(editorContent);
    return newImpl;
  }

  @Override
  protected void addSpecificButtons() {
    addButton(saveButton());
    addButton(cancelButton());
  }

  private Button cancelButton() {
    Button button = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> {
      // Resets the client-side control tab before the presenter navigates away with the pre-edit
      // function.
      JavaScript.eval("setControlTab(undefined)");
      ((FunctionEditPresenter) presenter).cancel(oldFunction);
    });
    // Both buttons are disabled without the studio modification right. On click, `saveClicked`
    // checks the finer function write right again.
    button.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    return button;
  }

  private Button saveButton() {
    Button button = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> saveClicked());
    button.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    return button;
  }

  @Override
  protected void addNameComponent(VerticalLayout leftColumnLayout) {
    // Existing functions keep their name, so no name field is created or bound for them.
    if (!isFunctionNew()) {
      return;
    }
    AbstractLayout namePanel = new CssLayout();
    namePanel.setWidth(100.0F, Sizeable.Unit.PERCENTAGE);
    namePanel.addStyleName("fun-details");
    TextField nameTextField = new TextField(Messages.message("parametrization.functions.properties.name"));

    // An invalid name is signalled by `checkCode` throwing. The exception message becomes the
    // field's error text and makes `binder.validate()` fail, which blocks the overwrite prompt and
    // the save.
    binder.forField(nameTextField).withValidator(
            (Validator<String> & Serializable) (value, context) -> {
              String code = value;
              try {
                ParFunValidationUtils.checkCode(code);
                return ValidationResult.ok();
              } catch (ValidationException | IllegalArgumentException e) {
                // The rejected value itself is the log message, with the exception attached.
                log.error(code, e);
                return ValidationResult.error(e.getMessage());
              }
            }).bind((ValueProvider & Serializable) bean -> ((FunctionDto) bean).getName(),
            (Setter & Serializable) (bean, name) -> ((FunctionDto) bean).setName((String) name));
    nameTextField.setWidth(70, Sizeable.Unit.PERCENTAGE);
    namePanel.addComponent(nameTextField);
    leftColumnLayout.addComponent(namePanel);

  }

  @Override
  protected void initEditor() {
    // Each call adds the listener after the base setup, including the calls made from
    // `reinitializeType`.
    super.initEditor();
    addValueChangeListenerToEditor();
  }

  private void addValueChangeListenerToEditor() {
    editor.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
      // Once the text changes, row annotations left from earlier are cleared and the editor's
      // worker is switched on again.
      if (editor.getDoc().hasRowAnnotations()) {
        editor.clearRowAnnotations();
        editor.setUseWorker(true);
      }
    });
  }

  @Override
  void registerCategoryEventListener() {
    categories.setListener((FunctionEditPresenter) presenter);
  }

  private boolean isFunctionNew() {
    return getBoundedFunction().isNewObject();
  }

  private void saveClicked() {
    // Without write access nothing is saved. The notification lists the missing rights, formatted
    // by `Arrays.toString`, e.g. a set of A and B shows as "[A, B]".
    if (((FunctionEditPresenter) presenter).isWriteAccess()) {
      saveFunction();
    } else {
      Set<String> missingRights = ((FunctionEditPresenter) presenter).getUserMissingWriteRights();
      Notification.show(Messages.message("parametrization.parameters.import.error.noRights",
              Arrays.toString(missingRights.toArray())), Notification.Type.ERROR_MESSAGE);
    }
  }

  private void saveFunction() {
    // Applies only to new functions, so an existing Groovy function can still be saved. The
    // exception is thrown outside `tryCommitValues`, so its catch does not handle it.
    if (isFunctionNew() && FunctionType.GROOVY.equals(getCurrentType()) && !presenter.isGroovyEnabled()) {
      throw new IllegalArgumentException("Groovy scripts are not enabled");
    }
    // The overwrite prompt appears only for a new function whose fields validate and whose name
    // already exists. Every other case, including invalid fields, goes to `tryCommitValues`, which
    // reports the validation problem.
    if (binder.validate().isOk() && isFunctionNew() && functionWithEnteredNameAlreadyExists()) {
      askForOverwrite();
    } else {
      tryCommitValues();
    }
  }

  void tryCommitValues() {
    try {
      // Invalid arguments end the save here without any notification from this method.
      if (!args.isValid()) {
        return;
      }
      // Validation runs again because this is also reached from the overwrite dialog after a
      // delay.
      if (binder.validate().isOk()) {
        ((FunctionEditPresenter) presenter).saveItem(binder.getBean());
      } else {
        log.debug("validation error");
        Notification.show(Messages.message("common.validation.error"), Notification.Type.WARNING_MESSAGE);
      }
    } catch (Exception e) {
      // Any exception from validation or `saveItem` is logged and shown with its message instead
      // of leaving the click handler.
      log.error("Error while saving function", e);
      Notification.show(Messages.message("common.errorOccurred"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
    }
  }

  private boolean functionWithEnteredNameAlreadyExists() {
    String enteredName = getEnteredName();
    // The lookup uses the trimmed name from `getEnteredName`.
    return presenter.getStatus(enteredName).isExist();
  }

  private void askForOverwrite() {
    // The dialog shows the entered name and region version beside the region version of the
    // existing function. Only a confirming result commits.
    new OverwriteElementConfirmationDialog.OverwriteFunctionConfirmationDialog(
      getEnteredName(), getEnteredRegionVersion(), presenter.getStatus(getEnteredName()).getRegionVersion()
    ).open(result -> {
      if (result) {
        tryCommitValues();
      }
    });
  }

  private String getEnteredName() {
    String name = binder.getBean().getName();
    // `StringUtils.trim` returns null for a null name instead of throwing.
    return StringUtils.trim(name);
  }

  private RegionVersionDto getEnteredRegionVersion() {
    return binder.getBean().getRegionVersion();
  }

}
