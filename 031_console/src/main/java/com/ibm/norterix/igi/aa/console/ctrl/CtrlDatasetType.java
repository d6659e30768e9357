package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.norterix.igi.aa.console.component.datasettype.DetailDatasetType;
import com.ibm.norterix.igi.aa.console.component.datasettype.SearchDatasetType;
import com.ibm.norterix.igi.aa.console.main.AAMainCtrl;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractLayout;

/**
 * Controller Map di Dataset Type.
 * 
 */
public class CtrlDatasetType extends AAMainCtrl
{
	private static final long serialVersionUID = 8527733590223831634L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private MdDatasetType model;

	private SearchDatasetType search;
	private DetailDatasetType detail;

	private TwoVerticalPane twoVerticalPane;


	/**
	 * Search and detail share one model. The list is refreshed only after the layout is attached
	 * to comp.
	 */
	public CtrlDatasetType(AbstractLayout comp)
	{
		super();

		// Sezione di ricerca (Sinistra)
		model = new MdDatasetType();
		search = new SearchDatasetType(this, model);
		GenericSingleTabPane searchTab = new GenericSingleTabPane(this,Messages.getString("template.type.titolo"), search);

		// Sezione dettaglio (Destra)
		detail = new DetailDatasetType(this, model);
		GenericSingleTabPane detailTab = new GenericSingleTabPane(this,Messages.getString("template.type.dettaglio.titolo"), detail);


		// Layout generale
		twoVerticalPane = new TwoVerticalPane(searchTab, detailTab);

		// Assemblo tutto
		comp.removeAllComponents();
		comp.addComponent(twoVerticalPane);

		search.refresh();
	}

	// *******************************************************************************
	// start Gestione > Dataset type > Search > Search
	// *******************************************************************************
	public void ricercaTemplateType_Search()
	{
		// No row is selected after a search, so detail buttons and remove are disabled and the
		// detail is cleared.
		detail.enableButtons(false);
		search.enableRemove(false);

		detail.init(null);
	}
	// *******************************************************************************
	// end Gestione > Dataset type > Search > Search
	// *******************************************************************************

	// start Gestione > Dataset type > Search > Select
	public void ricercaTemplateType_Select()
	{
		detail.enableButtons(true);
		search.enableRemove(true);

		detail.init((AADatasetTypeBean) search.getSelectedBean());
	}

	// end Gestione > Dataset type > Search > Select

	// start Gestione > Dataset type > Search > Add
	public void ricercaTemplateType_Add()
	{

		// Clearing the selection first runs the search reset. Buttons are then enabled again for a
		// blank new bean.
		search.setSelectedBean(null);
		this.ricercaTemplateType_Search();

		detail.enableButtons(true);
		detail.init(new AADatasetTypeBean());
	}
	
	// end Gestione > Dataset type > Search > Add

	// start Gestione > Dataset type > Search > Remove_OK
	public void ricercaTemplateType_Remove_OK()
	{
		// Needs at least one selected row. The detail pane is not reset after deleting.
		BeanList<?> blDelete = search.getSelectedBeans();
		if (blDelete == null || blDelete.isEmpty())
		{
			Util.showMessageDialog(Messages.getString("templateType.notSelected"));
			return;
		}

		try {
			model.deleteBL(blDelete);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		search.refresh();
	}
	 
	// end Gestione > Dataset type > Search > Remove_OK

	// start Gestione > Dataset type > Search > Remove_KO
	public void ricercaTemplateType_Remove_KO()
	{
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
	// end Gestione > Dataset type > Search > Remove_KO

	// *******************************************************************************
	// start Gestione > Dataset type > Detail > Save
	public void DettaglioTemplateType_Save()
	{
		// Only reloads the list so the saved row appears.
		search.refresh();
	}

	// end Gestione > Dataset type > Detail > Save
	// *******************************************************************************
}
