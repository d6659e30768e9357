package com.ibm.ib.interfaces;

/**
 * Backend service: brokerage config language.
 */
public interface IBrokerageConfigLanguage {
}
