package com.jaldefen.profilemanager.common.interfaces;

/**
 * Backend service: entitlement I 18n.
 */
public interface IEntitlementI18n {
}
