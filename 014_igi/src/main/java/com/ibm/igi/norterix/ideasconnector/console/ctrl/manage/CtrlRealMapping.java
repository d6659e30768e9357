/*
 * Drives a two-pane mapping editor that links fields of a destination object class to source
 * fields, fixed values or custom variables for one connector and channel mode. The constructor
 * builds both tables and places them in a side-by-side pane, with their order depending on the
 * channel mode. A mapping is made in two steps: destinationIDManage or customMap records the
 * chosen destination, then sourceIDManage or the popup's OK supplies the source. After that,
 * addMapping writes the object-class link and replaces any earlier mapping of that field. The
 * selection fields are shared state between these calls and are cleared after each completed or
 * cancelled operation.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.FunctionBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.MappingSourceFieldBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.MappedFieldSimplifyDetail;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news.MappingDTable;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news.MappingSTable;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdMappingSourceField;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdObjectClassMapping;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.MdObjectClassField;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.news.MdMappingDestination;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.news.MdMappingSource;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.List;

public class CtrlRealMapping extends Ctrl 
{
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 7844244335464807489L;

	private MappingDTable m;
	private MappingSTable mst;
	private ConnectorBean connectorBean;
	/**
	 * Selected destination object class id as text; addMapping does nothing while this is null, so
	 * a destination must be chosen before a source.
	 */
	private String idDestinationObjectClassBeanSelected;
	private String idDestinationObjectClassBeanFieldSelected;
	private String idSourceObjectClassBeanSelected;
	private MdObjectClassMapping mdObjClassMapping;
	private String idSourceObjectClassFieldSelected;
	private ChannelMode channelMode;
	/**
	 * Text of a fixed value or custom variable; read only when the selected source field id is
	 * FIXEDVALUE or CUSTOMVARIABLE.
	 */
	private String sourceObjectClassFieldValue;
	/**
	 * Object-class pair shown by the editor; changeMapping deletes it and overwrites its source
	 * class with id 99 while doing so.
	 */
	private MappingObjClassBean mocb;
	/**
	 * Name of the method run on ctrl through execute once changeMapping has removed the
	 * object-class mapping.
	 */
	private String methodToCallAfterRemovingMappingObjClass;
	private Ctrl ctrl;
	
	/**
	 * Builds the table m from an MdMappingDestination for the whole connector and the table mst
	 * from an MdMappingSource keyed only by the driver destination id. Both are initialised and
	 * refreshed before they are placed in the layout.
	 */
	public CtrlRealMapping(Ctrl ctrl, String methodToCallAfterRemovingMappingObjClass, Layout component,
			ConnectorBean connectorBean, ChannelMode channelMode, ObjectClassBean sourceObj, ObjectClassBean destObj) 
	{
		this.ctrl = ctrl;	
		this.methodToCallAfterRemovingMappingObjClass = methodToCallAfterRemovingMappingObjClass;
		this.channelMode = channelMode;
		this.mdObjClassMapping = new MdObjectClassMapping(channelMode);
		MdMappingDestination md = new MdMappingDestination(connectorBean, channelMode);
		
		this.connectorBean = connectorBean;
		
		m = new MappingDTable(md,this);

		mocb = new MappingObjClassBean();
		DriverBean dBean = new DriverBean();

		mocb.setSourceObjClassBean(sourceObj);
		mocb.setDestObjClassBean(destObj);
		dBean.setId(connectorBean.getDriverDestination_id());

		m.init(mocb);
		m.refresh();

		MdMappingSource ms = new MdMappingSource(dBean, channelMode);
		mst = new MappingSTable(ms, this); 

		mst.init(sourceObj);
		mst.refresh();
		
		TwoVerticalPane tv = null;
		// The mode name is matched with contains, so any mode whose name includes WRITETO takes
		// this branch. In that case mst sits in the IDEAS tab and m in the target tab; otherwise
		// the two are swapped.
		if (channelMode.name().contains(ChannelMode.WRITETO.name())) 
		{
			GenericSingleTabPane gstp1 = new GenericSingleTabPane("IDEAS", mst);
			GenericSingleTabPane gstp2 = new GenericSingleTabPane(Messages.getString("connector.mapping.tab.TARGET"), m);
			tv = new TwoVerticalPane(gstp1, gstp2, BIDIUtils.isRTLLocale(ctrl.getLocale()));
		} 
		else 
		{
			GenericSingleTabPane gstp1 = new GenericSingleTabPane("IDEAS", m);
			GenericSingleTabPane gstp2 = new GenericSingleTabPane(Messages.getString("connector.mapping.tab.TARGET"),  mst);
			tv = new TwoVerticalPane(gstp1, gstp2, BIDIUtils.isRTLLocale(ctrl.getLocale()));
		}

		// Editing is locked while either a job or a reconciliation job of the connector is
		// runnable.
		if(connectorBean.isJobRunnable() || connectorBean.isJobReconciliationRunnable())
		{
			mst.setEnabled(false);
			m.setEnabled(false);
		}
		else
		{
			mst.setEnabled(true);
			m.setEnabled(true);
		}

		component.addComponent(tv);
	}

	/**
	 * First half of a field mapping: stores the destination and lets the source table accept a
	 * pick, which then arrives through sourceIDManage.
	 */
	public void destinationIDManage(String idObjectClassFieldBean, String idObjectClassBean) 
	{
		idDestinationObjectClassBeanSelected = idObjectClassBean;
		idDestinationObjectClassBeanFieldSelected = idObjectClassFieldBean; 

		mst.setEnableMap(true);
		mst.refresh();
	}
	
	/**
	 * Removes every mapping of the given destination field and returns both tables to their idle
	 * state. A null argument fails on toString before anything is deleted. The field id is turned
	 * into text and parsed back, so the bean gets the same number.
	 */
	public void reset(Long idObjectClassFieldBean, Long idObjectClassBean) 
	{
		idDestinationObjectClassBeanSelected = idObjectClassBean.toString();
		idDestinationObjectClassBeanFieldSelected = idObjectClassFieldBean.toString();
		
		ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
		ocfb.setId(Long.parseLong(idDestinationObjectClassBeanFieldSelected));
		
		removeObjectClassFieldMapping(ocfb);
		
		this.m.refresh();
		this.mst.setEnableMap(false);
		this.mst.refresh();
		
		// The destination field id is not cleared here; addMapping only checks the object-class
		// ids.
		idDestinationObjectClassBeanSelected = null;
		idSourceObjectClassBeanSelected = null;
		idSourceObjectClassFieldSelected = null;
	}
	
	/**
	 * Uses a MappingBean holding only the destination field as a filter, loads every matching
	 * source-field mapping and deletes them as one list. A failure in either step is logged and
	 * shown in a dialog instead of being thrown, so callers carry on and refresh regardless.
	 */
	public void removeObjectClassFieldMapping(ObjectClassFieldBean ocfb)
	{
		MappingBean toDeleteFileter = new MappingBean();
		toDeleteFileter.setDestinationBean(ocfb);
		
		MdMappingSourceField mdMappingSrcF = new MdMappingSourceField();
		
		mdMappingSrcF.setChannelMode(this.channelMode);
		mdMappingSrcF.init(this.connectorBean);
		
		try 
		{
			BeanList<MappingSourceFieldBean> listToClear = mdMappingSrcF.find(toDeleteFileter, null);
			mdMappingSrcF.deleteBL(listToClear);
		} 
		catch (Exception e1) 
		{
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
	}
	
	/**
	 * Drops a half-finished selection: nothing is written, the source table stops accepting picks
	 * and the selection ids are cleared.
	 */
	public void cancelOperation()
	{
		this.m.refresh();
		this.mst.setEnableMap(false);
		this.mst.refresh();
		
		idDestinationObjectClassBeanSelected = null;
		idSourceObjectClassBeanSelected = null;
		idSourceObjectClassFieldSelected = null;
	}
	
	/**
	 * Marks the given destination field as the matching key, then refreshes and clears the
	 * selection whether or not that succeeded.
	 */
	public void setKey(Long idObjectClassFieldBean)
	{
		ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
		ocfb.setId(idObjectClassFieldBean);
		
		addMatchingKey(ocfb);
		
		m.refresh();
		
		mst.setEnableMap(false);
		mst.refresh();
		
		idDestinationObjectClassBeanSelected = null;
		idSourceObjectClassBeanSelected = null;
		idSourceObjectClassFieldSelected = null;
	}
	
	public void addMatchingKey(ObjectClassFieldBean ocfb)
	{
		MdObjectClassField mdMappingSrcF = new MdObjectClassField();
		
		try {	
			mdMappingSrcF.setKey(this.connectorBean, ocfb, this.channelMode);
		} catch (ExceptionConsole e1) {
			// 4205: no source field is mapped for the key
			if (e1.getErrorCode() == 4205)
				Util.showExceptionDialog(Messages.getString("no.field.mapped"));
			else
			{
				logger.error(e1);
				Util.showExceptionDialog(e1);
			}
		}
	}

	/**
	 * Second half of a field mapping. If no destination was chosen earlier, addMapping returns at
	 * once and only the refresh and the clearing take effect.
	 */
	public void sourceIDManage(String idObjectClassFieldBean, String idObjectClassBean) 
	{
		idSourceObjectClassBeanSelected = idObjectClassBean;
		idSourceObjectClassFieldSelected = idObjectClassFieldBean;

		addMapping();

		m.refresh();
		mst.setEnableMap(false);
		mst.refresh();

		idDestinationObjectClassBeanSelected = null;
		idSourceObjectClassBeanSelected = null;
		idSourceObjectClassFieldSelected = null;
	}

	/**
	 * Same as the two-argument form but also stores the text used when the field id is FIXEDVALUE
	 * or CUSTOMVARIABLE. That value is not cleared afterwards.
	 */
	public void sourceIDManage(String idObjectClassFieldBean, String idObjectClassBean, String value) 
	{
		idSourceObjectClassBeanSelected = idObjectClassBean;
		idSourceObjectClassFieldSelected = idObjectClassFieldBean;
		sourceObjectClassFieldValue = value;

		addMapping();

		m.refresh();
		mst.setEnableMap(false);
		mst.refresh();

		idDestinationObjectClassBeanSelected = null;
		idSourceObjectClassBeanSelected = null;
		idSourceObjectClassFieldSelected = null;
	}

	/**
	 * Writes the pending mapping only when both object-class ids are set. READFROM and
	 * RECONCILIATION are tested before WRITETO, so a mode name holding both goes to the read path.
	 * A mode matching none still refreshes but stores nothing.
	 */
	private void addMapping() 
	{
		if (idDestinationObjectClassBeanSelected == null)
			return;
		if (idSourceObjectClassBeanSelected == null)
			return;

		if (channelMode.name().contains(ChannelMode.READFROM.name())||channelMode.name().contains(ChannelMode.RECONCILIATION.name()))
			manageReadFromReconciliationChannel();
		else if (channelMode.name().contains(ChannelMode.WRITETO.name()))
			manageWriteChannel();

		m.refresh();
		mst.refresh();
	}

	/**
	 * Stores the object-class pair, deletes earlier mappings of the destination field, then
	 * inserts one new mapping. The object-class insert may fail, for example when the pair already
	 * exists; its error is shown but the field mapping is still attempted.
	 */
	private void manageWriteChannel() 
	{
		// START - DX MAP OBJ CLASS
		ObjectClassBean sourceObjClass = new ObjectClassBean();
		try 
		{
			// A source id that is null or not numeric falls back to 99, the same id customMap uses
			// for fixed and custom values.
			sourceObjClass.setId(Long.parseLong(idSourceObjectClassBeanSelected));
		} 
		catch (Exception e) 
		{
			sourceObjClass.setId(99L);
		}
		
		ObjectClassBean destinationObjClass = new ObjectClassBean();
		destinationObjClass.setId(Long.parseLong(idDestinationObjectClassBeanSelected));
		
		mdObjClassMapping.init(connectorBean);
		
		MappingObjClassBean mappingObjClassBean = new MappingObjClassBean();
		mappingObjClassBean.setSourceObjClassBean(sourceObjClass);
		mappingObjClassBean.setDestObjClassBean(destinationObjClass);
		
		try {
				mdObjClassMapping.insert(mappingObjClassBean);
		} 
		catch (ExceptionConsole e) 
		{
			logger.error(e);
			Util.showExceptionDialog(e);
		} 
		// STOP - DX MAP OBJ CLASS
		
		ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
		ocfb.setId(Long.parseLong(idDestinationObjectClassBeanFieldSelected));
		
		// START - CANCELLAZIONE PRECEDENTI MAPPATURE PER IL CAMPO
		MappingBean toDeleteFileter = new MappingBean();
		toDeleteFileter.setDestinationBean(ocfb);

		MdMappingSourceField mdMappingSrcF = new MdMappingSourceField();

		mdMappingSrcF.setChannelMode(this.channelMode);
		mdMappingSrcF.init(this.connectorBean);

		try 
		{
			BeanList<MappingSourceFieldBean> listToClear = mdMappingSrcF.find(toDeleteFileter, null);
			mdMappingSrcF.deleteBL(listToClear);
		} 
		catch (Exception e1) 
		{
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
		// END - CANCELLAZIONE PRECEDENTI MAPPATURE PER IL CAMPO
		
		MdMappingSourceField mdMappingSrcField = new MdMappingSourceField();

		mdMappingSrcField.init(connectorBean);
		mdMappingSrcField.setChannelMode(channelMode);
		
		// Function id 1 is used for every mapping made here, with exactly one source entry at
		// position 0.
		FunctionBean fBean = new FunctionBean();
		fBean.setId((long) 1);
		MappingBean mappingBean = new MappingBean();
		mappingBean.setFunctionBean(fBean);
		mappingBean.setDestinationBean(ocfb);

		List<MappingSourceFieldBean> srcFbList = new ArrayList<MappingSourceFieldBean>();
		MappingSourceFieldBean newField = new MappingSourceFieldBean();

		newField.setPosition((long) 0);
		// The fixed-value flag tells the kinds apart. FIXEDVALUE with value abc gives flag 1 and
		// value abc. CUSTOMVARIABLE gives flag 2. An id such as 42 gives objectClassField_id 42
		// and flag 0. Any other id must parse as a long.
		if (idSourceObjectClassFieldSelected.equals("FIXEDVALUE")) 
		{
			newField.setFixedValue(1L);
			newField.setValue(sourceObjectClassFieldValue);
		} 
		else if (idSourceObjectClassFieldSelected.equals("CUSTOMVARIABLE")) 
		{
			newField.setFixedValue(2L);
			newField.setValue(sourceObjectClassFieldValue);
		} 
		else 
		{
			newField.setObjectClassField_id(Long.parseLong(idSourceObjectClassFieldSelected));
			newField.setFixedValue(0L);
		}
		
		mappingBean.setSourceObjectClass(sourceObjClass);
		srcFbList.add(newField);
		mappingBean.setSourceFieldBean(srcFbList);
		try 
		{
			mdMappingSrcField.insert(mappingBean);
		} 
		catch (ExceptionConsole e) 
		{
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Same steps as manageWriteChannel. The local names are swapped, but the stored pair still has
	 * the selected source class as source and the selected destination class as destination. The
	 * mapping's source object class is also the selected source, with the same fallback to 99.
	 */
	private void manageReadFromReconciliationChannel() 
	{
		// START - DX MAP OBJ CLASS
		ObjectClassBean sourceObjClass = new ObjectClassBean();
		sourceObjClass.setId(Long.parseLong(idDestinationObjectClassBeanSelected));
		
		ObjectClassBean destinationObjClass = new ObjectClassBean();
		try 
		{
			destinationObjClass.setId(Long.parseLong(idSourceObjectClassBeanSelected));
		} 
		catch (Exception e) 
		{
			destinationObjClass.setId(99L);
		}
		
		mdObjClassMapping.init(connectorBean);
		
		MappingObjClassBean mappingObjClassBean = new MappingObjClassBean();
		mappingObjClassBean.setSourceObjClassBean(destinationObjClass);
		mappingObjClassBean.setDestObjClassBean(sourceObjClass);
		
		try {
				mdObjClassMapping.insert(mappingObjClassBean);
		} 
		catch (ExceptionConsole e) 
		{
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		// STOP - DX MAP OBJ CLASS

		ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
		// Unlike the object-class ids, the field id has no fallback, so a non-numeric value throws
		// here.
		ocfb.setId(Long.parseLong(idDestinationObjectClassBeanFieldSelected));

		// START - CANCELLAZIONE PRECEDENTI MAPPATURE PER IL CAMPO
		MappingBean toDeleteFileter = new MappingBean();
		toDeleteFileter.setDestinationBean(ocfb);

		MdMappingSourceField mdMappingSrcF = new MdMappingSourceField();

		mdMappingSrcF.setChannelMode(this.channelMode);
		mdMappingSrcF.init(this.connectorBean);

		try 
		{
			BeanList<MappingSourceFieldBean> listToClear = mdMappingSrcF.find(toDeleteFileter, null);
			mdMappingSrcF.deleteBL(listToClear);
		} 
		catch (Exception e1) 
		{
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
		// END - CANCELLAZIONE PRECEDENTI MAPPATURE PER IL CAMPO

		MdMappingSourceField mdMappingSrcField = new MdMappingSourceField();

		mdMappingSrcField.init(connectorBean);
		mdMappingSrcField.setChannelMode(this.channelMode);
		FunctionBean fBean = new FunctionBean();
		fBean.setId((long) 1);
		MappingBean mappingBean = new MappingBean();
		mappingBean.setFunctionBean(fBean);
		mappingBean.setDestinationBean(ocfb);

		List<MappingSourceFieldBean> srcFbList = new ArrayList<MappingSourceFieldBean>();
		MappingSourceFieldBean newField = new MappingSourceFieldBean();

		newField.setPosition((long) 0);
		if (idSourceObjectClassFieldSelected.equals("FIXEDVALUE")) 
		{
			newField.setFixedValue(1L);
			newField.setValue(sourceObjectClassFieldValue);
		} 
		else if (idSourceObjectClassFieldSelected.equals("CUSTOMVARIABLE")) 
		{
			newField.setFixedValue(2L);
			newField.setValue(sourceObjectClassFieldValue);
		} 
		else 
		{
			newField.setObjectClassField_id(Long.parseLong(idSourceObjectClassFieldSelected));
			newField.setFixedValue(0L);
		}
		mappingBean.setSourceObjectClass(destinationObjClass);
		srcFbList.add(newField);
		mappingBean.setSourceFieldBean(srcFbList);
		try 
		{
			mdMappingSrcField.insert(mappingBean);
		} 
		catch (ExceptionConsole e) 
		{
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	public void ObjectClassTreeTablePane_ADD_MAPPING() 
	{
	}

	public void objectClassTree_Select()
	{
	}
	
	/**
	 * Opens a popup where the user gives a fixed value or a custom variable for the destination
	 * field instead of picking a source field. The source table is disabled first so a pick there
	 * cannot race with the popup.
	 */
	public void customMap(Long idObjectClassFieldBean, Long idObjectClassBean)
	{
		mst.setEnableMap(false);
		mst.refresh();

		idDestinationObjectClassBeanSelected = idObjectClassBean.toString();
		idDestinationObjectClassBeanFieldSelected = idObjectClassFieldBean.toString();
		
		ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
		ocfb.setId(idObjectClassFieldBean);
		
		ObjectClassBean ocb = new ObjectClassBean();
		ocb.setId(idObjectClassBean);
		
		final MappedFieldSimplifyDetail mappedFieldDetail = new MappedFieldSimplifyDetail(this, null, true);
		mappedFieldDetail.setChannelMode(channelMode);
		mappedFieldDetail.initConnectorAndField(ocfb, connectorBean, ocb);
		
		MD2 test = new MD2("", MD2.POPUP_TYPE.TYPE_OK, null, mappedFieldDetail)
		{
			private static final long serialVersionUID = 2715424995596657566L;

			@Override
			public void OK()
			{
				// super.OK runs before validation, so an empty value only shows a message and no
				// mapping is written.
				super.OK();
				
				if(mappedFieldDetail.getFixedRadioButton().isSelected())
				{
					if(mappedFieldDetail.getFixedValue().getText().equals(""))
					{
						Util.showExceptionDialog(Messages.getString("connector.mapping.no.fixed.valued"));
						return;
					}
					else
					{
						// Object-class id 99 lets manageWriteChannel and
						// manageReadFromReconciliationChannel parse the source class without the
						// fallback. The marker text selects the fixed-value branch there.
						idSourceObjectClassBeanSelected = "99";
						idSourceObjectClassFieldSelected = "FIXEDVALUE";
						sourceObjectClassFieldValue = mappedFieldDetail.getFixedValue().getText();
					}
				}
				else if(mappedFieldDetail.getCustomRadioButton().isSelected())
				{
					if(mappedFieldDetail.getCustomValue().getText().equals(""))
					{
						Util.showExceptionDialog(Messages.getString("connector.mapping.no.custom.valued"));
						return;
					}
					else
					{
						idSourceObjectClassBeanSelected = "99";
						idSourceObjectClassFieldSelected = "CUSTOMVARIABLE";
						sourceObjectClassFieldValue = mappedFieldDetail.getCustomValue().getText();
					}
				}
				else
				{
					// With neither option chosen the source ids become null, so addMapping returns
					// without writing.
					idSourceObjectClassBeanSelected = null;
					idSourceObjectClassFieldSelected = null;
					sourceObjectClassFieldValue = null;
				}

				addMapping();
			}
		};

		test.setWidth(new Extent(500));
		test.setHeight(new Extent(200));

		test.show();
	}
	
	/**
	 * Removes the object-class mapping shown by this editor and hands control back to ctrl. Two
	 * deletes are made: first the original source and destination pair, then the pair with source
	 * class 99 used for fixed and custom values. If a delete fails, the error is shown and the
	 * callback is skipped; a failing first delete also skips the second.
	 */
	public void changeMapping() 
	{
		if(mocb.getSourceObjClassBean() != null && mocb.getDestObjClassBean() != null )
		{
			// A fresh local instance shadows the field of the same name.
			MdObjectClassMapping mdObjClassMapping = new MdObjectClassMapping(channelMode);
			mdObjClassMapping.init(connectorBean);
			ObjectClassBean oSystem = new ObjectClassBean();
			oSystem.setId((long)99);
			try 
			{
				mdObjClassMapping.delete(mocb);
				// This changes mocb itself, which keeps source id 99 afterwards.
				mocb.setSourceObjClassBean(oSystem);
				mdObjClassMapping.delete(mocb);
			}
			catch (ExceptionConsole e)
			{
				Util.showExceptionDialog(e);
				return;
			}
			this.ctrl.execute(this.methodToCallAfterRemovingMappingObjClass);
		}
		else
		{
			Util.showExceptionDialog(Messages.getString("mapping.not.found"));
			return;
		}
	}
}
