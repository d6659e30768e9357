package com.ibm.ib.interfaces;

import com.ibm.igi.ib.bean.TargetProfile;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

import java.util.ArrayList;

/**
 * Backend service of the identity brokerage: the brokerage target profile services.
 */
public interface IBrokerageTargetProfileServices {

	RestResponse<ArrayList<TargetProfile>> getTargetProfile(String token, String realm) throws BackendException;
}
