/*
 * Wraps the remote data snapshot and file upload services for the console, turning each console
 * action into one remote call. Every data snapshot call carries the session token and working
 * realm. uploadFile sends one chunk of file data, and initJob starts a background job that parses
 * the named files with the given separators and date pattern. Deletion, search, modification and
 * availability checks are forwarded the same way. Failures are generally logged and rethrown as
 * ExceptionConsole, while the two insertPossible checks log the failure and return a fallback
 * value.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.interfaces.IDataSnapshotEJB;
import com.norterix.aa.common.interfaces.IFileUpload;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Model referring to management of data snapshot upload
 */
public class MdDataSnapshot extends MdCommon implements IModel {
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n"
		+ "5725-T18\n"
		+ "(C)Copyright Sample Vendor 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * Default constructor
	 */
	public MdDataSnapshot () {
		super();
	}
	
	/**
	 * Upload a file chunk
	 * @param operation		Upload type
	 * @param name			File name
	 * @param b				Chunk
	 * @param off			Offset
	 * @param len			Length
	 * @throws Exception	Any error
	 */
	public void uploadFile (int operation, String name, byte[] b, int off, int len) throws Exception {
		try {
			// Each call opens an upload for name with the operation code, then writes the len
			// bytes of b that start at off and closes it. A fresh remote reference is looked up on
			// every call.
			IFileUpload remote = (IFileUpload) InterfaceFactory.getInterface("aa.FileUploadEJB");
			remote.initUpload(name, operation);
			remote.writeAndClose(b, off, len);
		} catch (Exception e) {
			// The exception reaches the caller as it was thrown, not wrapped in ExceptionConsole
			// and not logged here.
			throw e;
		}
	}
	
	/**
	 * Init background job
	 * @param fileNames			List of files to parse
	 * @param fileSeparators	Files separator
	 * @param datePattern		Date format
	 * @throws Exception		Any error
	 */
	public void initJob (HashMap<Integer, String> fileNames, HashMap<Integer, String> fileSeparators, String datePattern)throws Exception{
		try {
			IDataSnapshotEJB remote = (IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			// Both maps go to the service as given, with no check here on their keys or sizes; a
			// failure is wrapped in ExceptionConsole without being logged.
			remote.insertFile(fileNames, fileSeparators, datePattern,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch ( Exception e ) {
			throw new ExceptionConsole(e);
		} 
	}

	/**
	 * Delete data snapshot
	 */
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			IDataSnapshotEJB remote = (IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			remote.delete((AADataSnapshotBean) ab, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Delete selected data snapshots
	 */
	public void deleteBL(BeanList list) throws ExceptionConsole {
		try {
			// A null or empty list does nothing and makes no remote call.
			if (list == null || list.isEmpty()) {
				return;
			} else {
				
				// The first pass calls deleting for every snapshot in list order; the first
				// failure stops the method before any delete has been issued.
				int i = 0;
				while (i < list.size()) {
						try {
							IDataSnapshotEJB remote = (IDataSnapshotEJB) InterfaceFactory
										.getInterface("aa.DataSnapshotEJB");
							remote.deleting((AADataSnapshotBean) list.get(i), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
						} catch (Exception e) {
							logger.error(e);
							throw new ExceptionConsole(e);
						}
						i++;
					
				}
				
				// The second pass deletes each snapshot through delete, so deletion starts only
				// after every deleting call has succeeded. A failure here leaves earlier snapshots
				// deleted and later ones untouched.
				for (Object object : list) {
					delete((AbstractBean) object);
				}

			}
		} catch (ExceptionConsole e) {
			logger.error(e);
			throw e;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Find data snapshots
	 */
	@Override
	public BeanList<AADataSnapshotBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IDataSnapshotEJB remote = (IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			return remote.find((AADataSnapshotBean) bean, p, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean ab) throws ExceptionConsole {
	}
	
	public void insertQuery() throws ExceptionConsole {
		try {
			IDataSnapshotEJB remote = 
				(IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			remote.insertQuery(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IDataSnapshotEJB remote = 
				(IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			remote.modify((AADataSnapshotBean) bean, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	public AADataSnapshotBean findLastTime() throws ExceptionConsole {
		try {
			IDataSnapshotEJB remote = (IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			return remote.findLastTime(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Returns the service's id, or 0 if the lookup or the call fails; the failure is only logged.
	 */
	public long insertPossibleId() {
		try {
			IDataSnapshotEJB remote = (IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			return remote.insertPossibleId( Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return 0; 
		}
		
	}

	public boolean insertPossible() {
		try {
			IDataSnapshotEJB remote = (IDataSnapshotEJB) InterfaceFactory.getInterface("aa.DataSnapshotEJB");
			return remote.insertPossible( Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			// If the check fails, insertion is assumed to be possible
			return true; 
		}
	}
	
	/**
	 * Turns the snapshot's tree into a plain map from each node name to its direct parent, stores
	 * it as the bridge, and then clears the tree. It changes and returns the same bean. Example: a
	 * tree where node b sits under node a gives a map with entries for both a and b, with b mapped
	 * to a.
	 */
	private AADataSnapshotBean prepareRequestForSerialization(AADataSnapshotBean dataSnaphot) {
		// Transform hierarchy from Extras graph template to plain string map 
		HashMap<String, String> bridge = new HashMap<String, String>();
		String node;
		// The ExtraIterator is used through a cast to java.util.Iterator for hasNext and next, and
		// each node is read as a String.
		for ( ExtraSet.ExtraIterator iterator = dataSnaphot.getTree().nodes().iterator(); ((Iterator) iterator).hasNext(); ) {
			node = (String) ((Iterator) iterator).next();
			bridge.put(node, dataSnaphot.getTree().directParent(node));
		}
		dataSnaphot.setBridge(bridge);
		// The tree is cleared only after the bridge is filled, because filling the map reads the
		// tree.
		dataSnaphot.setTree(null);
		return dataSnaphot;
	}
}
