/*
 * Applies one pushed function operation (create, update or delete) to the function store and turns
 * the outcome into a response for that operation. Create and update follow the same path: switch
 * the user's profile if the function names a different one, check whether a function with that
 * code is visible, build a FunctionDto through FunctionResolver and import it. They differ only in
 * which existence result counts as a warning. Delete works by numeric id and marks the function
 * instead of importing. A profile switch made here outlasts the call; PushServiceImpl restores the
 * starting profile after the batch.
 */
package pl.dormezo.mpp.integration.service.push;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.plugin.FunctionValue;
import pl.dormezo.mpp.integration.model.plugin.OperationDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;

@Service
class FunctionOperationManager {

	@Autowired
	private FunctionManager functionManager;

	@Autowired
	private PerspectiveProvider perspectiveProvider;

	@Autowired
	private FunctionResolver functionResolver;

	@Autowired
	private MessageUtil messageUtil;

	@Autowired
	private ProfileChanger profileChanger;

	/**
	 * The value is cast to FunctionValue for create and update, so another value type raises
	 * ClassCastException. Any other op throws UnsupportedOperationException. PushServiceImpl turns
	 * both into ERROR responses.
	 */
	PushResponseDto resolve(int operationId, OperationDto functionOperation) {
		switch (functionOperation.getOp()) {
			case CREATE:
				return resolveCreateOperation(operationId, (FunctionValue) functionOperation.getValue());
			case UPDATE:
				return resolveUpdateOperation(operationId, (FunctionValue) functionOperation.getValue());
			case DELETE:
				return resolveDeleteOperation(operationId, functionOperation.getId());
			default:
				throw new UnsupportedOperationException("operation " + functionOperation.getOp() + " not implemented");
		}
	}

	private PushResponseDto resolveCreateOperation(int operationId, FunctionValue value) {
		// The switch comes before the existence check so the lookup and the import both run under
		// the function's own profile.
		if (isDifferentProfileThanCurrent(value.getProfile())) {
			profileChanger.changeProfile(value.getProfile());
		}
		// Read before importFunction, otherwise the function just imported would always be found
		// and every create would warn.
		boolean functionExists = functionExists(value.getCode());
		// The import runs even when the code already exists; that case only changes the status to
		// WARN.
		importFunction(value);
		if (functionExists) {
			return new PushResponseDto(operationId, ResultStatus.WARN, messageUtil.getDefaultMessage("push.operation.create.function.exists", value.getCode()));
		} else {
			return new PushResponseDto(operationId, ResultStatus.OK);
		}
	}

	/**
	 * A null profile means keep the current one, and a profile equal to the current code also
	 * skips the switch; StringUtils.equals tolerates a null current code.
	 */
	private boolean isDifferentProfileThanCurrent(String functionProfile) {
		return functionProfile != null && !StringUtils.equals(functionProfile, LoginHelper.getCurrentProfileCode());
	}

	/**
	 * The import always happens, so updating an unknown code still stores the function but reports
	 * WARN instead of OK.
	 */
	private PushResponseDto resolveUpdateOperation(int operationId, FunctionValue value) {
		if (isDifferentProfileThanCurrent(value.getProfile())) {
			profileChanger.changeProfile(value.getProfile());
		}
		boolean functionExists = functionExists(value.getCode());
		importFunction(value);
		if (functionExists) {
			return new PushResponseDto(operationId, ResultStatus.OK);
		} else {
			return new PushResponseDto(operationId, ResultStatus.WARN, messageUtil.getDefaultMessage("push.operation.update.function.not.exits", value.getCode()));
		}
	}

	private boolean functionExists(String functionCode) {
		// Looks the code up for the current user name with a null third argument; any non-null
		// result counts as existing.
		return perspectiveProvider.getFunction(functionCode, LoginHelper.getCurrentUserName(), null) != null;
	}

	private void importFunction(FunctionValue functionValue) {
		FunctionDto function = functionResolver.resolveFunction(functionValue);
		functionManager.importFunction(function);
	}

	/**
	 * Delete uses the operation's id, not a code, and never switches profile. An unknown id gives
	 * WARN and changes nothing.
	 */
	private PushResponseDto resolveDeleteOperation(int operationId, int functionId) {
		if (!functionManager.exists(functionId)) {
			return new PushResponseDto(operationId, ResultStatus.WARN, messageUtil.getDefaultMessage("push.operation.delete.function.not.exists", functionId));
		} else {
			functionManager.markFunctionToDelete(functionId);
			return new PushResponseDto(operationId, ResultStatus.OK);
		}
	}
}
