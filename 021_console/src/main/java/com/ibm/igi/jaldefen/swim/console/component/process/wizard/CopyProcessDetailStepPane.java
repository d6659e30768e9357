package com.ibm.igi.jaldefen.swim.console.component.process.wizard;

import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Resource;

/**
 * Wizard step that shows the source process as a new, unsaved copy. It reuses the parent's fields
 * but replaces the parent's refresh.
 */
public class CopyProcessDetailStepPane extends ProcessDetailStepPane
{
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 8754611406548884343L;

	private Column mainColumn = new Column();
	
	/**
	 * Costruttore di default
	 */
	public CopyProcessDetailStepPane(String title, Resource img, Ctrl ctrl, IModel model) 
	{
		super(title, img, ctrl,model);	
	}
	
	/**
	 * Metodo che refresha i dati a video, se necessario
	 */
	public void refresh() 
	{
		//Cancello l'id per segnalare che si tratta di un nuovo elemento (la Copy) : lo e' per il model
		process.setId(null);
		// The code is cleared as well. The name below gets the suffix once per call, so "Orders"
		// becomes "Orders -Copy".
		process.setCode(null);
		//il nome dovra' essere comunque diverso
		process.setName(process.getName()+" -Copy");
		
		//lo stato dell'elemento nuovo e' solo offline
		process.setProcessStatus(ProcessStatus.OFFLINE.getValue());
		
		//refresho anche a video i dati del model
		fieldNome.setText(this.process.getName());
		fieldCode.setText(this.process.getCode());
		fieldDescrizione.setText(this.process.getDescription());
		
		
		// The id was cleared above, so the parent builds a list holding only OFFLINE and disables
		// the status select. Clearing the id must stay ahead of this call.
		DefaultListModel status = getProcessStatusList();
		selectStatus.setModel(status);				
		for (int i = 0; i < status.size(); i++)
		{
			if (status.get(i).equals(ProcessStatus.get(this.process.getProcessStatus())))
			{
				selectStatus.setSelectedIndex(i);
				break;
			}
		}
		selectStatus.setEnabled(false);
		
		DefaultListModel types = super.getProcessTypesList();
		selectProcessType.setModel(types);
		for (int i = 0; i < types.size(); i++)
		{
			if (types.get(i).equals(ProcessType.get(this.process.getProcessType())))
			{
				selectProcessType.setSelectedIndex(i);
				break;
			}
		}

		// Unlike a new process, the copy keeps the source's type, and the type cannot be changed.
		selectProcessType.setEnabled(false);
	}
	
}
