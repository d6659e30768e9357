package com.ibm.ib.interfaces;

import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service of the identity brokerage: the brokerage config services.
 */
public interface IBrokerageConfigServices {

	void cancelClearCache(String value) throws BackendException;
}
