/*
 * Serves parameter operations: opening a parameter for edit by its code, and reading a parameter's
 * metadata either from a given work session or from its head version. For session reads it first
 * checks that the session exists and records any problem as an error in the response. It then
 * binds the session to SessionManager around the ParameterResolver lookup and unbinds it in
 * finally. Resolved parameters are turned into API DTOs by a fresh ParameterDtoConverter.
 */
package pl.dormezo.mpp.integration.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.parameter.HyperonApiParameterDto;
import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataResponse;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.service.parameter.ParameterDtoConverter;
import pl.dormezo.mpp.integration.service.parameter.ParameterResolver;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Implementacja serwisu parametrów.
 */
@Service
public class ParameterServiceImpl implements ParameterService {

    private ParameterManager parameterManager;

    private WorkSessionService workSessionService;

    private ParameterResolver parameterResolver;

    private MessageUtil messages;

    @Autowired
    public ParameterServiceImpl(ParameterManager parameterManager, WorkSessionService workSessionService,
                                ParameterResolver parameterResolver, MessageUtil messages) {
        this.parameterManager = parameterManager;
        this.workSessionService = workSessionService;
        this.parameterResolver = parameterResolver;
        this.messages = messages;
    }

    /**
     * Dodaje parametr na podstawie jego kodu do workSession. Jesli dany parametr nie może zostać dodany do workSession
     * zostanie rzucony wyjątek.
     *
     * @param paramCode Kod parametru.
     * @return id Wersji parametru dodanej do wskazanej WorkSession.
     */
    @Override
    public int addParameterToWorkSession(String paramCode) {
        // The returned id is that of the ParameterDto produced by beginEdit; any exception that
        // beginEdit throws reaches the caller unchanged.
        ParameterDto p = parameterManager.beginEdit(paramCode, true);
        return p.getId();
    }

    /**
     * A sid of 0 selects the head parameter with no session check; any other sid is looked up
     * first. Problems are reported as error results added to the response rather than thrown, so a
     * caller must inspect the response as well as its parameter DTO.
     */
    @Override
    public HyperonParameterMetadataResponse getParameterMetadata(int sid, ParameterIdentifier parameterIdentifier) {
        HyperonParameterMetadataResponse response = new HyperonParameterMetadataResponse();

        if (getParameterFromSession(sid)) {
            HyperonApiResult checkWorkSessionResult = checkOpenWorkSession(sid);
            response.add(checkWorkSessionResult);

            // When the session is missing, the response carries only the not-found error and no
            // parameter.
            if (workSessionExists(checkWorkSessionResult)) {
                // The session is fetched again by id after the check has succeeded.
                WorkSession openWorkSession = getOpenWorkSession(sid);
                SessionManager.bind(openWorkSession);

                try {
                    HyperonApiParameterDto parameter = getSessionParameter(openWorkSession, parameterIdentifier);
                    if (parameter == null) {
                        // The identifier itself is the message argument, so its string form
                        // appears in the text.
                        response.add(new HyperonApiResult().withErrorMessage(messages.getDefaultMessage(
                                "parameter.api.not.found", new Object[]{parameterIdentifier})));
                    } else {
                        response.setParameterDto(parameter);
                    }
                } finally {
                    SessionManager.unbind();
                }
            }
        } else {
            // Unlike the session path, no not-found check is made here.
            response.setParameterDto(getHeadParameter(parameterIdentifier));
        }
        return response;
    }

    private boolean getParameterFromSession(int sid) {
        // Zero means no session: sid 0 gives false, while 17 or any negative sid gives true.
        return sid != 0;
    }

    private HyperonApiResult checkOpenWorkSession(int sid) {
        WorkSession workSession = workSessionService.get(sid);
        if (workSession == null) {
            return new HyperonApiResult()
                    .withErrorMessage(messages.getDefaultMessage("validation.session.not.found", new Object[]{sid}));
        }
        return new HyperonApiResult();
    }

    private boolean workSessionExists(HyperonApiResult checkWorkSessionResult) {
        // Decided solely by the overall status of the result built by checkOpenWorkSession.
        return checkWorkSessionResult.getOverallStatus() == ResultStatus.OK;
    }

    private WorkSession getOpenWorkSession(int sid) {
        return workSessionService.get(sid);
    }

    private HyperonApiParameterDto getSessionParameter(WorkSession session, ParameterIdentifier parameterIdentifier) {
        return new ParameterDtoConverter()
                .convert(parameterResolver.getParameter(session, convertToElementIdentifier(parameterIdentifier)));
    }

    private HyperonElementIdentifier convertToElementIdentifier(ParameterIdentifier parameterIdentifier) {
        // Only the code and the version of the identifier are carried over.
        return HyperonElementIdentifier.createParameterIdentifier(parameterIdentifier.getCode(),
                parameterIdentifier.getVersion());
    }

    private HyperonApiParameterDto getHeadParameter(ParameterIdentifier parameterIdentifier) {
        return new ParameterDtoConverter()
                .convert(parameterResolver.getHeadParameter(convertToElementIdentifier(parameterIdentifier)));
    }
}
