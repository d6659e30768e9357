/*
 * Declares one backend call that sends an ExternalMappingBean, an int, an Object, a token and
 * client info, and answers ExternalMappingBeans as a BeanList inside a RestResponse.
 */
package com.ibm.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * Backend service: external mapping services.
 */
public interface IExternalMappingServices {

	RestResponse<BeanList<ExternalMappingBean>> findAttributes(ExternalMappingBean externalMappingBean, int value, Object value2, String token, ClientInfo clientInfo) throws BackendException;
}
