/*
 * Drives sessions through /remoteOperations and checks the runtime view after each outcome. The
 * published row Z is read through a fresh engine, while the row Y from the rejected session stays
 * invisible. A published session then refuses further rows.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;

/**
 * I8: a backend session gets a parameter's rows replaced and is published; another one is rejected
 * and leaves the published rows as they were.
 */
class RemoteOperationsApiTest extends ApiTest {

    /**
     * The element identifier used as a body or embedded in bodies.
     */
    private static final String PARAMETER = "{\"type\":\"PARAMETER\",\"code\":\"demo.discount\"}";

    @Test
    void remoteSessionsChangeRows() throws Exception {
        // The session id is returned as a bare number.
        int sid = ok(post("/remoteOperations/createWorkSession"), "600").asInt();
        ok(post("/remoteOperations/truncateParameterRows/" + sid), PARAMETER);
        ok(post("/remoteOperations/addParameterRows/" + sid), "{\"parameterIdentifier\":" + PARAMETER + ",\"rows\":[[\"Z\",\"0.99\"]]}");
        ok(post("/remoteOperations/publishWorkSession/" + sid), "{\"message\":\"remote\"}");
        // A fresh engine sees Z's value right after publishing.
        assertEquals("0.99", runtimeValue("demo.discount", "policy.product", "Z"));

        int rejected = ok(post("/remoteOperations/createWorkSession"), "600").asInt();
        ok(post("/remoteOperations/addParameterRows/" + rejected), "{\"parameterIdentifier\":" + PARAMETER + ",\"rows\":[[\"Y\",\"0.5\"]]}");
        ok(post("/remoteOperations/rejectWorkSession/" + rejected), null);
        // The rejected session is marked REJECTED in the details.
        assertEquals("REJECTED", ok(get("/workSession/remote/" + rejected + "/details"), null).get("status").asText());
        // Y was only ever in the rejected session, so the runtime finds no row.
        assertNull(runtimeValue("demo.discount", "policy.product", "Y"));
        // Adding rows to the already published session is answered with 500.
        assertEquals(500, call(post("/remoteOperations/addParameterRows/" + sid), "{\"parameterIdentifier\":" + PARAMETER + ",\"rows\":[]}")
                .getResponse().getStatus());
    }
}
