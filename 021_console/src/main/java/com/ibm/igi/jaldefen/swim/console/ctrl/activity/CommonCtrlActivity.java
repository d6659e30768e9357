package com.ibm.igi.jaldefen.swim.console.ctrl.activity;

import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityPane;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * What the activity controllers share: the activity model and the activity detail pane, whose
 * save button runs ActivityPane_Save.
 */
public abstract class CommonCtrlActivity extends Ctrl {

	private static final long serialVersionUID = 1L;

	protected MdActivity mdActivity;

	protected ActivityPane activityPane;

	public abstract void ActivityPane_Save();
}
