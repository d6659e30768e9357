/*
 * Runs one simulation and then two at once. The multi run is checked against the single run's
 * capital, and a fund code that is not known gives a zero return.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * I6: simulations run on the input sent, one or several at once.
 */
class SimulationApiTest extends ApiTest {

    /**
     * One year, one regular account fully in fund F1, and a single irregular payment of 1000 in
     * month 1.
     */
    private static final String SINGLE_PAYMENT = "{\"productCode\":\"A\",\"insuranceTermInYears\":1,\"algorithmParameter\":\"demo.charges\","
            + "\"accounts\":[{\"accountType\":\"REGULAR\",\"investmentItems\":[{\"code\":\"F1\",\"type\":\"FUND\",\"split\":100}],"
            + "\"payments\":[{\"type\":\"IRREGULAR\",\"monthNumber\":1,\"amount\":1000}]}]}";

    @Test
    void simulates() throws Exception {
        JsonNode result = ok(post("/simulation/execute"), SINGLE_PAYMENT);
        assertEquals(false, result.get("error").asBoolean());
        JsonNode year = result.get("annualResults").get(0);
        assertEquals(1000, year.get("totalPaidInPremiumAmount").asInt());
        // F1's return is 0.06 in year one.
        assertEquals("0.06", year.at("/itemProfitabilities/0/rateReturn").asText());
        assertEquals(true, year.get("totalFees").decimalValue().signum() > 0);
        // All fees fall under the ADMIN charge code, so the per-code figure equals the total.
        assertEquals(year.get("totalFees").decimalValue(), year.at("/totalFeesPerChargeCode/ADMIN").decimalValue());

        // The second input is the same except that F1 is replaced by NOFUND.
        JsonNode multi = ok(post("/simulation/executeMulti"), "[" + SINGLE_PAYMENT + "," + SINGLE_PAYMENT.replace("F1", "NOFUND") + "]");
        assertEquals(2, multi.size());
        // The first multi result matches the single run, so running together does not change it.
        assertEquals(year.get("totalCapital").decimalValue(), multi.at("/0/annualResults/0/totalCapital").decimalValue());
        // The unknown fund gets a return of "0".
        assertEquals("0", multi.at("/1/annualResults/0/itemProfitabilities/0/rateReturn").asText());
    }
}
