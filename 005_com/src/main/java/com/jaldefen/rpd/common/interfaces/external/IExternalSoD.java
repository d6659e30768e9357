package com.jaldefen.rpd.common.interfaces.external;

/**
 * Backend service: external so D.
 */
public interface IExternalSoD {
}
