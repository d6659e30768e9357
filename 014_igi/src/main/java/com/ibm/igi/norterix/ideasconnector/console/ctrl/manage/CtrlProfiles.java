/*
 * Backs a management screen for connector profiles: it lists profile records in a table pane and
 * opens pop-up windows to edit, register, import and remove them. Each action goes through a model
 * object that reads or writes the stored records, and the table is refreshed after every change.
 * Registering a profile loads the chosen driver class by reflection to set its entity flags, and
 * may first add a new driver type, which is deleted again if a later step fails. Import actions
 * move a shared progress bar and unlock the import window whatever the outcome. Edit and remove
 * both keep the table's current selection in selectedBean.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.ProfilesImportPane;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.JarFileFilter;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles.ProfilesEditPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles.ProfilesTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles.RegisterProfilePane;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdDriverType;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.servlet.http.HttpServletResponse;

public class CtrlProfiles extends Ctrl  {
	
	public final static String COPYRIGHT =
		    "Licensed Materials - Property of Examplesoft\n"
		+ "5725-T18\n"
		+ "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	
	private static final long serialVersionUID = 7835560478658639318L;
	
	protected Layout component;
	protected ProfilesTablePane profilesTablePane;
	protected ProfilesEditPane profilesEditPane;
	protected MD2 profilesImportWindow;
	protected ProfilesImportPane profilesImportPane;
	/**
	 * Rebuilt each time the register window opens; registerProfile reads the entered bean from it.
	 */
	private RegisterProfilePane registerProfilePane;

	protected MdConnector mdConnector;
	protected MdDriver mdDriver;
	protected MdClassName mdClassName;
	
	/**
	 * Row chosen by the last edit or remove action; ProfilesTablePane_Remove_OK deletes the record
	 * stored here by ProfilesTablePane_Remove.
	 */
	private ClassNameBean selectedBean;
	
	/**
	 * Lazy caches for the register dialog, keyed by class or type name. ProfilesTablePane_Register
	 * sets both to null so each new dialog fetches fresh data.
	 */
	private Map<String,Class> customDriverClass;
	private Map<String,Long> profileTypeMap;

	public CtrlProfiles(Layout component, ClassNameBean cnb) {
		
		this.component = component;
		
		// An empty search bean is passed to the table pane, while Search builds one that holds
		// only the filters the user filled in.
		ClassNameBean classNameBean = new ClassNameBean();
		// define MdClassName
		mdConnector = new MdConnector();
		mdDriver = new MdDriver(false);
		mdClassName = new MdClassName();
		mdClassName.init(classNameBean);
		
		//Show profile bean list
		profilesTablePane = new ProfilesTablePane(mdClassName, this, ClassNameBean.class);
		profilesTablePane.init(classNameBean);
		this.component.addComponent(profilesTablePane);
	}
	

	public void ProfilesTablePane_Search() {
		
		String searchFieldName = profilesTablePane.getSearchFieldName();
		String searchFieldType = profilesTablePane.getSearchFieldType();
			
		ClassNameBean cnb = new ClassNameBean();
		// Each filter is set only when its field is non-empty, so a blank field leaves that column
		// unfiltered.
		if (!searchFieldName.isEmpty()) {
			cnb.setName(profilesTablePane.normalizedString(searchFieldName));
		} 
		if (!searchFieldType.isEmpty()) {
			cnb.setDriverType_name(profilesTablePane.normalizedString(searchFieldType));
		}
		
		profilesTablePane.init(cnb);
		
	}
	
	
	public void ProfilesTablePane_Edit() {
		
		MdClassName mdClassName = new MdClassName();
		
		selectedBean = (ClassNameBean) profilesTablePane.getSelectedBean();
		profilesEditPane = new ProfilesEditPane(selectedBean);
		
		MD2 profilesEditWindow = new MD2(Messages.getString("manage.profiles.edit.window"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, profilesEditPane) {

			private static final long serialVersionUID = -4966825004173332225L;

			public void OK() {
				
				// Validate new values
				ClassNameBean modifiedBean = profilesEditPane.getModifiedBean();
				// beanToSave is the same object as the selected row, so the setters below change
				// that row directly and the changed bean is what gets saved.
				ClassNameBean beanToSave = selectedBean;
				
				TreeMap<String, Long> mapDriverTypes = profilesTablePane.getProfileTypesMap();
				
				// A missing bean or an empty name stops the save and leaves the window open for
				// another try.
				if ( (modifiedBean == null) || (modifiedBean != null && modifiedBean.getName().equals("")) ) {
					String msg = Messages.getString("manage.profiles.edit.error.empty");
					Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
					return;
				} 
				
				Boolean wasEdited = false;
				// A duplicate-name search runs only when the name really changed; otherwise the
				// bean would find itself and be rejected.
				if (!beanToSave.getName().equals(modifiedBean.getName())) {
					// search for same name bean
					ClassNameBean searchBean = new ClassNameBean();
					searchBean.setName(modifiedBean.getName());
					try {
						BeanList<ClassNameBean> listSameNameBeans = mdClassName.find(searchBean, null);
						if (listSameNameBeans.size() != 0) {
							String msg = Messages.getString("manage.profiles.edit.error.duplicate");
							Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
							return;
						}
					}
					catch(ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
					beanToSave.setName(modifiedBean.getName());
					wasEdited = true;
				}
				

				// Description changes are ignored for beans where isIBProfile() is true;
				// Objects.equals lets either description be null.
				if (!beanToSave.isIBProfile() && !(Objects.equals(beanToSave.getDescription(), modifiedBean.getDescription()) )) {
					beanToSave.setDescription(modifiedBean.getDescription());
					wasEdited = true;
				}

				
				if (!beanToSave.getDriverType_name().equals(modifiedBean.getDriverType_name())) {
					// The new type id comes from the table pane's name-to-id map; a name missing
					// from that map gives a null id.
					beanToSave.setDriverType_id(mapDriverTypes.get(modifiedBean.getDriverType_name())); 
					wasEdited = true;
				}
				
				// With nothing changed the window just closes, with no write and no refresh.
				if ( ! wasEdited) {
					close();
					return;
				}
				
				
				// Only records with a positive id are modified. If modify fails, the error is
				// shown but the window still closes and the table refreshes.
				if (beanToSave.getId() > 0) {
					try {
						mdClassName.modify(beanToSave);
					} 
					catch(ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
					}
				}
				
				
				close();
				// refresh tabele dopo edit
				profilesTablePane.refresh();
				
			}
			
			public void KO() {
				close();
			}
		};
		
		profilesEditWindow.setWidth(400);
		profilesEditWindow.setHeight(250);
		profilesEditWindow.show();
		
	}
	
	
	public void ProfilesTablePane_Import () {
		
		MdClassName mdClassName = new MdClassName();
		
		profilesImportPane = new ProfilesImportPane(mdClassName, this, new JarFileFilter());
		profilesImportWindow = new MD2(Messages.getString("manage.profiles.import.window"), MD2.POPUP_TYPE.TYPE_CLOSE, null, profilesImportPane) {
			private static final long serialVersionUID = 1L;
			@SuppressWarnings("unused")
			public void KO() {
				close();
			}
		};
		
		profilesImportWindow.setWidth(550);
		profilesImportWindow.setHeight(360);
		profilesImportWindow.setResizable(true);
		profilesImportWindow.setClosable(true);
		profilesImportWindow.show();
		
	}
	
	
	public void ProfilesTablePane_Register() {
		
		// Clearing the caches here makes getAvailDriverClass and getProfileTypesMap query again
		// for this dialog.
		customDriverClass = null;
		profileTypeMap = null;
		registerProfilePane = new RegisterProfilePane(this);
		String cancelBtnLabel = IdeasMessages.getCommonString("generic.cancel");
		String saveBtnLabel = IdeasMessages.getCommonString("button.save");
		String [] labels = new String[2];
		labels[0] = saveBtnLabel;
		labels[1] = cancelBtnLabel;
		MD2 registerProfileWindow = new MD2(Messages.getString("manage.profiles.register.window"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, labels, registerProfilePane) {

			private static final long serialVersionUID = 1L;
			@SuppressWarnings("unused")
			public void KO() {
				close();
			}
			
			@SuppressWarnings("unused")
			public void OK() {
				// The window stays open when registration fails, so the user can correct the input
				// and save again.
				if (registerProfile()) {
					close();
				}
			}
		};
		
		registerProfileWindow.setWidth(500);
		registerProfileWindow.setHeight(320);
		registerProfileWindow.setResizable(true);
		registerProfileWindow.setClosable(true);
		registerProfileWindow.show();
	}

	/**
	 * Returns the cached type map when one exists. Otherwise it builds a sorted map of type name
	 * to id, with a blank entry mapped to 0 that sorts first. On a lookup error it returns a new
	 * empty map and caches nothing, so the next call tries again. The blank entry means a
	 * successful build is never empty, so it is always cached.
	 */
	public Map<String, Long> getProfileTypesMap() {
		// access cached map
		if (profileTypeMap != null) {
			return profileTypeMap;
		}
		
		// find entities and populate the map 
		MdDriverType mdDriverType = new MdDriverType();
		BeanList<DriverTypeBean> listDriverTypes = new BeanList<DriverTypeBean>();
		try {
			listDriverTypes = mdDriverType.find(new DriverTypeBean(), null);
		} catch (ExceptionConsole e) {
			logger.error("Error finding supported driver types.", e);
			return new TreeMap<>();
		}
		
		TreeMap<String, Long> typesMap = new TreeMap<>();
		typesMap.put("", 0L);
		for (DriverTypeBean driverTypeBean : listDriverTypes) {
			typesMap.put(driverTypeBean.getName(),  driverTypeBean.getId());
		}
		
		if (!typesMap.isEmpty()) {
			profileTypeMap = typesMap;
		}
		
		return profileTypeMap;
	}

	
	/**
	 * Maps driver class names to classes, with a blank entry mapped to null. The cache is reused
	 * only when it is non-empty. The blank key is always added, so even a failed fetch leaves a
	 * one-entry map that is reused until Register resets the field.
	 */
	public Map<String,Class> getAvailDriverClass() {
		if (customDriverClass != null && !customDriverClass.isEmpty()) {
			return customDriverClass;
		}
		MdClassName mdClass = new MdClassName();
		
		customDriverClass = new TreeMap<>();
		customDriverClass.put("", null);
		
		try {
			customDriverClass.putAll(mdClass.getAvailableDriverClass());
		} catch (ExceptionConsole e) {
			logger.error("Error finding supported driver types.",e);
		}
		return customDriverClass;
	}

	/**
	 * Returns true only if every step succeeds: optional type creation, reflective entity flags,
	 * then the insert. Any exception is shown by its message in a dialog, and false is returned.
	 */
	private boolean registerProfile() {
		System.out.println("Registering profile");
		
		boolean isSuccess = false;
		ClassNameBean cnBean = null;
		boolean newTypeAdded = false;
		MdDriverType mdDriverType = new MdDriverType();
		DriverTypeBean dtb = new DriverTypeBean();
		try {
			cnBean = registerProfilePane.getModifiedBean();
			// add new driver type if applicable.
			if (cnBean.getDriverType_id() == null) {
				String profileType = cnBean.getDriverType_name();
				dtb.setName(profileType);
				
				// insert in MdDriverType
				mdDriverType.insert(dtb);
				
				// get its ID
				TreeMap<String, Long> mapDriverTypes = profilesTablePane.getProfileTypesMap();
				// dtb is replaced by a bean holding only the looked-up id, so the delete in the
				// catch block targets that id.
				dtb = new DriverTypeBean();
				dtb.setId(mapDriverTypes.get(profileType));
				System.out.println(dtb.getId());
				cnBean.setDriverType_id(mapDriverTypes.get(profileType));
				newTypeAdded = true;
			}
			populateEntity(cnBean);
			
			insertClassNameBean(cnBean);
			isSuccess = true;
			
			// refresh the table
			profilesTablePane.refresh();

		} catch (Exception ex) {
			// Rolls back the driver type added above, so a failed registration does not leave an
			// unused type behind.
			if (newTypeAdded) {
				try {
					mdDriverType.delete(dtb);
				} catch (ExceptionConsole e) {
					e.printStackTrace();
				}
			}
			
			Util.showExceptionDialog(ex.getMessage());
		}
		return isSuccess;
	}


	/**
	 * Inserts class name bean into the DB.
	 * 
	 * @param bean Bean to be inserted.
	 * @throws Exception
	 */
	private void insertClassNameBean(ClassNameBean bean) throws Exception {
		
		MdClassName mdClass = new MdClassName();
		
		try {
			mdClass.insert(bean);
		} catch(Exception ex) {
			logger.error("Error in registering the profile.", ex);
			
			String[] args = new String[1];
			args[0] = ex.getMessage();
			String msg = Messages.getFormattedString("manage.profiles.register.error", args);
			// The original error text goes into a localized message, which registerProfile then
			// shows to the user.
			throw new Exception(msg);
		}
		
	}


	/**
	 * Populate entity attributes isAccount, isUser, isDefault, isSystem in ClassNameBean.
	 * @param cnBean Bean to be populated.
	 * @throws Exception in case of any failure in invoking methods in custom driver class.
	 */
	private void populateEntity(ClassNameBean  cnBean) throws Exception {
		String className = cnBean.getValue();
		Map<String, Class> map = getAvailDriverClass();
		
		boolean isUser = false;
		boolean isAccount = false;

		// A class name missing from the map gives null here. The reflective call then throws, and
		// that error is reported through the same localized "isuser" message.
		Class driverClass = map.get(className);
		try {
			// getDeclaredMethod finds only methods declared on the class itself, not inherited
			// ones. newInstance needs a no-argument constructor.
			Method classMethod = driverClass.getDeclaredMethod("isUser");
			Object obj = driverClass.newInstance();
			isUser = (boolean) classMethod.invoke(obj);
			System.out.println("###### isUser: " + isUser);
			classMethod = driverClass.getDeclaredMethod("isAccount");
			
			isAccount = (boolean) classMethod.invoke(obj);
			System.out.println("###### isAccount: " + isAccount);
		} catch(Exception ex) {
			ex.printStackTrace();
			logger.error("Error invoking isAccount() and isUser() methods on class: " + className, ex);
			
			String[] args = new String[1]; 
			args[0] = className;
			String msg = Messages.getFormattedString("manage.profiles.register.isuser.error", args);
			throw new Exception(msg);
		}
		
		// A driver must be a user type, an account type, or both; if it is neither, registration
		// is rejected.
		if (!isUser && !isAccount) {
			String msg = Messages.getFormattedString("manage.profiles.register.entity.error", null);
			throw new Exception(msg);
		}
		
		// The flags are stored as 1L or 0L. A newly registered profile is never marked default or
		// system.
		if (isAccount) {
			cnBean.setIsAccount(1L);
		} else {
			cnBean.setIsAccount(0L);
		}
		
		if (isUser) {
			cnBean.setIsUser(1L);
		} else {
			cnBean.setIsUser(0L);
		}
		
		cnBean.setIsDefault(0L);
		cnBean.setIsSystem(0L);
	}
	
	public void ProfilesFileUploadPane_UploadProfile() {		
		// The type id is resolved from the selected type name; an unknown name leaves the id null.
		TreeMap<String, Long> mapDriverTypes = profilesTablePane.getProfileTypesMap();
		
		String profileType = profilesImportPane.getFieldType();
		
		DriverTypeBean dtb = new DriverTypeBean();
		dtb.setId(mapDriverTypes.get(profileType));
		File profileJarFile = new File(profilesImportPane.getFileNamePath());
		
		// The progress bar is at 0.5 during the import, 1.0 on success, 0.9 on a timeout, and 0.0
		// on any other error.
		profilesImportPane.updateProgressBar(0.5f);
		
		try {
			mdClassName.importProfile(profileJarFile, dtb);
		}  catch (ExceptionConsole ec) {
			// On every error path the table still refreshes and the import window is unlocked
			// before the progress bar is set.
			profilesTablePane.refresh();
			ProfilesFileUploadPane_EnableImportWindow();
			
			if (ec.getErrorCode() == HttpServletResponse.SC_REQUEST_TIMEOUT) {
				// import suspended by timeout
				profilesImportPane.updateProgressBar(0.9f);
			} else if (ec.getErrorCode() == HttpServletResponse.SC_BAD_REQUEST) {
				// invalid jar file
				profilesImportPane.setProgressBarErrorMessage(Messages.getString("manage.profiles.import.error.upload")+ " " + Messages.getString("manage.profiles.import.error.file.invalid"));
				profilesImportPane.updateProgressBar(0.0f);
			} else if (ec.getErrorCode() == HttpServletResponse.SC_UNAUTHORIZED) {
				profilesImportPane.setProgressBarErrorMessage(Messages.getString("manage.profiles.import.error.upload"));
				profilesImportPane.updateProgressBar(0.0f);
				
				// An unauthorized error also opens a dialog, besides setting the progress-bar
				// message.
				Util.showExceptionDialog(Messages.getString("SOLUTION_6011"));
			} else {
				profilesImportPane.setProgressBarErrorMessage(Messages.getString("manage.profiles.import.error.upload"));
				profilesImportPane.updateProgressBar(0.0f);
			}
			return;
		}
		profilesTablePane.refresh();
		ProfilesFileUploadPane_EnableImportWindow();
		profilesImportPane.updateProgressBar(1.0f);
	}

	public void ProfilesFileUploadPane_UploadLanguagePack() {
		File langPackJarFile = new File(profilesImportPane.getFileNamePath());
		profilesImportPane.updateProgressBar(0.5f);
		
		try {
			mdClassName.importLanguagePack(langPackJarFile);
		} catch (ExceptionConsole ec) {
			profilesTablePane.refresh();
			ProfilesFileUploadPane_EnableImportWindow();
			
			if (ec.getErrorCode() == HttpServletResponse.SC_REQUEST_TIMEOUT) {
				// import suspended by timeout
				profilesImportPane.updateProgressBar(0.9f);
			} else if (ec.getErrorCode() == HttpServletResponse.SC_BAD_REQUEST) {
				// invalid jar file
				profilesImportPane.setProgressBarErrorMessage(Messages.getString("manage.profiles.import.error.upload")+ " " + Messages.getString("manage.profiles.import.error.file.invalid"));
				profilesImportPane.updateProgressBar(0.0f);
			} else {
				// Unlike profile import, the fallback case adds the exception's own message to the
				// generic upload error.
				profilesImportPane.setProgressBarErrorMessage(Messages.getString("manage.profiles.import.error.upload")+ " " + ec.getMessage());
				profilesImportPane.updateProgressBar(0.0f);
			}
			return;
		}
		profilesTablePane.refresh();
		ProfilesFileUploadPane_EnableImportWindow();
		profilesImportPane.updateProgressBar(1.0f);
	}
	
	public void ProfilesFileUploadPane_UploadAttributeMapping() {
		File attributeMappingDefFile = new File(profilesImportPane.getFileNamePath());
		profilesImportPane.updateProgressBar(0.5f);
		
		try {
			mdClassName.importAttributeMapping(attributeMappingDefFile);
		} catch (Exception e) {
			profilesTablePane.refresh();
			ProfilesFileUploadPane_EnableImportWindow();
			profilesImportPane.setProgressBarErrorMessage(Messages.getString("manage.profiles.import.error.upload"));
			profilesImportPane.updateProgressBar(0.0f);
			return;
		}
		profilesTablePane.refresh();
		ProfilesFileUploadPane_EnableImportWindow();
		profilesImportPane.updateProgressBar(1.0f);
	}

	/**
	 * Locks the import window so it cannot be used or closed.
	 * ProfilesFileUploadPane_EnableImportWindow reverses this after each import outcome.
	 */
	public void ProfilesFileUploadPane_DisableImportWindow() {
		profilesImportWindow.setEnabled(false);
		profilesImportWindow.setClosable(false);
	}
	private void ProfilesFileUploadPane_EnableImportWindow() {
		profilesImportWindow.setEnabled(true);
		profilesImportWindow.setClosable(true);
	}
	
	
	public void ProfilesTablePane_Remove() {
		selectedBean = (ClassNameBean) profilesTablePane.getSelectedBean();
		Boolean isDefault = false;
		Boolean hasDependency = false;
		
		// Default profiles can never be removed; the check stops before any dependency lookup.
		if (selectedBean.getIsDefault() == 1) {
			isDefault = true;
		}
		
		if (isDefault) {
			String systemErrorMsg = Messages.getString("manage.profiles.remove.isdefault.message");
			Util.showExceptionDialog(Arrays.asList(systemErrorMsg), 200, 250);
			return;
		}
		
		// search for drivers associated with the profile
		DriverBean driverSearchBean = new DriverBean();
		driverSearchBean.setClassNameRef_id(selectedBean.getId());
		
		try {
			BeanList<DriverBean> blDriverDependencies = mdDriver.find(driverSearchBean, null);
			
			if (blDriverDependencies != null && !blDriverDependencies.isEmpty()) {
				hasDependency = true;
			}
			
			if (hasDependency) {
				
				String depErrorMsg = Messages.getString("manage.profiles.remove.dependency.message");
				
				final int listSize = blDriverDependencies.size();
				int numDependencies = 0;
				// Up to 10 dependent drivers are listed, and the rest are counted in one "more"
				// line. For example, 14 drivers list 10 and format the "more" message with 4.
				for (DriverBean db : blDriverDependencies) {
					if (numDependencies == 10) {
						depErrorMsg += String.format(Messages.getString("manage.profiles.remove.dependency.message.more"), (listSize - 10));
						break;
					}
					
					// get connector bean for this driver and append names to error message
					ConnectorBean cb = new ConnectorBean();
					cb.setDriverDestination_id(db.getId());
				
					BeanList<ConnectorBean> blConnectorBean = mdConnector.find(cb, null);
					// A connector name is added only when exactly one connector matches the
					// driver; otherwise that driver adds no line.
					if (blConnectorBean != null && blConnectorBean.size() == 1) {
						depErrorMsg += blConnectorBean.get(0).getName();
						depErrorMsg += "\n";
					}
					
					++numDependencies;

				}
				
				int dialogHeight = 100;
				// The height grows 25 per dependency, capped at 250 extra. For example, 3
				// dependencies give 100 + 75 = 175, and 12 give 350.
				dialogHeight += listSize > 10 ? 250 : (listSize * 25);
				
				Util.showExceptionDialog(Arrays.asList(depErrorMsg.split("\\n")), dialogHeight, 250);
				return;
			}
			
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}
		
		if (!isDefault && !hasDependency) {
			String msg = Messages.getString("manage.profiles.remove.message");
			// Deletion waits for the user to confirm. The dialog gets the action name and this
			// controller, while selectedBean keeps the row to delete.
			Util.showConfirmMessage(Messages.getString("manage.profiles.remove.window"), msg, "ProfilesTablePane_Remove", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 200,250, this);
		}
	}
	
	public void ProfilesTablePane_Remove_OK() {
		
		BeanList<ClassNameBean> toDelete = new BeanList<ClassNameBean>();
		
		// A bean without a positive id is not added, so the delete call then gets an empty list.
		if (selectedBean.getId() > 0) {
			toDelete.add(selectedBean);
		}
		
		try {
			mdClassName.deleteBL(toDelete);
		}
		catch(ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}

		profilesTablePane.refresh();
	}

}
