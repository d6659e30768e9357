package pl.dormezo.mpp.integration.service;

import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataResponse;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;

public interface ParameterService {

    /**
     * Dodaje parametr na podstawie jego kodu do workSession. Jesli dany parametr nie może zostać dodany do workSession
     * zostanie rzucony wyjątek.
     *
     * @param paramCode Kod parametru.
     * @return id Wersji parametru dodanej do wskazanej WorkSession.
     */
    int addParameterToWorkSession(String paramCode);

    /**
     * A sid of 0 means no work session: the head version of the parameter is read instead.
     */
    HyperonParameterMetadataResponse getParameterMetadata(int sid, ParameterIdentifier parameter);
}
