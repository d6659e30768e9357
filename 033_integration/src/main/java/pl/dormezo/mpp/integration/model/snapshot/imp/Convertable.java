/*
 * A marker interface with no methods. ImportElementResultDto implements it so it can sit in
 * ImportJobResultDto's importResults.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp;

public interface Convertable {
}
