package pl.dormezo.mpp.integration.util;

import org.springframework.stereotype.Component;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Writes the texts the API answers a malformed request with.
 */
@Component
public class HyperonApiJsonBuilder {

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Tells the caller the request body is missing or malformed and shows a valid one.
     */
    public String getBadRequestFormatMessage(Object requestExample) {
        try {
            return "Bad request format. Example of a valid request: " + mapper.writeValueAsString(requestExample);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
