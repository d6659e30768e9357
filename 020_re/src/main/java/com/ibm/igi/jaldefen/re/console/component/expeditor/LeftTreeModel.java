package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean;

/**
 * Holds one root LeftTreeNode that wraps the object given to the constructor. Children are
 * attached only through addNode.
 */
public class LeftTreeModel {
	
    private static final long serialVersionUID = -5337722189215034963L;
    
    private LeftTreeNode userObject = null;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Works\n5725-T18\n(C)Copyright Sample Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Works.\n\n";
	
    /**
     * Crea un nuovo <code>LeftTreeModel</code> inizializzato con il nodo <code>userObject</code>.
     * @param userObject il userObject da inizializzare.
     * 
     */
    public LeftTreeModel(Object userObject) {
    	this.userObject = new LeftTreeNode(userObject);
    }
    
    /**
     * Aggiunge i nodi della lista <code>l</code> al sotto albero radicato in <code>parent</code>.
     * @param parent il nodo che sara' padre di tutti i nodi aggiunti.
     * @param l la <code>{@link com.jaldefen.pm.entity.BeanList BeanList}</code> che contiene gli
     * <code>{@link com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean}</code> da aggiungere.
     */
    public void addNode(Object parent, BeanList l) {
        // parent must be a LeftTreeNode, otherwise this cast throws ClassCastException.
        LeftTreeNode dmtn = (LeftTreeNode) parent;
        // NO ROW - rendi il nodo leaf
        if (l.size() == 0) {
            dmtn.setLeaf(true);
            return;
        }
    	for(int i=0; i<l.size(); i++) {
    		// Every element of the list must be an ExpEditorBean.
    		ExpEditorBean ab = (ExpEditorBean) l.get(i);
    		LeftTreeNode dmTreeNode = new LeftTreeNode(ab);
    		dmtn.add(dmTreeNode);
    		int depth = ab.getDepth();
    		// A bean with depth -1 becomes a leaf that cannot have children. Any other depth keeps
    		// the one-argument constructor's default of allowing children.
    		if(depth==-1) {
    			dmTreeNode.setLeaf(true);
    			dmTreeNode.setAllowsChildren(false);
    		}
    	}
    }
    
}
