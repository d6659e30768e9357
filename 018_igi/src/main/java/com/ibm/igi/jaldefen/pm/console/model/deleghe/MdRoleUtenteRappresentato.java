package com.ibm.igi.jaldefen.pm.console.model.deleghe;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;

/**
 * Model per la gestione dei ruoli di un utente rappresentato.
 */
public class MdRoleUtenteRappresentato extends MdRoleUtenteDelegato {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";


	/* (non-Javadoc)
	 * @see com.ibm.igi.jaldefen.pm.console.model.deleghe.MdRoleUtenteDelegato#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean utente) {
		// The first selection is the represented user here. The same find, insertBL and deleteBL
		// then work on the pair seen from the represented side.
		this.utenteRappresentato = (UserBean)utente;
	}
	
	/**
	 * Metodo ad hoc per indicare il DELEGATO: i ruoli sono invertiti rispetto alla superclasse.
	 * @param p
	 */
	@Override
	public void initPerson(AbstractBean p){
		this.utenteDelegato = (UserBean)p;
	}
}
