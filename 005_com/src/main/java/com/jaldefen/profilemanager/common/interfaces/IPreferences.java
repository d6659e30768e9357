package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PreferenceBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.UserPreferenceEJB": the preferences a user stores by key.
 */
public interface IPreferences {

	/**
	 * The preference of the user under the key, or null.
	 */
	PreferenceBean find(PreferenceBean filter, Paging paging, String token, String realm) throws BackendException;

	void insert(PreferenceBean preference, String codOperation, String token, String realm) throws BackendException;

	void delete(PreferenceBean preference, String codOperation, String token, String realm) throws BackendException;
}
