/*
 * Builds the Vaadin cell component for the ENTITLEMENT_NAME column of a tree table that lists an
 * employment's entitlements and their rights. A right row becomes an icon, its name and value, and
 * Edit and Revoke buttons that carry the row's beans and send their action commands to the shared
 * listener. An entitlement row becomes a labelled type icon. Any other column or row type gets
 * null. Revoke is turned off when a required right would lose its last non-revoked occurrence
 * under the same parent. Both buttons are turned off for closed campaigns, rows with no employment
 * id, view mode, or signed-off reviews.
 */
package com.norterix.certification.component.reviewer.person.tree.popup;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.enumeration.SignoffStatus;
import com.norterix.certification.component.reviewer.abs.ReviewCommons;
import com.norterix.certification.model.rights.popup.MdRightsReview;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class RightsTreeColumnGenerator
{
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	/**
	 * Serial version
	 */
	private static final long serialVersionUID = 2935989862948221335L;

	private ReviewCommons<EmploymentReviewBean> reviewCommons;
	/**
	 * Receives the action events of every Edit and Revoke button this generator creates.
	 */
	private ActionListener mainActionProcessor;
	/**
	 * Supplies the fallback employment review when a right row has no usable parent in the tree.
	 */
	private MdRightsReview model;
	/**
	 * Set from the supervisor flag at construction; when true, both buttons of every right row are
	 * disabled.
	 */
	private boolean viewMode = false;
    
    // Constructor
    public RightsTreeColumnGenerator(MdRightsReview imodel , ReviewCommons<EmploymentReviewBean> reviewCommons  , ActionListener mainActionProcessor, boolean isSupervisor)
    {
    	this.reviewCommons = reviewCommons;
    	this.mainActionProcessor = mainActionProcessor;
    	this.viewMode = isSupervisor;
		this.model = imodel;
    }

    /**
     * The itemId may be a TreeTable.Wrapper or the bean itself. Cell content is built only for the
     * ENTITLEMENT_NAME column. Unrecognised beans and other columns get null, which leaves the
     * cell to the table's default rendering.
     */
    public Component generateCell(TreeTable source, Object itemId, String columnName)
    {
    	// Unwrap the bean from the tree item.
    	AbstractBean bean = (AbstractBean)itemId;		
		TreeTable treetable = TreeTable.class.cast(source);
		TreeTable.Wrapper wrapper = null;
		
		// The wrapper is kept because parent lookups in the tree use the wrapper id, not the
		// unwrapped bean.
		if (bean instanceof TreeTable.Wrapper)
		{
			wrapper = (TreeTable.Wrapper) bean;
			bean = (AbstractBean) ((TreeTable.Wrapper) bean).getItem();
		}
		
		// Select the right cell to be rendered.
		if (bean instanceof EmploymentReviewRightBean)
		{
			// Check the eventual entry ENTITLEMENT_NAME
			if (!columnName.equalsIgnoreCase("ENTITLEMENT_NAME"))
				return null;

			// Cast to beans and mark the current tree item as a leaf.
			EmploymentReviewRightBean empRevRightBean = (EmploymentReviewRightBean) bean;
			// Uses the original itemId, possibly the wrapper, because that is the id the tree
			// knows.
			treetable.setChildrenAllowed(itemId, false);
			
			// Check the parent entitlement (it could be also an attribute), 
			// if not found take the employment.
			EmploymentReviewBean empRevBean = model.getEmploymentReviewBean();			
			// A parent is looked up only for wrapped rows; an unwrapped row keeps the model's
			// employment review and a null parent.
			AbstractBean parent = wrapper != null ? treetable.getParent(wrapper) : null; 
			AbstractBean parent_parentNode = null; 
			if (parent != null)
			{
				parent_parentNode = treetable.getParent(parent);
				Object parentItem = parent instanceof TreeTable.Wrapper ? ((TreeTable.Wrapper) parent).getItem() : parent;
				Object parent_parentItem = parent_parentNode instanceof TreeTable.Wrapper ? ((TreeTable.Wrapper) parent_parentNode).getItem() : parent_parentNode;
				// If the parent is not the employment, it is taken as an entitlement or attribute
				// node, and the grandparent item is cast to EmploymentReviewBean. It must be that
				// type, or the cast throws.
				if (parentItem instanceof EmploymentReviewBean) 									
					empRevBean = (EmploymentReviewBean) parentItem;
				else if (parent_parentItem != null)
					empRevBean = (EmploymentReviewBean) parent_parentItem;
			}
			
			// Check the eventual entry ENTITLEMENT_NAME
			if (!columnName.equalsIgnoreCase("ENTITLEMENT_NAME"))
				return null;
			
			// Only the Integer value 1 counts as required; null, 0 or any other value means not
			// required.
			boolean isRequired = ((empRevRightBean.getRightIsRequired() != null) && (empRevRightBean.getRightIsRequired() == 1));

			// Create the icon, rights name and rights value objects.
			Resource iconRight = (empRevRightBean.getRightIsRequired() != null && empRevRightBean.getRightIsRequired() == 1) ? Styles.IMG_RIGHTS_REQUIRED_VAADIN : Styles.IMG_RIGHTS_VAADIN;
			// The edited value wins over the original. For example, a value of "A" with an edited
			// value of "B" shows "B"; with no edited value it shows "A".
			String rightVal = empRevRightBean.getRightEditedValue() == null ? empRevRightBean.getRightValue() : empRevRightBean.getRightEditedValue();

			Label labelIcon = new Label();
			labelIcon.setIcon(iconRight);

			Label labelName = new Label();
			labelName.setText(empRevRightBean.getRightName());
			labelName.setStyleName("Default-Label");
			labelName.setLineWrap(true);

			Label labelSeparator = new Label(":");
			
			Label labelValue = new Label();
			labelValue.setValue(rightVal);
			labelValue.setStyleName("Default-Label");
			labelValue.setLineWrap(true);

			HorizontalLayout layoutRight = new HorizontalLayout();
			layoutRight.setSpacing(true);
			layoutRight.addComponent(labelIcon);
			layoutRight.addComponent(labelName);
			layoutRight.addComponent(labelSeparator);
			layoutRight.addComponent(labelValue);
			layoutRight.setSizeFull();
			layoutRight.setComponentAlignment(labelIcon, Alignment.MIDDLE_CENTER);
			layoutRight.setComponentAlignment(labelName, Alignment.MIDDLE_LEFT);
			layoutRight.setComponentAlignment(labelSeparator, Alignment.MIDDLE_CENTER);
			layoutRight.setComponentAlignment(labelValue, Alignment.MIDDLE_LEFT);
			
			// Create the Edit button.
			Button buttonEdit = new Button();
			// The employment, the parent node and the right are attached to the button, so the
			// handler of EVENT_RIGHT_EDIT gets this row's context without looking it up again.
			buttonEdit.set("EmploymentReviewBean", empRevBean);  
			buttonEdit.set("parent", parent);
			buttonEdit.set("EmploymentReviewRightBean", empRevRightBean);
			buttonEdit.setId("EVENT_RIGHT_EDIT");	
			buttonEdit.setText(Messages.getString("campaign.button.right.edit"));	
			buttonEdit.setToolTipText(Messages.getString("campaign.button.right.edit"));	
			buttonEdit.setStyleName("Icon-Button-TextOnly");	
			buttonEdit.addActionListener(mainActionProcessor);
			buttonEdit.setActionCommand("EVENT_RIGHT_EDIT");	

			// Create the Revoke button.
			final Button buttonRevoke = new Button();
			// Same context as the Edit button, for EVENT_RIGHT_REVOKE.
			buttonRevoke.set("EmploymentReviewBean", empRevBean);
			buttonRevoke.set("parent", parent);
			buttonRevoke.set("EmploymentReviewRightBean", empRevRightBean);
			buttonRevoke.setId("EVENT_RIGHT_REVOKE");	
			buttonRevoke.setText(Messages.getString("campaign.button.right.revoke"));	
			buttonRevoke.setToolTipText(Messages.getString("campaign.button.right.revoke"));	
			buttonRevoke.setStyleName("Icon-Button-TextOnly");	
			buttonRevoke.addActionListener(mainActionProcessor);
			buttonRevoke.setActionCommand("EVENT_RIGHT_REVOKE");

			// Add the buttons to a horizontal layout.
			HorizontalLayout layoutButtons = new HorizontalLayout();
			layoutButtons.setSizeUndefined();
			layoutButtons.setSpacing(true);
			layoutButtons.addComponent(buttonEdit);
			layoutButtons.addComponent(buttonRevoke);
			
			// Create the action layout.
			HorizontalLayout actionGrid = new HorizontalLayout();
			actionGrid.setSpacing(true);
			actionGrid.setMargin(new MarginInfo(false, false, false, true));
			actionGrid.setSizeUndefined();
			actionGrid.addComponent(layoutButtons);
			actionGrid.addComponent(layoutRight);
			actionGrid.setComponentAlignment(layoutButtons, Alignment.MIDDLE_RIGHT);
			actionGrid.setComponentAlignment(layoutRight, Alignment.MIDDLE_CENTER);

			Integer rightStatus = empRevRightBean.getReviewState();
			// The stored state must map to a ReviewStatus, because a switch on a null enum throws
			// a NullPointerException.
			ReviewStatus rightStatusEnum = ReviewStatus.get(rightStatus);
			
			// EDITED marks the value and the Edit button orange. REVOKED marks the value and the
			// Revoke button red. Any other state keeps the default styles.
			switch(rightStatusEnum)
			{
				case EDITED:
					labelValue.addStyleName(Styles.COLOR_ORANGE_STR);
					buttonEdit.addStyleName(Styles.COLOR_ORANGE_STR);
					break;
					
				case REVOKED:
					labelValue.addStyleName(ACCStyle.COLOR_RED_STR);
					buttonRevoke.addStyleName(ACCStyle.COLOR_RED_STR);
					break;
					
				default:
					break;
			}			
			
			// The Revoke rule applies only to required rights under a known parent. Siblings whose
			// names match, ignoring case, count as the same right. A single occurrence disables
			// Revoke. With three occurrences where two are revoked, the non-revoked one has Revoke
			// disabled.
			boolean enableButton=true;		
			if (isRequired && parent !=null ){
				// Every child of the parent is later cast to a wrapped EmploymentReviewRightBean
				// by the helper methods, so siblings must all be wrapped right rows.
				Collection<?> children = treetable.getChildren(parent);
				if (children != null) 
				{
					//Create a list that contains all the children
					List list = new ArrayList(children);
					//Get the occurrencies for that right
					boolean isSingleOccurrence = getRightOccurrences(list ,empRevRightBean) ==1;
					if (isSingleOccurrence)
					{
						//Disable Revoke button if we have only 1 right in the list (it's the last one).
						enableButton=false;
					}
					else
					{
						// Check that the related rights on the entitlement is not in the last occurrence
						// (the last occurrence has a different status than Revoked)
						enableButton = !getLastRightNotRevoked(list , empRevRightBean);						
					}
				}
			}
			// The state set here can still be overridden by the campaign checks that follow.
			buttonRevoke.setEnabled(enableButton);
		
			
			// Check button enabling for Closed campaigns.
			Long entId = empRevBean.getEmployment_id();
			SignoffStatus signedOff = SignoffStatus.get(empRevBean.getSignedOff());
			// Any one of these conditions disables both buttons, whatever the revoke rule decided.
			// A signed-off value that maps to null is treated as not signed off.
			if (ACConsole.getApp().IS_CLOSED || entId == null || viewMode || (signedOff != null && signedOff == SignoffStatus.SIGNED_OFF))
			{
				buttonEdit.setEnabled(false);
				buttonRevoke.setEnabled(false);
			}
			
			// Return the generated cell.
			return actionGrid;			
		}
		
		else if (bean instanceof EntitlementBean) 
		{
			// Get the Entitlement Bean
			if (!columnName.equalsIgnoreCase("ENTITLEMENT_NAME"))
				return null;	
				
			EntitlementBean entitlementBean = (EntitlementBean) bean;
			
			// Converts the bean's type and its 0/1 flags into the arguments used to choose the
			// icon and colour.
			EntitlementType eType = EntitlementType.get(entitlementBean.getType());
			boolean isAttributeBased = entitlementBean.getAttributeBased() != null && entitlementBean.getAttributeBased() == 1;
			boolean isRequired = (entitlementBean.getRequired() != null) && (entitlementBean.getRequired() == 1);

			FormLayout layoutRight= getEntitlementComponent(entitlementBean.getName(), eType,isAttributeBased,isRequired) ;
			
			return layoutRight;
		}
		
		return null;
    }

	/**
	 * Returns true only when exactly one sibling with the same name, ignoring case, is not
	 * revoked, and that sibling has this right's id. For example, if this right is itself revoked
	 * and one other copy is pending, the filtered list has one entry with a different id, so the
	 * result is false and Revoke stays enabled. A null list or a null right gives false.
	 */
	private boolean getLastRightNotRevoked(List list, final EmploymentReviewRightBean employmentReviewRightBean)
	{
		
		boolean isLastRightPending = false;
		if (employmentReviewRightBean != null && list != null){
			//Filter a temporary copy so the original list is not modified
			List tmpList = new ArrayList();
			// CollectionUtils.filter removes non-matching elements in place, so it works on a copy
			// to leave the caller's list unchanged.
			tmpList.addAll(list);
			CollectionUtils.filter(tmpList, new Predicate() {
				@Override
				public boolean evaluate(final Object obj) {
					TreeTable.Wrapper wrapper = TreeTable.Wrapper.class.cast(obj);
					Object item = wrapper.getItem();
					EmploymentReviewRightBean right =  EmploymentReviewRightBean.class.cast(item);
					// A right whose state maps to no ReviewStatus would make stat.equals throw, so
					// every sibling needs a known state.
					ReviewStatus stat = ReviewStatus.get(right.getReviewState());
					//Get Rights by Name and having review status different from REVOKED
					return (right.getRightName().equalsIgnoreCase(employmentReviewRightBean.getRightName())) && ((!stat.equals(ReviewStatus.REVOKED)));
				}
			});
			//If we have one entry in the list and it is the current right, returning true
			if (tmpList != null && tmpList.size()==1){
				TreeTable.Wrapper wrapper = TreeTable.Wrapper.class.cast(tmpList.get(0));
				EmploymentReviewRightBean lastRight = EmploymentReviewRightBean.class.cast(wrapper.getItem());
				// The ids are compared with equals, so this right's id must not be null.
				if (employmentReviewRightBean.getId().equals(lastRight.getId())){
					isLastRightPending = true;
				}
			}
		}
		return isLastRightPending;
	}


	/** 
	 * Get the component to be displayed for an entitlement node of the tree. 
	 */
	private FormLayout getEntitlementComponent(String entitlementName, EntitlementType eType, boolean isAttributeBased, boolean isRequired)
	{
		// Create the Entitlement label.
		Label entitlement = new Label();
		entitlement.setCaption("");
		entitlement.setText(entitlementName);
		// The icon path depends on the entitlement type and on the attribute-based and required
		// flags.
		entitlement.setIcon(DeskStyles.getImage( Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)));
		entitlement.setStyleName("Default-Label");
		
		// Add the label to a form layout.
		FormLayout layoutRight = new FormLayout();
		layoutRight.setMargin(new MarginInfo(false, false, false, false));
		layoutRight.addComponent(entitlement);
		layoutRight.setSizeUndefined();
		layoutRight.setComponentAlignment(entitlement, Alignment.MIDDLE_CENTER);

		// Set the entitlement color.
		if (isAttributeBased && isRequired)
		{
			entitlement.addStyleName(Styles.COLOR_BROWN_STR);
		}
		
		// Return the component.
		return layoutRight;
	}

	/**
	 * Counts list entries whose right name matches the given right's name, ignoring case. The
	 * right itself is included when it is in the list, so a right with no namesakes gives 1. A
	 * null right gives 0.
	 */
	public int getRightOccurrences(List list ,final EmploymentReviewRightBean employmentReviewRightBean)
	{
		
		int occurrences = 0;
		if (employmentReviewRightBean != null)
		{
			occurrences = CollectionUtils.countMatches(list, new Predicate() {
				@Override
				public boolean evaluate(final Object obj) {
					TreeTable.Wrapper wrapper = TreeTable.Wrapper.class.cast(obj);
					Object item = wrapper.getItem();
					EmploymentReviewRightBean right =  EmploymentReviewRightBean.class.cast(item);
					//Get the occurrencies 
					return right.getRightName().equalsIgnoreCase(employmentReviewRightBean.getRightName());
				}
			});
		}
		return occurrences;
	}
}
