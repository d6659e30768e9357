/*
 * A confirmation dialog lists why a function failed validation. It shows Sonar findings when the
 * report is unsuccessful and field error codes from the `BindException`, each group under its own
 * heading. The accept button is recaptioned, so confirming means saving despite these errors. The
 * choice goes to the result handler passed in.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.service.sonar.SonarReportResult;
import pl.dormezo.mpp.mp.service.sonar.SonarValidationMessageUtil;
import pl.dormezo.mpp.ui.Messages;

class FunctionValidationReportComponent extends ConfirmDialogBox {

  private static final long serialVersionUID = -672671150550730761L;

  private final transient SonarReportResult report;
  private final BindException errors;

  /**
   * Has no initializer, so the value assigned in `initBodyComponent` is not reset after the
   * superclass constructor. `init` needs it already set.
   */
  private VerticalLayout body;

  FunctionValidationReportComponent(MessageBoxResultHandler resultHandler, SonarReportResult report,
                                       BindException errors) {
    super(resultHandler);
    this.report = report;
    this.errors = errors;
    setCaption(Messages.message("parametrization.functions.validation.title"));

    init();
    changeAcceptButtonCaption();
  }

  @Override
  protected Component initBodyComponent() {
    body = new VerticalLayout();
    return body;
  }

  private void init() {
    body.setMargin(false);
    // Every label uses HTML content mode, so the "<br>" separators render as line breaks.
    body.addComponent(new Label(Messages.message("parametrization.functions.validation.caption"), ContentMode.HTML));
    if (!report.isSuccess()) {
      body.addComponent(new Label(Messages.message("parametrization.functions.validation.body"), ContentMode.HTML));
      body.addComponent(new Label(SonarValidationMessageUtil.getJoinedString(report, "<br>"), ContentMode.HTML));
    }
    if (errors.hasErrors()) {
      body.addComponent(new Label(Messages.message("parametrization.functions.validation.arguments"), ContentMode.HTML));
      // Only field errors are listed, and only by error code; global errors are not shown. Two
      // field errors with codes X and Y render as "X<br>Y<br>".
      List<FieldError> fieldErrors = errors.getFieldErrors();
      StringBuilder sb = new StringBuilder();
      for (FieldError fieldError : fieldErrors) {
        sb.append(fieldError.getCode()).append("<br>");
      }
      body.addComponent(new Label(sb.toString(), ContentMode.HTML));
    }
  }

  private void changeAcceptButtonCaption() {
    // The accept button's caption is changed so that confirming clearly means saving with the
    // listed errors.
    buttonAccept.setCaption(Messages.message("parametrization.functions.validation.button.acceptWithErrors"));
  }

}
