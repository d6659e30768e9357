package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * Model of an account table that keeps the account type its search is restricted to. The table
 * clears it (empty strings) together with its type field.
 */
public interface UserAccountTableModel extends IModel {

	public void setAccountType_id(String accountType_id);

	public void setAccountType_desc(String accountType_desc);

	public void setAccountType_name(String accountType_name);

}
