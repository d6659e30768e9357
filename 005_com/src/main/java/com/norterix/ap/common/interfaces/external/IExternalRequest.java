package com.norterix.ap.common.interfaces.external;

/**
 * Backend service of the access requests: the external request.
 */
public interface IExternalRequest {
}
