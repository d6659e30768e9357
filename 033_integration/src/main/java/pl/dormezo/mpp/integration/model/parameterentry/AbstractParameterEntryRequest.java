/*
 * Package-private common base for parameter entry requests, adding nothing to the parameter
 * request.
 */
package pl.dormezo.mpp.integration.model.parameterentry;

import pl.dormezo.mpp.integration.model.parameter.AbstractParameterRequest;

abstract class AbstractParameterEntryRequest extends AbstractParameterRequest {

}
