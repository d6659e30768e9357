/*
 * Creates sessions through three endpoints and follows their status through the remote details
 * view: the local session is reused, one remote session is published, and another is rejected.
 * Publishing an unknown sid fails with 500 and a message naming it.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * I1: work sessions are created, read, published and rejected through the API.
 */
class WorkSessionApiTest extends ApiTest {

    @Test
    void createPublishAndReject() throws Exception {
        int local = ok(post("/workSession/local/getOrCreate"), null).get("workSessionId").asInt();
        // A second getOrCreate returns the same session.
        assertEquals(local, ok(post("/workSession/local/getOrCreate"), null).get("workSessionId").asInt());

        // The new session is OPEN until it is published.
        int remote = ok(post("/workSession/remote/create"), "600").asInt();
        assertEquals("OPEN", ok(get("/workSession/remote/" + remote + "/details"), null).get("status").asText());
        // Publishing answers with result 1 and moves the status to PUBLISHED.
        assertEquals(1, ok(post("/workSession/publish/" + remote), "{\"message\":\"done\"}").get("result").asInt());
        assertEquals("PUBLISHED", ok(get("/workSession/remote/" + remote + "/details"), null).get("status").asText());

        // A session from /workSession/create is also readable through the remote details endpoint.
        int rejected = ok(post("/workSession/create"), "600").asInt();
        ok(post("/workSession/reject/" + rejected), null);
        assertEquals("REJECTED", ok(get("/workSession/remote/" + rejected + "/details"), null).get("status").asText());

        MvcResult unknown = call(post("/workSession/publish/9999"), null);
        // The unknown sid 9999 gives 500, and the body ends with the message naming it.
        assertEquals(500, unknown.getResponse().getStatus());
        assertTrue(unknown.getResponse().getContentAsString().endsWith("no active workSession found for sid: 9999"));
    }
}
