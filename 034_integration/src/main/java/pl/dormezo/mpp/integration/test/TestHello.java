/*
 * Exposes two fixed-text GET endpoints under the /test prefix, /test/hello and /test/status, each
 * returning a constant string without reading any input or state.
 */
package pl.dormezo.mpp.integration.test;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Test controller for mpp purpose
 */
@RestController
@RequestMapping(value = "/test")
public class TestHello {

    @GetMapping("/hello")
    public String getHello() {
        return "Welcome in MPP integration system";
    }

    @GetMapping("/status")
    public String getStatus() {
        return "OK";
    }
}
