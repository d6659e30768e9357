/*
 * Pushes four function operations in one PATCH /push. Each gets its own status, keyed by the
 * operation's id, and one failure does not stop the rest. The caller's session is then read back
 * to show which elements the operations left there.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * I7: a plugin pushes function creates, updates and deletes into the user's work session; an
 * invalid operation is refused on its own.
 */
class PluginPushApiTest extends ApiTest {

    @Test
    void pushesIntoTheSession() throws Exception {
        // The id of the only seeded function, demo.greeting, which the DELETE operation uses.
        int greeting = ok(get("/function"), null).get("functions").get(0).get("id").asInt();
        // Operation 4 has no type and no body, and it is the only one refused.
        JsonNode response = ok(patch("/push"), "{\"operations\":["
                + "{\"id\":1,\"details\":{\"type\":\"FUNCTION\",\"op\":\"CREATE\",\"value\":{\"code\":\"demo.double\",\"type\":\"GROOVY\","
                + "\"args\":[\"ctx\",\"x\"],\"body\":\"return x * 2\",\"categories\":[\"math\"]}}},"
                + "{\"id\":2,\"details\":{\"type\":\"FUNCTION\",\"op\":\"UPDATE\",\"value\":{\"code\":\"demo.greeting\",\"type\":\"GROOVY\","
                + "\"args\":[\"ctx\"],\"body\":\"return 'Hi'\"}}},"
                + "{\"id\":3,\"details\":{\"type\":\"FUNCTION\",\"op\":\"DELETE\",\"id\":" + greeting + "}},"
                + "{\"id\":4,\"details\":{\"type\":\"FUNCTION\",\"op\":\"CREATE\",\"value\":{\"code\":\"bad\",\"args\":[]}}}]}");
        List<String> statuses = new ArrayList<>();
        response.get("responseDetails").forEach(r -> statuses.add(r.get("id").asInt() + ":" + r.get("status").asText()));
        // Statuses come back in operation order, and the error for 4 does not change the OK
        // results of 1 to 3.
        assertEquals(List.of("1:OK", "2:OK", "3:OK", "4:ERROR"), statuses);

        // getOrCreate returns the caller's existing session, the one the push wrote into.
        int sid = ok(post("/workSession/local/getOrCreate"), null).get("workSessionId").asInt();
        List<String> elements = new ArrayList<>();
        ok(get("/workSession/remote/" + sid + "/details"), null).get("workSessionElementResponses")
                .forEach(e -> elements.add(e.get("elementCode").asText() + ":" + e.get("operation").asText()));
        // The UPDATE and DELETE of demo.greeting leave one DELETE element, and the refused create
        // leaves nothing.
        assertEquals(List.of("demo.double:CREATE", "demo.greeting:DELETE"), elements);
    }
}
