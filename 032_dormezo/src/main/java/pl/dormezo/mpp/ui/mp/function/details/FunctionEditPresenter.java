/*
 * Backs the function edit view: it builds a `FunctionEdit` for the requested function, saves it,
 * and chooses where to navigate after save or cancel. A save runs both a Sonar report and the
 * `FunctionDtoValidator`. If either finds problems, a report dialog lets the user still save. The
 * work session is bound to `SessionManager` around the manager call and unbound even when it
 * fails. When the view was opened with an `EditFunctionRequest`, its listener learns the outcome:
 * the saved bean, the original function, or null for a cancelled new one.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.ObjectProperty;

import java.io.Serializable;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindException;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDtoValidator;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.category.CategoryAuthFacade;
import pl.dormezo.mpp.mp.service.category.CategoryAuthService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.sonar.SonarReportResult;
import pl.dormezo.mpp.mp.service.sonar.SonarService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.SkipBack;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.mp.function.listing.Function2ListPresenter;
import pl.dormezo.mpp.ui.mp.parameter.CategoryListComponent;
import pl.dormezo.mpp.ui.mp.util.ExistenceStatus;

/**
 * Presenter for function edition.
 */
@SpringComponent
@UIScope
@Navigateable("/functions/function")
@SkipBack
public class FunctionEditPresenter extends CommonFunctionDetailsPresenter implements
  ShowablePresenter, CategoryListComponent.EventListener {

  /**
   * Set by `showView` only when the opening event carried an `EditFunctionRequest`. It is reset to
   * null on every `showView`, so a listener from an earlier opening is not called.
   */
  private EditFunctionRequest request;

  @Autowired
  private FunctionDtoValidator functionDtoValidator;
  @Autowired
  private SonarService sonarService;
  @Autowired
  private CategoryAuthService categoryAuthService;
  @Autowired
  private CategoryAuthFacade categoryAuthFacade;

  void saveItem(FunctionDto bean) {
    // Both checks always run, so the dialog can show Sonar findings and argument errors together.
    final SonarReportResult report = sonarService.createFunctionReport(bean);
    final BindException errors = validateFunction(bean);
    if (report.isSuccess() && !errors.hasErrors()) {
      save(bean);
    } else {
      FunctionValidationReportComponent
        reportComponent =
        new FunctionValidationReportComponent(result -> {
          if (result) {
            save(bean);
          }
        }, report, errors);
      reportComponent.open();
    }
  }

  private int save(FunctionDto bean) {
    try {
      // The session is bound before the manager call and unbound in finally, so it does not stay
      // bound after a failed save.
      final WorkSession session = workSessionService.getWorkSession(true);
      SessionManager.bind(session);
      final boolean isNew = bean.isNewObject();
      if(isNew) {
        // Only new functions get their code trimmed before they are stored.
        bean.trimCode();
      }
      final int id = functionManager.createOrUpdateFunction(bean);
      // Checked again after `createOrUpdateFunction`, so it reflects the state that call leaves in
      // the bean rather than the earlier `isNew`.
      if (bean.isNewObject()) {
        eventBusGlobal.fireEvent(Event.parFunChanged(LoginHelper.getCurrentUserName()));
        eventBus.fireEvent(Event.newShowEvent(FunctionDetailsPresenter.class, new OpenElementDto(id, bean.getCode(), id)));
      }
      // This event fires here and again in finally, so it goes out twice on success and once when
      // the save throws.
      eventBusGlobal.fireEvent(Event.newWSElementChange());
      reloadFunction(bean, id);
      Notification.show(Messages.message("common.save.success"), Notification.Type.HUMANIZED_MESSAGE);
      return id;
    } finally {
      eventBusGlobal.fireEvent(Event.newWSElementChange());
      SessionManager.unbind();
    }
  }

  private void reloadFunction(FunctionDto bean, int id) {
    if (request != null) {
      // The listener receives the saved bean as the value of a read-only `ObjectProperty`.
      request.listener.valueChange((Property.ValueChangeEvent & Serializable) () -> new ObjectProperty<>(bean, FunctionDto.class, true));
    }
    // The tester input is taken from the current view before the details presenter is shown.
    setTesterValue(view.getTesterValue());
    JavaScript.eval("setControlTab(undefined)");
    // The function is fetched again by id, so the details view shows the stored state rather than
    // the edited bean.
    showFunction(functionManager.getFunction(id));
  }

  private BindException validateFunction(FunctionDto bean) {
    // Errors are recorded under the object name "functionDto". The report dialog later lists them
    // as field errors.
    BindException errors = new BindException(bean, "functionDto");
    functionDtoValidator.validate(bean, errors);
    return errors;
  }

  @Override
  public void showView(ShowEventParameters parameters) {
    FunctionDto functionDto;
    request = null;
    // Three inputs are accepted: an `EditFunctionRequest` carrying a function and a listener, a
    // bare `FunctionDto`, or nothing.
    if (parameters.getOther() instanceof EditFunctionRequest) {
      request = (EditFunctionRequest) parameters.getOther();
      functionDto = request.inputFunction;
    } else if (parameters.getOther() != null) {
      functionDto = (FunctionDto) parameters.getOther();
    } else {
      // No function given: start editing a new one
      functionDto = new FunctionDto();
    }
    // A new view is built on every show, so no form state carries over between openings.
    view = new FunctionEdit(this, functionDto);
    UIUtils.setMainContent(view);
  }

  @Override
  public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
    return UpdateTreeParameters.createUnchangedPath();
  }

  private void showFunction(FunctionDto functionDto) {
    Event showEvent = Event.newShowEvent(
      FunctionDetailsPresenter.class,
      new OpenElementDto(functionDto.getId(), functionDto.getCode(), functionDto.getId())
    );
    eventBus.fireEvent(showEvent);
  }

  @Override
  public void categoryAddedEvent(CategoryDto category) {
    // Category changes go straight to the view's bound function.
    view.getBoundedFunction().addCategory(category);
  }

  @Override
  public void categoryRemovedEvent(CategoryDto category) {
    view.getBoundedFunction().removeCategory(category);
  }

  public void cancel(FunctionDto oldFunction) {
    if (request != null) {
      // A new function was never stored, so the listener gets null instead of it.
      request.listener.valueChange((Property.ValueChangeEvent & Serializable) () -> new ObjectProperty<>(oldFunction.isNewObject() ? null : oldFunction,
        FunctionDto.class, true));
    }
    // Back navigation wins. Otherwise a new function leads to the function list and an existing
    // one to its details.
    if (isNavigateBackPossible()) {
      processBack();
    } else {
      if (oldFunction.isNewObject()) {
        eventBus.fireEvent(Event.newShowEvent(Function2ListPresenter.class));
      } else {
        showFunction(oldFunction);
      }
    }

  }

  @Override
  public ExistenceStatus getStatus(String functionName) {
    return getsExistingFunction.getStatus(functionName);
  }

  @Override
  public void processBack() {
    // Guarded again, so a direct call does nothing when there is no back target.
    if (isNavigateBackPossible()) {
      eventBus.fireBackNoSkip();
    }
  }

  public boolean isWriteAccess() {
    // Either the global SUPERPACK_IMPORT right or a category-based write right on the bound
    // function is enough.
    return UserRoleChecker.hasRight(SystemRights.SUPERPACK_IMPORT)
      || categoryAuthService.checkFunWriteRight(view.getBoundedFunction());
  }

  Set<String> getUserMissingWriteRights() {
    return categoryAuthFacade.getUserMissingRightsToModifyFunction(view.getBoundedFunction());
  }

}
