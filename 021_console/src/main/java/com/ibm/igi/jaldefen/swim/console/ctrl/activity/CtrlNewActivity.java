/*
 * Creates a new activity. The constructor opens a modal dialog to pick the process type and
 * modality; on OK it puts a titled insert pane on the right side of the given split pane. Saving
 * goes through the static ActivityPane_Save, which CtrlActivity also calls. That method rejects a
 * name the model already finds, builds ActivityScopeParams from the save bean, and inserts the
 * activity, returning its new id. The instance save then refreshes the left table and selects the
 * saved activity.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.activity;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.ActivityScopeParams;
import com.norterix.pd.common.BeneficiaryScopeParams;
import com.norterix.pd.common.RedirectUserScopeParams;
import com.norterix.pd.common.RepresentedScopeParams;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.ModalityAndTypePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.bean.CfgActivitySaveBean;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public  class CtrlNewActivity extends CommonCtrlActivity{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -1118275021686059039L;
	private TwoVerticalTabPane  twoPane;
	private  CfgActivityBean savedBean;
	
	/**
	 * comp must be a TwoVerticalTabPane, or the cast throws ClassCastException. The pane is
	 * created before the dialog, so that OK can set it up.
	 */
	public CtrlNewActivity(Component comp){
		this.twoPane = TwoVerticalTabPane.class.cast(comp);
		mdActivity = new MdActivity(); 
		activityPane =  new ActivityPane(this, mdActivity);
		selectModality();
	}
	
	private void selectModality() {
		
		
		final ModalityAndTypePane modPane = new ModalityAndTypePane();
		
		// OK applies the chosen type and modality and shows the pane under the insert title. If
		// setModality or the tab setup throws, the error is shown and an empty ContentPane takes
		// the right side; the dialog closes either way. KO only closes the dialog and leaves the
		// right side as it was.
		MD2 Md = new MD2(Messages.getString("activity.modality.select"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null, modPane) {

			private static final long serialVersionUID = 3865174221224903376L;

			@Override
			public void OK() {
				activityPane.setType(ProcessType.get(modPane.getSelectedType()));
				try{	
					activityPane.setModality(modPane.getSelectedModality());
					GenericSingleTabPane singleActivityPane = new GenericSingleTabPane(Messages.getString("activity.titolo.inserimento"), activityPane);
					twoPane.setRightPane(singleActivityPane);
				}catch (Exception e){
					Util.showExceptionDialog(e);
					twoPane.setRightPane(new ContentPane());
				}
				close();
			}

			@Override
			public void KO() {
				close();

			}
		};

		// The dialog has a fixed size and cannot be resized or closed from its frame, so the user
		// must answer with its buttons.
		Md.setWidth(250);
		Md.setHeight(290);
		Md.setResizable(false);
		Md.setClosable(false);
		Md.show();
		
	}
	
	public void ActivityPane_Save(){
		
		final CfgActivitySaveBean act = activityPane.getActivityToSave();
		
		if(act == null)
			return;
		
		try {
			// Kept in a field so that, after the refresh, setSelectedBean gets this bean with its
			// new id. Both calls assume the left pane is a DefaultPMPaneTable.
			savedBean = act.getActivity();
			Long id = ActivityPane_Save(act);
			savedBean.setId(id);
			DefaultPMPaneTable.class.cast(twoPane.getLeftPane()).refresh();
			DefaultPMPaneTable.class.cast(twoPane.getLeftPane()).setSelectedBean(savedBean);
			
		} catch (ExceptionConsole e1) {
			
			Util.showExceptionDialog(e1);
		}
	
	}
	
	/**
	 * Throws ExceptionConsole for a null bean, for a name already in use (as a warning popup), or
	 * when the model fails. The duplicate check searches by name alone with Paging(1), so any
	 * match at all counts. The message names the activity and the localized context of its
	 * functionality: a context value of "Abc" gives the key functionality.context.label.abc.
	 */
	public static Long ActivityPane_Save(final CfgActivitySaveBean act) throws ExceptionConsole{
		

		if(act == null){
			throw new ExceptionConsole(new BackendException());
			
		}
		
		CfgActivityBean toFind = new CfgActivityBean();
		toFind.setName(act.getActivity().getName());
		
		if(new MdActivity().find(toFind,new Paging(1)).size() >0){
			Functionality f = Functionality.get(act.getActivity().getFunctionality());
			String activityName = toFind.getName();
			String locContext = Messages.getString("functionality.context.label."+f.getFunctionalityContext().getValue().toLowerCase());
			String msg = Messages.getFormattedString("pane.activity.detail.name.alreadyinuse", new String[]{activityName, locContext});
			throw new ExceptionConsole(msg, MD2.POPUP_TYPE.TYPE_WARNING.getValue());
		}
		
		//inizializzo l'activityScopeParams
		ActivityScopeParams activityScopeParams = new ActivityScopeParams();
		
		activityScopeParams.setBeneficiaryScopeParams(new BeneficiaryScopeParams(act.getUserType(), act.getUserOUType(), act.getOu()));
		activityScopeParams.setRepresentedParams(new RepresentedScopeParams(act.getRepresentedUserType(), act.getRepresentedUserOUType(), act.getRepresentedOu()));
		// Only the redirect OU is passed; both user-type arguments are null, as in CtrlActivity.
		activityScopeParams.setRedirectScopeParams(new RedirectUserScopeParams(null, null, act.getRedirectOu()));
		activityScopeParams.setFixedApplicationScopeBeans(act.getApplications());
		activityScopeParams.setFixedResourceScopeBeans(act.getResources());
		activityScopeParams.setFixedRequiredDataBeans(act.getRequiredData());
		activityScopeParams.setRequestScopeBean(act.getCfgRequestScopeBean());
		activityScopeParams.setFixedEntityScopeBeans(act.getFixedEntityScopeBeans());
		activityScopeParams.setFixedEmailScopeBean(act.getFixedEmailScopeBean());
		activityScopeParams.setFixedEntitlementScopeBeans(act.getEntitlements());
		
		
		// A new MdActivity is created for the insert, as for the name check, because this method
		// is static and cannot use the instance model.
		Long id = new MdActivity().insertActivity(act.getActivity(), activityScopeParams);
	
		return id;
	}
}
