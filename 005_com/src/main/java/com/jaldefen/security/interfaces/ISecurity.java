package com.jaldefen.security.interfaces;

import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityFWException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

/**
 * The backend's security service (JNDI name SecurityContext.SECURITY_EJB). A sign-in answers the
 * session token the other calls take; the session remembers its application and the user it
 * works for (delegation).
 */
public interface ISecurity {

	String login(String userId, String password, String realm) throws SecurityFWException;

	String loginDn(String dn, String realm) throws SecurityFWException;

	String loginUserId(String userId, String realm) throws SecurityFWException;

	String loginInternalToken(String internalToken, String realm) throws SecurityFWException;

	/** Signs in with a SAML 1.0 assertion; ip, when not null, must be the address it names. */
	String loginSAML(String saml, String ip, String realm) throws SecurityFWException;

	void logout(String token);

	/** Warning of the sign-in (0 none). */
	int getWarning(String token) throws SecurityFWException;

	/** A one-use token that signs the same user in to another console. */
	String getInternalToken(String token) throws SecurityFWException;

	void setCurrentApplication(String application, String token) throws SecurityFWException;

	String getCurrentApplication(String token) throws SecurityFWException;

	/** Parameters (CODE, NAME, SURNAME, REALM, LASTLOGIN ...) of the signed-in user. */
	Hashtable<String, String> getUserParameters(String token) throws SecurityFWException;

	boolean isAdmin(String token) throws SecurityFWException;

	void checkInternalServiceUser(String token) throws SecurityFWException;

	/** One flag for each functionality ("APP/FUNCTION"): granted to the user in that realm. */
	boolean[] isFunctionalitiesAuth(List<String> functionalities, String realm, String token) throws SecurityFWException;

	ArrayList<String> getRealms(String token) throws SecurityFWException;

	/** The realms an application can be signed in to. */
	ArrayList<String> getMappingRealms(String application) throws SecurityFWException;

	/** Names (lower case) of the applications the user reaches in the realm (null: every realm). */
	ArrayList<String> getApplications(String realm, String token) throws SecurityFWException;

	/** The user's functionalities in an application. */
	ArrayList<String> getFunctionalities(String application, String token) throws SecurityFWException;

	ArrayList<String> getRoles(String token) throws SecurityFWException;

	ArrayList<EntitlementBean> getRoleBeans(String token) throws SecurityFWException;

	ArrayList<String> getFunctionalitiesByRoles(List<String> roles, String token) throws SecurityFWException;

	/** Resources of a family the user reaches through the given permission (null: any). */
	ArrayList<String> getResources(String permission, String family, String application, String token) throws SecurityFWException;

	ArrayList<UserBean> getRepresentedBeans(String token) throws SecurityFWException;

	Hashtable<String, String> getRepresentedParameters(String code, String token) throws SecurityFWException;

	void startRepresentedWorking(String code, String token) throws SecurityFWException;

	void stopRepresentedWorking(String token) throws SecurityFWException;

	/** Parameters of the user worked for, null when the user works for himself. */
	Hashtable<String, String> getRepresentedWorkingParameters(String token) throws SecurityFWException;

	void changePassword(String newPassword, String oldPassword, String token) throws SecurityFWException;

	boolean isDashboardDisabled(String application, String token) throws SecurityFWException;

	TimeZone getServerTimeZone() throws SecurityFWException;
}
