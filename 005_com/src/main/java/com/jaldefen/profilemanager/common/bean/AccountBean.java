package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An account of a user on a target, with the account configuration (pwdcfg) it belongs to; carries the new and old password and the lock state in a password change.
 */
public class AccountBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String code;
	private Long person_id;
	private String person_code;
	private Long pwdcfg_id;
	private String pwdcfg_name;
	private String accountType_name;
	private String password;
	private String oldPassword;
	private Block block;
	private PwdPolicyBean pwdPolicyBean;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public Long getPwdcfg_id() {
		return pwdcfg_id;
	}

	public void setPwdcfg_id(Long pwdcfg_id) {
		this.pwdcfg_id = pwdcfg_id;
	}

	public String getPwdcfg_name() {
		return pwdcfg_name;
	}

	public void setPwdcfg_name(String pwdcfg_name) {
		this.pwdcfg_name = pwdcfg_name;
	}

	public String getAccountType_name() {
		return accountType_name;
	}

	public void setAccountType_name(String accountType_name) {
		this.accountType_name = accountType_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public Block getBlock() {
		return block;
	}

	public void setBlock(Block block) {
		this.block = block;
	}

	public PwdPolicyBean getPwdPolicyBean() {
		return pwdPolicyBean;
	}

	public void setPwdPolicyBean(PwdPolicyBean pwdPolicyBean) {
		this.pwdPolicyBean = pwdPolicyBean;
	}
}
