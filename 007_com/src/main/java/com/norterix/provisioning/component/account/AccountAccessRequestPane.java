/*
 * Builds, for one account configuration, the local and remote account attributes of an access
 * request, shows them in grouped grids beside a lock panel and an optional password panel, and
 * reads the user's entries back into field beans. The constructor reads the required-data flags of
 * the activity; callers then set the user with initUser, choose a configuration with
 * setAccountConfigurationName, and call refresh, which counts the user's accounts and rebuilds the
 * lock grid and the attribute groups. The field lists come from the activity, the request or the
 * master configuration, and subclasses turn them into components through buildAttributes.
 * getFields later looks up each field's component in hm by field name, stores its value as the
 * field's new value, and moves multi-valued entries into mapToField and mapLookupMultiValue.
 * getBlock and getPassword read the lock checkboxes and the password panel, while the
 * default-account checks use the counts computed in refresh.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.backend.hbean.request.AdditionalData;
import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.AdditionalDataBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.res.SwimConstants;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.model.account.MdUserAccount;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.model.request.MdViewRequest;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.jaldefen.toolkit.utility.CryptoUtil;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdTargetCustomAttributes;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdUserCustomAttributesValue;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Abstract pane whose only abstract member is buildAttributes; every other step, from choosing the
 * field source to reading values back, is shared here through protected fields that subclasses may
 * read and fill.
 */
public abstract class AccountAccessRequestPane extends DefaultPMPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 6725843971127109910L;
    
    protected static final String EVENT_LOOKUP_ADD = "lookup_add";
	protected static final String EVENT_LOOKUP_CLEAR = "lookup_clear";
	/**
	 * Key under which a RegexTextField may carry a Boolean flag; getFields treats a text field
	 * flagged true as multi-valued and moves its field bean into mapToField instead of reading its
	 * text.
	 */
	protected static final String isMulti = "isMulti";

	/**
	 * Name of the account configuration being edited; fields are kept only when their repository
	 * equals it, and it keys mapUserAccount and hmAccounts. Null or empty makes
	 * initEntityScopeFields return without rebuilding the lists.
	 */
	protected String configurationName;
	protected Ctrl ctrl;
	protected VerticalLayout mainLayout;
	protected ActivityInfoBean activityInfoBean;
    protected List<EntityScopeFieldBean> localFields;
    protected List<EntityScopeFieldBean> remoteFields;
	protected SwimUserBean userBean;
	
	/**
	 * Full field name to the input component shown for it; getFields picks how to read a value by
	 * the runtime type of the component found here, and skips fields with no entry.
	 */
	protected HashMap<String, Component> hm = new HashMap<String, Component>();
	/**
	 * Rebuilt on every loadComponentFromFields call, mapping each remote field name to the first
	 * attribute key found for it.
	 */
	protected HashMap<String, PwdCfgAttrKeyBean> hmPwdCfgAttrKeys;
	protected HashMap<String, String> hmSF;
	/**
	 * Per field name, a map from a shown value to the value to store; getFields translates text,
	 * select and button group values through it when an entry exists.
	 */
	protected HashMap<String, HashMap<String, String>> hmFieldSF = new HashMap<String, HashMap<String,String>>();
	
	protected HashMap<String, Component[]> map4Authorization = new HashMap<String, Component[]>();
	
	/**
	 * Together with setTheNewValue, decides whether the password group is built: it appears when
	 * creating with setTheNewValue false, or whenever viewClearPassword is true.
	 */
	protected Boolean isAccountCreate = false;
	/**
	 * When true, the populate and merge methods copy stored account values into old and new
	 * values, and buildLockAccount reads the lock flags from hmAccounts instead of the request.
	 */
	@Deprecated protected Boolean isAccountUpdate = false;
	/**
	 * When true during an update, buildLockAccount takes the lock flags from the request rather
	 * than from the stored account; when true during a create, no password group is built.
	 */
	protected Boolean setTheNewValue = false;
	protected SwimRequestBean requestBean;
	
	/**
	 * Field names that remain in the field lists but are recorded as not to be rendered; filled by
	 * mergeLoadedFields and mergeLocalMasterConfiguration and cleared at the start of each
	 * initEntityScopeFields.
	 */
	protected Set<String> attributesToNotRender = new HashSet<String>();
	
	/**
	 * Configuration name to account bean; during an update buildLockAccount returns without
	 * building the lock row when no entry exists for configurationName.
	 */
	protected HashMap<String, AccountBean> hmAccounts = new HashMap<String, AccountBean>();
	protected HashMap<String, String> mapOldLocalAttributes = new HashMap<String, String>();
	protected HashMap<String, String> mapOldRemoteAttributes = new HashMap<String, String>(); 
	/**
	 * Configuration name to a map of that user's accounts with their default flag, loaded by
	 * initUser; refresh counts the entries and the true flags for the chosen configuration.
	 */
	protected HashMap<String, HashMap<String, Boolean>> mapUserAccount = new HashMap<String, HashMap<String,Boolean>>();
	
	// Multi edit
	protected Map<String, EntityScopeFieldBean> mapToField = new HashMap<String, EntityScopeFieldBean>();
    /**
     * Full remote field name to every field bean with that name, in first-seen order, so a
     * multi-valued attribute shown as several beans stays grouped.
     */
    protected Map<String, List<EntityScopeFieldBean>> mapMultiField = new LinkedHashMap<String, List<EntityScopeFieldBean>>();
	protected Map<String, List<PwdManagementAttrValBean>> mapToAdd = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
	/**
	 * Attribute key name to its stored values for multi-valued remote attributes; on account
	 * creation it is seeded with a single entry holding the key's default value.
	 */
	protected Map<String, List<PwdManagementAttrValBean>> mapMultiValue = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
	/**
	 * Field name to the items selected in its ListBox at the last getFields call.
	 */
	protected Map<String, List<String>> mapLookupMultiValue = new LinkedHashMap<String, List<String>>();

	protected Boolean stopLoadComponents = false;
	protected Boolean stopExecute = false;
	
	// Acquisizione Required Data
	protected Grid gridRequiredData;
	
	/**
	 * The three group layouts are removed from mainLayout and rebuilt on each
	 * loadComponentFromFields; they are null when their group was not built.
	 */
	protected HorizontalLayout layoutGroupDetails;
	protected HorizontalLayout layoutGroupTargetAttributes;
	protected HorizontalLayout layoutGroupPassword;
	
	/**
	 * Created by createPassword; it stays null until a password group is built, and getPassword
	 * returns null while it is.
	 */
	protected PwdCreationSplitPanel pwdCreationSplitPanel;
	
	protected Grid gridLocal;
	protected Grid gridRemote;

	/**
	 * Recreated by buildLockAccount on each refresh and read by getBlock; before the first refresh
	 * they are null, which getBlock treats as unselected.
	 */
	protected CheckBox checkBoxAuthSuspend;
	protected CheckBox checkBoxExpired;
	protected CheckBox checkBoxMaintSuspend;
	protected CheckBox checkBoxSecSuspend;
	protected CheckBox checkBoxTechSuspend;
	protected CheckBox checkBoxTerminated;
	
	/**
	 * False until refresh is first called; loadRequiredData and loadComponentFromFields return
	 * immediately while it is false.
	 */
	protected Boolean loadComponents = false;	

	protected Boolean showPassword = false;
	protected Boolean deleteAccount = false;
	protected Boolean showLockUnlock = true;
	protected Boolean changeAccountAttributes = true;
	
	/**
	 * These default to true; when the required data holds a lock-type entry, each becomes true
	 * only if its value is listed in that entry.
	 */
	protected Boolean showAuthSuspend = true;
	protected Boolean showExpired = true;
	protected Boolean showMaintSuspend = true;
	protected Boolean showSecSuspend = true;
	protected Boolean showTechSuspend = true;
	protected Boolean showTerminated = true;
	
	/**
	 * Password mode flags set from the required data; createPassword passes all four to the
	 * password panel and uses the two system modes to decide password synchronization.
	 */
	protected Boolean pwdByApplicant = false;
	protected Boolean pwdByApplicantNoOption = false;
	protected Boolean pwdBySystem = false;
	protected Boolean pwdBySystemNoOption = false;
	
	/**
	 * Cleared by loadComponentFromFields when attribute changes are not allowed; the lock grid is
	 * enabled according to it.
	 */
	protected boolean isEnabled = true;
	/**
	 * Set by initRequiredData for some functionalities; it forces the password group and fills it
	 * with the decrypted password from the request.
	 */
	private boolean viewClearPassword = false;
	
	protected List<String[]> invalidArguments= new ArrayList<String[]>();
	
	protected  Label labelIsDefaultMessage;
	/**
	 * Number of the user's accounts on the chosen configuration and how many of them are flagged
	 * default, both set in refresh; every default-account check reads them. Example: three
	 * accounts with one default give 3 and 1.
	 */
	private int numberOfAccounts = 0;
	private int numberOfDefaultAccounts = 0;
	
	/**
	 * Id of the user found by code in initUser; it stays null unless the lookup returns exactly
	 * one user, and it drives account lookups and placeholder resolution.
	 */
	protected Long personId;

    /**
     * Fields are assigned before initRequiredData runs, because it reads activityInfoBean and, for
     * the DAILY_WORK functionality, requestBean, which must then be non-null.
     */
    public AccountAccessRequestPane(String title, Ctrl ctrl, boolean isEnabled, ActivityInfoBean activityInfoBean, Boolean isAccountCreate, Boolean setTheNewValue, SwimRequestBean requestBean) {
		super();
		this.isAccountCreate = isAccountCreate;
		this.setTheNewValue = setTheNewValue;
		this.ctrl = ctrl;
		this.activityInfoBean = activityInfoBean;
		this.requestBean = requestBean;
		this.isEnabled = isEnabled;
	    
		hideButtonRow(true);
		removeMainScreenMargins();
		
		createIsDefaultMessage();
		
		// Runs once here, so the flags it sets hold for every later refresh of this pane.
		initRequiredData();
		
		mainLayout = new VerticalLayout();
		mainLayout.setSpacing(true);
		// MarginInfo takes top, right, bottom and left, so only the left and right sides get a
		// margin.
		mainLayout.setMargin(new MarginInfo(false, true, false, true));

		// mainLayout is the container that refresh empties of the old groups and fills again.
		setMainScreen(mainLayout);
	}
	
	private void createIsDefaultMessage() {
		labelIsDefaultMessage = new Label();
		labelIsDefaultMessage.setStyleName(Styles.COLOR_ORANGE_STR);
	}
	
	/**
	 * Renders the given field list into the grid; it is called with localFields on gridLocal and
	 * with remoteFields on gridRemote, after those lists have been built.
	 */
	protected abstract void buildAttributes(List<EntityScopeFieldBean> fields, Grid grid);


	/**
	 * Builds the local and remote field lists of the selected configuration,
	 * completing them from the security master configuration when one of them is empty.
	 */
	private void initEntityScopeFields() {
		
		// With no configuration the previous localFields and remoteFields are kept as they are.
		if (configurationName == null || "".equalsIgnoreCase(configurationName)) {
			return;
		}
		
		// Clears the multi-value state so values of a previously chosen configuration are not
		// carried into the new one.
		if (mapMultiValue != null) {
			mapMultiValue.clear();
		}
		if (mapToAdd != null) {
			mapToAdd.clear();
		}
		if (mapMultiField != null) {
			mapMultiField.clear();
		}
		if (attributesToNotRender != null) {
			attributesToNotRender.clear();
		}
		
		// The lists are replaced, not cleared, so any reference to the old lists handed out
		// earlier keeps its old content.
		localFields = new ArrayList<EntityScopeFieldBean>();
		remoteFields = new ArrayList<EntityScopeFieldBean>();
		List<EntityScopeFieldBean> fields = new ArrayList<EntityScopeFieldBean>();
		
		// Field source: with no activity fields, the ad personam functionality uses the request's
		// fields and other functionalities use the parent request's fields only when the
		// grandparent flag is set; any other case leaves the list empty, which leads to the master
		// configuration fallback below.
		if (activityInfoBean.getEntityFields() == null || activityInfoBean.getEntityFields().isEmpty()) {
			if (requestBean != null) {
				Functionality f = activityInfoBean.getFunctionality();
				if (SwimConstants.AD_PERSONAM_FUNCTIONALITY.equals(f)) {
					fields = requestBean.getEntityFields();
				
				} else {
					
					if (requestBean.isGrandParentRequest_id()) {
						SwimRequestBean parentRequestBean = new SwimRequestBean();
						parentRequestBean.setId(requestBean.getParentRequest_id());
						
						try {
							// A failed lookup of the parent request yields an empty list instead
							// of stopping, so the master configuration fallback fills the lists.
							parentRequestBean = new MdViewRequest().findRequestDetails(parentRequestBean);
							fields = parentRequestBean.getEntityFields();
						} catch (ExceptionConsole e) {
							fields = new ArrayList<EntityScopeFieldBean>();
						}

					}
				}
			}
			
		} else {
			
			// Activity fields are used as they are unless a request exists and the activity
			// defines at least one field for this configuration, in which case they are merged
			// into the request's fields.
			fields = activityInfoBean.getEntityFields();
			
			if (requestBean != null) {
                Map<String, EntityScopeFieldBean> mapActivityInfoFields = checkLoaded(fields, configurationName);
				if (!mapActivityInfoFields.isEmpty()) {
					fields = mergeLoadedFields(requestBean.getEntityFields(), mapActivityInfoFields);
				}				
			} 
			
		}
		
		// Fields of other repositories are dropped; the comparison is case-sensitive, and fields
		// whose attribute type is neither local nor remote are ignored.
		for (EntityScopeFieldBean esfBean : fields) {

			if (esfBean.getRepository() == null || !esfBean.getRepository().equals(configurationName)) {
				continue;
			}
			
			if (esfBean.getField() != null && AccountEntityConverter.getAccountAttributeType(esfBean.getField()).equals(AccountAttributeType.LOCAL_FIXED)) {
				localFields.add(esfBean);
			}
			
			if (esfBean.getField() != null &&
					AccountEntityConverter.getAccountAttributeType(esfBean.getField()).equals(AccountAttributeType.REMOTE)) {
				remoteFields.add(esfBean);
				
				// Remote fields sharing a name are grouped in mapMultiField, so a multi-valued
				// attribute with one bean per value stays together.
				if (mapMultiField.containsKey(esfBean.getField())) {
					List<EntityScopeFieldBean> entities = mapMultiField.get(esfBean.getField());
					entities.add(esfBean);
					
				} else {
					List<EntityScopeFieldBean> entities = new ArrayList<EntityScopeFieldBean>();
					entities.add(esfBean);
					mapMultiField.put(esfBean.getField(), entities);
				}
				
			}
				
		}
		
		// When either list came out empty, the missing side is built from the master
		// configuration; a side that already has fields is left untouched.
		if (localFields.isEmpty() || remoteFields.isEmpty()) {
			// Carica il Security Master
			
			ModPwdCfg mdPwdCfg = new ModPwdCfg();
			
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setName(configurationName);
			
			BeanList<PwdCfgBean> blPwdCfgBean = new BeanList<PwdCfgBean>();
			
			try {
				
				blPwdCfgBean = mdPwdCfg.find(pwdCfgBean, new Paging(1));
				
			} catch (ExceptionConsole e1) {
				
				logger.error(e1.getMessage());
				
				Util.showWarningDialog(Messages.getString("account.request.error.account"));
				stopLoad();
				setEnabled(false);
			
				return;
			}
			
			// Anything other than exactly one configuration found ends the method silently,
			// leaving the empty list empty.
			if (blPwdCfgBean == null || blPwdCfgBean.size() != 1) {
				return;
			}

			// The configuration id and name found here are copied into the account filter so the
			// user's account on this configuration can be looked up.
			pwdCfgBean = blPwdCfgBean.get(0);
			
			AccountBean accountBean = new AccountBean();
			accountBean.setPwdcfg_name(pwdCfgBean.getName());
			accountBean.setPwdcfg_id(pwdCfgBean.getId());
			accountBean.setPerson_id(personId);
			
			SwimUserBean uB = new SwimUserBean();
			uB.setId(personId);

			MdUserAccount mdAccount = new MdUserAccount();
			mdAccount.initUser(uB);
			
			BeanList<AccountBean> blAccount = null;
			
			try {
				// The first account found supplies the stored values; when the user has none, the
				// bean keeps only the configuration and person ids, so update values come out
				// null.
				blAccount = mdAccount.find(accountBean, new Paging(Integer.MAX_VALUE));
			} catch (ExceptionConsole e) {
				
				logger.error(e.getMessage());
				
				Util.showWarningDialog(Messages.getString("account.request.error.useraccount"));
				stopLoad();
				setEnabled(false);
			
				return;
			}
			
			if (blAccount != null && blAccount.size() > 0) {
				
				accountBean = blAccount.get(0);
			}
			
			// With a request, its local fields are merged with the fixed attributes; without one,
			// the fields are built from the attribute name list.
			if (localFields.isEmpty()) {
				if (requestBean != null) {
					mergeLocalMasterConfiguration(requestBean.getEntityFields(), accountBean);
				} else {
					populateLocalAttributeMap(accountBean);
				}
			}

			if (remoteFields.isEmpty()) {
				if (requestBean != null) {
					mergeRemoteMasterConfiguration(requestBean.getEntityFields(), accountBean);					
				} else {
					populateRemoteAttributeMap(accountBean);
				}
			}
			
		}
		

	}
	
    /**
     * Returns field name to activity field for the given repository, in list order; a later field
     * with the same name replaces the earlier one, and a null repository name gives an empty map.
     */
    private Map<String, EntityScopeFieldBean> checkLoaded(List<EntityScopeFieldBean> activityInfoFields, String selectedAccount) {
        Map<String, EntityScopeFieldBean> mapActivityInfoFields = new LinkedHashMap<String, EntityScopeFieldBean>();

		if (selectedAccount != null) {
            for (EntityScopeFieldBean activityScopeField : activityInfoFields) {
				if (activityScopeField.getRepository() != null && activityScopeField.getRepository().equals(selectedAccount)) {
					mapActivityInfoFields.put(activityScopeField.getField(), activityScopeField);
				}
			}
		}
			
		return mapActivityInfoFields;
	}

    /**
     * Walks the request fields in order and gives each one whose name the activity defines the
     * activity's editable, position and mandatory settings. The matched entry is then removed from
     * the map, so a second request field with that name keeps its own settings but is still not
     * marked hidden. Request fields the activity does not define stay in the result but go into
     * attributesToNotRender. Activity fields left over are appended, taking their default value as
     * the new value when neither value is set. Example: request A, B and activity A, C give A with
     * activity settings, B hidden, and C.
     */
    private List<EntityScopeFieldBean> mergeLoadedFields(List<EntityScopeFieldBean> requestFields, Map<String, EntityScopeFieldBean> mapActivityInfoFields) {
	    List<EntityScopeFieldBean> toReturn = new ArrayList<EntityScopeFieldBean>();
		Set<String> setAttributesToShow = new HashSet<String>();
		
        for (EntityScopeFieldBean requestScopeFieldBean : requestFields) {
			if (mapActivityInfoFields.containsKey(requestScopeFieldBean.getField())) {
                EntityScopeFieldBean activityFieldToMerge = mapActivityInfoFields.get(requestScopeFieldBean.getField());
				requestScopeFieldBean.setEditable(activityFieldToMerge.getEditable());
				requestScopeFieldBean.setPosition(activityFieldToMerge.getPosition());
				requestScopeFieldBean.setMandatory(activityFieldToMerge.isMandatory());
				mapActivityInfoFields.remove(requestScopeFieldBean.getField());
				
				setAttributesToShow.add(requestScopeFieldBean.getField());
				
			} else {
				if (!setAttributesToShow.contains(requestScopeFieldBean.getField())) {
					attributesToNotRender.add(requestScopeFieldBean.getField());
				}
			}
			toReturn.add(requestScopeFieldBean);
		}
		
        for (EntityScopeFieldBean activityScopeFieldBean : mapActivityInfoFields.values()) {
			if (activityScopeFieldBean.getNewValue() == null && activityScopeFieldBean.getOldValue() == null) {
				activityScopeFieldBean.setNewValue(activityScopeFieldBean.getDefaultValue());
			}
			toReturn.add(activityScopeFieldBean);
		}

		
		return toReturn;
	}
	
    /**
     * Builds a remote field bean from an attribute key: the field name is the REMOTE type name, a
     * dot and the key name, and the localization key adds ".text". Mandatory is set when required
     * is greater than zero, and an editable value of null becomes 0.
     */
    public EntityScopeFieldBean createEntityFieldScopeBean(AccountBean accountBean, PwdCfgAttrKeyBean current) {
        EntityScopeFieldBean entityField = new EntityScopeFieldBean();

		entityField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
		entityField.setRepository(accountBean.getPwdcfg_name());
		
		Integer columnType = current.getColumnType() != null ? current.getColumnType().intValue() : null;
		entityField.setColumnType(columnType);
		
		String field = current.getName();
		entityField.setField(AccountAttributeType.REMOTE.getName() + "." + field);
		
		Long mandatory = current.getRequired();
		entityField.setMandatory(mandatory != null && mandatory > 0);
		
		String localization = AccountAttributeType.REMOTE.getName() + "." + field + ".text";
		entityField.setLocalization(localization);
		
		String defaultValue = current.getDefaultValue();
		entityField.setDefaultValue(defaultValue);
		
		Long editable = current.getEditable() == null ? 0 : current.getEditable();
		entityField.setEditable(editable);
		return entityField;
	}
	
	/**
	 * Builds one local field per account attribute name except the six identity attributes skipped
	 * below, each editable 1 and not mandatory unless a case below changes it.
	 */
	private void populateLocalAttributeMap(AccountBean accountBean) {
		for (AccountAttributeName accountAttributeName : AccountAttributeName.values()) {
			
			switch (accountAttributeName) {
			case IDENTITY_UID:
			case DISPLAY_NAME:
			case DN:
			case EMAIL:
			case NAME:
			case SURNAME:
				continue;
			// skip
			default:
				break;
			}
			

            EntityScopeFieldBean entityField = new EntityScopeFieldBean();
			entityField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			entityField.setRepository(accountBean.getPwdcfg_name());
			
			String field = accountAttributeName.getName();
			entityField.setField(AccountAttributeType.LOCAL_FIXED.getName() + "." + field);
			entityField.setEditable(1L);
			
			// rendering
			entityField.setMandatory(false);
			// CODE is always mandatory and gets editable 2 on update; EXPIRE gets editable 0.
			if (accountAttributeName.getName().equals(AccountAttributeName.CODE.getName())) {
				entityField.setMandatory(true);
				if (isAccountUpdate) {
					entityField.setEditable(2L);
				}
			} else if (accountAttributeName.getName().equals(AccountAttributeName.EXPIRE.getName())) {
				entityField.setEditable(0L);
			} else if (accountAttributeName.getName().equals(AccountAttributeName.IS_DEFAULT.getName())) {
				// mantatory only when is disabled
				if (isAccountCreate && isDisabled()) {
					entityField.setEditable(0L);
					entityField.setNewValue(String.valueOf(1));
				}

			} else if (accountAttributeName.getName().equals(AccountAttributeName.ACCOUNT_TYPE_NAME.getName())) {
			}
			
			String localization = AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text";
			entityField.setLocalization(localization);
			
			// valori vecchi e nuovi
			if (isAccountUpdate) {
				String value = null;
				// Only String, Date and Long attribute values are copied; a value of any other
				// type leaves old and new values null. A Date becomes the Timestamp text form, for
				// example 2020-01-31 10:00:00.0.
				if (accountBean.getAttribute(accountAttributeName.getName()) instanceof String) {
					value = (String) accountBean.getAttribute(accountAttributeName.getName());
				} else if (accountBean.getAttribute(accountAttributeName.getName()) instanceof Date) {
					Date appoDate = (Date) accountBean.getAttribute(accountAttributeName.getName());
					value = new Timestamp(appoDate.getTime()).toString();
				} else if (accountBean.getAttribute(accountAttributeName.getName()) instanceof Long) {
					value = accountBean.getAttribute(accountAttributeName.getName()).toString();
				}
				entityField.setOldValue(value);
				entityField.setNewValue(value);
				if (accountAttributeName.getName().equals(AccountAttributeName.IS_DEFAULT.getName())) {
					// Example: two accounts, this one default with old value "1", and one default
					// in total make isDisabled("1") true, so the flag is locked and the last
					// default cannot be removed.
					if (numberOfDefaultAccounts == 1) {
						Boolean isDisabledAndMandatory = isDisabled(entityField.getOldValue());
						if (isDisabledAndMandatory != null && isDisabledAndMandatory.equals(Boolean.TRUE)) {
							entityField.setEditable(0L);
						}
					}
				}
			}
			
			localFields.add(entityField);
		}
		
	}

	/**
	 * Loads the visible attribute keys of the account's configuration, resolving placeholders when
	 * a person id is known, and turns each key into a remote field with its stored value. A lookup
	 * error shows a dialog and keeps whatever fields were added before it.
	 */
	private void populateRemoteAttributeMap(AccountBean accountBean) {
		try {
			MdTargetCustomAttributes mdTCA = new MdTargetCustomAttributes();

			PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
			filterKey.setVisible(1L);
			filterKey.setPwdCfg_name(accountBean.getPwdcfg_name());
			
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(accountBean.getPwdcfg_id());
			
			mdTCA.init(pwdCfgBean);
			
			BeanList<PwdCfgAttrKeyBean> pwdCfgAttrKeys = new BeanList<PwdCfgAttrKeyBean>();
			
			// Without a person id the keys are read as defined; with one, placeholders in them are
			// resolved for that person.
			if (accountBean.getPerson_id() == null) {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.find(filterKey, new Paging(Integer.MAX_VALUE));
			} else {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.findAttrKeysWithResolvedPlaceholders(accountBean.getPerson_id(), filterKey, new Paging(Integer.MAX_VALUE));
			}
			
			BeanList<PwdManagementAttrValBean> attrBL = new BeanList<PwdManagementAttrValBean>();
			MdUserCustomAttributesValue model = new MdUserCustomAttributesValue();
			
			model.init(accountBean);
			// The value model is pointed at each key in turn before its values are read, so the
			// key must be set before find or findMapAttributes is called.
			for (PwdCfgAttrKeyBean current : pwdCfgAttrKeys) {
                EntityScopeFieldBean entityField = createEntityFieldScopeBean(accountBean, current);
				
				model.initPwdCfgAttrKey(current);
				
				if (isAccountUpdate) {
					
					// A multi-valued key on update yields one field per stored value, each
					// carrying only the old value, and the continue skips the single field built
					// above.
					if (checkMultiValue(current)) {
						
						mapMultiValue.putAll(model.findMapAttributes(null));
						List<PwdManagementAttrValBean> tmpList = mapMultiValue.get(current.getName());
						for (PwdManagementAttrValBean pwdManagementAttrValBean : tmpList) {
							
                            EntityScopeFieldBean entityFieldMulti = createEntityFieldScopeBean(accountBean, current);
							entityFieldMulti.setOldValue(pwdManagementAttrValBean.getValue());
							remoteFields.add(entityFieldMulti);
						}
						continue;
					}

					attrBL = (BeanList<PwdManagementAttrValBean>) model.find(null, new Paging(Integer.MAX_VALUE));
					String value = null;
					if (attrBL != null && !attrBL.isEmpty()) {
						// The first stored value wins; a null or empty stored value falls back to
						// the key's default. Example: stored "" with default "X" gives "X", and no
						// stored row gives null.
						value = attrBL.get(0).getValue() != null && !attrBL.get(0).getValue().isEmpty() ? attrBL.get(0).getValue() : current.getDefaultValue();
					}
					entityField.setOldValue(value);
					entityField.setNewValue(value);
				
				} else if (isAccountCreate && checkMultiValue(current)) {
					
					// On create, a multi-valued key starts with one value holding the field's
					// default, placed in mapMultiValue under the key name.
					PwdManagementAttrValBean tmpAttrValBean = new PwdManagementAttrValBean();
					tmpAttrValBean.setPwdCfgAttrKey_id(current.getId());
					tmpAttrValBean.setPwdCfgAttrKey_name(current.getName());
					tmpAttrValBean.setValue(entityField.getDefaultValue());

					List<PwdManagementAttrValBean> bl = new ArrayList<PwdManagementAttrValBean>();
					bl.add(tmpAttrValBean);
					mapMultiValue.put(current.getName(), bl);
				}
				
				// A single-valued key on update, and every key on create, contributes exactly one
				// field.
				remoteFields.add(entityField);
			}
			
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showExceptionDialog(e);
		}

	}
	
	/**
	 * The multi-valued flag is read from attr2 as a number: only the value 1 counts, so "1" and
	 * "01" are multi-valued, while "2" and null are not. Text that is not a number is logged and
	 * treated as single-valued.
	 */
	protected boolean checkMultiValue(PwdCfgAttrKeyBean bean) {
		boolean isMultiValued = false;
		if (bean.getAttr2() != null) {
			Long multi = null;
			
			try {
				multi = Long.valueOf(bean.getAttr2());
			} catch (NumberFormatException e) {
				logger.error("Error parsing the multivalue flag:" + e);
				return false;
			}
			
			isMultiValued = multi != null && multi.equals(1L);
		}
		return isMultiValued;
	}

	/**
	 * Derives the pane's display flags from the required data of the activity, after a
	 * functionality-specific step that can replace the data or make the pane read-only.
	 */
	private void initRequiredData() {
		
		Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();
		
		Functionality f = activityInfoBean.getFunctionality();
		switch (f) {
		case DAILY_WORK:
			MdInfo mdInfo = new MdInfo();
			try {
				// For DAILY_WORK the required data comes from the activity linked to the request's
				// permission; if that lookup fails, a dialog is shown and every flag keeps its
				// default.
				requiredDataMap = mdInfo.getActivityInfo(requestBean.getPermission()).getRequiredData();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
			
			// A request with the grandparent flag shows the stored clear password and makes the
			// attributes read-only.
			if (requestBean.isGrandParentRequest_id()) {
				viewClearPassword = true;
				// read only
				this.changeAccountAttributes = false;
			}
			break;
			
		case USER_ACCESS_CHANGE_EXE:
			viewClearPassword = true;
			this.changeAccountAttributes = false;
			break;
		case REQUEST_REPORT_DIRECT:
			this.changeAccountAttributes = false;
			break;
		default:
			break;
		}
		
		// The loop runs after the switch, so a ChangeAccountAttributes entry here overrides the
		// read-only setting chosen above. Example: USER_ACCESS_CHANGE_EXE with that entry listing
		// the TRUE value ends with changeAccountAttributes true.
		for (Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()) {
			
			if (entry.getKey().equals(RequiredData.ChangePwdMode.getValue())) {
				List<String> changePwdMode = entry.getValue();
				pwdByApplicant = changePwdMode.contains(RequiredDataValues.PWDBYAPPLICANT.getValue());
				pwdByApplicantNoOption = changePwdMode.contains(RequiredDataValues.PWDBYAPPLICANTNOOPTION.getValue());
				pwdBySystem = changePwdMode.contains(RequiredDataValues.PWDBYSYSTEM.getValue());
				pwdBySystemNoOption = changePwdMode.contains(RequiredDataValues.PWDBYSYSTEMNOOPTION.getValue());
			}
			
			if (entry.getKey().equals(RequiredData.LockType.getValue())) {
				List<String> lockType = entry.getValue();
				// A lock-type entry turns off each checkbox whose value it does not list; with no
				// such entry all six stay visible.
				showAuthSuspend = lockType.contains(RequiredDataValues.AUTHSUSPEND.getValue());
				showExpired = lockType.contains(RequiredDataValues.EXPIRED.getValue());
				showMaintSuspend = lockType.contains(RequiredDataValues.MAINTSUSPEND.getValue());
				showSecSuspend = lockType.contains(RequiredDataValues.SECSUSPEND.getValue());
				showTechSuspend = lockType.contains(RequiredDataValues.TECHSUSPEND.getValue());
				showTerminated = lockType.contains(RequiredDataValues.TERMINATED.getValue());
			}
			
			if (entry.getKey().equals(RequiredData.ShowPwd.getValue())) {
				List<String> showPwd = entry.getValue();
				showPassword = showPwd.contains(RequiredDataValues.TRUE.getValue());
			}
			
			if (entry.getKey().equals(RequiredData.DeleteAccount.getValue())) {
				List<String> deleteAccount = entry.getValue();
				this.deleteAccount = deleteAccount.contains(RequiredDataValues.TRUE.getValue());
			}
			
			if (entry.getKey().equals(RequiredData.ShowLockUnlock.getValue())) {
				List<String> showLockUnlock = entry.getValue();
				this.showLockUnlock = showLockUnlock.contains(RequiredDataValues.TRUE.getValue());
			}			

			if (entry.getKey().equals(RequiredData.ChangeAccountAttributes.getValue())) {
				List<String> changeAccountAttributes = entry.getValue();
				this.changeAccountAttributes = changeAccountAttributes.contains(RequiredDataValues.TRUE.getValue());
			}			
	
		}
	}
	
	/**
	 * Rebuilds the lock grid in place of the previous one and adds it to mainLayout only when
	 * buildLockAccount put something in it, which happens only when showLockUnlock is true.
	 */
	protected void loadRequiredData() {
		if (!loadComponents) {
			return;
		}
		
		if (gridRequiredData != null) {
			mainLayout.removeComponent(gridRequiredData);
			gridRequiredData = null;
		}
		
		gridRequiredData = new Grid(2);
		gridRequiredData.setStyleName("Default.LayoutGrid");
		gridRequiredData.setSizeFull();
		gridRequiredData.setMargin(true);
		
		// Label column takes 15% of the width and the checkbox row 85%.
		gridRequiredData.setColumnExpandRatio(0, 0.15f);
		gridRequiredData.setColumnExpandRatio(1, 0.85f);
		
		// isEnabled is read here before loadComponentFromFields may clear it in the same refresh,
		// so that change reaches this grid on the following refresh.
		gridRequiredData.setEnabled(isEnabled);
		
		buildLockAccount();
		
		if (gridRequiredData.getComponentCount() > 0) {
			mainLayout.addComponent(gridRequiredData);
		}
		
	}
	
	/**
	 * Removes the previous attribute and password groups, rebuilds the field lists, and adds the
	 * groups again in a fixed order: details, target attributes, then password.
	 */
	protected void loadComponentFromFields() {
		if (!loadComponents) {
			return;
		}
		
		if (layoutGroupDetails != null) {
			mainLayout.removeComponent(layoutGroupDetails);
			layoutGroupDetails = null;
		}
		if (layoutGroupTargetAttributes != null) {
			mainLayout.removeComponent(layoutGroupTargetAttributes);
			layoutGroupTargetAttributes = null;
		}
    	if (layoutGroupPassword != null) {
			mainLayout.removeComponent(layoutGroupPassword);
			layoutGroupPassword = null;
		}

        initEntityScopeFields();
        
        // Besides mapping keys, this fills or resolves the default values of the remote fields, so
        // it must run before the remote group renders them.
        hmPwdCfgAttrKeys = getPwdCfgAttrKeys(remoteFields);
        
        // With no local fields no group is added at all, even when remote fields exist.
        if (localFields.size() == 0) {
            return;
        }
        
        // gruppo local master  
        mainLayout.addComponent(createGroupDetails());
        
        // gruppo remote master       
        if (remoteFields.size() > 0) {     
            mainLayout.addComponent(createGroupTargetAttributes());
        }
        
        // gruppo password
        if (isAccountCreate && !setTheNewValue || viewClearPassword) {
            // The condition groups as (isAccountCreate && !setTheNewValue) || viewClearPassword,
            // so viewing the clear password shows the group on an update too.
            mainLayout.addComponent(createGroupPassword());
        }
        
		// Read-only mode is applied after the groups are built and only through isEnabled; the
		// components just built are not disabled here.
		if (!changeAccountAttributes ) {
			isEnabled = false;
		}
		
	}

	/**
	 * Builds the local attribute group; its grid gets four columns, and the group scrolls when the
	 * content is larger than the group.
	 */
	private Component createGroupDetails() {

		layoutGroupDetails =  new HorizontalLayout();
		layoutGroupDetails.setWidth("100%");
		layoutGroupDetails.setHeight("100%");
		
		gridLocal = new Grid(4);
		gridLocal.setStyleName("Default.LayoutGrid");
		gridLocal.setSizeFull();

		// Attributo Locale
		boolean ccc = checkLocalUserAttributes(configurationName);
		// When the configuration allows user attributes on creation, local NAME, SURNAME and EMAIL
		// fields without a default take the user's values, so userBean must already be set by
		// initUser.
		if (ccc && localFields != null) {
            for (EntityScopeFieldBean esf : localFields) {
				String attr = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, esf.getField());
				if (esf.getDefaultValue() != null && !esf.getDefaultValue().isEmpty()) {
					continue;
				}
				if (AccountAttributeName.NAME.getName().equals(attr)) {
					esf.setDefaultValue(userBean.getName());
				}
				if (AccountAttributeName.SURNAME.getName().equals(attr)) {
					esf.setDefaultValue(userBean.getSurname());
				}
				if (AccountAttributeName.EMAIL.getName().equals(attr)) {
					esf.setDefaultValue(userBean.getEmail());
				}
			}			
		}
		
		// Main rendering
		buildAttributes(localFields, gridLocal);
				
		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.addStyleName("v-scrollable");
		group.setTitle(Messages.getString("account.manage.title.local"));
		group.add(gridLocal);
		
		layoutGroupDetails.addComponent(group);
		layoutGroupDetails.setComponentAlignment(group, Alignment.MIDDLE_CENTER);
		
		return layoutGroupDetails;
		
	}
	
	private Component createGroupTargetAttributes() {
		layoutGroupTargetAttributes = new HorizontalLayout();
		layoutGroupTargetAttributes.setWidth("100%");
		layoutGroupTargetAttributes.setHeight("100%");
		
		// Four-column grid for the remote attributes, with overflow-auto so long attribute lists
		// scroll inside the grid.
		gridRemote = new Grid(4);
		gridRemote.setStyleName("Default.LayoutGrid");
		gridRemote.addStyleName("overflow-auto");
		gridRemote.setSizeFull();
		
		// Main rendering
		buildAttributes(remoteFields, gridRemote);
		
		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("account.manage.title.remote"));
		
		group.add(gridRemote);
		layoutGroupTargetAttributes.addComponent(group);
		layoutGroupTargetAttributes.setComponentAlignment(group, Alignment.MIDDLE_CENTER);
		
		return layoutGroupTargetAttributes;
	}
	
	private Component createGroupPassword() {
		// <<< Password/ Conferma Password
		layoutGroupPassword = new HorizontalLayout();
		layoutGroupPassword.setWidth("100%");
		layoutGroupPassword.setHeight("100%");
		
		// createPassword also sets pwdCreationSplitPanel, which getPassword and getPasswordPane
		// return.
		Component component = createPassword();
		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("account.manage.title.password"));
		
		group.add(component);
		layoutGroupPassword.addComponent(group);
		layoutGroupPassword.setComponentAlignment(group, Alignment.MIDDLE_CENTER);
		
		// >>> Password/Conferma Password
		return layoutGroupPassword;
	}
	
	/**
	 * Works out six lock flags and builds one checkbox per flag; indexes 0 to 5 are technical,
	 * security, terminated, authoritative, expired and maintenance.
	 */
	private void buildLockAccount() {
		
		Integer[] account_block = {0, 0, 0, 0, 0, 0};
		
		// On an update without setTheNewValue the flags come from the stored account in
		// hmAccounts; otherwise they come from the request, and without a request all flags stay
		// 0.
		if (isAccountUpdate && !setTheNewValue) {
			String selectedAccount = configurationName;
			if (selectedAccount != null) {

				AccountBean accountBean = hmAccounts.get(selectedAccount);
				if (accountBean == null) {
					return;
				}
				account_block = accountBean.getBlock().getStringBlocco();
				
			} else {
					return;
			}
			
		} else {
			
			if (requestBean != null) {
				Set<AdditionalDataBean> ad = requestBean.getAdditionalData();
				if (ad != null && !ad.isEmpty()) {
					String blocco = null;
					
					for (AdditionalDataBean currentAD : ad) {
						
						// Only ACCOUNT_BLOCK entries whose attr2 names this configuration,
						// ignoring case, count; when several match, the last one iterated wins.
						// configurationName must be non-null here.
						if (currentAD.getName().equals(AdditionalData.ACCOUNT_BLOCK) && currentAD.getAttr2() != null && configurationName.equalsIgnoreCase(currentAD.getAttr2())) {
							blocco = currentAD.getValue();
						}
					}

					if (blocco != null && blocco.length() >= 6) {
						// The block string needs at least six digit characters, one per flag.
						// Example: "010000" checks only the security box. A shorter string is
						// ignored; a non-digit throws.
						account_block[0] = Integer.valueOf("" + blocco.charAt(0));
						account_block[1] = Integer.valueOf("" + blocco.charAt(1));
						account_block[2] = Integer.valueOf("" + blocco.charAt(2));
						account_block[3] = Integer.valueOf("" + blocco.charAt(3));
						account_block[4] = Integer.valueOf("" + blocco.charAt(4));
						account_block[5] = Integer.valueOf("" + blocco.charAt(5));
					}
					
				}
			}
		}
		
		// The label reads the create text on creation and the update text otherwise.
		Label label = null; 
		if (isAccountCreate) {
			label = new Label(Messages.getString("account.manage.lock.create"));
		} else {
			label = new Label(Messages.getString("account.manage.lock.update"));
		}
		label.setStyleName("display-label-bold");
		label.setSizeUndefined();
		
		Grid row = Grid.provideGrid(4, new float[] { 0.25f, 0.25f, 0.25f, 0.25f });
		row.setSizeFull();
		row.setSpacing(true);
		
		// Each checkbox is created and preset even when hidden, so getBlock still reports a preset
		// flag whose box is not shown.
		checkBoxTechSuspend = new CheckBox();
		checkBoxTechSuspend.setStyleName("display-label-bold");
		if (account_block[0] > 0) {
			checkBoxTechSuspend.setSelected(true);		
		}
		checkBoxTechSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.technical"));
		if (showTechSuspend) {
			row.add(checkBoxTechSuspend);
			row.setComponentAlignment(checkBoxTechSuspend, Alignment.MIDDLE_LEFT);
		}
		
		checkBoxSecSuspend = new CheckBox();
		checkBoxSecSuspend.setStyleName("display-label-bold");
		if (account_block[1] > 0) {
			checkBoxSecSuspend.setSelected(true);
		}
		checkBoxSecSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.security"));
		if (showSecSuspend) {
			row.add(checkBoxSecSuspend);
			row.setComponentAlignment(checkBoxSecSuspend, Alignment.MIDDLE_LEFT);
		}
		
		checkBoxTerminated = new CheckBox();
		checkBoxTerminated.setStyleName("display-label-bold");
		if (account_block[2] > 0) {
			checkBoxTerminated.setSelected(true);
		}
		checkBoxTerminated.setCaption(Messages.getString("utente.dettaglio.account.blocco.terminated"));
		if (showTerminated) {
			row.add(checkBoxTerminated);
			row.setComponentAlignment(checkBoxTerminated, Alignment.MIDDLE_LEFT);
		}
		
		checkBoxAuthSuspend = new CheckBox();
		checkBoxAuthSuspend.setStyleName("display-label-bold");
		if (account_block[3] > 0) {
			checkBoxAuthSuspend.setSelected(true);
		}
		checkBoxAuthSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.authoritative"));
		if (showAuthSuspend) {
			row.add(checkBoxAuthSuspend);
			row.setComponentAlignment(checkBoxAuthSuspend, Alignment.MIDDLE_LEFT);
		}
		
		checkBoxExpired = new CheckBox();
		checkBoxExpired.setStyleName("display-label-bold");
		if (account_block[4] > 0) {
			checkBoxExpired.setSelected(true);
		}
		checkBoxExpired.setCaption(Messages.getString("utente.dettaglio.account.blocco.expirecode"));
		if (showExpired) {
			row.add(checkBoxExpired);
			row.setComponentAlignment(checkBoxExpired, Alignment.MIDDLE_LEFT);
		}
		
		checkBoxMaintSuspend = new CheckBox();
		checkBoxMaintSuspend.setStyleName("display-label-bold");
		if (account_block[5] > 0) {
			checkBoxMaintSuspend.setSelected(true);
		}
		checkBoxMaintSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.maintenance"));
		if (showMaintSuspend) {
			row.add(checkBoxMaintSuspend);
			row.setComponentAlignment(checkBoxMaintSuspend, Alignment.MIDDLE_LEFT);
		}
		
		// The label and checkbox row go into the grid only when lock and unlock are to be shown;
		// otherwise loadRequiredData leaves the grid out.
		if (showLockUnlock) {
			gridRequiredData.add(label);
			gridRequiredData.setComponentAlignment(label, Alignment.MIDDLE_LEFT);
			gridRequiredData.add(row);
			gridRequiredData.setComponentAlignment(row, Alignment.MIDDLE_LEFT);
		}
	}

	/**
	 * Builds the password panel; password synchronization is turned on only when the logged-in
	 * user is the beneficiary and neither system-generated password mode is active.
	 */
	private Component createPassword() {
		
		String applicant = ""; 
		try {
			// Any failure reading the logged-in user's code leaves an empty code, which then
			// matches only a beneficiary with an empty code.
			applicant = APConsole.getApp().getAuth().getUserParameter("CODE");
		} catch (Exception e) {
			logger.error("Error getting username", e);
		}
		
		boolean shouldSynchronizePassword = false;
		if (applicant != null ) {
			// Codes are compared ignoring case; userBean must be set by initUser before this runs.
			if (applicant.equalsIgnoreCase(userBean.getCode())) {
				if (!pwdBySystem && !pwdBySystemNoOption ) {
					shouldSynchronizePassword = true;					
				}
				
			}						
		}
		
		pwdCreationSplitPanel = new PwdCreationSplitPanel(shouldSynchronizePassword);
		
		// The last three booleans are passed as false, false and true to the panel's required-data
		// setup.
		pwdCreationSplitPanel.initRequiredData(showPassword, pwdByApplicant, 
				pwdByApplicantNoOption, pwdBySystem, pwdBySystemNoOption, false, 
				false, true);
		
		pwdCreationSplitPanel.buildPanel(configurationName, userBean, 46, 
				Sizeable.Unit.PERCENTAGE, 200, ctrl != null ? ctrl.getLocale() : null);
		
		// When viewing the clear password, the panel is filled with the password decrypted from
		// the request; a decryption error shows a dialog and passes an empty string.
		if (viewClearPassword) {
			pwdCreationSplitPanel.setClearPasswordView(decryptPassword(requestBean));
		}
		
		return pwdCreationSplitPanel;
	}

	/**
	 * 	<p>Attributo Locale</p>
	 * 
	 * 	@return true on account creation when the configuration has the
	 * 	ACCOUNT_CREATION_USER_ATTRIBUTES property set to 1
	 */
	private boolean checkLocalUserAttributes(String confName) {
		
		if (confName == null) {
			return false;
		}
		
		MdPwdCfgCnt mdPwdCfgCnt = new MdPwdCfgCnt();
		com.jaldefen.profilemanager.common.bean.PwdCfgBean pwdCfg = new com.jaldefen.profilemanager.common.bean.PwdCfgBean(); 
		
		pwdCfg.setName(confName);
		mdPwdCfgCnt.init(pwdCfg);
		
		BeanList<PropertyBean> accountProps = null;
		
		try {
			// A failed property lookup leaves accountProps null, which is handled the same as a
			// property that is not set, "0".
			accountProps = mdPwdCfgCnt.find(null, null);
		} catch (ExceptionConsole e) {
			e.printStackTrace();
		}
		
		String userAttrs = "0";
		
		if (accountProps != null) {
			PropertyBean tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_USER_ATTRIBUTES");
			// The property is found through indexOf with a probe bean carrying only the name, so
			// the match depends on how PropertyBean defines equality.
			int index = accountProps.indexOf(tester);
			if (index > -1) {
				userAttrs = accountProps.get(index).getValue();
			}
		}
		boolean useUserAttrs = isAccountCreate && "1".equalsIgnoreCase(userAttrs);
		
		return useUserAttrs ; 
	}
	
	/**
	 * For each remote field, looks up its attribute key in the field's own repository by the field
	 * name without its REMOTE prefix, and maps the full field name to the first key found. Fields
	 * whose lookup fails or finds nothing are left out of the map.
	 */
	private HashMap<String, PwdCfgAttrKeyBean> getPwdCfgAttrKeys(List<EntityScopeFieldBean> fields) {
		
		HashMap<String, PwdCfgAttrKeyBean> hm = new HashMap<String, PwdCfgAttrKeyBean>();
		
		MdTargetCustomAttributes mdAttrKeys = new MdTargetCustomAttributes();
		
        for (EntityScopeFieldBean field : fields) {
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setName(field.getRepository());
			
			PwdCfgAttrKeyBean pwdCfgAttrKeyBean = new PwdCfgAttrKeyBean();
			pwdCfgAttrKeyBean.setName(AccountEntityConverter.normalize(AccountAttributeType.REMOTE, field.getField()));
			
			BeanList<PwdCfgAttrKeyBean> bl = null;
			
			try {
				mdAttrKeys.init(pwdCfgBean);
				// The same model is initialized again with each field's configuration before the
				// lookup, so fields from different repositories do not share a configuration.
				bl = (BeanList<PwdCfgAttrKeyBean>) mdAttrKeys.findAttrKeysWithResolvedPlaceholders(personId, pwdCfgAttrKeyBean, new Paging(Integer.MAX_VALUE));
				
			} catch (ExceptionConsole e) {
				logger.error("Exception: ", e);
			}
			
			if (bl != null && bl.size() > 0) {
				
				PwdCfgAttrKeyBean bean = bl.get(0);
				
				// ResolvePlaceHolders
				if (field.getDefaultValue() == null) {
					// A field without a default takes the key's default, whose placeholders the
					// lookup has already resolved.
					field.setDefaultValue(bean.getDefaultValue());
					
				} else {
					MdUserAccount mdUserAccount = new MdUserAccount();
					try {
						// A field's own default may hold placeholders, which are resolved for
						// personId; if that fails, a warning names the field and the unresolved
						// default, which stays unchanged.
						String resolvedPlaceHolder = mdUserAccount.resolvePlaceHolder(personId, field.getDefaultValue());
						field.setDefaultValue(resolvedPlaceHolder);
						
					} catch (ExceptionConsole e) {
						logger.error(e.getMessage());
						String[] arguments = {field.getField(), field.getDefaultValue()};
						Util.showWarningDialog(Messages.getFormattedString("account.request.error.placeholder", arguments));
					}
				}
				
				// Fields sharing a name, one per value of a multi-valued attribute, all write the
				// same entry, so the last one looked up is kept.
				hm.put(field.getField(), bl.get(0));
			}
		}

		return hm;
	}
	
	/**
	 * Copies each component's current value into its field bean's new value and returns local then
	 * remote fields, leaving out the multi-valued ones. Calling it changes the beans and adds to
	 * mapToField and mapLookupMultiValue.
	 */
	public List<EntityScopeFieldBean> getFields() {
        List<EntityScopeFieldBean> fields = new ArrayList<EntityScopeFieldBean>();
		
		if (localFields != null && !localFields.isEmpty()) {
			fields.addAll(localFields);
		}
		
		if (remoteFields != null && !remoteFields.isEmpty()) {
			fields.addAll(remoteFields);
		}

		List<EntityScopeFieldBean> multiToRemove = new ArrayList<EntityScopeFieldBean>();
        for (EntityScopeFieldBean f : fields) {
			
			// A missing or unknown column type counts as TEXT, which matters only for checkboxes
			// below.
			DBColumnType columnType = f.getColumnType() != null ? DBColumnType.get(f.getColumnType().intValue()) : null;
			if (columnType == null) {
				columnType = DBColumnType.TEXT;
			}
			
			if (hm.get(f.getField()) instanceof RegexTextField) {
				
				RegexTextField r = RegexTextField.class.cast(hm.get(f.getField()));
				
				// A text field without the flag counts as single-valued.
				boolean multicheck =  (Boolean) r.get(isMulti) != null ? (Boolean) r.get(isMulti) : false; 
				if (multicheck) {
					mapToField.put(f.getField(), f);
					multiToRemove.add(f);
					
				} else {
					String value = r.getText();
					HashMap<String, String> hmVal2TechVal = hmFieldSF.get(f.getField());
					
					
					// With a value map for the field, text it does not contain becomes an empty
					// string. Example: map {"Yes"->"Y"} turns "Yes" into "Y" and "Maybe" into "".
					if (hmVal2TechVal != null && !hmVal2TechVal.isEmpty()) {
						
						value = hmVal2TechVal.get(value);
						if (value == null) {
							value = "";
						}
					}
					f.setNewValue(value);
				}
			
			
			} else if (hm.get(f.getField()) instanceof EngiDateField) {
				EngiDateField r = EngiDateField.class.cast(hm.get(f.getField()));
				String dateString = null;
				
				try {
					// A date field with no date throws inside this try, and any failure stores a
					// null value.
					Timestamp tt = new Timestamp (r.getDate().getTime());
					dateString = tt.toString();
				} catch (Exception e) {
					logger.error(e.getMessage());
					dateString = null;
				}
				
				f.setNewValue(dateString);
				
				
			} else if (hm.get(f.getField()) instanceof SelectField) {
				SelectField r = SelectField.class.cast(hm.get(f.getField()));
				
				HashMap<String, String> hmVal2TechVal = hmFieldSF.get(f.getField());
				// The selected item is translated only when the map has an entry for it; otherwise
				// the item itself is stored as text.
				if (hmVal2TechVal != null && hmVal2TechVal.get(r.getSelectedItem()) != null) {
					f.setNewValue(hmVal2TechVal.get(r.getSelectedItem()));
				} else {
					f.setNewValue((String) r.getSelectedItem());
				}
				
			} else if (hm.get(f.getField()) instanceof PasswordField) {
				PasswordField r = PasswordField.class.cast(hm.get(f.getField()));
				f.setNewValue(r.getText());
				
			} else if (hm.get(f.getField()) instanceof CheckBox) {
				CheckBox r = CheckBox.class.cast(hm.get(f.getField()));
				
				// A NUMBER column stores "1" or "0"; every other column type stores "true" or
				// "false".
				switch (columnType) {
				case NUMBER:
					f.setNewValue(r.isSelected() ? "1" : "0");
					break;
				default:
					f.setNewValue(r.isSelected() ? "true" : "false");
					break;
				}
				
			} else if (hm.get(f.getField()) instanceof TextArea) {
				TextArea r = TextArea.class.cast(hm.get(f.getField()));
				f.setNewValue(r.getText());
				
			} else if (hm.get(f.getField()) instanceof ButtonGroup) {
				ButtonGroup buttonGroup = ButtonGroup.class.cast(hm.get(f.getField()));
				HashMap<String, String> hmVal2TechVal = hmFieldSF.get(f.getField());
				
				if (hmVal2TechVal != null && hmVal2TechVal.get(buttonGroup.getValue()) != null) {
					f.setNewValue(hmVal2TechVal.get(buttonGroup.getValue()));
				} else {
					f.setNewValue(buttonGroup.getValue());
				}
			
			} else if (hm.get(f.getField()) instanceof ListBox) {
				// List box selections go to mapLookupMultiValue and the field goes to mapToField;
				// the field's new value is not set here.
				ListBox listBox = ListBox.class.cast(hm.get(f.getField()));
				
				List<String> listValues = new ArrayList<String>();
				listValues.addAll(listBox.getSelectedItems());
				mapLookupMultiValue.put(f.getField(), listValues);
				mapToField.put(f.getField(), f);
				
			} else {
				// Fields with no registered component keep their existing new value and stay in
				// the result.
				continue;
			}
			
		}
		
		// mapToField is not cleared by this method, so any field placed there earlier, including
		// by a previous call, is also removed from the result.
		fields.removeAll(multiToRemove);
		fields.removeAll(mapToField.values());
		
		return fields;
	}
	
	public Boolean getStopExecute() {
		return stopExecute;
	}
	
	public void setAccountConfigurationName(String configurationName) {
		this.configurationName = configurationName;
	}

	public String getAccountConfigurationName() {
		return configurationName;
	}

	/**
	 * Returns an account bean carrying only the configuration id and name; a failed or empty
	 * lookup shows a warning and returns null.
	 */
	public AccountBean getSelectedAccount() {
		String pwdCfgName = configurationName;
		
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(pwdCfgName);
		
		BeanList<PwdCfgBean> bl = null;
		
		try {
			ModPwdCfg modPwdCfg = new ModPwdCfg();
			bl = modPwdCfg.find(pwdCfgBean, new Paging(1));
			if (bl == null || bl.isEmpty()) {
				Util.showWarningDialog(Messages.getString("account.request.error.account"));
				return null;
			}
			pwdCfgBean = bl.get(0);
			
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showWarningDialog(Messages.getString("account.request.error.account"));

			return null;
		}
		
		AccountBean account = new AccountBean();
		account.setPwdcfg_id(pwdCfgBean.getId());
		account.setPwdcfg_name(pwdCfgBean.getName());
	
		return account;
	}
	
	/**
	 * Starts with all six locks at 0 and sets to 1 each lock whose checkbox exists and is
	 * selected, so before any refresh the result has no lock set.
	 */
	public Block getBlock() {
		
		Block block = new Block();
		
		block.setLock(LockType.AUTHORITATIVE, 0);
		block.setLock(LockType.EXPIRE, 0);
		block.setLock(LockType.MAINTENANCE, 0);
		block.setLock(LockType.SECURITY, 0);
		block.setLock(LockType.TECHNICAL, 0);
		block.setLock(LockType.TERMINATED, 0);
		
		if (checkBoxAuthSuspend != null && checkBoxAuthSuspend.isSelected()) {
			block.setLock(LockType.AUTHORITATIVE, 1);
		}
		if (checkBoxExpired != null && checkBoxExpired.isSelected()) {
			block.setLock(LockType.EXPIRE, 1);
		}
		if (checkBoxMaintSuspend != null && checkBoxMaintSuspend.isSelected()) {
			block.setLock(LockType.MAINTENANCE, 1);
		}
		if (checkBoxSecSuspend != null && checkBoxSecSuspend.isSelected()) {
			block.setLock(LockType.SECURITY, 1);
		}
		if (checkBoxTechSuspend != null && checkBoxTechSuspend.isSelected()) {
			block.setLock(LockType.TECHNICAL, 1);
		}
		if (checkBoxTerminated != null && checkBoxTerminated.isSelected()) {
			block.setLock(LockType.TERMINATED, 1);
		}
		
		return block;
	}

	@Deprecated
	protected void stopLoad() {
	}
	
	public PwdCreationSplitPanel 	getPasswordPane() {
		if (pwdCreationSplitPanel != null) {
			return pwdCreationSplitPanel;
		}
		return null;
	}
	
	/**
	 * The password check receives an account bean built from the local fields' current values,
	 * which runs getFields and so updates field values and the multi-value maps.
	 */
	public String getPassword() {
		if (pwdCreationSplitPanel != null) {
			return pwdCreationSplitPanel.checkAndGetPassword(getAccountBean());
		}
		return null;
	}
	
	/**
	 * userBean must be set by initUser before this is called.
	 */
	public String getBeneficiaryCode() {
		return this.userBean.getCode();
	}
	
	@Deprecated
	protected void disableAccountAttributes() {
		if (layoutGroupDetails != null) {
			layoutGroupDetails.setEnabled(false);
		}
		if (layoutGroupTargetAttributes != null) {
			layoutGroupTargetAttributes.setEnabled(false);
		}
		if (layoutGroupPassword != null) {
			layoutGroupPassword.setEnabled(false);
		}		
	}
	
	/**
	 * Must run before refresh, since the password and details groups read userBean and the
	 * default-account counts come from the map loaded here.
	 */
	public void initUser(SwimUserBean userBean) {
		this.userBean = userBean;
		
		try {
			UserBean uB = new UserBean();
			uB.setCode(this.userBean.getCode());
			
			MdUser mdUser = new MdUser();
			BeanList<UserBean> bl = mdUser.find(uB, new Paging(1));
			
			// personId is set only on exactly one match; otherwise it keeps its previous value.
			if (bl !=  null && bl.size() == 1) {
				personId = bl.get(0).getId();
			}
		} catch (ExceptionConsole e) {
			logger.error("Exception: ", e);
		}
		
		// The lookup receives the configurationName current at this call, so calling
		// setAccountConfigurationName before or after initUser changes what it is given.
		mapUserAccount = initUserAccountMap();
	}
	
	/**
	 * Recomputes the default-account counts, then rebuilds the lock grid before the attribute
	 * groups; loadComponents must be set first because both builders return early without it.
	 */
	public void refresh() {
		
		// When the user has no account map, the counts keep their previous values; when the map
		// has no entry for this configuration, both become 0.
		if (configurationName != null && mapUserAccount != null && !mapUserAccount.isEmpty()) {
			HashMap<String, Boolean> mapAccount = mapUserAccount.get(configurationName);
			// Example: entries a=true, b=false and c=null give numberOfAccounts 3 and
			// numberOfDefaultAccounts 1.
			this.numberOfAccounts = mapAccount != null && !mapAccount.isEmpty() ? mapAccount.size() : 0;
			this.numberOfDefaultAccounts = mapAccount != null && !mapAccount.isEmpty() ? countAssignedDefaultAccounts(mapAccount) : 0;
		}	
		
		loadComponents = true;
		loadRequiredData();
		loadComponentFromFields();
	}
	
	public void init(AbstractBean ab) { }
	
	public void clear() { 	}
	
	public HashMap<String, Component[]> getMap4Authorization() {
		return map4Authorization;
	}

	public List<EntityScopeFieldBean> getRemoteFields() {
		return remoteFields;
	}
	
	public Boolean getSetTheNewValue() {
		return setTheNewValue;
	}

	public void setSetTheNewValue(Boolean setTheNewValue) {
		this.setTheNewValue = setTheNewValue;
	}
	
	public Map<String, List<PwdManagementAttrValBean>> getMapMultiValue() {
		return mapMultiValue;
	}
	
	public void setMapMultiValue(
			Map<String, List<PwdManagementAttrValBean>> mapMultiValue) {
		this.mapMultiValue = mapMultiValue;
	}
	
	public Map<String, List<EntityScopeFieldBean>> getMapMultiField() {
		return mapMultiField;
	}
	
	public Map<String, List<PwdManagementAttrValBean>> getMapToAdd() {
		return mapToAdd;
	}

	public void setMapToAdd(Map<String, List<PwdManagementAttrValBean>> mapToAdd) {
		this.mapToAdd = mapToAdd;
	}

	public Map<String, EntityScopeFieldBean> getMapToField() {
		return mapToField;
	}
	
	public void setMapToField(Map<String, EntityScopeFieldBean> mapToField) {
		this.mapToField = mapToField;
	}
	
	public boolean isAccountPaneEnabled() {
		return isEnabled;
	}
	
	/**
	 * Returns the first value repeated in currentValues, or an empty string if none is found.
	 */
	public String checkForDuplicates(List<String> currentValues, BeanList<PropertyBean> listProps) {
		String duplicate = "";
		Set<String> set = new HashSet<String>(currentValues);
		// The scan runs only when there are fewer distinct values than listProps entries. Example:
		// values x, y, x with three properties gives "x"; with two properties the check fails and
		// "" is returned.
		boolean duplicates = set.size() < listProps.size();
		if (duplicates) {
			set.clear();
			for (String str : currentValues) {
				if (!set.add(str)) {
					duplicate = str; // found duplicate value
					break;
				}
			}
		}
		return duplicate;
	}
	
	/**
	 * Joins the non-null values with ";", capped near 40 characters; null or empty input gives ""
	 * and a single value is returned whole, however long.
	 */
	public String concatenateValues(List<String> values) {
		String result = "";
		if (values != null) {
			if (values.size() == 1) {
				String val = values.get(0);
				if (val != null) {
					result = val;
				}
			} else if (values.size() > 0) {
				for (String string : values) {
					if (string == null) {
						continue;
					}
					// When adding the next value would pass 40 characters, "..." is appended to
					// what is already built and returned at once, keeping its trailing ";".
					// Example: a 30-character value followed by a 15-character one gives the first
					// value, ";" and "...".
					if (result.length() + string.length() > 40) {
						result = result + "...";
						return result;
					}
					result = result + string + ";";
				}
				// On normal completion the trailing separator is removed, so "abc" and "de" give
				// "abc;de".
				int i = result.lastIndexOf(";");
				if (result.length() > 0 && i != -1) {
					result = result.substring(0, i);	
				}
			}
			
		}
		return result;
	}

	/**
	 * Builds remote fields from the master configuration's attribute keys and stored values,
	 * reusing request fields with the same name and creating fields for keys the request lacks.
	 */
	private void mergeRemoteMasterConfiguration(List<EntityScopeFieldBean> requestEntityFields, AccountBean accountBean) {
		
		PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
		filterKey.setVisible(1L);

		// The keys lookup sets the configuration name on filterKey, and the values lookup then
		// reuses that same filter, so this order is required.
		Map<String, PwdCfgAttrKeyBean> mapMasterKeys = getMasterAttrKeysMap(accountBean, filterKey);
		Map<String, List<PwdManagementAttrValBean>> mapMasterKeyValues = getMasterAttrValuesMap(accountBean, filterKey);
		// normalized remote field name -> request fields
		Map<String, List<EntityScopeFieldBean>> mapRequestFields = getNormalizedRemoteFieldsMap(requestEntityFields);
		
		// The loop follows the stored-values map, so a key appears here only if the values lookup
		// returns an entry for it.
		for (Map.Entry<String, List<PwdManagementAttrValBean>> e : mapMasterKeyValues.entrySet()) {
			String masterKey = e.getKey();
			List<PwdManagementAttrValBean> masterValues = e.getValue();
			PwdCfgAttrKeyBean completeMasterKey = mapMasterKeys.get(masterKey);
            
			
			// Request fields for a known key take the master's editable and mandatory settings,
			// are grouped in mapMultiField when the key is multi-valued, and are added only when
			// their repository matches the account's configuration, ignoring case.
			if (mapRequestFields.containsKey(masterKey)) {
				
				List<EntityScopeFieldBean> listRequestFieldBean = mapRequestFields.get(masterKey);
				
				for (final EntityScopeFieldBean requestFieldBean : listRequestFieldBean) {

					PwdCfgAttrKeyBean attrKyeBean = mapMasterKeys.get(masterKey);
					if (attrKyeBean != null) {
						requestFieldBean.setEditable(attrKyeBean.getEditable());
						boolean isRequired = (attrKyeBean.getRequired() != null && attrKyeBean.getRequired() > 0);
						requestFieldBean.setMandatory(isRequired);
					}
					
					if (checkMultiValue(completeMasterKey)) {
						if (mapMultiField.containsKey(requestFieldBean.getField())) {
							List<EntityScopeFieldBean> entities = mapMultiField.get(requestFieldBean.getField());
							entities.add(requestFieldBean);
						} else {
							List<EntityScopeFieldBean> entities = new ArrayList<EntityScopeFieldBean>();
							entities.add(requestFieldBean);
							mapMultiField.put(requestFieldBean.getField(), entities);
						}
					}
					
					String repository = requestFieldBean.getRepository();
					String configurationName = accountBean.getPwdcfg_name();
					
					if (repository != null && configurationName != null && repository.equalsIgnoreCase(configurationName)) {
						remoteFields.add(requestFieldBean);
					}
				}
				
			} else {
				
                // Keys missing from the request get a new field built from the master key
                // definition.
                EntityScopeFieldBean entityField = createEntityFieldScopeBean(accountBean, completeMasterKey);

				
				boolean isMultivalue = checkMultiValue(completeMasterKey); 
				if (isMultivalue) {
					// The whole master value map is copied, not only this key's values.
					mapMultiValue.putAll(mapMasterKeyValues);
				}
				
				if (isAccountUpdate) {
					
					// On update a multi-valued key yields one field per stored value, with old and
					// new values both set, and the continue skips the single field.
					if (isMultivalue) {						
						List<PwdManagementAttrValBean> tmpList = mapMultiValue.get(completeMasterKey.getName());
						for (PwdManagementAttrValBean pwdManagementAttrValBean : tmpList) {
                            EntityScopeFieldBean entityFieldMulti = createEntityFieldScopeBean(accountBean, completeMasterKey);
							entityFieldMulti.setOldValue(pwdManagementAttrValBean.getValue());
							entityFieldMulti.setNewValue(pwdManagementAttrValBean.getValue());
							remoteFields.add(entityFieldMulti);
							
						}
						continue;
					}

					// First stored value, falling back to the key default when blank, as in
					// populateRemoteAttributeMap; on create the field keeps no value.
					String value = null;
					if (masterValues != null && !masterValues.isEmpty()) {
						value = masterValues.get(0).getValue() != null && !masterValues.get(0).getValue().isEmpty() ? masterValues.get(0).getValue() : completeMasterKey.getDefaultValue();
					}
					entityField.setOldValue(value);
					entityField.setNewValue(value);
				
				} 
				
				remoteFields.add(entityField);
			}
			
		}
		
	}

	/**
	 * Groups the REMOTE request fields by their name without the prefix, keeping the order in
	 * which names first appear; fields of other types are left out.
	 */
	private Map<String, List<EntityScopeFieldBean>> getNormalizedRemoteFieldsMap(
            List<EntityScopeFieldBean> listEntityFields) {
		
		Map<String, List<EntityScopeFieldBean>> mapRequestFields = new LinkedHashMap<String, List<EntityScopeFieldBean>>();

        for (EntityScopeFieldBean requestFieldBean : listEntityFields) {
			
			if (AccountEntityConverter.getAccountAttributeType(requestFieldBean.getField()).equals(AccountAttributeType.REMOTE)) {
				String normalizedField = AccountEntityConverter.normalize(AccountAttributeType.REMOTE, requestFieldBean.getField());
				if (mapRequestFields.containsKey(normalizedField)) {
					List<EntityScopeFieldBean> entities = mapRequestFields.get(normalizedField);
					entities.add(requestFieldBean);
				} else {
                    List<EntityScopeFieldBean> entities = new ArrayList<EntityScopeFieldBean>();
					entities.add(requestFieldBean);
					mapRequestFields.put(normalizedField, entities);
				}
			}
		}
		
		return mapRequestFields;
	}

	private Map<String, PwdCfgAttrKeyBean> getMasterAttrKeysMap(AccountBean accountBean, PwdCfgAttrKeyBean filterKey) {
		Map<String, PwdCfgAttrKeyBean> mapMasterKeys = new LinkedHashMap<String, PwdCfgAttrKeyBean>();

		BeanList<PwdCfgAttrKeyBean> pwdCfgAttrKeys = new BeanList<PwdCfgAttrKeyBean>();
		try {
			MdTargetCustomAttributes mdTCA = new MdTargetCustomAttributes();
			// The filter passed in is changed here: it gets the configuration name, which later
			// uses of the same filter rely on.
			filterKey.setPwdCfg_name(accountBean.getPwdcfg_name());

			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(accountBean.getPwdcfg_id());

			mdTCA.init(pwdCfgBean);

			if (accountBean.getPerson_id() == null) {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.find(filterKey, new Paging(Integer.MAX_VALUE));
			} else {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.findAttrKeysWithResolvedPlaceholders(accountBean.getPerson_id(), filterKey,
						new Paging(Integer.MAX_VALUE));
			}

			if (!pwdCfgAttrKeys.isEmpty()) {
				for (PwdCfgAttrKeyBean key : pwdCfgAttrKeys) {
					// Keys are mapped by name, and a later key with the same name replaces an
					// earlier one.
					mapMasterKeys.put(key.getName(), key);
				}
			}
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showExceptionDialog(e);
		}

		return mapMasterKeys;
	}

	private Map<String, List<PwdManagementAttrValBean>> getMasterAttrValuesMap(AccountBean accountBean, PwdCfgAttrKeyBean current) {
		
		Map<String, List<PwdManagementAttrValBean>> mapAttr = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
		
		MdUserCustomAttributesValue model = new MdUserCustomAttributesValue();
		
		try {
			model.initPwdCfgAttrKey(current);
			model.init(accountBean);
			// On error a dialog is shown and the empty map created above is returned.
			mapAttr = model.findMapAttributes(null);
			
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		return mapAttr;
	}

	/**
	 * Merges the local request fields of the account configuration with the fixed
	 * attributes (IS_DEFAULT, CODE, ACCOUNT_TYPE_NAME, EXPIRE), adding the missing ones.
	 * Other local attributes are kept but not rendered.
	 */
	private void mergeLocalMasterConfiguration(List<EntityScopeFieldBean> requestEntityFields, AccountBean accountBean) {
		
		String repository = "";
		if (!isAccountUpdate && !requestEntityFields.isEmpty() && requestEntityFields.get(0) != null && requestEntityFields.get(0).getRepository() != null) {
			repository = requestEntityFields.get(0).getRepository();
		}
		// The repository used for matching request fields and for the created fields is the
		// account bean's configuration name.
		repository = accountBean.getPwdcfg_name();
		
        Map<String, EntityScopeFieldBean> mapFields = new LinkedHashMap<String, EntityScopeFieldBean>();
		
        for (EntityScopeFieldBean requestFieldBean : requestEntityFields) {
			// Every request field must have a non-null repository here, or equals fails.
			if (requestFieldBean.getRepository().equals(repository) && AccountEntityConverter.getAccountAttributeType(requestFieldBean.getField()).equals(AccountAttributeType.LOCAL_FIXED)) {
				String normalizedField = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, requestFieldBean.getField());	
				if (normalizedField.equals(AccountAttributeName.CODE.getName()) || normalizedField.equals(AccountAttributeName.IS_DEFAULT.getName())) {
					requestFieldBean.setMandatory(true);
				}

				// A later request field with the same name replaces an earlier one in the map, so
				// only one field per name reaches localFields.
				mapFields.put(normalizedField, requestFieldBean);
				
				// Request fields other than the four fixed attributes are kept but marked not to
				// be rendered.
				if (!normalizedField.equals(AccountAttributeName.CODE.getName()) 
						&&  !normalizedField.equals(AccountAttributeName.EXPIRE.getName())
						&&  !normalizedField.equals(AccountAttributeName.IS_DEFAULT.getName())
						&& !normalizedField.equals(AccountAttributeName.ACCOUNT_TYPE_NAME.getName())) {
					attributesToNotRender.add(requestFieldBean.getField());
				}
			}
		}

		// Fixed fields missing from the request are created in the order IS_DEFAULT, CODE,
		// ACCOUNT_TYPE_NAME, EXPIRE and added before the request fields appended at the end.
		if (!mapFields.containsKey(AccountAttributeName.IS_DEFAULT.getName())) {
			String field = AccountAttributeName.IS_DEFAULT.getName();

            EntityScopeFieldBean isDefaultField = new EntityScopeFieldBean();
			isDefaultField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			isDefaultField.setRepository(repository);
			
			isDefaultField.setField(AccountAttributeType.LOCAL_FIXED.getName() + "." + field);
			isDefaultField.setEditable(1L);
			isDefaultField.setMandatory(true);
			String localization = AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text";
			isDefaultField.setLocalization(localization);
			
			// On update old and new values come from the stored account; on create they stay
			// unset.
			if (isAccountUpdate) {
				String isDefault = accountBean.getIsDefault() != null ? String.valueOf(accountBean.getIsDefault()) : null;
				isDefaultField.setOldValue(isDefault);
				isDefaultField.setNewValue(isDefault);
			}

			localFields.add(isDefaultField);
		}
		
		if (!mapFields.containsKey(AccountAttributeName.CODE.getName())) {
			String field = AccountAttributeName.CODE.getName();
			
            EntityScopeFieldBean accountIdField = new EntityScopeFieldBean();
			accountIdField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			accountIdField.setRepository(repository);
			
			accountIdField.setField(AccountAttributeType.LOCAL_FIXED.getName() + "." + field);
			accountIdField.setEditable(1L);
			accountIdField.setMandatory(true);
			
			if (isAccountUpdate) {
				// As in populateLocalAttributeMap, CODE gets editable 2 on update.
				accountIdField.setEditable(2L);
			}
			
			String localization = AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text";
			accountIdField.setLocalization(localization);
			
			if (isAccountUpdate) {
				accountIdField.setOldValue(accountBean.getCode());
				accountIdField.setNewValue(accountBean.getCode());
			}
			
			localFields.add(accountIdField);
		}
		
		if (!mapFields.containsKey(AccountAttributeName.ACCOUNT_TYPE_NAME.getName())) {
			String field = AccountAttributeName.ACCOUNT_TYPE_NAME.getName();

		    EntityScopeFieldBean accountTypeField = new EntityScopeFieldBean();
			accountTypeField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			accountTypeField.setRepository(repository);
			
			accountTypeField.setField(AccountAttributeType.LOCAL_FIXED.getName() + "." + field);
			accountTypeField.setEditable(1L);
			accountTypeField.setMandatory(false);

			String localization = AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text";
			accountTypeField.setLocalization(localization);
			
			if (isAccountUpdate) {
				accountTypeField.setOldValue(accountBean.getAccountType_name());
				accountTypeField.setNewValue(accountBean.getAccountType_name());
			}
			
			localFields.add(accountTypeField);
		}
		
		if (!mapFields.containsKey(AccountAttributeName.EXPIRE.getName())) {
			String field = AccountAttributeName.EXPIRE.getName();

            EntityScopeFieldBean expireField = new EntityScopeFieldBean();

			expireField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			expireField.setRepository(repository);
			
			expireField.setField(AccountAttributeType.LOCAL_FIXED.getName() + "." + field);
			// EXPIRE is created with editable 0 and, on update, its stored date in Timestamp text
			// form, or null when the account has no expiry.
			expireField.setEditable(0L);
			expireField.setMandatory(false);
			
			String localization = AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text";
			expireField.setLocalization(localization);
			
			if (isAccountUpdate) {
				String value = null;
				Date appoDate = accountBean.getExpire();
				if (appoDate != null) {
					value = new Timestamp(appoDate.getTime()).toString();
				}
					
				expireField.setOldValue(value);
				expireField.setNewValue(value);
			}
			
			localFields.add(expireField);
		}

		localFields.addAll(mapFields.values());
	}
	
     /**
      * Builds an account bean from the current values of the local fields, keyed by attribute name
      * without the LOCAL_FIXED prefix; each getFields call reads the components again.
      */
     private AccountBean getAccountBean() {
		
		AccountBean accountBean = new AccountBean();
		
		if (getFields() != null && !getFields().isEmpty()) {
			
            List<EntityScopeFieldBean> fields = getFields();

            for (EntityScopeFieldBean field : fields) {
				
				// The match is by substring, so any field name containing the LOCAL_FIXED type
				// name is copied.
				if (field.getField().contains(AccountAttributeType.LOCAL_FIXED.getName())) {
					accountBean.setAttribute(AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, field.getField()), field.getNewValue());
				}
			}
		}
		
		return accountBean;
	}
	
	private HashMap<String, HashMap<String, Boolean>> initUserAccountMap() {

		MdUserAccount mdUserAccount = new MdUserAccount(getAccountConfigurationName()); 
			
		mdUserAccount.initUser(userBean);
		
		try {
			// On error a dialog is shown and an empty map is returned, so refresh leaves the
			// counts unchanged.
			return mdUserAccount.findUserAccountMap();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		
		return new HashMap<String, HashMap<String,Boolean>>();
	}

	private int countAssignedDefaultAccounts(HashMap<String, Boolean> mapAccounts) {
		int numDefaultAccounts = 0;
		for (Map.Entry<String, Boolean> entry : mapAccounts.entrySet()) {
			Boolean isDefault = entry.getValue();
			// A null default flag counts as not default.
			if (isDefault != null && isDefault) {
				numDefaultAccounts++;
			}
		}
		
		return numDefaultAccounts;
	}
	
	/**
	 * @return true if and only if alert must be thrown on the creation pane
	 */
	public boolean isDisabled() {
		
		// Example: no accounts gives true, two accounts with none default gives true, and two
		// accounts with one default gives false.
		return numberOfAccounts == 0 || (numberOfAccounts > 0 && numberOfDefaultAccounts == 0) ;
	}
	
	public String getDefaultCreationMessage() {
		
		// Returns null when no default-account warning applies on creation.
		return isDisabled() ? Messages.getString("account.default.required.message") : null;
	}
	
	/**
	 * Control coherence
	 */
	public boolean validateDefaultAlignment(String newValue) {
		// True only when the new value parses to 1 and the user has exactly one default account,
		// or has accounts with more than one default. Text that is not a number, and null, return
		// false.
		Long newDefaultValue = null;
		
		try {
			newDefaultValue = Long.parseLong(newValue);
		} catch (NumberFormatException e) {
			return false;
		}
		
		boolean yesAndAlign = false;
		if (newDefaultValue != null && newDefaultValue.equals(1L)) {
			if (numberOfDefaultAccounts == 1 
					|| (numberOfAccounts > 0 && numberOfDefaultAccounts > 1)) {
				yesAndAlign = true;
			}
		}

		return yesAndAlign;
	}

	/**
	 * Maps the old default value to a warning kind: true when this account holds a default that
	 * must stay, false when it does not, and null when the value does not parse or no case
	 * applies. Example: one account with old value "1" gives true; two accounts, one default, old
	 * value "0" gives null.
	 */
	public Boolean isDisabled(String oldValue) {
		Long oldDefaultValue = null;
		
		try {
			oldDefaultValue = Long.parseLong(oldValue);
		} catch (NumberFormatException e) {
			return null;
		}

		if (oldDefaultValue != null) {
			if (numberOfAccounts == 1 && oldDefaultValue.equals(1L)) {
				return true;
			} else if (numberOfAccounts == 1 && !oldDefaultValue.equals(1L)) {
				return false;
			} else if (numberOfAccounts > 1 && numberOfDefaultAccounts == 0 && !oldDefaultValue.equals(1L)) {
				return false;
			} else if (numberOfAccounts > 1 && numberOfDefaultAccounts == 1 && oldDefaultValue.equals(1L)) {
				return true;
			} else if (numberOfAccounts > 1 && numberOfDefaultAccounts > 1 && oldDefaultValue.equals(1L)) {
				return true;
			}
		}

		return null;
	}
	
	/**
	 * true selects the required message, false the missing message, and null gives no message.
	 */
	public String getDefaultModificationMessage(String oldValue) {
		
		String message = null;
		
		Boolean isDisabled =  isDisabled(oldValue);
		
		if (isDisabled != null) {
			message =  isDisabled ? Messages.getString("account.default.required.message") : Messages.getString("account.default.missing.message");
		}
		
		return message;
	}
	
	public boolean validateDefaultImpossibleToSave(String newValue, String oldValue) {
		Long newDefaultValue = null, oldDefaultValue = null;
		
		// Values that do not parse become null; a null new value counts as not default, and a null
		// old value fails every old-value check.
		try {
			newDefaultValue = Long.parseLong(newValue);
		} catch (NumberFormatException e) { }
		
		try {
			oldDefaultValue = Long.parseLong(oldValue);
		} catch (NumberFormatException e) { }
		
		boolean isImpossibleToSave = false;
		
		// Saving is blocked when the new value is anything but 1 and the user has no default
		// account, or this account holds the only default. Example: three accounts, one default,
		// old "1" and new "0" give true; a new value of 1 always gives false.
		if ((newDefaultValue == null || newDefaultValue.equals(0L) || !newDefaultValue.equals(1L))
				&& ( numberOfDefaultAccounts == 0 
				|| (numberOfAccounts == 1 && oldDefaultValue != null && oldDefaultValue.equals(1L)) 
				|| (numberOfAccounts > 1 && numberOfDefaultAccounts == 1 && oldDefaultValue != null && oldDefaultValue.equals(1L)))) {
			isImpossibleToSave= true;
		} 
		
		return isImpossibleToSave;
	}
	
	/**
	 * Control coherence
	 */
	public boolean validateDefaultAlignment(String newValue, String oldValue) {
		// Both values must parse or the result is false. Example: three accounts, one default, old
		// "0" and new "1" give true, while old "1" gives false.
		Long newDefaultValue = null, oldDefaultValue = null;
		
		try {
			newDefaultValue = Long.parseLong(newValue);
			oldDefaultValue = Long.parseLong(oldValue);
		} catch (NumberFormatException e) {
			return false;
		}
		
		boolean yesAndAlign = false;
		if (newDefaultValue != null && newDefaultValue.equals(1L)) { 
			if (numberOfAccounts > 1 && numberOfDefaultAccounts == 1 && oldDefaultValue != 1L || 
					numberOfAccounts > 1 && numberOfDefaultAccounts > 1) {
		 			yesAndAlign = true;		
		 	}
		}
		return yesAndAlign;
	}

	protected String decryptPassword(SwimRequestBean requestBean) {
		
		// Without a request or additional data the result is an empty string and nothing is
		// decrypted.
		String newPassword = "";
		if (requestBean != null) {
			Set<AdditionalDataBean> addData = requestBean.getAdditionalData();
			
			if (addData != null && !addData.isEmpty()) {
				for (AdditionalDataBean currentAD : addData) {
					// The first ACCOUNT_PASSWORD entry is used; when none exists the empty
					// starting value is decrypted.
					if (!currentAD.getName().equals(AdditionalData.ACCOUNT_PASSWORD)) {
						continue;
					}
					newPassword = currentAD.getValue();
					// A value starting with the CHANGEPASSWORD value followed by a dot has that
					// prefix removed before decryption.
					if (newPassword != null && newPassword.startsWith(RequiredDataValues.CHANGEPASSWORD.getValue() + ".")) {
						newPassword = newPassword.substring((RequiredDataValues.CHANGEPASSWORD.getValue() + ".").length());
					}
					break;
				}
				
				try {
					// Any decryption failure shows a dialog and returns an empty string instead of
					// the stored text.
					newPassword = new CryptoUtil().decrypt(newPassword);
					
				} catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException 
						| ClassNotFoundException | NoSuchPaddingException | NoSuchAlgorithmException | IOException e) {
					Util.showExceptionDialog(e);
					return "";
				}
			}
		}
		
		return newPassword;
	}

	/**
	 * Returns the live map filled by getFields, holding the selections from the latest call.
	 */
	public Map<String, List<String>> getMapLookupMultiValue() {
		return mapLookupMultiValue;
	}
	
	
	
}
