package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.certification.ACConsole;

import java.util.ArrayList;
import java.util.List;

public class ActionNoteUtility {

	/**
	 * Restituisce la lista per la combo delle note contestuale alla revoca o certification; se la giusta property è attiva nel xml,NOTE_ALLOW_FREE_TEXT,
	 * aggiunge una voce li con il valore della properties 'note.revocation.other.insert' selezionando la quale 
	 * viene abilitato un campo in cui l'utente può inserire una sua nota
	 */
	public static List createActionNotesList(BeanList select){		
		// Builds the combo list: index 0 holds an empty entry, lookup values fill indexes 1 to
		// size, and the free-text label, when enabled, goes at size+1.
		List types = new ArrayList();
		types.add(0,"");
	
		for(int i=0; i<select.size(); i++){
			RightsLookupBean r = (RightsLookupBean)select.get(i); 
			types.add(i+1,r.getValue());
		}
		if(ACConsole.getApp().NOTE_ALLOW_FREE_TEXT){			
			types.add(select.size()+1,Messages.getString("note.revocation.other.insert"));		
		}
		return types;
	}
	
	/**
	 * Returns true only when the selected note is absent from the list; the empty entry and the
	 * free-text label both count as listed.
	 */
	public static boolean isActionNoteOther(List lookupValuesList, String selectedNote){
		boolean bret = false;
		if(lookupValuesList.contains(selectedNote)){
			bret = false;
		}else{
			bret = true;
		}
		return bret;
	}
}
