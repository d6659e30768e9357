/*
 * Applies a batch of pushed operations inside the current user's work session and returns one
 * response per operation, in input order. The session is bound through SessionManager for the loop
 * and unbound in a finally block. The same block restores the profile code read at the start,
 * undoing switches made by FunctionOperationManager. Each operation is resolved on its own and
 * failures become ERROR responses, so one bad operation does not stop the rest. Only FUNCTION
 * elements are handled.
 */
package pl.dormezo.mpp.integration.service.push;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.plugin.OperationDto;
import pl.dormezo.mpp.integration.model.plugin.PushDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@Service
public class PushServiceImpl implements PushService {
	private static Logger log = LoggerFactory.getLogger(PushServiceImpl.class);
	private WorkSessionService workSessionService;
	private FunctionOperationManager functionOperationManager;
	private ProfileChanger profileChanger;

	@Autowired
	public PushServiceImpl(WorkSessionService workSessionService, FunctionOperationManager functionOperationManager, ProfileChanger profileChanger) {
		this.workSessionService = workSessionService;
		this.functionOperationManager = functionOperationManager;
		this.profileChanger = profileChanger;
	}

	@Override
	public Collection<PushResponseDto> addElementsToWorkSession(Collection<PushDto> operations) {
		if (log.isTraceEnabled()) {
			log.trace("adding elements:{}", operations);
		}
		// Read before any operation runs, because operations may switch profile; the finally block
		// restores exactly this value, null included.
		String initialProfileCode = LoginHelper.getCurrentProfileCode();
		WorkSession workSession = workSessionService.getWorkSession(true);
		log.debug("using work session with id:{}", workSession.getId());
		// Sized to the input; an empty batch still binds, unbinds and restores the profile, then
		// returns an empty list.
		Collection<PushResponseDto> responses = new ArrayList<>(operations.size());
		try {
			SessionManager.bind(workSession);
			for (PushDto operation : operations) {
				responses.add(resolveOperation(operation));
			}
		} finally {
			SessionManager.unbind();
			profileChanger.changeProfile(initialProfileCode);
		}
		return responses;
	}

	/**
	 * Any exception from a manager, including unsupported types or ops and failed casts, is logged
	 * and becomes an ERROR response carrying the operation id and the exception message.
	 */
	private PushResponseDto resolveOperation(PushDto operation) {
		OperationDto operationDetails = operation.getDetails();
		// pick the operation manager for the element type
		try {
			PushResponseDto dto;
			switch (operationDetails.getType()) {
				case FUNCTION:
					dto = functionOperationManager.resolve(operation.getId(), operationDetails);
					break;
				default:
					// Thrown inside the try, so an unknown element type becomes an ERROR response
					// instead of ending the batch.
					throw new UnsupportedOperationException("push element for type " + operationDetails.getType() + " not implemented yet");
			}
			return dto;
		} catch (Exception e) {
			log.error("", e);
			return new PushResponseDto(operation.getId(), ResultStatus.ERROR, e.getMessage());
		}
	}
}
