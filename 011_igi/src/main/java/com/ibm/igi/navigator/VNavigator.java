package com.ibm.igi.navigator;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.start.InitialParameter;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

/**
 * Deep-link navigation of a console. A drill-down from the desk leaves in the HTTP session a path
 * (navigatorPath, keys separated by '/', e.g. "menuId/itemId/0") and a filter map (navigatorFilter).
 * next() opens the path one key at a time: the key goes to the first view that accepts it, looked
 * for among the components of the view opened last and then of the whole start pane; each view
 * calls back to go on. At the end of the path the filters go to the search pane that reads them.
 * The session attributes are used once.
 */
public class VNavigator implements Serializable {

	private static final long serialVersionUID = 1L;

	private final View root;

	public VNavigator(View root) {
		this.root = root;
	}

	@SuppressWarnings("unchecked")
	public void next() throws NavigationStateException {
		Console console = Console.getActive();
		if (console == null || console.getSession() == null) {
			return;
		}
		WrappedSession session = console.getSession().getSession();
		if (session == null) {
			return;
		}
		String navigatorPath = (String) session.getAttribute(InitialParameter.NAVIGATORPATH);
		Map<String, String> filter = (Map<String, String>) session.getAttribute(InitialParameter.NAVIGATORFILTERS);
		session.removeAttribute(InitialParameter.NAVIGATORPATH);
		session.removeAttribute(InitialParameter.NAVIGATORFILTERS);

		List<String> path = new ArrayList<String>();
		if (navigatorPath != null) {
			for (String key : navigatorPath.split("/")) {
				if (!key.trim().isEmpty()) {
					path.add(key.trim());
				}
			}
		}
		if (path.isEmpty() && (filter == null || filter.isEmpty())) {
			return;
		}
		console.setNavigatorURL(navigatorPath);
		new Navigation(path, filter).open(root, 0);
	}

	/**
	 * One walk along a path.
	 */
	private class Navigation implements Serializable {

		private static final long serialVersionUID = 1L;

		private final List<String> path;
		private final Map<String, String> filter;
		private final Set<View> rendered = new HashSet<View>();

		Navigation(List<String> path, Map<String, String> filter) {
			this.path = path;
			this.filter = filter;
		}

		void open(final View current, final int level) throws NavigationStateException {
			if (level >= path.size()) {
				search(current);
				return;
			}
			String key = path.get(level);
			View view = find(current, key);
			if (view == null && current != root) {
				view = find(root, key);
			}
			if (view == null) {
				throw new NavigationStateException("No view can open '" + key + "' of the path " + path);
			}
			final View opened = view;
			rendered.add(opened);
			opened.render(key, new Callback() {
				@Override
				public void next() throws NavigationStateException {
					open(opened, level + 1);
				}
			});
		}

		/**
		 * Breadth-first over the components under start (start included), skipping the views
		 * already opened.
		 */
		private View find(View start, String key) {
			for (Object c : components(start)) {
				if (c instanceof View && !rendered.contains(c) && ((View) c).canConsume(key)) {
					return (View) c;
				}
			}
			return null;
		}

		/**
		 * Gives the filters to the search panes under the view opened last (else under the start
		 * pane) that read at least one of them.
		 */
		private void search(View current) {
			if (filter == null || filter.isEmpty()) {
				return;
			}
			if (!searchUnder(current) && current != root) {
				searchUnder(root);
			}
		}

		private boolean searchUnder(View start) {
			boolean found = false;
			for (Object c : components(start)) {
				if (c instanceof SearchableComponent) {
					SearchableComponent searchable = (SearchableComponent) c;
					Set<String> keys = searchable.getFilterParameter();
					if (keys != null && !java.util.Collections.disjoint(keys, filter.keySet())) {
						searchable.search(filter);
						found = true;
					}
				}
			}
			return found;
		}

		private List<Object> components(View start) {
			List<Object> result = new ArrayList<Object>();
			Deque<Object> queue = new ArrayDeque<Object>();
			queue.add(start);
			while (!queue.isEmpty()) {
				Object c = queue.poll();
				result.add(c);
				if (c instanceof HasComponents) {
					for (Component child : (HasComponents) c) {
						queue.add(child);
					}
				}
			}
			return result;
		}
	}
}
