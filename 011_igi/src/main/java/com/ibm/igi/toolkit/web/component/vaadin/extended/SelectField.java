/*
 * Wraps a Vaadin ComboBox in a horizontal layout and gives it a list-model style API: index-based
 * selection, action listeners and an action command. Methods that use indexes or sizes cast the
 * combo box's data provider to DefaultListModel, so any model set here must be one. Each selection
 * change calls the registered action listeners with the action command, unless pause() or the
 * pauseRefresh flag is on; setModel and the pausing overloads set these around their own selection
 * changes. Two key-value stores hold caller data: attrs for String keys and a lazily made map for
 * other keys.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.data.HasValue;
import com.vaadin.data.provider.DataProvider;
import com.vaadin.event.FieldEvents;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ItemCaptionGenerator;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectField<T> extends HorizontalLayout {

	protected transient ILogger logger = LogConsole.getLogger();
	private static final long serialVersionUID = 5139041520867463112L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5725-T18\n"
			+ "(C)Copyright Examplesoft Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

	/**
	 * Assigned in the constructor before setupSelectField runs; almost every method delegates to
	 * it.
	 */
	private ComboBox<T> sf = null;
	private ActionListener extListener;
	private String actionCommand;
	/**
	 * Set by pause() and cleared by unpause(); while true, selection changes fire no action event
	 * and mark no edit.
	 */
	private boolean _paused = false;
	private boolean trackEdits = false;

	private Map<String, Object> attrs = new HashMap<String, Object>();
	private Button search = null;

	/**
	 * Needs sf already assigned. Starts the field at full width, with no empty choice, no paging
	 * and no typed input.
	 */
	private void setupSelectField() {
		addComponent(sf);
		this.setWidth(new Extent(100, Extent.PERCENT));
		// component has a width from start
		setNullSelectionAllowed(false);
		disablePaging();
		sf.setTextInputAllowed(false);

		sf.addFocusListener(new FieldEvents.FocusListener() {

			@Override
			public void focus(FieldEvents.FocusEvent event) {
				if (BIDIUtils.isRTLLocale(event.getComponent().getLocale())) {
					// RTL locale: drop the fixed popup positioning style
					event.getComponent().removeStyleName("popup-fixed");
				}
			}
		});
		// Field initializers run before the constructor body, so this no-op listener already
		// exists when this is called.
		addActionListener(selectfieldEventGeneric);

	}

	public SelectField() {
		this(new DefaultListModel<T>());
	}

	public SelectField(String[] list) {
		this(new DefaultListModel<T>(list));
	}

	public SelectField(Object[] objList) {
		this(new DefaultListModel<T>(objList));
	}

	@SuppressWarnings("unchecked")
	public SelectField(DefaultListModel<T> abstractListModel) {

		// The locale is checked once, at construction, to choose the combo box class.
		sf = BIDIUtils.isRTLLocale() ? (ComboBox<T>) new BidiComboBox() : (ComboBox<T>) new ComboBox();
		setupSelectField();
		// Runs after setup so the first item is selected while paused, with no action event.
		setModel(abstractListModel);

	}

	/**
	 * Sizes both the inner combo box and this layout, unlike setWidthOverride.
	 */
	public void setWidth(Extent newValue) {
		sf.setWidth(newValue.getWidth(), newValue.getUnit());
		super.setWidth(newValue.getWidth(), newValue.getUnit());

	}

	/**
	 * Set component size only
	 * 
	 * @param size
	 */
	public void setWidthOverride(Extent size) {
		super.setWidth(size.getWidth(), size.getUnit());
	}

	public void pause() {
		_paused = true;
	}

	public void unpause() {
		_paused = false;
	}

	/**
	 * Each call registers a further value-change listener that captures l; extListener keeps only
	 * the latest, but listeners added earlier stay registered and keep firing.
	 */
	public void addActionListener(ActionListener l) {
		extListener = l;
		sf.addValueChangeListener((HasValue.ValueChangeListener<T> & Serializable) event -> {
			if (!pauseRefresh && !_paused) {

				if (trackEdits)
					InspectEdit.setEdit(true);

				if (!_paused) {
					l.actionPerformed(new ActionListener.ActionEvent(this, actionCommand));
				}
			}
		});
	}

	/**
	 * Blocks action events like _paused; the methods that set it put it back to false afterwards
	 * rather than to its earlier value.
	 */
	boolean pauseRefresh = false;

	ActionListener listener = new ActionListener() {
		private static final long serialVersionUID = 6708821416828029390L;

		public void actionPerformed(ActionListener.ActionEvent sourceEvent) {
			ActionListener.ActionEvent event;
			event = new ActionListener.ActionEvent(SelectField.this, actionCommand);
			extListener.actionPerformed(event);

		}
	};

	public void setActionCommand(String command) {
		actionCommand = command;

	}

	/**
	 * With three items, index 3 or -1 gives null, which clears the selection; index 1 selects the
	 * second item.
	 */
	public void setSelectedIndex(int index) {
		@SuppressWarnings("unchecked")
		DefaultListModel<T> provider = (DefaultListModel<T>) sf.getDataProvider();
		// an index with no item (a field not filled yet) selects nothing
		setSelectedItem(index >= 0 && index < provider.size() ? provider.get(index) : null);

	}

	/**
	 * unpause() always sets the flag to false, so a field that was already paused ends this call
	 * unpaused.
	 */
	public void setSelectedIndex(int index, boolean pause) {

		if (pause)
			pause();
		setSelectedIndex(index);
		if (pause)
			unpause();
	}

	public void setSelectedIndex(boolean pauseRefresh, int index) {
		this.pauseRefresh = pauseRefresh;
		setSelectedIndex(index);
		this.pauseRefresh = false;
	}

	/**
	 * Get item at selected index
	 * 
	 * @param index
	 * @return
	 */
	public T getItemAtIndex(int index) {
		return getObjectAtIndex(index);
	}

	/**
	 * No range check here, unlike setSelectedIndex.
	 */
	public T getObjectAtIndex(int index) {
		@SuppressWarnings("unchecked")
		DefaultListModel<T> provider = (DefaultListModel<T>) sf.getDataProvider();
		return provider.get(index);
	}

	public DataProvider getModel() {
		return sf.getDataProvider();
	}

	public void setModel(DataProvider lm) {

		// Read before the provider is replaced, so the old selection can be restored.
		Object item = getSelectedItem();

		sf.setDataProvider(lm);
		setupCellRenderer();

		// When nothing was selected, or the new model does not hold the selected item, the first
		// item is chosen (none in an empty model). All of this runs paused, so no action event fires.
		pause();
		// Example: with "B" selected, a new model [A, B] keeps B, while [A, C] selects A.
		if (item == null || getItems().stream().noneMatch(item::equals))
			setSelectedIndex(0);
		else
			setSelectedItem((T) item, true);
		unpause();
	}

	@SuppressWarnings("unchecked")
	public int getSelectedIndex() {

		T selectedItem = getSelectedItem();

		DefaultListModel<T> provider = (DefaultListModel<T>) sf.getDataProvider();

		return provider.indexOf(selectedItem);

	}

	public Collection<T> getItems() {
		DefaultListModel<T> provider = (DefaultListModel<T>) sf.getDataProvider();
		return provider.getItems();
	}

	public T getSelectedItem() {
		return sf.getValue();
	}

	/**
	 * A null item clears the combo box rather than being passed on as a selection.
	 */
	public void setSelectedItem(T item) {
		if (item == null) {
			sf.clear();
		} else
			sf.setSelectedItem(item);
	}

	public void setSelectedItem(T item, boolean pause) {
		pause();
		setSelectedItem(item);
		unpause();
	}

	public void setValue(T newValue) {
		sf.setValue(newValue);
	}

	/**
	 * Sets the value with pauseRefresh on, so no action event fires and no edit is marked.
	 */
	public void setValue(T newValue, boolean edit) {
		this.pauseRefresh = true;
		sf.setValue(newValue);
		this.pauseRefresh = false;

	}

	/**
	 * A page length of 0 makes the Vaadin popup show all items at once instead of in pages.
	 */
	public void disablePaging() {
		sf.setPageLength(0);
	}

	//TODO : Transform to accept LAMBDA
	private ListCellRenderer lcr;
	/**
	 * A null renderer logs a debug line and an error with a stack trace, but is still stored.
	 * setupCellRenderer then leaves any earlier caption generator in place.
	 */
	public void setCellRenderer(ListCellRenderer lcr) {
		if (lcr == null) {
			logger.debug("SelectField.setCellRenderer(): null was supplied => TODO: migrate code ");
			try {
				throw new RuntimeException("SelectField.setCellRenderer(): null => TODO: migrate code at: ");
			} catch (RuntimeException re) {
				logger.error("Exception: ", re);
			}
		}
		this.lcr = lcr;
		setupCellRenderer();
	}
	
	private String displayCaptionProperty = "___displayCaption___";

	/**
	 * setModel also calls this, so a renderer set earlier is applied again after a model change.
	 */
	private void setupCellRenderer() {
		if(lcr!=null){
			// RENDERER SUPPORT
			sf.setItemCaptionGenerator(   (ItemCaptionGenerator<T> & Serializable) lcr::getListCellRendererComponent   );
		}
	}

	/**
	 * Only the inner combo box is enabled or disabled; the layout keeps its own state.
	 */
	public void setEnabled(boolean newValue) {
		sf.setEnabled(newValue);
	}

	public void setStyleName(String style) {
		sf.setStyleName(style);
	}

	public void setTextInputAllowed(boolean textInputAllowed) {
		sf.setTextInputAllowed(textInputAllowed);
	}

	public void setNullSelectionAllowed(boolean nullSelectionAllowed) {
		sf.setEmptySelectionAllowed(nullSelectionAllowed);
	}

	public void setPageLength(int pageLength) {
		sf.setPageLength(pageLength);
	}

	/**
	 * Made on the first set(Object, Object); until then get(Object) returns null.
	 */
	Map<Object, Object> data = null;

	/**
	 * Java picks between set(Object, Object) and set(String, Object) by the key's compile-time
	 * type. A String key held in an Object variable goes to data, not attrs, so the two stores
	 * never see each other's entries.
	 */
	public void set(Object key, Object value) {
		if (data == null)
			data = new LinkedHashMap<Object, Object>();
		data.put(key, value);
	}

	public Object get(Object key) {
		if (data == null)
			return null;
		return data.get(key);
	}

	public int getSize() {
		@SuppressWarnings("unchecked")
		DefaultListModel<T> provider = (DefaultListModel<T>) sf.getDataProvider();
		return provider.size();
	}

	public void setTrackEdits(boolean trackEdits) {
		this.trackEdits = trackEdits;
	}

	public void set(String key, Object value) {
		attrs.put(key, value);
	}

	public Object get(String key) {
		return attrs.get(key);
	}

	public Button getSearch() {
		return search;
	}

	public void setSearch(Button search) {
		this.search = search;
	}

	public ComboBox getComboBox() {
		return sf;
	}

	// default listener, does nothing
	ActionListener selectfieldEventGeneric = new ActionListener() {
		public void actionPerformed(ActionListener.ActionEvent event) {
		}
	};

	public void setNullSelectionItemId(String itemId) {
		System.out.println("TODO: SelectFIELD: setNullSelectionItemId: Verify use case ");
	}

	/**
	 * Applies to this layout only; the inner combo box is not changed here.
	 */
	public void setReadOnly(boolean readOnly) {

		super.setReadOnly(readOnly);
	}

	/**
	 * Removes the item from the model and then refreshes it so the popup shows the change. The
	 * current selection is left as it is.
	 */
	public void removeItem(T unassigned) {
		@SuppressWarnings("unchecked")
		DefaultListModel<T> provider = (DefaultListModel<T>) sf.getDataProvider();
		provider.remove(unassigned);
		provider.refreshAll(); //TODO check if refresh all needed
		return;

	}

}
