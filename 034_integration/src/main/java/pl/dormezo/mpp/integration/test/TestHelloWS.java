package pl.dormezo.mpp.integration.test;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * Test web service for mpp purpose
 */
@WebService
public class TestHelloWS {
    /**
     * Clients call this operation by the name given here, not by the Java method name.
     */
    @WebMethod(operationName = "getHell")
    public String getHello() {
        return "Test MPP webservice";
    }
}
