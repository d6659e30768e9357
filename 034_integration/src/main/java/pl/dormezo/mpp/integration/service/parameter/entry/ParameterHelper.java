/*
 * Finds parameters for the entry services. For a change, it asks ParameterResolver for the id of a
 * parameter that may be modified in the work session, then reads that parameter from
 * ParameterManager's cache by id. For a read, it goes to the resolver directly. The request's
 * ParameterIdentifier, made of a code and a version, is turned into an element identifier before
 * each resolver call. invalidateParameterCache drops the parameter's in-memory index held by
 * ParameterManager.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.service.parameter.ParameterResolver;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.ParameterManager;

@Component
class ParameterHelper {

    private ParameterManager parameterManager;
    private ParameterResolver parameterResolver;

    ParameterHelper(ParameterManager parameterManager, ParameterResolver parameterResolver) {
        this.parameterManager = parameterManager;
        this.parameterResolver = parameterResolver;
    }

    void invalidateParameterCache(ParameterDto parameter) {
        this.parameterManager.invalidateInMemoryIndex(parameter);
    }

    ParameterDto getParameterForModification(WorkSession workSession, ParameterIdentifier parameterIdentifier) {
        // The two-argument form always passes copyRows as true.
        return getParameterForModification(workSession, parameterIdentifier, true);
    }

    ParameterDto getParameterForModification(WorkSession workSession, ParameterIdentifier parameterIdentifier, boolean copyRows) {
        int paramId = parameterResolver.obtainPidForModification(workSession,
                convertToElementIdentifier(parameterIdentifier), copyRows);
        return getParameter(paramId);
    }

    private HyperonElementIdentifier convertToElementIdentifier(ParameterIdentifier parameterIdentifier) {
        return HyperonElementIdentifier
                .createParameterIdentifier(parameterIdentifier.getCode(), parameterIdentifier.getVersion());
    }

    private ParameterDto getParameter(int paramId) {
        return parameterManager.getParameterFromCache(paramId);
    }

    ParameterDto getParameter(WorkSession workSession, ParameterIdentifier parameterIdentifier) {
        // Without a work session the head parameter is returned; with one, the resolver looks the
        // parameter up in that session.
        if (workSession == null) {
            return parameterResolver.getHeadParameter(convertToElementIdentifier(parameterIdentifier));
        }
        return parameterResolver.getParameter(workSession, convertToElementIdentifier(parameterIdentifier));
    }
}
