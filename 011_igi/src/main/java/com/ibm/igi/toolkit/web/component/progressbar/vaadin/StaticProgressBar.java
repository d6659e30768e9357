package com.ibm.igi.toolkit.web.component.progressbar.vaadin;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.ProgressBar;

/**
 * A progress bar that shows a fixed part of a total, "part/total" beside it, and an optional
 * caption before it. It does not advance by itself: setBarPercentage sets a new part and total.
 */
public class StaticProgressBar extends HorizontalLayout {

	private static final long serialVersionUID = 1L;

	private final ProgressBar bar = new ProgressBar(0f);
	private final Label count = new Label();

	public StaticProgressBar() {
		this(null, 0, 0);
	}

	public StaticProgressBar(long part, long total) {
		this(null, part, total);
	}

	public StaticProgressBar(String caption, long part, long total) {
		setSpacing(true);
		if (caption != null) {
			Label label = new Label(caption);
			addComponent(label);
			setComponentAlignment(label, Alignment.MIDDLE_LEFT);
		}
		addComponent(bar);
		setComponentAlignment(bar, Alignment.MIDDLE_LEFT);
		addComponent(count);
		setComponentAlignment(count, Alignment.MIDDLE_LEFT);
		setBarPercentage(part, total);
	}

	/**
	 * Fills the bar to part/total; a total of 0 or less shows an empty bar.
	 */
	public void setBarPercentage(long part, long total) {
		bar.setValue(total > 0 ? Math.max(0f, Math.min(1f, (float) part / total)) : 0f);
		count.setValue(part + "/" + total);
	}
}
