package com.ibm.norterix.igi.aa.console.component.upload.orgunit;

import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;

public class TreeCellRendererOrganizationUnit extends DefaultTreeCellRenderer {

	private static final long	serialVersionUID	= 8850136805434730130L;

	public static final String  COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public TreeCellRendererOrganizationUnit() {
    }
    
    /**
     * Restituisce la descrizione dell'oggetto per il tree.
     * 
     * @param currentBean bean dell'oggetto per il quale visualizzare la caption
     */
    public String getCaption(AbstractBean currentBean) {
    	// The cast throws for any bean that is not an AAOrgUnitBean.
    	AAOrgUnitBean ab = (AAOrgUnitBean) currentBean;
    	String name = ab.getName();
        String code = ab.getCode();
        // Name "Sales" and code "S01" give "Sales [S01]". A null part prints as "null".
        return  name + " [" + code + "]";
    }
    /**
     * Restituisce l'immagine dell'oggetto per il tree.
     * 
     * @param currentBean bean dell'oggetto per il quale visualizzare l'immagine
     */
    public Resource getItemIcon(AbstractBean currentBean) {
        // Every node gets the same icon, whatever the bean.
        return Styles.IMG_OU_GEN;
    }

}
