/*
 * Fetches a record count from the remote load-data service for the given organisational unit,
 * application and attribute filters, sending the current session's auth token and working realm
 * along with them.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.interfaces.ILoadDataEJB;
import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdQuery
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  public static Long loadAllCount(Long id_ORG_UNIT, boolean org_unit_hierarchy, Long id_APPLICATION, String[] PERSON_ATTR, String[] PROFILE_ATTR, boolean onlyDirect)
    throws ExceptionConsole
  {
    try
    {
      ILoadDataEJB remote = (ILoadDataEJB)InterfaceFactory.getInterface("rm.LoadDataEJB");

      // The two booleans are boxed to fit the remote signature, and the token and realm come from
      // the console app's auth. Any failure, including the service lookup, is logged and rethrown
      // as ExceptionConsole.
      return remote.loadAllCount(id_ORG_UNIT, Boolean.valueOf(org_unit_hierarchy), id_APPLICATION, PERSON_ATTR, PROFILE_ATTR, Boolean.valueOf(onlyDirect), Console.getApp().getAuth()
        .getToken(), Console.getApp().getAuth().getWorkingRealm());
    }
    catch (Exception e) {
      ILogger logger = LogConsole.getLogger();
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }
}
