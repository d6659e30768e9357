package com.ibm.igi.selfcare.console.component;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.LinkedActivityBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 
 * Console dell'applicazione self care
 *
 */
public class SelfCareConsole extends Console {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
	+ "\n";

	private static final long serialVersionUID = 1163633853143751534L;

	/**
	 * Insertion-ordered map from role name to its permission list; this order is the order
	 * getRoles returns.
	 */
	private LinkedHashMap<String, List<String>> rolePermissionMap;

	private LinkedHashMap<String, LinkedActivityBean> permissionActivityMap;
	private ActivityInfoBean selectedActivityInfoBean = null;
	private String selectedPermission = null;

	/**
	 * @param sp è l'oggetto {@link StartPane} attivo
	 * @param authMode modalità di autenticazione
	 * @param cfg configurazione della console
	 * @param ideasApplication enumerativo che rappresenta l'istanza di un'applicazione Ideas 
	 */
	public SelfCareConsole(StartPane sp, AuthenticationMode authMode,
			String cfg, IdeasApplications ideasApplication) {
		super(sp, authMode, cfg, ideasApplication);

	}


	/**
	 * Costruttore 
	 */
	public SelfCareConsole() {
		super();
	}

	/**
	 * Restituisce la mappatura "Ruolo - lista dei permessi"
	 * 
	 * @return rolePermissionMap
	 */
	public LinkedHashMap<String, List<String>> getRolePermissionMap() {
		return rolePermissionMap;
	}

	/**
	 * 
	 * @return La lista dei ruoli definiti a livello di amministrazione
	 */
	public LinkedHashSet<String> getRoles() {
		// Returns a copy of the keys, so changing the returned set leaves the map untouched; if
		// the map is still null this throws NullPointerException.
		return new LinkedHashSet<String>(rolePermissionMap.keySet());
	}

	/**
	 *
	 * @param role
	 * @return Restituisce la lista dei permessi per il ruolo selezionato
	 */
	public List<String> getPermissionsByRole(String role) {
		List<String> roleActivitiesList = null;

		// A null map, an empty map and an unknown role all give null rather than an empty list, so
		// callers must check for null.
		if (rolePermissionMap == null || rolePermissionMap.isEmpty() || !rolePermissionMap.containsKey(role)) {

			return null;
		}
		// Cerco nella mappa ruolo-permissions se il ruolo di cui passo il nome come parametro è una key 
		roleActivitiesList = rolePermissionMap.get(role);

		// This is the list stored in the map, not a copy, so changes made by the caller show up in
		// the map.
		return roleActivitiesList;
	}
}
