/*
 * Console model for connectors. Each method looks up the remote IConnector service under
 * "connector.ConnectorEJB" and forwards the request with the session token and working realm from
 * Console.getApp().getAuth(). Failures come back to the UI as ExceptionConsole. A BackendException
 * becomes a ConnectorException with an operation-specific code, such as 4005 for modify, 4006 for
 * delete and 4008 for inserts. Any other Throwable is logged and becomes the generic ERROR_0
 * message. init stores the connector that addConnectorPropertyBean, updateConnectorPropertyBean,
 * insertBL and insertConnectorBL act on, so init must run before them; export and import move
 * connector XML between the service and the user.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorPropertyBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.errorhandling.ImportException;
import com.norterix.ideasconnector.common.interfaces.IConnector;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.norterix.toolkit.web.component.filetransfer.SaveFile;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import javax.ejb.EJBException;

/**
 * Serializable, so the model can be kept with the UI session; the logger field below is transient
 * and is left out of the serialized form.
 */
public class MdConnector extends MdCommon implements IModel, Serializable{
	
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5725-T18\n" //$NON-NLS-1$
            + "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1421781584385302988L;
	
	
	/*
	 * Attributes
	 */
    protected  transient ILogger logger =  ApplicationLogger.getLogger();
    
    /**
     * Connector stored by init and used as the target of the property calls and the list inserts;
     * it stays null until init has run.
     */
    private ConnectorBean connectorBean; 
    
    // CALLBACK METHODS
    
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@SuppressWarnings("unchecked")
	@Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

        // The bean is cast to ConnectorBean inside the try, so a bean of another type raises
        // ClassCastException, which the Throwable branch reports as ERROR_0; on success the
        // service's page is returned as is.
        try {
            // The service is looked up anew on each call; no reference to it is kept in a field.
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            return connectorRemote.find((ConnectorBean)bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

        } catch (BackendException e) {
            logger.error(
                    "BackendException during findConnector with param " + bean, e); //$NON-NLS-1$
            // Backend failures are reported as code 4004 with the backend message; this catch must
            // stay before the Throwable catch, or every BackendException would be reported only as
            // ERROR_0.
            throw new ExceptionConsole(new ConnectorException(4004, e.getMessage()));
        } catch (Throwable e) {
            logger.error(
                    "Exception during findConnector with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }
    }    
   
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
    public void modify(AbstractBean bean) throws ExceptionConsole {

        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            // The UI locale is sent as a BCP 47 language tag, for example "en-US", as the first
            // argument of the remote modify.
            String lang = Console.getApp().getLocale().toLanguageTag();
            connectorRemote.modify(lang,(ConnectorBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException e) {
            logger.error(
                    "BackendException during modifyConnector with param " + bean, e); //$NON-NLS-1$
            // Code 4013 passes through unchanged so the UI sees the backend's own code; every
            // other backend code is replaced by 4005, so a backend 4020 reaches the UI as
            // ConnectorException(4005, message).
            if(e.getErrorCode()==4013){
                throw new ExceptionConsole(new ConnectorException(e.getErrorCode() , e.getMessage()));    
            } else
                throw new ExceptionConsole(new ConnectorException(4005, e.getMessage()));
        } catch (Throwable e) {
            logger.error(
                    "Exception during modifyConnector with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }
	
    }

	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// No business
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            connectorRemote.delete((ConnectorBean)bean,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
            logger.error(
                    "BackendException during delete with param " + bean, e); //$NON-NLS-1$
            // Delete failures from the backend map to 4006.
            throw new ExceptionConsole(new ConnectorException(4006, e.getMessage()));
        } catch (Throwable e) {
            logger.error(
                    "Exception during delete with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	/**
	 * Adds the given properties to the connector stored by init, not to one passed in, so init
	 * must be called first; backend failures map to 4007.
	 */
	public void addConnectorPropertyBean(BeanList<ConnectorPropertyBean> connectorPropertyBeanList) throws ExceptionConsole{
        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            connectorRemote.addProperties(connectorPropertyBeanList, connectorBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
        	logger.error("BackendException during addConnectorPropertyBean with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(new ConnectorException(4007, e.getMessage()));
        } catch (Throwable e) {
        	logger.error("Exception during addConnectorPropertyBean with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }		
	}
	
	
	/**
	 * Same flow as addConnectorPropertyBean but calls updateProperties; it shares code 4007, so
	 * add and update failures cannot be told apart by code.
	 */
	public void updateConnectorPropertyBean(BeanList<ConnectorPropertyBean> connectorPropertyBeanList) throws ExceptionConsole{
        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            connectorRemote.updateProperties(connectorPropertyBeanList, connectorBean, null,  Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
        	logger.error("BackendException during addConnectorPropertyBean with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(new ConnectorException(4007, e.getMessage()));
        } catch (Throwable e) {
        	logger.error("Exception during addConnectorPropertyBean with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }		
	}	
 
	
	/**
	 * Inserts the bean as a new connector with both list arguments null and discards the
	 * ConnectorBean the service returns; use insertConnector when that result is needed.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole{
        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
        	connectorRemote.insert((ConnectorBean) bean, null, null,  Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
        	logger.error("BackendException during insert Connector with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(new ConnectorException(4008, e.getMessage()));
        } catch (Throwable e) {
        	logger.error("Exception during insertConnector with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }
		
	}

	
	@Override
	public void init(AbstractBean bean) {
		this.connectorBean = (ConnectorBean) bean;
	}
	
	
	/**
	 * Same remote insert as insert, but returns the ConnectorBean the service gives back.
	 */
	public ConnectorBean insertConnector(AbstractBean bean) throws ExceptionConsole{
        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
        	return connectorRemote.insert((ConnectorBean) bean, null, null, Console.getApp().getAuth().getToken(),  Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
        	logger.error("BackendException during insertConnector with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(new ConnectorException(4008, e.getMessage()));
        } catch (Throwable e) {
        	logger.error("Exception during insertConnector with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }
	}
	
	
	/**
	 * Inserts the connector held from init, passing the given list as the second argument; if init
	 * has not run, the connector argument is null.
	 */
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole{
        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            connectorRemote.insert(this.connectorBean, bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
        	logger.error("BackendException during bean with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(new ConnectorException(4008, e.getMessage()));
        } catch (Throwable e) {
        	logger.error("Exception during bean with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }
	}
	
	
	/**
	 * List insert that also returns the service's ConnectorBean and keeps two backend codes. 4054
	 * and 4013 pass through and anything else becomes 4008, so a backend 4054 reaches the UI as
	 * ConnectorException(4054, message) while 4020 arrives as 4008.
	 */
	public ConnectorBean insertConnectorBL(BeanList bean) throws ExceptionConsole{
		ConnectorBean connector = null;
        try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            connector = connectorRemote.insert(this.connectorBean, bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            return connector;
        } catch (BackendException e) {
        	logger.error("BackendException during bean with param " + bean, e); //$NON-NLS-1$
            if(e.getErrorCode()==4054)
            	throw new ExceptionConsole(new ConnectorException(4054, e.getMessage()));
            else if(e.getErrorCode()==4013)
            	throw new ExceptionConsole(new ConnectorException(e.getErrorCode() , e.getMessage()));
            else
            	throw new ExceptionConsole(new ConnectorException(4008, e.getMessage()));
        } catch (Throwable e) {
        	logger.error("Exception during bean with param " + bean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }
    }
	
	/**
	 * Unlike add and update, this takes the target connector as a parameter, which shadows the
	 * field; removal failures also use code 4007.
	 */
	public void removePropertyListToConnectorBean(BeanList<ConnectorPropertyBean> propertyBeanList, ConnectorBean connectorBean) throws ExceptionConsole {
	    try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            connectorRemote.removeProperties(propertyBeanList, connectorBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
        	logger.error("BackendException during addConnectorPropertyBean with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(new ConnectorException(4007, e.getMessage()));
        } catch (Throwable e) {
        	logger.error("Exception during addConnectorPropertyBean with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }     
	}
	
	/**
	 * Stops the given connector through the remote service; backend failures map to 4010.
	 */
	public void stop(ConnectorBean connectorBean) throws ExceptionConsole{
	    try {
            IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            connectorRemote.stopConnector(connectorBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } catch (BackendException e) {
            logger.error(
                    "BackendException during stop connector with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(new ConnectorException(4010, e.getMessage()));
       } catch (Throwable e) {
            logger.error(
                    "Exception during stop connector with param " + connectorBean, e); //$NON-NLS-1$
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
        }     
	}
	
	  /**
	   * Export has three stages with separate error handling. A failed lookup gives ERROR_0, and
	   * the remote export wraps a BackendException as is and anything else as BackendException(0).
	   * Finally the bytes are copied and saved.
	   */
	  public void exportConnector(ConnectorBean connectorBean, Label dummyLabel)
	            throws ExceptionConsole {
        IConnector connectorRemote = null;

	        try {
	            connectorRemote = (IConnector) InterfaceFactory
	                    .getInterface("connector.ConnectorEJB");
	        } catch (Exception e) {
	            logger.error("Error during lookup IConnector Remote", e);
	            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); 
	        }
	            byte[] export="".getBytes();
	            try {
	            	// Fetches the connector as bytes, passing the fixed operation name
	            	// "EXPORT_CONNECTOR".
	            	export = connectorRemote.exportConnector(connectorBean,"EXPORT_CONNECTOR",
	        		Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	        	}catch (BackendException e) {
	                logger.error("Exception during export Driver " + connectorBean, e); 
	                throw new ExceptionConsole(e); 
	            } catch (Throwable e) {
	                logger.error("BackendException during export Driver " + connectorBean, e); 
	                throw new ExceptionConsole(new BackendException(0)); 
	            }

	            // The bytes are written into a ByteArrayOutputStream and read back with
	            // toByteArray, which hands SaveFile a new array.
	            ByteArrayOutputStream out = new ByteArrayOutputStream();

	    	    try {
	    	    	out.write(export);
	    	    } catch (IOException e) {
	    	        logger.error("Unable to read bytes", e);
	    	        throw new ExceptionConsole(e);
	    	    }




	            // Saves under the connector name plus ".xml" as application/xml, stamped with the
	            // current time, so a connector named "hr" yields "hr.xml"; dummyLabel is passed to
	            // SaveFile unchanged.
	            SaveFile.save(connectorBean.getName()+".xml", "application/xml", out.toByteArray(), new Date(), dummyLabel);
	  
	    }	
	  
	  /**
	   * The path and the four overwrite flags are forwarded in this order to the service; nothing
	   * is checked here.
	   */
	  public void importConnector(String fileNamePath, boolean driverOverWrite, boolean driverOverWriteConfigured, boolean connectorOverWrite, boolean connectorOverWriteConfigured) throws ExceptionConsole {
        IConnector connectorRemote = null;

		try {
	            connectorRemote = (IConnector) InterfaceFactory
		                .getInterface("connector.ConnectorEJB");
		    } catch (Exception e) {
	            logger.error("Error during lookup IConnector Remote", e);
	            throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); 
		    }


		    try {
		    	connectorRemote.importConnector(fileNamePath, driverOverWrite, driverOverWriteConfigured,connectorOverWrite, connectorOverWriteConfigured, 
		    			Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		    	} catch (EJBException e) {
		    	// The service can deliver an ImportException wrapped in an EJBException.
		    	// Unwrapping it keeps the import's own code and message for the UI, and any other
		    	// EJBException is reported as ImportException 10100 with the EJB message.
		    	if(e.getCause() instanceof ImportException){
		    		logger.error("BackendException during import connector xml", e.getCause());
		    		throw new ExceptionConsole((ImportException)e.getCause());
		    	}
		    	else{
		    		logger.error("BackendException during import connector xml", e);
		    		throw new ExceptionConsole(new ImportException(10100, e.getMessage()));
		    	}
		    }catch (BackendException e) {
		        // A BackendException is wrapped unchanged; EJBException is caught first since it
		        // is a RuntimeException, and anything else falls through to BackendException(0).
		        logger.error("Exception during import Connector " + connectorBean, e); 
		        throw new ExceptionConsole(e); 
		    } catch (Throwable e) {
		        logger.error("BackendException import Connector " + connectorBean, e); 
		        throw new ExceptionConsole(new BackendException(0)); 
		    }

	  }
}
