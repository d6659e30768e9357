/*
 * Combines a search view and a tree view of organization units, both built on the same model and
 * Ctrl, as two tabs. The prefix is forwarded to both views, and the selection is read from
 * whichever tab is active.
 */
package com.ibm.norterix.igi.aa.console.component.upload.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.utility.TabSearchTreeComponents;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdOrganizationUnit;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabOrganizationUnit extends TabSearchTreeComponents {

   private static final long	serialVersionUID	= 4200504294812345104L;
   
   public static final String	COPYRIGHT			= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   
   public TabOrganizationUnit(Ctrl ctrl, MdOrganizationUnit model) {
      super(ctrl, new SearchOrganizationUnit(ctrl, model), new TreeOrganizationUnit(ctrl, model));
   }

   /**
    * A null prefix is ignored, so each view keeps its current prefix. The casts rely on search and
    * tree being the instances passed in the constructor.
    */
   public void setPrefissoOperazione(String prefisso) {
      if (prefisso != null) {
         ((SearchOrganizationUnit) search).setPrefissoOperazione(prefisso);
         ((TreeOrganizationUnit) tree).setPrefissoOperazione(prefisso);

      }
   }

   public BeanList<?> getSelectedBeans() {
      // Tab 0 returns the search table's selection. Tab 1 returns a list holding the selected tree
      // node, or an empty list if none is selected. Any other index returns null.
      int activeTab = getActiveTabIndex();

      if (activeTab == 0) {
         return search.getSelectedBeans();
      } else if (activeTab == 1) {
         BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
         AbstractBean ab = tree.getSelectedBean();
         if (ab != null)
            bl.add(tree.getSelectedBean());
         return bl;
      } else
         return null;
   }

}
