/*
 * Tree model that feeds the mapping source-field tree from the remote mapping service. find picks
 * its query from the parent node. With no parent, or a parent of another type, it returns the
 * object-class mappings of the connector for the fixed channel mode. Under a MappingObjClassBean
 * it returns that class's fields, and under a MappingBean it returns an empty list, so mappings
 * are leaves. The connector comes from the second constructor, setConnectorBean or init and must
 * be set before the root query. Remote errors are logged and rethrown as ExceptionConsole carrying
 * a BackendException.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.mapping;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.interfaces.IMapping;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import javax.ejb.EJBException;

public class MdMappingSourceFieldTree extends ATreeModel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = -3664518960748441137L;

    private DriverBean driverBean;

    private ConnectorBean connectorBean;

    /**
     * Set only by a constructor and never changed, so every query of one instance uses the same
     * channel mode.
     */
    private ChannelMode channelMode;

    /**
     * Leaves connectorBean null, so setConnectorBean or init must run before find.
     */
    public MdMappingSourceFieldTree(ChannelMode channelMode)
    {
        this.channelMode = channelMode;
    }

    public void setConnectorBean(ConnectorBean connectorBean)
    {
        this.connectorBean = connectorBean;
    }
    
    public MdMappingSourceFieldTree(ConnectorBean connectorBean, ChannelMode channelMode)
    {
        this.connectorBean = connectorBean;
        this.channelMode = channelMode;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public BeanList find(AbstractBean param, Paging paging) throws ExceptionConsole
    {

        BeanList result = null;
        IMapping mappingRemote;
        try
        {
            mappingRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
            // For example, expanding an object-class node fetches its fields, expanding a mapping
            // node gives no children, and the root level lists the object-class mappings.
            if (this.parentBean != null && this.parentBean instanceof MappingObjClassBean)
            {
                // The fourth argument is passed as null; the object-class node, connector and
                // channel mode select the fields.
                result = mappingRemote.findObjectClassField((MappingObjClassBean) this.parentBean, this.connectorBean, this.channelMode, null, Console.getApp().getAuth().getToken(),
                        Console.getApp().getAuth().getWorkingRealm());
            }
            else if (this.parentBean != null && this.parentBean instanceof MappingBean)
            {
                // An empty list, not null, marks a mapping node as a leaf.
                result = new BeanList();
            }
            else
                result = mappingRemote.findObjClassMapping(this.connectorBean, this.channelMode, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch (BackendException ex)
        {
            logger.error("Error find ObjClass Mapping " + param, ex);
            throw new ExceptionConsole(ex);

        }
        catch (EJBException t)
        {
            logger.error("Error find ObjClass Mapping " + param, t);
            // When the EJB wraps a BackendException, that cause is passed on so the console shows
            // the backend's own error.
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            // Any other EJB failure, and any other throwable below, becomes a BackendException
            // with code 0.
            throw new ExceptionConsole(new BackendException(0));
        }
        catch (Throwable t)
        {
            logger.error("Unexpected find ObjClass Mapping " + param, t);
            throw new ExceptionConsole(new BackendException(0));
        }
        return result;
    }

    public void modify(AbstractBean param) throws ExceptionConsole
    {

    }

    public void delete(AbstractBean param) throws ExceptionConsole
    {
    
    }

    public void insert(AbstractBean param) throws ExceptionConsole
    {
    }

    public void init(AbstractBean param)
    {
        // Replaces any connector set earlier; a bean that is not a ConnectorBean throws
        // ClassCastException.
        this.connectorBean = ConnectorBean.class.cast(param);

    }

    /**
     * modify, delete, insert and their list forms do nothing here; the tree is read-only.
     */
    public void modifyBL(BeanList param) throws ExceptionConsole
    {
    }

    public void deleteBL(BeanList param) throws ExceptionConsole
    {

    }

    public void insertBL(BeanList param) throws ExceptionConsole
    {

    }
}
