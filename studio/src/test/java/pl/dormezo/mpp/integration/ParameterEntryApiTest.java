/*
 * Works on one work session for the caller. The same open JSON prefix (sid and parameter code) is
 * completed by each call with its own fields. After insert, append, update and delete, one find
 * shows the combined rows in order. Three malformed requests are refused with 412, and truncate
 * then empties the parameter.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * I3: entries of a parameter are inserted, appended, updated, deleted, found and truncated inside a
 * work session.
 */
class ParameterEntryApiTest extends ApiTest {

    @Test
    void entriesChangeInsideTheSession() throws Exception {
        int sid = ok(post("/workSession/local/getOrCreate"), null).get("workSessionId").asInt();
        // The brace is left open on purpose: each call appends its own fields and the closing
        // brace.
        String request = "{\"sid\":" + sid + ",\"parameterIdentifier\":{\"code\":\"demo.discount\"}";

        // Insert answers 201 rather than 200, so call is used here instead of ok.
        assertEquals(201, call(post("/parameter/entry/insert"), request + ",\"entries\":[[\"D\",\"0.40\"],[\"E\",\"0.50\"]]}").getResponse().getStatus());
        ok(post("/parameter/entry/append"), request + ",\"key\":[],\"values\":[[\"F\",\"0.60\"]]}");
        ok(put("/parameter/entry/update"), request + ",\"key\":[\"D\"],\"values\":[[\"0.45\"]]}");
        ok(post("/parameter/entry/delete"), request + ",\"key\":[\"E\"]}");
        // A value that is not a number ("abc") is refused with 412.
        assertEquals(412, call(post("/parameter/entry/insert"), request + ",\"entries\":[[\"G\",\"abc\"]]}").getResponse().getStatus());
        // A row with more cells than the parameter has levels is refused.
        assertEquals(412, call(post("/parameter/entry/insert"), request + ",\"entries\":[[\"G\",\"0.70\",\"x\"]]}").getResponse().getStatus());
        // A delete key longer than the levels is refused as well.
        assertEquals(412, call(post("/parameter/entry/delete"), request + ",\"key\":[\"D\",\"0.45\",\"x\"]}").getResponse().getStatus());

        // The seeded rows A and B come first. Updated D comes after appended F, and deleted E is
        // gone.
        assertEquals(List.of("A=0.10", "B=0.20", "F=0.60", "D=0.45"),
                rows(ok(post("/parameter/entry/find"), request + ",\"levels\":{\"product\":\"%\"},\"searchConfiguration\":{\"likeSearch\":true}}")));

        ok(post("/parameter/entry/truncate"), request + "}");
        // After truncate, a find with no level filter returns no entries.
        assertEquals(List.of(), rows(ok(post("/parameter/entry/find"), request + ",\"levels\":{}}")));
    }

    /**
     * Turns each entry's first two values into "product=discount" so a whole result can be
     * compared as a list.
     */
    private static List<String> rows(JsonNode result) {
        List<String> rows = new ArrayList<>();
        result.get("entries").forEach(e -> rows.add(e.get("values").get(0).asText() + "=" + e.get("values").get(1).asText()));
        return rows;
    }
}
