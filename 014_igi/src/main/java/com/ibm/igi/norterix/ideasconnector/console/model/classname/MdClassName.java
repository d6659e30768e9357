/*
 * Console model for class-name records. Each operation looks up the remote service registered as
 * connector.ClassNameEJB. It passes that service the bean or file, together with the token and
 * working realm read from Console.getApp().getAuth(), and wraps any failure in ExceptionConsole.
 * The batch methods walk a BeanList and reuse the single-item methods. Two methods work locally
 * instead: one checks whether a stored class name can be loaded, and one fetches a profile
 * description through a REST client.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.classname;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.interfaces.IClassNameEJB;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.ib.interfaces.IBrokerageTargetProfileServices;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.ib.bean.TargetProfile;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MdClassName extends MdCommon implements IModel
{
	public static final String COPYRIGHT =
	"Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Local logger
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	@Override
	public void init(AbstractBean arg0) {

	}

	/**
	 * Only RemoteException and BackendException are logged and wrapped; any other exception, such
	 * as a ClassCastException when the bean is not a ClassNameBean, leaves the method unwrapped.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			// The service is looked up again on every call; nothing is cached in this model.
			IClassNameEJB classnedmeEJB = (IClassNameEJB) InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.delete((ClassNameBean)bean,Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			logger.error("Error during lookup IClassNameEJB", e);
			throw new ExceptionConsole(e);
		} catch (BackendException e) {
			logger.error("Error during profile delete", e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {

		try {
			// Items are deleted one by one in list order; if one fails, earlier ones stay deleted,
			// later ones are skipped, and the ExceptionConsole thrown by delete is wrapped inside
			// another ExceptionConsole.
			for (int i = 0; i < bl.size(); i++) {
				this.delete((ClassNameBean) bl.get(i));
			}
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public BeanList<ClassNameBean> find(AbstractBean abstractbean, Paging paging) throws ExceptionConsole {

		IClassNameEJB classnedmeEJB = null;

		try {
			classnedmeEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			// The service result is returned as is, and paging is passed through unchanged.
			return classnedmeEJB.find((ClassNameBean)abstractbean, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB) InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.insert((ClassNameBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {

		try {
			// Same order and partial-failure behaviour as deleteBL: beans inserted before a
			// failure remain inserted.
			for (int i = 0; i < bl.size(); i++) {
				this.insert((ClassNameBean) bl.get(i));
			}
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.modify((ClassNameBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		ClassNameBean classnedmeBean = null;

		// There is no try block here, so the first ExceptionConsole from modify propagates
		// directly and the remaining beans are not modified.
		for (int i = 0; i < bl.size(); i++) {
			classnedmeBean = (ClassNameBean) bl.get(i);
			this.modify((AbstractBean) bl.get(i));
		}
	}

	/**
	 * Returns true if the value loads as a class, or, failing that, if splitting on "-" gives more
	 * than one token and the first token, trimmed, loads; e.g. "com.example.Foo - extra" is
	 * checked as "com.example.Foo". Class.forName also initialises the class, running its static
	 * initialisers, and a null value throws NullPointerException.
	 */
	public boolean isClassNameInstantiable(ClassNameBean classnedmeBean){

		try{
			Class.forName(classnedmeBean.getValue());

		}catch(ClassNotFoundException e){
			String[] vTokens = classnedmeBean.getValue().split("-");
			// With a single token there is no shorter name to try, so the check fails; "abc-" also
			// splits into one token because trailing empty strings are dropped.
			if(vTokens.length>1){
				try{
					Class.forName(vTokens[0].trim());
				}catch(ClassNotFoundException ee){
					return false;
				}
			}else{
				return false;
			}
		}
		return true;

	}

	/**
	 * Looks up target profiles by name and locale and returns the description of the first one. An
	 * empty list, a BackendException or any RuntimeException yields "", including the
	 * NullPointerException raised when the response list is null.
	 */
	public String getIBProfileDescription(String profileName, String locale) {
		String desc="";
		IBrokerageTargetProfileServices client = RestClientFactory.getIBClient(IBrokerageTargetProfileServices.class);
		try {
			RestResponse<ArrayList<TargetProfile>> restResponse = client.getTargetProfile(profileName, locale);
			ArrayList<TargetProfile> bl = restResponse.getResponse();
			// The loop breaks after the first element, so only the first profile counts.
			for ( Iterator<TargetProfile> it = bl.iterator(); it.hasNext(); ) {
				TargetProfile profile = it.next();
				desc = profile.getDescription();
				break;
			}
		}catch (BackendException e) {
			// on failure the description stays empty
		}catch (RuntimeException e) {
			// on failure the description stays empty
		}

		return desc;
	}

	/**
	 * The file is passed to the service as a File object, unlike importAttributeMapping, which
	 * sends the file contents as bytes.
	 */
	public void importProfile(File file,DriverTypeBean driverTypeBean) throws ExceptionConsole{
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.importProfile(file,driverTypeBean,Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void importLanguagePack(File file) throws ExceptionConsole {
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.importLanguagePack(file,Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void importAttributeMapping(File file) throws ExceptionConsole {
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			// readFile runs inside the try, so an IOException while reading is wrapped in
			// ExceptionConsole just like a service failure.
			classnedmeEJB.importAttributeMapping(readFile(file),Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public Map<String, Class> getAvailableDriverClass() throws ExceptionConsole {
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			return classnedmeEJB.getAvailableCustomDriverClass(Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Reads the file line by line with the platform default charset and appends
	 * System.lineSeparator() after every line. Line endings are therefore normalised to the local
	 * separator, and a final separator is always added; e.g. "a\r\nb" on a "\n" system becomes
	 * "a\nb\n". The reader is closed in finally even when reading fails.
	 */
	private byte[] readFile(File file) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(file.getPath()));
		try {
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();

			while (line != null) {
				sb.append(line);
				sb.append(System.lineSeparator());
				line = br.readLine();
			}
			String everything = sb.toString();
			return everything.getBytes();
		} finally {
			br.close();
		}
	}


}
