/*
 * Shows entitlements in a table whose cells come from a custom cell renderer: owner names,
 * dd/MM/yyyy dates, a publish label, a clickable entitlement name and a SoD risk icon. Clicks on
 * cell buttons go from actionListener to mainActionProcessor, which opens either a SoD risk popup
 * built from the riskInfo set by initRiskInfo, or an entitlement detail popup. Each constructor
 * builds the renderer and both listeners, reads the selected activity's functionality and then
 * calls initPaneConfiguration, which chooses the columns and selection mode and builds the main
 * screen. refresh reapplies filters only when readFiltersOn is set, and the filter lists drop the
 * GROUP type and put an empty group first.
 */
package com.norterix.provisioning.component.entitlement.update;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public class EntitlementModifyTablePane extends EntitlementUserPane{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 3738522650869457345L;

	/**
	 * Widget ids set on the cell buttons and labels; the click listener compares the clicked id
	 * with them and passes the match on as the command string.
	 */
	private static final String EVENT_INFO = "EVENT_INFO";
	private static final String EVENT_RISK_STATUS = "EVENT_RISK_STATUS";

	/**
	 * When null, the risk column uses the plain dot icons and each bean's own sodMax; once set,
	 * every row uses the blinking icons and this object's maximum risk level, and the risk button
	 * is enabled only if it has a nonzero risk number.
	 */
	private RiskInfo riskInfo;
	/**
	 * Set only by the four-argument constructor; refresh calls setFilter only when this is true.
	 */
	private boolean readFiltersOn = false;
	/**
	 * Replaced in each constructor by the selected activity's functionality before
	 * initPaneConfiguration reads it; INSERT_ENTITLEMENT_GEN makes every configured column except
	 * ACTION visible.
	 */
	private Functionality functionality = Functionality.UPDATE_ENTITLEMENT_GEN;

	/**
	 * Custom cell render to show SoD informations about entitlements
	 */
	BasicTableCellRenderer genericEntitlemenCellRenderer ;

	/**
	 * Action listener of the event on the renderer of cell in sod attribute.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener;

	/**
	 * Handles the commands forwarded by the cell click listener.
	 */
	ActionListener mainActionProcessor;

	/**
	 * Simplified view: initPaneConfiguration(true) gives no selection, no button row and no
	 * navigation row, hides STARTDATE and ENDDATE and appends the review and expiration dates;
	 * readFiltersOn stays false here.
	 */
	public EntitlementModifyTablePane(Ctrl ctrl, IModel model, Long isAdmin) {
		super(ctrl, model, null, isAdmin);
		addStyleName("EntitlementModifyTable");
		// The renderer reads the actionListener field only when getColumnRenderer runs, so that
		// field has to be assigned before the table asks for renderers; the constructor assigns it
		// before calling initPaneConfiguration.
		genericEntitlemenCellRenderer = new BasicTableCellRenderer(){

			private static final long serialVersionUID = 3728875333013400335L;

            // Upper-case names of the columns this renderer builds; getColumnValue compares names
            // case-insensitively, so the lower-case lastDateReviewed and expiration columns added
            // by initPaneConfiguration reach the same branches.
            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<String>();
                craftedColumns.add("OWNER_CODE");
                craftedColumns.add("LASTDATEREVIEWED");
                craftedColumns.add("EXPIRATION");
                craftedColumns.add("NEW_SODMAX");
                craftedColumns.add("PUBLISH");
                craftedColumns.add("NAMEI18N");
                craftedColumns.add("DESCRIPTIONI18N");
                craftedColumns.add("VISIBILITYVIOLATION");
                return craftedColumns;
            }
			@Override
			protected  Class getColumnType(String columnName) {
				if ("OWNER_CODE".equalsIgnoreCase(columnName)){
					return LabelState.class;
				} else if(columnName.equalsIgnoreCase("NEW_SODMAX")){
					return LabelButtonsState.class;
				} else if(columnName.equalsIgnoreCase("PUBLISH")){
					return LabelState.class;
				} else if(columnName.equalsIgnoreCase("NAMEI18N")){
					return LabelButtonsState.class;
				} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")){
					return LabelState.class;
				}
				return super.getColumnType(columnName);
			}

			@Override
			@SuppressWarnings({ "rawtypes"})
			public Renderer getColumnRenderer(String columnName) {
				 // Button columns get a LabelButtonsRenderer wired to actionListener, so their
				 // clicks end up in mainActionProcessor; the icon columns get a LabelIconRenderer.
				 // A new renderer is made on every call.
				 if(columnName.equalsIgnoreCase("NEW_SODMAX")){
					return new LabelButtonsRenderer(actionListener);
				} else if(columnName.equalsIgnoreCase("PUBLISH")){
					return new LabelIconRenderer();
				} else if(columnName.equalsIgnoreCase("NAMEI18N")){
					return new LabelButtonsRenderer(actionListener);
				} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")){
					return new LabelIconRenderer();
				}
				return super.getColumnRenderer(columnName);
			}

			@Override
			protected String getStyle(AbstractBean currentBean, String columnName) {
				String styles = null;
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean)currentBean;
				// Only PUBLISH with a published value of 1 gets the dark green style; a null or
				// any other value falls through to the base style.
				if(columnName.equalsIgnoreCase("PUBLISH")) {
					LabelState publish = new LabelState();
					// Three-way status: null when the bean has no published value, true only for
					// 1, false otherwise, so 0 gives false.
					Boolean status = (swimEntBean.getPublished() == null) ? null : (swimEntBean.getPublished() != null && swimEntBean.getPublished() == (1)) ? true : false;
					publish.styles = new ArrayList<String>();
					styles = (status != null && status)?Styles.COLOR_GREEN_DARK_STR: null;
					if(styles!=null){
						return styles;
					}
				}
				return super.getStyle(currentBean, columnName);
			}

			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName){
				// Every row bean is cast to SwimEntitlementBean, so a row of any other bean type
				// throws ClassCastException.
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean)currentBean;
				if (columnName.equalsIgnoreCase("OWNER_CODE")){
					String s = null;
					// The owner appears only when the person code is non-null and non-empty; a
					// missing name part becomes an empty string, so surname "X", name null and
					// code "C1" give "X  [C1]" with two spaces.
					if(swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())){
						String name = (swimEntBean.getPerson_name() != null)?swimEntBean.getPerson_name() : "";
						String surname = (swimEntBean.getPerson_surname()!=null)?swimEntBean.getPerson_surname():"";
						s = surname + " " + name + " ["+swimEntBean.getPerson_code()+"]";
					}
					return s;
				} else if(columnName.equalsIgnoreCase("lastDateReviewed")){
					String l = null;
					// A new formatter is made on each call; a null date leaves the cell value
					// null.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getLastDateReviewed()!=null){
						l = sdf.format(swimEntBean.getLastDateReviewed());
					}
					return l;
				} else if(columnName.equalsIgnoreCase("expiration")){
					String l = null;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getExpiration()!=null){
						l = sdf.format(swimEntBean.getExpiration());
					}
					return l;
				}
				// Read for every column that reaches this point, though only the NEW_SODMAX branch
				// uses it, and there it is replaced by riskInfo's maximum level when riskInfo is
				// set.
				int sod = swimEntBean.getSodMax();
				if(columnName.equalsIgnoreCase("NEW_SODMAX")){
					LabelButtonsState labelButtons = new LabelButtonsState();
					ThemeResource highIcon = Styles.IMG_DOT_RED_VAADIN;
					ThemeResource mediumIcon = Styles.IMG_DOT_YELLOW_VAADIN;
					ThemeResource lowIcon = Styles.IMG_DOT_BLU_VAADIN;

					if (riskInfo!=null){
						highIcon = APStyle.IMG_SOD_HIGH_BLINK_SLOW;
						mediumIcon = APStyle.IMG_SOD_MEDIUM_BLINK_SLOW;
						lowIcon = APStyle.IMG_SOD_LOW_BLINK_SLOW;
						sod = riskInfo.getMaxRiskLevel();
					}

					// A level of -1 gives an empty LabelButtonsState, so the cell shows no button.
					if(sod == -1){
						return labelButtons;
					}
					// Maps 2 to the high icon, 1 to medium, 0 to low and 100 to the default image;
					// any other level gives a null image. For example, level 1 with riskInfo set
					// picks the medium blinking icon.
					ThemeResource image = (sod == 2)? highIcon : (sod == 1)? mediumIcon : (sod == 0)? lowIcon : (sod == 100)? Styles.IMG_DEFAULT_VAADIN : null;
					final ButtonState bRiskInfoFlag = new ButtonState();
					bRiskInfoFlag.styles = new ArrayList<String>();
					bRiskInfoFlag.styles.add("borderless v-button-borderless");
					bRiskInfoFlag.id = EVENT_RISK_STATUS;
					// Together these checks leave the button clickable only when riskInfo is set,
					// has a nonzero risk number and the level is not 0; for example, level 2 with
					// three risks is enabled, while level 2 with zero risks is disabled.
					if (sod == 0 || sod == -1)
						bRiskInfoFlag.enabled = false;
					if (riskInfo == null || riskInfo.getRiskNumber()==0)
						bRiskInfoFlag.enabled = false;
					bRiskInfoFlag.resources.put("icon", ResourceReference.create(Styles.getExternalImage(image),null,"icon"));
					// Registered under EVENT_RISK_STATUS with no label, so a click reports that id
					// to actionListener.
					labelButtons.setLabelButtonState(bRiskInfoFlag.id, null, bRiskInfoFlag);
					return labelButtons;
				} else if(columnName.equalsIgnoreCase("PUBLISH")){
					LabelState publish = new LabelState();
					// Same three-way status as in getStyle; a null status leaves the text empty,
					// otherwise it comes from the publish or not-publish message key.
					Boolean status = (swimEntBean.getPublished() == null) ? null : (swimEntBean.getPublished() != null && swimEntBean.getPublished() == (1)) ? true : false;
					String publishStatus = "";
					publish.styles = new ArrayList<String>();
					if(status != null){
						publishStatus = (status)? Messages.getString("button.publish") : Messages.getString("button.notpublish");
					}
					publish.text = publishStatus;
					return publish;
				} else if(columnName.equalsIgnoreCase("NAMEI18N")){
					// Builds an info button with the entitlement type icon, plus a label holding
					// the localized name; both carry the EVENT_INFO id and are stored under that
					// id.
					final LabelButtonsState labelButtons = new LabelButtonsState();
					final ButtonState bInfo = new ButtonState();
					bInfo.id = EVENT_INFO;
					bInfo.description = Messages.getString("entitlement.detail");
					bInfo.resources.put("icon", ResourceReference.create(
							Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)),
							null,"icon"));
					bInfo.styles = new ArrayList<String>();
					bInfo.styles.add("borderless v-button-borderless");
					bInfo.styles.add("borderless v-button-borderless v-button-default-right-padding");

					final LabelState entitlement = new LabelState();
					entitlement.id = EVENT_INFO;
					entitlement.text = swimEntBean.getNameI18n();
					entitlement.styles = new ArrayList<String>();					
					// The first label style depends on the bean through getAttrPermRequiredColor;
					// the second gives the name a hyperlink look.
					entitlement.styles.add(Styles.getAttrPermRequiredColor(swimEntBean, true));
					entitlement.styles.add("display-label-hyperlink-defaultcolor");
					labelButtons.setLabelButtonState(bInfo.id, entitlement, bInfo);
					return labelButtons;
				} else if(columnName.equalsIgnoreCase("DESCRIPTIONI18N")){
					String l = null;
					l = swimEntBean.getDescriptionI18n();
					return l;
				} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")){
					// An exclamation icon is added only when the value is 1; a null or any other
					// value returns an empty LabelState.
					LabelState l = new LabelState();
					Long vvLong = swimEntBean.getVisibilityViolation();
					Boolean vv = null;					
					if(vvLong!=null){
						if ((vvLong.longValue()==1)){
							vv = true;
						} else{
							vv = false;
						}
					}
					if (vv!=null){
						String image = (vv)?"/images/igi/images12x12/exclamation_mark.png":null;
						if (image!=null){
							l.resources.put("icon", ResourceReference.create(Styles.getImage(image),null,"icon"));
						}
					}
					return l;
				}else if(columnName.equalsIgnoreCase("OU_DESC")){
					return swimEntBean.getGroup_description();
				}else if(columnName.equalsIgnoreCase("OU_OWNER")){
					return swimEntBean.getGroup_owner();
				}
				// Every column not matched above uses the base renderer's value.
				return super.getColumnValue(currentBean, columnName);
			}
		};

		actionListener = new MultiClickableRenderer.RendererMultiClickListener(){
			public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				// Ids that match neither constant pass through unchanged, and mainActionProcessor
				// then ignores them.
				String eventName = event.getClickedWidgetId();

				if(event.getClickedWidgetId().equals(EVENT_RISK_STATUS)){
					eventName = EVENT_RISK_STATUS;
				} else if(event.getClickedWidgetId().equals(EVENT_INFO)){
					eventName = EVENT_INFO;
				}

				// A runtime failure is logged with the event name and rethrown, so the caller
				// still sees it.
				try {
					mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
				} catch(RuntimeException re) {
					logger.error("Exception while handeling event: "+eventName, re);
					throw re;
				}
			}
		};

		
		// The two commands are checked with separate ifs; the risk popup needs the same riskInfo
		// conditions that enabled its button in getColumnValue, so a disabled-looking button
		// cannot open an empty popup.
		mainActionProcessor = new ActionListener() {
			private static final long serialVersionUID = -6565111646841423099L;
			@Override
			public void actionPerformed(ActionListener.ActionEvent e) {

				String command = e.getActionCommand();
				final NavigationTable tab;
				if (command.equals(EVENT_RISK_STATUS) && riskInfo!=null && riskInfo.getRiskNumber()!=0){
					ContentPane riskPane = new ContentPane();

		            // The controller is built against riskPane, which then becomes the popup
		            // content; the controller instance itself is not kept.
		            new SodRiskCtrl(riskPane, null, riskInfo, null, null, null, false, true);
		            MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

						private static final long serialVersionUID = -1759448096120523081L;

		                // With a close-type popup, overriding KO only closes the window.
		                public void KO() {
		                    this.close();
		                }
		            };
		            m.setWidth(800);
		            m.setHeight(600);
		            m.setResizable(true);
		            m.show();

				}

				if (command.equals(EVENT_INFO)){
					// Expects the event source to be a NavigationTable and the wrapped event to be
					// a renderer click event, whose item identifies the clicked row's bean.
					tab = (NavigationTable)e.getSource();
					final SwimEntitlementBean swimEntBean = (SwimEntitlementBean)tab.getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());

					// Uses the outer pane's ctrl field, which the constructor assigns below.
					EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(EntitlementModifyTablePane.this.ctrl, swimEntBean);
					MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {

						private static final long serialVersionUID = 209755204362815608L;

						@Override
						public void OK() {
							this.close();
						}
					};
					md.setWidth(700);
					md.setHeight(500);
					md.show();
				}
			}
		};
		
		// A selected activity has to exist, because its functionality is read two lines below.
		activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		this.ctrl = ctrl;
		this.functionality = activityInfoBean.getFunctionality();
		// Must stay last: it reads functionality and builds the screen with the renderer and
		// listeners created above.
		this.initPaneConfiguration(true);
		
	}
	
	//full table view with line selection; when readFiltersOn, filters are reloaded on refresh
	public EntitlementModifyTablePane(Ctrl ctrl, IModel model, Long isAdmin, boolean readFiltersOn) {
		// Full view: same renderer and listeners as the simplified constructor, but
		// initPaneConfiguration(false) keeps line selection, the button row and the navigation row
		// and shows every configured column except ACTION.
		super(ctrl, model, null, isAdmin);
		addStyleName("EntitlementModifyTable");
		// Same column handling as the first constructor's renderer; changes to cell rendering have
		// to be made in both places to keep the two views consistent.
		genericEntitlemenCellRenderer = new BasicTableCellRenderer(){

			private static final long serialVersionUID = 3728875333013400335L;

            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<String>();
                craftedColumns.add("OWNER_CODE");
                craftedColumns.add("LASTDATEREVIEWED");
                craftedColumns.add("EXPIRATION");
                craftedColumns.add("NEW_SODMAX");
                craftedColumns.add("PUBLISH");
                craftedColumns.add("NAMEI18N");
                craftedColumns.add("DESCRIPTIONI18N");
                craftedColumns.add("VISIBILITYVIOLATION");
                return craftedColumns;
            }
			@Override
			protected  Class getColumnType(String columnName) {
				if ("OWNER_CODE".equalsIgnoreCase(columnName)){
					return LabelState.class;
				} else if(columnName.equalsIgnoreCase("NEW_SODMAX")){
					return LabelButtonsState.class;
				} else if(columnName.equalsIgnoreCase("PUBLISH")){
					return LabelState.class;
				} else if(columnName.equalsIgnoreCase("NAMEI18N")){
					return LabelButtonsState.class;
				} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")){
					return LabelState.class;
				}
				return super.getColumnType(columnName);
			}

			@Override
			@SuppressWarnings({ "rawtypes"})
			public Renderer getColumnRenderer(String columnName) {
				 if(columnName.equalsIgnoreCase("NEW_SODMAX")){
					return new LabelButtonsRenderer(actionListener);
				} else if(columnName.equalsIgnoreCase("PUBLISH")){
					return new LabelIconRenderer();
				} else if(columnName.equalsIgnoreCase("NAMEI18N")){
					return new LabelButtonsRenderer(actionListener);
				} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")){
					return new LabelIconRenderer();
				}
				return super.getColumnRenderer(columnName);
			}

			@Override
			protected String getStyle(AbstractBean currentBean, String columnName) {
				String styles = null;
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean)currentBean;
				if(columnName.equalsIgnoreCase("PUBLISH")) {
					LabelState publish = new LabelState();
					Boolean status = (swimEntBean.getPublished() == null) ? null : (swimEntBean.getPublished() != null && swimEntBean.getPublished() == (1)) ? true : false;
					publish.styles = new ArrayList<String>();
					styles = (status != null && status)?Styles.COLOR_GREEN_DARK_STR: null;
					if(styles!=null){
						return styles;
					}
				}
				return super.getStyle(currentBean, columnName);
			}

			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName){
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean)currentBean;
				if (columnName.equalsIgnoreCase("OWNER_CODE")){
					String s = null;
					if(swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())){
						String name = (swimEntBean.getPerson_name() != null)?swimEntBean.getPerson_name() : "";
						String surname = (swimEntBean.getPerson_surname()!=null)?swimEntBean.getPerson_surname():"";
						s = surname + " " + name + " ["+swimEntBean.getPerson_code()+"]";
					}
					return s;
				} else if(columnName.equalsIgnoreCase("lastDateReviewed")){
					String l = null;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getLastDateReviewed()!=null){
						l = sdf.format(swimEntBean.getLastDateReviewed());
					}
					return l;
				} else if(columnName.equalsIgnoreCase("expiration")){
					String l = null;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getExpiration()!=null){
						l = sdf.format(swimEntBean.getExpiration());
					}
					return l;
				}
				// As in the first renderer, riskInfo overrides this level for NEW_SODMAX cells.
				int sod = swimEntBean.getSodMax();
				if(columnName.equalsIgnoreCase("NEW_SODMAX")){
					LabelButtonsState labelButtons = new LabelButtonsState();
					ThemeResource highIcon = Styles.IMG_DOT_RED_VAADIN;
					ThemeResource mediumIcon = Styles.IMG_DOT_YELLOW_VAADIN;
					ThemeResource lowIcon = Styles.IMG_DOT_BLU_VAADIN;

					if (riskInfo!=null){
						highIcon = APStyle.IMG_SOD_HIGH_BLINK_SLOW;
						mediumIcon = APStyle.IMG_SOD_MEDIUM_BLINK_SLOW;
						lowIcon = APStyle.IMG_SOD_LOW_BLINK_SLOW;
						sod = riskInfo.getMaxRiskLevel();
					}

					if(sod == -1){
						return labelButtons;
					}
					ThemeResource image = (sod == 2)? highIcon : (sod == 1)? mediumIcon : (sod == 0)? lowIcon : (sod == 100)? Styles.IMG_DEFAULT_VAADIN : null;
					final ButtonState bRiskInfoFlag = new ButtonState();
					bRiskInfoFlag.styles = new ArrayList<String>();
					bRiskInfoFlag.styles.add("borderless v-button-borderless");
					bRiskInfoFlag.id = EVENT_RISK_STATUS;
					// Same enabling rule: the risk button works only when riskInfo has risks and
					// the level is not 0.
					if (sod == 0 || sod == -1)
						bRiskInfoFlag.enabled = false;
					if (riskInfo == null || riskInfo.getRiskNumber()==0)
						bRiskInfoFlag.enabled = false;
					bRiskInfoFlag.resources.put("icon", ResourceReference.create(Styles.getExternalImage(image),null, "icon"));
					labelButtons.setLabelButtonState(bRiskInfoFlag.id, null, bRiskInfoFlag);
					return labelButtons;
				} else if(columnName.equalsIgnoreCase("PUBLISH")){
					
					LabelState publish = new LabelState();
					Boolean status = (swimEntBean.getPublished() == null) ? null : (swimEntBean.getPublished() != null && swimEntBean.getPublished() == (1)) ? true : false;
					String publishStatus = "";
					publish.styles = new ArrayList<String>();
					if(status != null){
						publishStatus = (status)? Messages.getString("button.publish") : Messages.getString("button.notpublish");
					}
					publish.text = publishStatus;
					return publish;
				} else if(columnName.equalsIgnoreCase("NAMEI18N")){
					final LabelButtonsState labelButtons = new LabelButtonsState();
					final ButtonState bInfo = new ButtonState();
					bInfo.id = EVENT_INFO;
					bInfo.description = Messages.getString("entitlement.detail");
					bInfo.resources.put("icon", ResourceReference.create(
							Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)),
							null, "icon"));
					bInfo.styles = new ArrayList<String>();
					bInfo.styles.add("borderless v-button-borderless");
					bInfo.styles.add("borderless v-button-borderless v-button-default-right-padding");

					final LabelState entitlement = new LabelState();
					entitlement.id = EVENT_INFO;
					entitlement.text = swimEntBean.getNameI18n();
					entitlement.styles = new ArrayList<String>();					
					entitlement.styles.add(Styles.getAttrPermRequiredColor(swimEntBean, true));
					entitlement.styles.add("display-label-hyperlink-defaultcolor");
					labelButtons.setLabelButtonState(bInfo.id, entitlement, bInfo);
					return labelButtons;
				} else if(columnName.equalsIgnoreCase("DESCRIPTIONI18N")){
					String l = null;
					l = swimEntBean.getDescriptionI18n();
					return l;
				} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")){
					LabelState l = new LabelState();
					Long vvLong = swimEntBean.getVisibilityViolation();
					Boolean vv = null;					
					if(vvLong!=null){
						if ((vvLong.longValue()==1)){
							vv = true;
						} else{
							vv = false;
						}
					}
					if (vv!=null){
						String image = (vv)?"/images/igi/images12x12/exclamation_mark.png":null;
						if (image!=null){
							l.resources.put("icon", ResourceReference.create(Styles.getImage(image),null,"icon"));
						}
					}
					return l;
				}else if(columnName.equalsIgnoreCase("OU_DESC")){
					return swimEntBean.getGroup_description();
				}else if(columnName.equalsIgnoreCase("OU_OWNER")){
					return swimEntBean.getGroup_owner();
				}
				return super.getColumnValue(currentBean, columnName);
			}
		};

		// Same id mapping and rethrow as in the first constructor; mainActionProcessor is read
		// only at click time, so assigning it afterwards is enough.
		actionListener = new MultiClickableRenderer.RendererMultiClickListener(){
			public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				String eventName = event.getClickedWidgetId();

				if(event.getClickedWidgetId().equals(EVENT_RISK_STATUS)){
					eventName = EVENT_RISK_STATUS;
				} else if(event.getClickedWidgetId().equals(EVENT_INFO)){
					eventName = EVENT_INFO;
				}

				try {
					mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
				} catch(RuntimeException re) {
					logger.error("Exception while handeling event: "+eventName, re);
					throw re;
				}
			}
		};

		
		mainActionProcessor = new ActionListener() {
			private static final long serialVersionUID = -6565111646841423099L;
			@Override
			public void actionPerformed(ActionListener.ActionEvent e) {

				String command = e.getActionCommand();
				final NavigationTable tab;
				if (command.equals(EVENT_RISK_STATUS) && riskInfo!=null && riskInfo.getRiskNumber()!=0){
					ContentPane riskPane = new ContentPane();

		            new SodRiskCtrl(riskPane, null, riskInfo, null, null, null, false, true);
		            MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

						private static final long serialVersionUID = -1759448096120523081L;

		                public void KO() {
		                    this.close();
		                }
		            };
		            m.setWidth(800);
		            m.setHeight(600);
		            m.setResizable(true);
		            m.show();

				}

				// The row bean comes from the clicked item in the source NavigationTable, as in
				// the first constructor.
				if (command.equals(EVENT_INFO)){
					tab = (NavigationTable)e.getSource();
					final SwimEntitlementBean swimEntBean = (SwimEntitlementBean)tab.getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());

					EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(EntitlementModifyTablePane.this.ctrl, swimEntBean);
					MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {

						private static final long serialVersionUID = 209755204362815608L;

						@Override
						public void OK() {
							this.close();
						}
					};
					md.setWidth(700);
					md.setHeight(500);
					md.show();
				}
			}
		};
		
		activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		this.ctrl = ctrl;
		this.functionality = activityInfoBean.getFunctionality();
		// Stored before configuration so that later refresh calls know whether to reapply filters.
		this.readFiltersOn=readFiltersOn;
		this.initPaneConfiguration(false);
		
	}
	
	private void initPaneConfiguration(boolean simplifiedView){
		// Clears any table buttons left by the base pane before the view mode is applied.
		removeAllTableButtons();

		//simplified view: no selection, no button row and no navigation row

		DefaultPMPaneTable.SelectionBehavior selectionBehavior = DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION;

		// The simplified view switches to NO_SELECTION and removes both the button row and the
		// navigation row; otherwise rows stay selectable.
		if(simplifiedView){
			selectionBehavior=DefaultPMPaneTable.SelectionBehavior.NO_SELECTION;
			hideButtonRow(true);
			removeNavigationRow();
		}

		
		// Columns come from the configured display fields for ENTITLEMENT; PUBLISH is always first
		// and NEW_SODMAX always last.
		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT, true);
		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("PUBLISH");
		for (CfgDisplayEntityFieldBean column: columns){

			// ACTION is always skipped. In the simplified update view, configured NAMEI18N,
			// STARTDATE and ACTION give PUBLISH, NAMEI18N, lastDateReviewed, expiration and
			// NEW_SODMAX.
			if(column.getName().equalsIgnoreCase("ACTION")){
				continue;
			}
			
			else if(functionality == Functionality.INSERT_ENTITLEMENT_GEN){
				colTable.addColumn(column.getName());
			} 

			else if(simplifiedView){
				if(column.getName().equalsIgnoreCase("STARTDATE") || column.getName().equalsIgnoreCase("ENDDATE")) {
					//Leave it unvisible
				}
				else{
					colTable.addColumn(column.getName());
				}
			} else {
				colTable.addColumn(column.getName());
			}
		}

		// Added in lower case; the renderer matches them case-insensitively to its date branches.
		if (simplifiedView){
			colTable.addColumn("lastDateReviewed");
			colTable.addColumn("expiration");
		}

		// Sorting is disabled because the cell holds a button state rather than a sortable value.
		colTable.addColumn("NEW_SODMAX", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.indexOf("NAMEI18N");		
		createMainScreen(colTable,selectionBehavior );
	}

	protected void createMainScreen(PMTableColumns colTable,DefaultPMPaneTable.SelectionBehavior selectionBehavior) {
		// Hands the column set, the custom cell renderer and the selection mode to the base pane;
		// being protected, this can be overridden to build the screen differently.
		initMainScreen(4, colTable, genericEntitlemenCellRenderer, selectionBehavior);
	}

	@Override
	public void refresh() {
		// Filters are reapplied only for panes built with readFiltersOn; start then reloads the
		// rows for the current entitlementBean.
		if(readFiltersOn){
			setFilter();
		}
		start(this.entitlementBean);
	}

	/**
	 * Sets the SoD risk information shown in the risk column.
	 * @param riskInfo
	 */
	public void initRiskInfo(RiskInfo riskInfo) {
		// Only stores the value; it takes effect the next time NEW_SODMAX cells are built and when
		// the risk button is clicked.
		this.riskInfo = riskInfo;
	}
	
	@Override
	protected DefaultListModel getListType(){
		// The GROUP entitlement type is removed, so it cannot be picked in the type list.
		List<EntitlementType> types = EntitlementType.getListValues();
		types.remove(EntitlementType.GROUP);
		
		return new DefaultListModel(types.toArray());
	}
	
	@Override
	protected DefaultListModel getListGroup(){
		
		// Without mdUserGroup the list holds a single empty GroupBean, the same result as when the
		// lookup fails.
		if (mdUserGroup == null) return new DefaultListModel(new GroupBean[]{ new GroupBean()});
		
		BeanList<GroupBean> groups = new BeanList<GroupBean>();
		
		try {
			groups = (BeanList<GroupBean>) mdUserGroup.find(new GroupBean(), null);
			// An empty GroupBean is placed at index 0, ahead of the groups that were found.
			groups.add(0, new GroupBean());
		} catch (Exception e) {
			// The error is logged and the list falls back to the single empty bean instead of
			// propagating.
			logger.error("Error finding groups", e);
			return new DefaultListModel(new GroupBean[]{ new GroupBean()});
		}
		
		return new DefaultListModel(groups.toArray());
	}

}
