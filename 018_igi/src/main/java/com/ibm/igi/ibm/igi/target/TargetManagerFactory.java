package com.ibm.igi.ibm.igi.target;

import com.ibm.igi.ibm.igi.target.api.ITargetManager;
import com.ibm.igi.ibm.igi.target.impl.TargetManagerImpl;

/**
 * Hands out the target manager that reads target schemas from the identity brokerage.
 */
public class TargetManagerFactory {

	public static ITargetManager getTargetManager() {
		return new TargetManagerImpl();
	}
}
