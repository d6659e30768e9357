/*
 * Severity levels; HyperonApiResult lets WARN override OK and ERROR override both.
 */
package pl.dormezo.mpp.integration.model.objects.result;

public enum ResultStatus {

    OK,
    WARN,
    ERROR

}
