/*
 * Fetches the column configuration for a table by asking a remote graphic service for the display
 * fields registered under the entity's name. Both getColumns variants look up the remote interface
 * afresh on each call and pass the session token and client information from the console's
 * authentication. They differ only in which remote finder they call. Each failure, from the lookup
 * through backend and container errors, becomes an ExceptionConsole that the outer catch absorbs,
 * so callers get an empty list rather than an exception when anything goes wrong.
 */
package com.norterix.provisioning.component.util;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.ap.common.interfaces.IGraphic;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class ColumnReader
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n"
            + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    private static final ILogger logger = ApplicationLogger.getLogger();

    /**
     * This method return the columns needed for a table
     *
     * @param application
     *            The applicatin to which to obtain the columns
     * @return the unsorter bean list of column
     */
    public static BeanList<CfgDisplayEntityFieldBean> getColumns(TableHeaderEntity application)
    {
        // Only its name is filled in, from the entity, before it goes to the remote finder.
        CfgDisplayEntityBean displayBean = new CfgDisplayEntityBean();

        IGraphic remote = null;
        try
        {
            try
            {
                // The lookup runs on every call and is not cached, so each column read pays for
                // its own remote lookup.
                remote = (IGraphic) InterfaceFactory.getInterface("accessprovisioning.GraphicEJB");
            }
            catch (RemoteException e)
            {
                logger.error("Error during lookup IGraphic Remote", e);
                // The common ERROR_0 message becomes the console exception, which the outer catch
                // then logs and replaces with an empty list.
                throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
            }

            try
            {
                displayBean.setName(application.getName());
                // A new Paging built with its default constructor is sent, and the token and
                // client information come from the current console session's authentication.
                BeanList<CfgDisplayEntityFieldBean> result = remote.findDisplayEntityFields(displayBean,
                        new Paging(), Console.getApp().getAuth().getToken(),
                        Console.getApp().getAuth().getClientInfoXml());
                return result;
            }
            catch (BackendException ex)
            {
                logger.error("Error searching for column dislpay entity fields " + ex);
                throw new ExceptionConsole(ex);
            }
            catch (EJBException t)
            {
                logger.error("Error searching for column dislpay entity fields " + t);
                // Container errors that wrap a backend failure are unwrapped so the original
                // backend exception is kept; any other cause is replaced with BackendException(0).
                if (t.getCause() instanceof BackendException)
                {
                    BackendException ex = BackendException.class.cast(t.getCause());
                    throw new ExceptionConsole(ex);
                }
                throw new ExceptionConsole(new BackendException(0));
            }
            catch (Throwable t)
            {
                // A null application also ends here, because getName throws inside this try.
                logger.error("Unexpected Error searching for column dislpay entity fields " + t);
                throw new ExceptionConsole(new BackendException(0));
            }
        }
        catch (Throwable e)
        {
            logger.error("Unexpected Error of ColumnReader " + e);
            return new BeanList<CfgDisplayEntityFieldBean>();
        }
    }

    /**
	 * This method return the columns needed for a table
	 * 
	 * @param application
	 *            The application to which to obtain the columns
	 * @param isCatalog
	 *            selects the catalog variant of the lookup
	 * @return the unsorter bean list of column
	 */

    // Extention to the complex context of the catalog view
    public static BeanList<CfgDisplayEntityFieldBean> getColumns(TableHeaderEntity application, boolean isCatalog) {
		// Same flow and error handling as the single-argument variant; only the remote finder
		// differs, here findDisplayEntityFieldsForCatalog.
		CfgDisplayEntityBean displayBean = new CfgDisplayEntityBean();

		IGraphic remote = null;
		try {

			try {
				remote = (IGraphic) InterfaceFactory
						.getInterface("accessprovisioning.GraphicEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IGraphic Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}

			try {
				displayBean.setName(application.getName());
				BeanList<CfgDisplayEntityFieldBean> result = remote
						.findDisplayEntityFieldsForCatalog(displayBean, new Paging(),
								Console.getApp().getAuth().getToken(), Console
										.getApp().getAuth().getClientInfoXml());
				return result;
			} catch (BackendException ex) {
				logger.error("Error searching for column dislpay entity fields "
						+ ex);
				throw new ExceptionConsole(ex);

			} catch (EJBException t) {
				logger.error("Error searching for column dislpay entity fields "
						+ t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t
							.getCause());
					throw new ExceptionConsole(ex);
				}

				throw new ExceptionConsole(new BackendException(0));

			} catch (Throwable t) {
				logger.error("Unexpected Error searching for column dislpay entity fields "
						+ t);
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			// As above, the catalog lookup ends in an empty list instead of passing the error on.
			logger.error("Unexpected Error of ColumnReader "
					+ e);
			return new BeanList<CfgDisplayEntityFieldBean>();
		}
	}
}
