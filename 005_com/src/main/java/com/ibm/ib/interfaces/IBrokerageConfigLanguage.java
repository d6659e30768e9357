/*
 * Declares one backend call that takes a profile name and a name and answers a list of
 * string-keyed maps inside a RestResponse.
 */
package com.ibm.ib.interfaces;

import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import java.util.ArrayList;
import java.util.Map;

/**
 * Backend service: brokerage config language.
 */
public interface IBrokerageConfigLanguage {

	RestResponse<ArrayList<Map<String, Object>>> localize(String profileName, String name) throws BackendException;
}
