/*
 * Maps integer codes to two navigation options, ADDREMOVE for 0 and SCOPE for 1. get searches
 * values() in order and throws ExceptionConsole wrapping BackendException(0) for any other code,
 * such as 2.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.scopes;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public enum ScopeNavigationOptions
{
	ADDREMOVE(0),
	SCOPE    (1);
	
	private int code;

	ScopeNavigationOptions(int code)
	{
		this.code = code;
	}
	
	public int getCode()
	{
		return code;
	}

	
	public static ScopeNavigationOptions get(int code) throws ExceptionConsole
	{
		ScopeNavigationOptions [] list = ScopeNavigationOptions.values();
		
		
        for (int i=0; i<list.length; i++)
        {
        	if (code == list[i].getCode())
        	{
        		return list[i];
        	}
        }
        
        throw new ExceptionConsole(new BackendException(0));
	}
}
