package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;

/**
 * The studio started on a database of its own (schema and seed of a fresh studio), called as the
 * seeded user admin.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:${random.uuid};DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE")
@AutoConfigureMockMvc
@DirtiesContext
abstract class ApiTest {

    private static final String ADMIN = "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected DataSource dataSource;

    protected final ObjectMapper mapper = new ObjectMapper();

    protected MvcResult call(MockHttpServletRequestBuilder request, String body) throws Exception {
        request.header("Authorization", ADMIN).contentType(MediaType.APPLICATION_JSON);
        if (body != null) {
            request.content(body);
        }
        return mvc.perform(request).andReturn();
    }

    /**
     * Calls and expects a 2xx answer; returns its JSON body.
     */
    protected JsonNode ok(MockHttpServletRequestBuilder request, String body) throws Exception {
        MvcResult result = call(request, body);
        String text = result.getResponse().getContentAsString();
        assertTrue(result.getResponse().getStatus() / 100 == 2, result.getResponse().getStatus() + " " + text);
        return mapper.readTree(text);
    }

    /**
     * The first value of the parameter for the context, read by a new runtime engine on the studio's
     * database (so nothing it cached earlier is in the way), or null when it has no row.
     */
    protected String runtimeValue(String parameter, String path, String value) {
        HyperonEngineFactory factory = new HyperonEngineFactory(dataSource);
        factory.setDialect("h2");
        factory.setAutoStartWatchers(false);
        try {
            return factory.create().get(parameter, new HyperonContext().set(path, value)).getString();
        } finally {
            factory.destroy();
        }
    }
}
