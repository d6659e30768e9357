/*
 * Posts one context and three elements to /execution/execute. The reply holds results only for the
 * parameter and the function, in the order they were sent. The function reads policy.product from
 * the context sent.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * I5: a parameter and a function are executed against the context sent.
 */
class ExecutionApiTest extends ApiTest {

    @Test
    void executesAgainstTheContext() throws Exception {
        JsonNode results = ok(post("/execution/execute"), "{\"ctx\":{\"properties\":[{\"key\":\"policy.product\",\"value\":\"B\"}]},"
                + "\"elements\":[{\"type\":\"PARAMETER\",\"code\":\"demo.discount\"},{\"type\":\"FUNCTION\",\"code\":\"demo.greeting\"},"
                + "{\"type\":\"OTHER\",\"code\":\"x\"}]}");
        // The OTHER element produces no result, so two come back.
        assertEquals(2, results.size());
        assertEquals("discount", results.at("/0/resultValue/0/flds/0/field").asText());
        assertEquals("0.2", results.at("/0/resultValue/0/flds/0/value").asText());
        // "B" in the greeting comes from the policy.product value in the request.
        assertEquals("Hello B", results.at("/1/resultValue").asText());
    }
}
