/*
 * Reacts to edits of a default-value text field inside a table row. It validates the new text with
 * the MdAttributeDefaultValue given to the constructor, switches the row's status icon between a
 * default and a delete image, and writes the text into the PwdCfgAttrKeyBean stored as the row
 * layout's data. The row layout must carry that bean before any event arrives, because valueChange
 * casts and uses it directly.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue;

import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.defaultvalue.MdAttributeDefaultValue;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Resource;
import com.vaadin.ui.HorizontalLayout;

@SuppressWarnings("serial")
public class DefaultValueTextChangeListener implements HasValue.ValueChangeListener<String>
{
	private MdAttributeDefaultValue mdDefValue;
	private IdeasTableModel tableModel;
	
	public DefaultValueTextChangeListener(MdAttributeDefaultValue mdDefValue, IdeasTableModel tableModel)
	{
		this.mdDefValue = mdDefValue;
		this.tableModel = tableModel;
	}
	
	public IdeasTableModel getTableModel()
	{
		return tableModel;
	}
	@Override
	public void valueChange(HasValue.ValueChangeEvent<String> event)
	{
		TextField tf = (TextField) event.getComponent();
		String candidate = event.getValue();
		HorizontalLayout l = (HorizontalLayout)tf.getParent();
		
		// Assumes the field's parent is a HorizontalLayout whose fourth child (index 3) is the
		// status Label; reordering that row breaks this cast.
		Label status = (Label) l.getComponent(3);
		// The old icon is captured before validation so that the row is refreshed only when the
		// icon actually flips, e.g. from the default image to the delete image, and not on every
		// keystroke.
		Resource resource = status.getIcon();
		boolean isOK =	mdDefValue.check(candidate);
		if (isOK)
			status.setIcon(Styles.IMG_DEFAULT);
		else 
			status.setIcon(Styles.IMG_DELETE);
		
		PwdCfgAttrKeyBean bean = (PwdCfgAttrKeyBean)l.getData();
		bean.setDefaultValue(candidate);
		// A value that fails the check also sets keep-align to 0, so this edit does not leave a
		// rejected value marked for keep-align.
		if (!isOK)
			bean.setKeepAlign(0L);
		
		if (!resource.equals(status.getIcon()))
			tableModel.refreshRow(bean);
		
		// Runs on every change, valid or not, after the bean has been updated.
		InspectEdit.setEdit(true);
	}
}
