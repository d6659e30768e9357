/*
 * Plugs a custom user registry into WebSphere security, where only password checking does real
 * work. It logs in through a SecurityContext against the fixed realm. initialize stores the
 * registry properties that checkPassword hands to each new SecurityContext, so initialize must run
 * before any password check. Lookups for users and groups check the id with isValidUser or
 * isValidGroup, then return that id unchanged as the unique, display or security name. Listing
 * methods return Result objects built from new, empty lists. Debug calls go to a method with an
 * empty body.
 */
package com.ibm.igi.norterix.controller.was;

import com.jaldefen.security.SecurityContext;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.websphere.security.CertificateMapFailedException;
import com.ibm.websphere.security.CertificateMapNotSupportedException;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.cred.WSCredential;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class WASUserRegistry implements UserRegistry {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final static String DEBUG = "DEBUG";

	/**
	 * Realm name returned by getRealm and passed to every login made in checkPassword.
	 */
	private static String REALM_NAME = "ADMIN";

	/**
	 * Switched on by initialize; it only guards calls to debug, whose output is discarded.
	 */
	private boolean debug = false;

	/**
	 * Holds the properties given to initialize; each checkPassword call builds a new
	 * SecurityContext from them.
	 */
	private Properties properties;

	/**
	 * Returns the userid itself as the security name once the login succeeds; debug text masks the
	 * password as asterisks.
	 */
	public String checkPassword(String userid, String password)
			throws PasswordCheckFailedException, CustomRegistryException,
			RemoteException {

			String username = userid;
			if (debug) { debug("checkPassword:  " + userid + " password:  ****"); }

			SecurityContext sc = null;
			try{
	        	sc = new SecurityContext(properties); 
	        	sc.login(userid, password,REALM_NAME);
	            sc.setCurrentApplication(IdeasApplications.IDEAS_DESK);
	        }catch (SecurityFWException ex) {
	        // A null sc means the SecurityContext constructor threw, which is reported as a
	        // registry error. Otherwise the login or the switch to the application failed, and
	        // that is reported as a failed password check.
	        if (sc == null) throw new CustomRegistryException(ex.getMessage(),ex);
	        throw new PasswordCheckFailedException("Password check failed for user: "+ userid);
	        }
			
			// Reached only after a successful login; a null userid still ends in
			// PasswordCheckFailedException here.
			if ( username == null )
				throw new PasswordCheckFailedException("Password check failed for user: "+ userid);
			else
				return username;
		}

	public WSCredential createCredential(String userid)
			throws NotImplementedException, EntryNotFoundException,
			CustomRegistryException, RemoteException {
		// Credentials are not built by this registry; callers get NotImplementedException.
		throw new NotImplementedException("createCredential");
	}

	/**
	 * The group id doubles as its display name once isValidGroup accepts it.
	 */
	public String getGroupDisplayName(String groupid)
			throws EntryNotFoundException, CustomRegistryException,
			RemoteException {

		if (debug) { debug("getGroupDisplayName:  " + groupid); }

		if (!isValidGroup(groupid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for group: " + groupid);
		}

		return groupid;
	}

	public String getGroupSecurityName(String groupid)
			throws EntryNotFoundException, CustomRegistryException,
			RemoteException {

		if (debug) { debug("getGroupSecurityName:  " + groupid); }

	   if (!isValidGroup(groupid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for group: " + groupid);
		}

	   return groupid;
	}

	/**
	 * Returns a Result wrapping a new, empty list; the pattern argument is not read.
	 */
	public Result getGroups(String pattern, int limit)
			throws CustomRegistryException, RemoteException {

		Result result = new Result();
		List<String> groups = new ArrayList<String>();

		// A limit of zero means no cap. With exactly limit+1 entries, setHasMore flags the
		// overflow and the entry at index limit is removed; for example, a limit of 5 with 6
		// entries leaves 5.
		if (limit != 0 && groups.size() == limit + 1) {
			result.setHasMore();
			groups.remove(limit);
		}

		result.setList(groups);
		if ( debug ) debug("getGroups:  " + result);
		return result;
	}

	public List<String> getGroupsForUser(String userid)
			throws EntryNotFoundException, CustomRegistryException,
			RemoteException {

		if (!isValidUser(userid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for user: " + userid);
		}
		if ( debug ) debug("getGroupsForUser:  " + userid);

		// Delegates to getUniqueGroupIds, so the user id is validated a second time there.
		return getUniqueGroupIds(userid);
	}

	public String getRealm() throws CustomRegistryException, RemoteException {

		return REALM_NAME;
	}

	public String getUniqueGroupId(String groupid)
			throws EntryNotFoundException, CustomRegistryException,
			RemoteException {

		if (debug) { debug("getUniqueGroupId:  " + groupid); }
		if (!isValidGroup(groupid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for group: " + groupid);
		}

		return groupid;
	}

	public List<String> getUniqueGroupIds(String userid)
			throws EntryNotFoundException, CustomRegistryException,
			RemoteException {

		if (debug) { debug("getUniqueGroupIds:  userid " + userid); }

		if (!isValidUser(userid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for userid: " + userid);
		}

		// A fresh empty list, so a valid user belongs to no groups.
		List<String> gids = new ArrayList<String>();

		if ( debug ) debug("getUniqueGroupIds:  " + gids);
		return gids;
	}

	/**
	 * User ids serve unchanged as unique, display and security names after isValidUser accepts
	 * them.
	 */
	public String getUniqueUserId(String userid) throws EntryNotFoundException,
			CustomRegistryException, RemoteException {

		if (debug) {	debug("getUniqueUserId:  " + userid); }

		if (!isValidUser(userid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for user: " + userid);
		}

		return userid;
	}

	public String getUserDisplayName(String userid)
			throws EntryNotFoundException, CustomRegistryException,
			RemoteException {

		if ( debug ) debug("getUserDisplayName:  " + userid);

		if (!isValidUser(userid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for user: " + userid);
		}

		return userid;
	}

	public String getUserSecurityName(String userid)
			throws EntryNotFoundException, CustomRegistryException,
			RemoteException {

		if ( debug ) debug("getUserSecurityName:  " + userid);

		if (!isValidUser(userid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for user: " + userid);
		}

		return userid;
	}

	/**
	 * Builds its Result like getGroups, with the same limit+1 trimming rule; the pattern argument
	 * is not read.
	 */
	public Result getUsers(String pattern, int limit)
			throws CustomRegistryException, RemoteException {

		Result result = new Result();
		List<String> users = new ArrayList<String>();

		if (limit != 0 && users.size() == limit + 1) {
			result.setHasMore();
			users.remove(limit);
		}

		if ( debug ) for (String user:users) debug("user:  " + user);
		result.setList(users);
		if ( debug ) debug("getUsers:  " + result);
		return result;
	}

	public Result getUsersForGroup(String groupid, int limit)
			throws NotImplementedException, EntryNotFoundException,
			CustomRegistryException, RemoteException {

		// The group is validated before any Result is built; the limit rule matches getGroups.
		if (!isValidGroup(groupid)) {
			throw new EntryNotFoundException("Cannot obtain uniqueId for group: " + groupid);
		}

		Result result = new Result();
		List<String> groups = new ArrayList<String>();

		if (limit != 0 && groups.size() == limit + 1) {
			result.setHasMore();
			groups.remove(limit);
		}

		result.setList(groups);
		if ( debug ) debug("getUsersForGroup:  " + result);
		return result;
	}

	public void initialize(Properties props) throws CustomRegistryException,
			RemoteException {

		properties = props;
		// Turns debug on for every later call, though debug discards its text.
		debug = true;
		debug("initialize");
	}


	/**
	 * Accepts any group id, null included, since valid starts true and is never changed.
	 */
	public boolean isValidGroup(String groupid) throws CustomRegistryException,
			RemoteException {

		boolean valid = true;
		if ( debug ) debug("isValidGroup:  " + groupid);
		return valid;
	}

	public boolean isValidUser(String userid) throws CustomRegistryException,
			RemoteException {

		// Every user id is accepted, null included.
		boolean valid = true;

		if ( debug ) debug("isValidUser:  " + userid);
		return valid;
	}

	/**
	 * Returns the subject DN name of the first certificate whose name isValidUser accepts.
	 */
	public String mapCertificate(X509Certificate[] certs)
			throws CertificateMapNotSupportedException,
			CertificateMapFailedException, CustomRegistryException,
			RemoteException {

		String name = null;
		boolean valid = false;

		// The loop stops as soon as a name is valid. With two certificates where the first is
		// accepted, count 0 sets valid and the second is never read.
		for (int count = 0; count < certs.length && !valid; ++count) {
			X509Certificate cert = certs[count];
			name = cert.getSubjectDN().getName();
			valid = isValidUser(name);
			// Throws only when the last certificate also fails. An empty array skips the loop and
			// returns null.
			if (!valid && count + 1 == certs.length) {
				throw new CertificateMapFailedException("user: " + name + " is not valid");
			}
		}
		return name;
	}

	// Debug output is intentionally discarded.
	private void debug(String logText) {
	}


}
