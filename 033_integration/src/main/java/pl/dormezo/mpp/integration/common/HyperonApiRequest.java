/*
 * Declares an empty public class with no fields or methods.
 */
package pl.dormezo.mpp.integration.common;

public class HyperonApiRequest {
}
