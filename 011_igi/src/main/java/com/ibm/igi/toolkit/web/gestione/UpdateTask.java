/*
 * Fires a list of ActionListeners periodically, each time with a null event. start wraps the
 * listeners in a BasicTask registered with the current Console at the stored interval, and stop
 * removes that task, so start must come first. update instead fires the listeners directly and
 * records when the next update is due, and isReady compares that time against the clock.
 */
package com.ibm.igi.toolkit.web.gestione;

import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.task.BasicTask;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class UpdateTask {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	private List eventListeners = new LinkedList();

	private long interval;
	private long nextUpdate;
	private BasicTask b;

	@Deprecated
	public UpdateTask(long interval) {
		this.interval = interval;
	}

	@Deprecated
	public void update() {
		long currentTime = new Date().getTime();

		Iterator iter = eventListeners.iterator();
		while (iter.hasNext()) {
			((ActionListener) iter.next()).actionPerformed(null);
		}

		// With currentTime 10000 ms and an interval of 5000, nextUpdate becomes 15000 and isReady
		// turns true at that instant. Before any update nextUpdate is 0, so isReady is already
		// true.
		nextUpdate = currentTime + interval;
	}

	@SuppressWarnings("serial")
	public void start() {
		b = new BasicTask() {
			@Override
			public void executeTask() throws Exception {
				Iterator iter = eventListeners.iterator();
				while (iter.hasNext()) {
					((ActionListener) iter.next()).actionPerformed(null);
				}
			}
			@Override
			public void stopTask() {
				super.stopTask();
			}
		};
		// The interval is passed by value, so setInterval after start leaves the running task
		// unchanged. The task reads eventListeners on each run, so later listener changes do take
		// effect.
		Console.getApp().addTask(b, interval);
	}
	
	@Deprecated
	public void stop() {
		Console.getApp().removeTask(b);
	}

	@Deprecated
	public boolean isReady() {
		return new Date().getTime() >= nextUpdate;
	}

	@Deprecated
	public void addListener(ActionListener listener) {
		eventListeners.add(listener);
	}

	@Deprecated
	public void removeListener(ActionListener listener) {
		eventListeners.remove(listener);
	}

	@Deprecated
	public long getInterval() {
		return interval;
	}

	@Deprecated
	public void setInterval(long interval) {
		this.interval = interval;
	}
}
