package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * I10: the test endpoints answer; a missing request body is answered 400 with an example of a
 * valid one; a caller that is not signed in is refused.
 */
class TestEndpointsApiTest extends ApiTest {

    @Test
    void testEndpointsAndBadRequests() throws Exception {
        assertEquals("Welcome in MPP integration system", call(get("/test/hello"), null).getResponse().getContentAsString());
        assertEquals("OK", call(get("/test/status"), null).getResponse().getContentAsString());

        MvcResult empty = call(post("/parameter/metadata"), null);
        assertEquals(400, empty.getResponse().getStatus());
        assertTrue(empty.getResponse().getContentAsString().contains("Example of a valid request: {\\\"sid\\\":101"));
        assertEquals(400, call(post("/parameter/entry/find"), null).getResponse().getStatus());

        assertEquals(401, mvc.perform(get("/test/hello")).andReturn().getResponse().getStatus());
    }
}
