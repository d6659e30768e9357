package com.ibm.interfaces;

import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;

public interface IPwdCfgServices {

	void findApplication(ApplicationBean appBean, PwdCfgBean pwdCfgBean, Paging paging, String token, ClientInfo client_info) throws BackendException;
}
