/*
 * Maps the four account attribute override scopes to lowercase text names; get finds a scope by
 * scanning values() for a case-insensitive name match and returns null when none matches.
 */
package com.ibm.igi.jaldefen.swim.console.component.utility;

import com.jaldefen.toolkit.common.BackendException;

public enum AccountAttributeOverrideScope {
	NONE ("none"),	
	DEFAULT ("default"),	
	LOCAL ("local"),	
	REMOTE ("remote");
	
	private String name;
	private AccountAttributeOverrideScope ( String _n) {
		this.name = _n;
	}
	public String getName() {
		return this.name;
	}	
	public static AccountAttributeOverrideScope get ( String name ) throws BackendException {
		AccountAttributeOverrideScope[ ] list = AccountAttributeOverrideScope.values( );
		for (int i = 0; i < list.length; i++) {
			// The match is called on the argument, so a null name throws instead of returning
			// null.
			if ( name.equalsIgnoreCase( list[ i ].getName() ) )
				return list[ i ];
		}
		return null;
	}
}
