package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.profilemanager.common.bean.EntityDeletedPreferenceBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.EntityDeletedPreferenceEJB": the entity deleted preference of the profile manager.
 */
public interface IEntityDeletedPreference {

	void insert(EntityDeletedPreferenceBean entityDeletedPreference, Object value1, String token, String realm) throws BackendException;
}
