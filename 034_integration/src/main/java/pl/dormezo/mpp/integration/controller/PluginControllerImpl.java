/*
 * Validates a batch of push operations and sends only the valid ones to PushService, which adds
 * them to a work session. Each operation's details are checked by PushDetailsValidator through its
 * own Spring DataBinder. An operation that fails never reaches the service; instead it gets an
 * ERROR response that carries its field error codes. The responses from the service and the
 * validation errors are merged into one list sorted by operation id, so the caller sees every
 * operation in id order whichever path it took.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.DataBinder;
import org.springframework.validation.FieldError;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushRequest;
import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushResponse;
import pl.dormezo.mpp.integration.model.plugin.PushDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;
import pl.dormezo.mpp.integration.service.push.PushService;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.integration.validator.plugin.PushDetailsValidator;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

/**
 * Implementation of {@link PluginController}.
 * Serves plugin push requests.
 */
@RestController
public class PluginControllerImpl implements PluginController {
  private static final Logger log = LoggerFactory.getLogger(PluginControllerImpl.class);
  private MessageUtil messageUtil;
  private DomainProfileService profileService;
  private PushService pushService;

  @Autowired
  public PluginControllerImpl(MessageUtil messageUtil, DomainProfileService profileService, PushService pushService) {
    this.messageUtil = messageUtil;
    this.profileService = profileService;
    this.pushService = pushService;
  }

  @Override
  public HyperonApiPushResponse upload(@Valid @RequestBody HyperonApiPushRequest request) {
    log.debug("api: enter upload,user:{}, request:{}", LoginHelper.getCurrentUserName(), request);
    // Validation runs first and splits the batch, so invalid operations do not stop the valid ones
    // from being pushed.
    ValidationResult validationResult = validate(request.getOperations());
    Collection<PushResponseDto> pushResponses = pushService.addElementsToWorkSession(validationResult.getValidOperations());
    HyperonApiPushResponse response = new HyperonApiPushResponse(getAllResponses(validationResult.getValidationErrors(), pushResponses));
    log.debug("api: enter upload,user:{}, response:{}", LoginHelper.getCurrentUserName(), response);
    return response;
  }

  private ValidationResult validate(Collection<PushDto> requestOperations) {
    Collection<PushResponseDto> validationErrors = new ArrayList<PushResponseDto>();
    Collection<PushDto> validOperations = new ArrayList<>();
    // One validator instance serves the whole batch, while each operation gets a new DataBinder so
    // that its binding result holds only that operation's errors.
    Validator detailsValidator = new PushDetailsValidator(profileService, messageUtil);
    for (PushDto requestOperation : requestOperations) {
      DataBinder binder = new DataBinder(requestOperation.getDetails());
      binder.setValidator(detailsValidator);
      binder.validate();
      if (binder.getBindingResult().hasErrors()) {
        // The message is the comma-joined error codes, so codes "a" and "b" give "a,b"; the id is
        // narrowed with intValue() to match the response's int id.
        validationErrors.add(new PushResponseDto(requestOperation.getId().intValue(), ResultStatus.ERROR, getBindingErrorsAsString(binder.getBindingResult().getFieldErrors())));
      } else {
        validOperations.add(requestOperation);
      }
    }
    return new ValidationResult(validOperations, validationErrors);
  }

  /**
   * Holds the two outputs of validate: the operations to push and the ERROR responses already
   * built for the rejected ones. Both lists are created fresh on each call.
   */
  private class ValidationResult {
    Collection<PushDto> validOperations;
    Collection<PushResponseDto> validationErrors;

    ValidationResult(Collection<PushDto> validOperations, Collection<PushResponseDto> validationErrors) {
      this.validOperations = validOperations;
      this.validationErrors = validationErrors;
    }

    Collection<PushDto> getValidOperations() {
      return validOperations;
    }

    Collection<PushResponseDto> getValidationErrors() {
      return validationErrors;
    }
  }

  /**
   * Joins the error codes, not their messages, with a comma only between items, so one code gives
   * no comma and an empty collection gives an empty string.
   */
  private String getBindingErrorsAsString(Collection<FieldError> errors) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<FieldError> iterator = errors.iterator(); iterator.hasNext();) {
      FieldError error = iterator.next();
      sb.append(error.getCode());
      // Checking hasNext after appending is what keeps the separator off the end of the string.
      if (iterator.hasNext()) {
        sb.append(",");
      }
    }
    return sb.toString();
  }

  private Collection<PushResponseDto> getAllResponses(Collection<PushResponseDto> validationErrors, Collection<PushResponseDto> validPushResponses) {
    // Sized to hold both lists so that adding them never grows the backing array.
    List<PushResponseDto> allResponses = new ArrayList<>(validationErrors.size() + validPushResponses.size());
    // Pushed results go in first and validation errors after them; the sort below is stable, so if
    // two entries share an id the pushed one stays ahead.
    allResponses.addAll(validPushResponses);
    allResponses.addAll(validationErrors);
    // Sorts by ascending id: pushed ids 1 and 3 with an error for id 2 come out as 1, 2, 3.
    Collections.sort(allResponses, new Comparator<PushResponseDto>() {
      @Override
      public int compare(PushResponseDto o1, PushResponseDto o2) {
        return o1.getId() - o2.getId();
      }
    });
    return allResponses;
  }
}
