/*
 * Walks the parameter API in order: read metadata, take the parameter into the work session (which
 * returns its pid), truncate, add one row, then publish. The published rows are then read through
 * runtimeValue, which uses a fresh engine on the same database.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * I2: a parameter is taken into the user's work session, its rows replaced and the session
 * published; the runtime library then returns the new rows.
 */
class ParameterApiTest extends ApiTest {

    @Test
    void publishedRowsAreWhatTheRuntimeReturns() throws Exception {
        // Metadata describes one input level, product, and one output level, discount.
        JsonNode metadata = ok(post("/parameter/metadata"), "{\"sid\":0,\"parameterIdentifier\":{\"code\":\"demo.discount\"}}");
        assertEquals("product", metadata.at("/parameterDto/inputLevels/0/code").asText());
        assertEquals("discount", metadata.at("/parameterDto/outputLevels/0/code").asText());

        int pid = ok(get("/parameter/addParameterToWorkSession/demo.discount"), null).asInt();
        // Truncating first leaves C as the only row, so the product A is no longer found
        // afterwards.
        ok(get("/parameter/truncateRows/" + pid), null);
        ok(post("/parameter/addRows/" + pid), "{\"rows\":[[\"C\",\"0.30\"]]}");
        // Publishing the session answers with result 1.
        assertEquals(1, ok(get("/parameter/publishWorkSession"), null).get("result").asInt());

        // "0.30" comes back as "0.3", with the trailing zero dropped.
        assertEquals("0.3", runtimeValue("demo.discount", "policy.product", "C"));
        assertNull(runtimeValue("demo.discount", "policy.product", "A"));
    }
}
