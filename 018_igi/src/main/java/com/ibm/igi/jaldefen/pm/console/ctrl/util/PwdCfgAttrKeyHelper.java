/*
 * Builds the lookup descriptor for a password-configuration attribute key. A key with no data
 * lookup type keeps its static lookup content. A key with a data lookup type gets a parameter map
 * instead, and getRightsLookupBean calls getTargetID to add the connector of the target tied to
 * the same password configuration.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.util;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.ibm.igi.jaldefen.pm.console.model.target.MdTarget;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class PwdCfgAttrKeyHelper {

	public String getTargetID(PwdCfgAttrKeyBean KeyBean)
	{

        Long idPwdCfg = KeyBean.getPwdCfg_id();
        String fkNomePwdCfg = KeyBean.getPwdCfg_name();
        TargetBean target = new TargetBean();
        target.setPwdcfg_id(idPwdCfg);
        target.setPwdcfg_name(fkNomePwdCfg);
        BeanList targetList;
        MdTarget md = new MdTarget();

            // The targets are filtered by the key's password configuration id and name, and only
            // the first match's connector is returned. The result is null when nothing matches or
            // the query throws ExceptionConsole, which is swallowed without logging.
            try {
                targetList = md.find(target, null);
                Iterator<?> it = targetList.iterator();
                if (!it.hasNext())
                    return null;
                TargetBean tar = (TargetBean) it.next();

                return tar.getConnector();
            } catch (ExceptionConsole e) {
            }

        return null;

	}
	
	public RightsLookupBean getRightsLookupBean(PwdCfgAttrKeyBean KeyBean) {
		//set lookup bean
    	RightsLookupBean lookup =  new RightsLookupBean();
		Long idLU = KeyBean.getDataLookupType();
    	// With no data lookup type, only the content is copied and no parameters or type are set.
    	if (idLU == null) {
    		lookup.setContent(KeyBean.getLookup());
    	} else {
    		// Hashtable rejects null values, which is why the reference and connector entries are
    		// added only when present.
    		Map<String, String> mapPropertyLookup = new Hashtable<String, String>() ;	
    		mapPropertyLookup.put("KEY_ATTRIBUTE_NAME", KeyBean.getName());
    		String dataLookupRef = KeyBean.getDataLookupRef();
    		if ((dataLookupRef != null)&&(dataLookupRef.length()>0))
    			mapPropertyLookup.put("KEY_REFTYPE_NAME", dataLookupRef);
    		
    		String connector = this.getTargetID(KeyBean);
			if (connector != null)
				mapPropertyLookup.put("KEY_IB_TARGET_ID", connector);
    		
    		lookup.setDataLookupType(idLU);
    		lookup.setLookupParams(mapPropertyLookup);

    		
    		
    	}
    	
    	return lookup;
    	
    	
	}
	
}
