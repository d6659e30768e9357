/*
 * Builds a paging toolbar row for a table: a refresh button, a page-size selector, a total-items
 * label, and first, previous, page-field, next and last controls, laid out left to right. The
 * buttons and the selector share one action listener that moves a shared Paging object, passes it
 * to the subclass's updateNavigation, keeps the returned object, and then calls refreshPaging to
 * redraw labels and button states. While InspectEdit reports pending edits and renderedInMD2 is
 * false, each such action is routed through showPopUp, which asks for confirmation before doing
 * the same work. Typing a page number and pressing Enter goes through a shortcut, bound only while
 * the page field has focus, that clamps the number and performs the same update. Until a start
 * method runs, the page field and page label stay hidden and the navigation buttons stay disabled.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.pm.entity.Paging;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Arrays;
import java.util.Locale;

/**
 * The Default Navigation Toolbar
 * <p>
 * This is the default pane for the Table navigation toolbar.
 * <p>
 * It provide: - the select field default selection - the buttons state
 */
public abstract class NavigatorRow extends Row {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7603370139059094225L;
	/**
	 * Action commands set on the buttons and the selector; the shared listener and showPopUp match
	 * them with equals, so each value must stay distinct.
	 */
	public static String EVENT_PREV_PAGE = "prev_page";
	public static String EVENT_NEXT_PAGE = "next_page";
	public static String EVENT_FIRST_PAGE = "first_page";
	public static String EVENT_LAST_PAGE = "last_page";
	public static String EVENT_SELECT_ROWNUMBER = "row_number";
	public static String EVENT_REFRESH = "refresh";

	private final Button buttonFirst;
	private final Button buttonLast;
	private final Button buttonNext;
	private final Button buttonPrev;
	private final Label itemsPerPage;
	private final Label labelTotalRecords;
	private final Label totalRecordsValue;
	private final Label labelCurrentPage;
	private final TextField currentPageField;
	private final SelectField<Integer> sfRowNumber;

	private final Button buttonRefresh;

	/**
	 * Page sizes offered in the selector, in display order; the constructor's density is an index
	 * into this array, so 0 gives 10 and 4 gives 200.
	 */
	private final Integer[] pageSizeList = new Integer[] { 10, 25, 50, 100, 200 };
	/**
	 * Page size in effect; the constructor always replaces this starting value from pageSizeList,
	 * and page-size selections update it.
	 */
	private int PAGE_SIZE = 50;

	/**
	 * Paging state shared by every handler; after each change it is replaced by the result of
	 * updateNavigation before refreshPaging reads it.
	 */
	private Paging paging;
	
	/**
	 * Page number taken from the page field by the Enter shortcut, clamped to the range 1 to the
	 * total page count.
	 */
	int currentPageNumber;
	/**
	 * Page last written to the field; updateCurrentPageLabel sets it, and cancelling the Enter
	 * confirmation writes it back into the field.
	 */
	int previousPageNumber;
	
	/**
	 * Page size currently applied, as an int; cancelling showPopUp resets the selector to this
	 * value, so a declined size change is undone.
	 */
	int recordsOnPage;

	/**
	 * When true, button and selector actions skip the confirmation even while InspectEdit reports
	 * pending edits.
	 */
	boolean renderedInMD2 = false;

	/**
	 * When true, the edit flag is kept on after the caution pop up about
	 * editing is confirmed.
	 */
	boolean keepFlagOn = false;

	/**
	 * A default constructor with Medium (2) table density.
	 * <p>
	 */
	public NavigatorRow() {
		// Density 2 selects a page size of 50.
		this(2);
	} // end constructor

	/**
	 * Constructor with locale set.
	 * <p>
	 */
	public NavigatorRow(final Locale locale) {
		this(2, locale);
	} // end Constructor

	/**
	 * Create the table with the density entered
	 * 
	 * @param density
	 *            must be a value between 0 and 4 already set in NavigatorRow.
	 *            All other values will set to "medium" (i.e. 2).
	 */
	public NavigatorRow(int density) {
		// A null locale is passed straight to setLocale.
		this(density, null);
	} // end Constructor

	/**
	 * Create the table with the density entered and the specified locale
	 * 
	 * @param density
	 *            must be a value between 0 and 4 already set in NavigatorRow.
	 *            All other values will set to "medium" (i.e. 2).
	 * @param locale
	 *            setting Arabic locale in order to set Arabic properties
	 */
	public NavigatorRow(int density, final Locale locale) {
		// The locale is set first because every Arabic check below reads it back through
		// getLocale.
		this.setLocale(locale);
		// Density picks the default page size, e.g. 3 gives pageSizeList[3] = 100, while -1 or 5
		// fall back to 2 and give 50.
		if (density < 0 || density >= 5)
			density = 2;
		PAGE_SIZE = pageSizeList[density];
		
		// 28-pixel extent used as the height of the selector, the button container and the whole
		// row; the page field uses 4 pixels less.
		final Extent ext = new Extent(28, Extent.PX);

		// it creates the component
		paging = new Paging(PAGE_SIZE);

		this.buttonRefresh = new Button();
		this.buttonRefresh.setIcon(DeskStyles
				.getImage("/images/igi/images16x16/refresh.png"));
		this.buttonRefresh.setDisabledIcon(Styles.IMG_REFRESH_STOP_DIS);
		this.buttonRefresh.setActionCommand(EVENT_REFRESH);
		this.buttonRefresh.addActionListener(buttonRowAction);
		this.buttonRefresh.setToolTipText(IdeasMessages
				.getCommonString("button.tooltip.refresh"));
		this.buttonRefresh.setStyleName("borderless v-button-borderless");
		this.buttonRefresh.setWidthUndefined();
		this.addComponent(this.buttonRefresh);
		this.setComponentAlignment(this.buttonRefresh, Alignment.TOP_LEFT);

		this.itemsPerPage = new Label();
		this.itemsPerPage.setValue(IdeasMessages
				.getCommonString("paging.itemsPerPage")
				+ "\u00a0");
		this.itemsPerPage.setVisible(true);
		this.itemsPerPage.setStyleName("display-label-bold");

		// Selector entries are the Integer sizes, except for Arabic, where they are replaced by
		// shaped strings.
		Object[] objArr = pageSizeList;

		if (BIDIUtils.isArabic(getLocale())) {
			// Arrays.toString gives "[10, 25, 50, 100, 200]"; the brackets are cut off, the digits
			// shaped as one string, and the result split on commas and following spaces back into
			// five strings.
			String str = Arrays.toString(objArr);
			str = str.substring(1, str.length() - 1);
			// shape the digits for the Arabic locale
			str = BIDIUtils.shape(str, getLocale());
			objArr = str.split(",\\s*");
		}

		this.sfRowNumber = new SelectField<Integer>(
				new DefaultListModel(objArr));
		this.sfRowNumber.setActionCommand(EVENT_SELECT_ROWNUMBER);
		this.sfRowNumber.setStyleName("Default.SelectField");

		// In Arabic the model holds strings, so the Integer PAGE_SIZE cannot be selected by value;
		// its text is matched against the unshaped pageSizeList, which has the same order, so 50
		// gives index 2.
		int sfIndex = 0;
		if (BIDIUtils.isArabic(getLocale())) {
			sfIndex = getIndex(String.valueOf(PAGE_SIZE), pageSizeList);
			if (sfIndex >= 0) {
				this.sfRowNumber.setSelectedIndex(sfIndex);
			}
		} else {
			this.sfRowNumber.setSelectedItem(PAGE_SIZE);
		}

		this.sfRowNumber.addActionListener(buttonRowAction);
		this.sfRowNumber.setWidth(new Extent(60, Sizeable.Unit.PIXELS));
		this.sfRowNumber.setHeight(String.valueOf(ext.getValue()));
		this.sfRowNumber.setNullSelectionAllowed(false);
		this.sfRowNumber.setTextInputAllowed(false);

		HorizontalLayout itemsPerPageContainer = new HorizontalLayout();
		itemsPerPageContainer.addComponents(itemsPerPage, sfRowNumber);
		itemsPerPageContainer.setSpacing(true);

		addComponent(itemsPerPageContainer);
		setComponentAlignment(itemsPerPageContainer, Alignment.TOP_LEFT);

		Label separator = new Label("|");

		addComponent(separator);

		this.labelTotalRecords = new Label();

		// The label starts with a zero count until a start method supplies the real total.
		String labelTotalRecordsStr = IdeasMessages
				.getCommonString("paging.items") + " 0";
		if (BIDIUtils.isArabic(this.getLocale())) {
			labelTotalRecordsStr = BIDIUtils.shape(labelTotalRecordsStr,
					this.getLocale());
		}
		this.labelTotalRecords.setValue(labelTotalRecordsStr);
		this.labelTotalRecords.setVisible(true);
		this.labelTotalRecords.setStyleName("display-label-bold");

		addComponent(this.labelTotalRecords);

		this.totalRecordsValue = new Label();
		if (BIDIUtils.isArabic(this.getLocale())) {
			labelTotalRecordsStr = BIDIUtils.shape(labelTotalRecordsStr,
					this.getLocale());
		}
		this.totalRecordsValue.setVisible(true);
		addComponent(this.totalRecordsValue);

		// For Arabic the First and Last icons, and below the Previous and Next icons, are swapped,
		// mirroring the arrows for a right-to-left layout.
		this.buttonFirst = new Button();
		if (!BIDIUtils.isArabic(getLocale())) {
			this.buttonFirst.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/First.png"));
		} else {
			this.buttonFirst.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/Last.png"));
		}
		this.buttonFirst.setActionCommand(EVENT_FIRST_PAGE);
		this.buttonFirst.addActionListener(buttonRowAction);
		this.buttonFirst.setToolTipText(IdeasMessages
				.getCommonString("paging.goToFirst"));
		// Navigation buttons start disabled; refreshPaging enables them once paging data has been
		// loaded.
		this.buttonFirst.setEnabled(false);
		this.buttonFirst.addStyleName("security-secondary-color-borderless");

		this.buttonPrev = new Button();
		if (!BIDIUtils.isArabic(getLocale())) {
			this.buttonPrev.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/Previous.png"));
		} else {
			this.buttonPrev.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/Next.png"));
		}
		this.buttonPrev.setActionCommand(EVENT_PREV_PAGE);
		this.buttonPrev.addActionListener(buttonRowAction);
		this.buttonPrev.setToolTipText(IdeasMessages
				.getCommonString("paging.goToPrevious"));
		this.buttonPrev.setEnabled(false);
		this.buttonPrev.setStyleName("borderless v-button-borderless");
		this.buttonPrev
				.addStyleName("security-secondary-color-borderless");

		// The page field starts hidden with text 1; updateCurrentPageLabel shows it and replaces
		// the text.
		this.currentPageField = new TextField();
		this.currentPageField.setStyleName("Default.TextField");
		this.currentPageField.addStyleName("arabic-numeric-shaping");
		this.currentPageField.setText("1");
		this.currentPageField.setWidth(new Extent(40, Extent.PX));
		this.currentPageField.setHeight(String.valueOf(ext.getValue() - 4));
		// Focus and blur listeners add and remove the Enter shortcut, so Enter jumps to a page
		// only while this field has focus.
		this.currentPageField.addFocusListener(focusListener);
		this.currentPageField.addBlurListener(blurListener);
		this.currentPageField.setVisible(false);
		this.currentPageField.setOfNavigation(true);

		this.labelCurrentPage = new Label();
		this.labelCurrentPage.setVisible(false);
		this.labelCurrentPage.setStyleName("display-label-bold");

		this.buttonNext = new Button();
		if (!BIDIUtils.isArabic(getLocale())) {
			this.buttonNext.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/Next.png"));
		} else {
			this.buttonNext.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/Previous.png"));
		}
		this.buttonNext.addActionListener(buttonRowAction);
		this.buttonNext.setToolTipText(IdeasMessages
				.getCommonString("paging.goToNext"));
		this.buttonNext.setActionCommand(EVENT_NEXT_PAGE);
		this.buttonNext.setEnabled(false);
		this.buttonNext.setStyleName("borderless v-button-borderless");
		this.buttonNext.addStyleName("security-secondary-color-borderless");

		this.buttonLast = new Button();
		if (!BIDIUtils.isArabic(getLocale())) {
			this.buttonLast.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/Last.png"));
		} else {
			this.buttonLast.setIcon(DeskStyles
					.getImage("/images/igi/images16x16/First.png"));
		}
		this.buttonLast.setActionCommand(EVENT_LAST_PAGE);
		this.buttonLast.addActionListener(buttonRowAction);
		this.buttonLast.setToolTipText(IdeasMessages
				.getCommonString("paging.goToLast"));
		this.buttonLast.setEnabled(false);
		this.buttonLast.setStyleName("borderless v-button-borderless");
		this.buttonLast
				.addStyleName("security-secondary-color-borderless");

		HorizontalLayout pageTraversal = new HorizontalLayout();
		pageTraversal.addComponents(currentPageField, labelCurrentPage);
		pageTraversal.setSpacing(true);

		HorizontalLayout nextPrevContainer = new HorizontalLayout();
		nextPrevContainer.setHeight(String.valueOf(ext.getValue()));
		nextPrevContainer.addComponents(buttonFirst, buttonPrev, pageTraversal,
				buttonNext, buttonLast);
		nextPrevContainer.setComponentAlignment(buttonFirst,
				Alignment.TOP_CENTER);
		nextPrevContainer.setComponentAlignment(buttonPrev,
				Alignment.TOP_CENTER);
		nextPrevContainer.setComponentAlignment(pageTraversal,
				Alignment.BOTTOM_CENTER);
		nextPrevContainer.setComponentAlignment(buttonNext,
				Alignment.TOP_CENTER);
		nextPrevContainer
				.setComponentAlignment(buttonLast, Alignment.TOP_CENTER);

		this.addComponent(nextPrevContainer);
		this.setComponentAlignment(nextPrevContainer, Alignment.TOP_RIGHT);

		this.setSpacing(true);
		this.setHeight(String.valueOf(ext.getValue()));
		this.addStyleName("navigator-row");
		
		// recordsOnPage is read from the selector's value rather than PAGE_SIZE: in Arabic that
		// value is a shaped string that is unshaped and parsed, otherwise it is the Integer
		// itself.
		Object recordsOnPageObj = this.sfRowNumber.getComboBox().getValue();
		if (BIDIUtils.isArabic(this.getLocale())) {
			recordsOnPage = Integer.parseInt(BIDIUtils.unshape(recordsOnPageObj.toString(), this.getLocale()));
		}
		else
			recordsOnPage = (Integer) recordsOnPageObj;
	} // end Constructor

	/**
	 * This method return the index in the String indexing list of pages in
	 * table navigator field, in order to setting selection on Select Field
	 * (needed only for arabic language, since, i.e., 10 is rappresented RTL as
	 * 01: setSelectedItem (recognize each symbol separately) does not work
	 * correctly)
	 * 
	 * @param sourceString
	 * @param listOfPages
	 * @return int index
	 */
	private int getIndex(String sourceString, Object[] listOfPages) {
		// Returns the first position whose String.valueOf equals sourceString, or -1 when either
		// argument is null or nothing matches; e.g. "25" against {10, 25, 50, 100, 200} gives 1.
		int sfIndex = -1;
		String currentPageSize;
		if (sourceString != null && listOfPages != null) {
			for (sfIndex = 0; sfIndex < listOfPages.length; sfIndex++) {
				currentPageSize = String.valueOf(listOfPages[sfIndex]);
				if (sourceString.equals(currentPageSize))
					return sfIndex;
			}
		}
		return -1;
	}

	/**
	 * Puts the row back into its empty state: totals and page controls hidden, every navigation
	 * button disabled, and the count text reset to 0.
	 */
	public void inizializzaBottoni() {
		labelTotalRecords.setVisible(false);
		totalRecordsValue.setVisible(false);
		buttonFirst.setEnabled(false);
		buttonPrev.setEnabled(false);
		currentPageField.setVisible(false);
		labelCurrentPage.setVisible(false);
		buttonNext.setEnabled(false);
		buttonLast.setEnabled(false);
		labelTotalRecords
				.setValue(IdeasMessages.getCommonString("paging.items"));
		totalRecordsValue.setValue("0");
	}

	public void hideFirstAndLastButtons() {
		buttonFirst.setVisible(false);
		buttonLast.setVisible(false);
	}

	public void disableCurrentPageField() {
		currentPageField.setEnabled(false);
	}

	public void hideRefreshButton() {
		buttonRefresh.setVisible(false);		
	}
	
	private int getTotalPages(Paging paging) {
		// Pages needed for the count, using a double page size so a partial page rounds up: 101
		// items at 50 per page give ceil(2.02) = 3. A count of 0 still yields 1 page, while a null
		// Paging yields 0.
		int totalPages = 0;
		if (paging != null) {
			int maxRecord = paging.getCount();
			double pageSize = paging.getPageSize();
			totalPages = (int) Math.ceil(maxRecord / pageSize);
			if (totalPages == 0)
				totalPages = 1;
		}
		return totalPages;
	}

	private void updateCurrentPageLabel(Paging pagingObject) {
		if (pagingObject != null) {
			// Number of the first item on the current page; e.g. page 3 with 25 per page gives 51.
			int minRecordInPage = ((pagingObject.getCurrentPage() - 1) * pagingObject.getPageSize())
					+ 1;
			int maxRecord = pagingObject.getCount();

			int totalPages = getTotalPages(pagingObject);

			String maxRecordStr = String.valueOf(maxRecord);
			String txt = null;
			// Numbers are shaped for Arabic just before display; the message texts themselves are
			// not shaped.
			if (BIDIUtils.isArabic(this.getLocale())) {
				maxRecordStr = BIDIUtils.shape(maxRecordStr, this.getLocale());
			}
			txt = IdeasMessages.getCommonString("paging.items");
			labelTotalRecords.setValue(txt);
			labelTotalRecords.setVisible(true);
			totalRecordsValue.setValue(maxRecordStr);
			totalRecordsValue.setVisible(true);
			
			String currentPageFieldStr = String.valueOf(pagingObject
					.getCurrentPage());
			if (BIDIUtils.isArabic(this.getLocale())) {
				currentPageFieldStr = BIDIUtils.shape(currentPageFieldStr,
						this.getLocale());
			}
			currentPageField.setValue(currentPageFieldStr);
			// Remembers the page just displayed so cancelling the Enter confirmation can restore
			// it.
			this.previousPageNumber = Integer.parseInt(currentPageFieldStr);
			
			String totalPagesStr = String.valueOf(totalPages);
			if (BIDIUtils.isArabic(this.getLocale())) {
				totalPagesStr = BIDIUtils.shape(totalPagesStr, this.getLocale());
			}
			// The page label carries only the total page count, formatted into paging.pageOfTotal;
			// the current page sits in the editable field beside it.
			txt = IdeasMessages.getCommonFormattedString("paging.pageOfTotal",
					new String[]{totalPagesStr});
			labelCurrentPage.setValue("" + (minRecordInPage == 0 ? 0 : txt)
					+ "");
			currentPageField.setVisible(true);
			labelCurrentPage.setVisible(true);
			
			// Page-size controls are hidden whenever the Paging reports a single page.
			sfRowNumber.setVisible(!pagingObject.isSinglePage());
			itemsPerPage.setVisible(!pagingObject.isSinglePage());

		}
	}

	/**
	 * This shortcut listener implements the "Enter" button on the current page
	 * field.
	 */
	private final ShortcutListener shortCutListener = new ShortcutListener(
			"EnterKeyPressed", KeyCode.ENTER, null) {

		private static final long serialVersionUID = -5336093629263159778L;
		
		// Handles Enter in the page field; the target is the field that received the key, and its
		// search pane decides whether confirmation is needed, using the pane's own isRenderedInMD2
		// instead of this row's flag.
		@Override
		public void handleAction(Object sender, Object target) {

			boolean ofTableInMD2 = false;
			
			// Fallback page used when the value cannot be parsed.
			currentPageNumber = 1;
			
			Component c = ((TextField) target).getSearchPane();
			if(c instanceof DefaultPMPaneTable) {
				if(((DefaultPMPaneTable) c).isRenderedInMD2()) {
					ofTableInMD2 = true;
				}
			}
			
			// With pending edits, the jump waits for confirmation: OK clears the edit flag and
			// navigates, KO writes previousPageNumber back into the field and leaves paging
			// untouched.
			if (InspectEdit.checkEdit() && !ofTableInMD2) {
				Label l = new Label(IdeasMessages
						.getCommonString("caution.message"));
				l.setLineWrap(true);
				MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

					public void OK() {
						InspectEdit.setEdit(false);
						try {
							// The typed value is clamped: with 4 total pages, 9 becomes 4, 0 or -2
							// become 1, and text that is not a number also becomes 1; the field is
							// rewritten in each corrected case.
							currentPageNumber = Integer
									.parseInt(((TextField) target).getValue());
							int totalPages = getTotalPages(paging);
							if (currentPageNumber > totalPages) {
								currentPageNumber = totalPages;
								currentPageField.setValue(String
										.valueOf(currentPageNumber));
							} else if (currentPageNumber <= 0) {
								currentPageNumber = 1;
								currentPageField.setValue(String
										.valueOf(currentPageNumber));
							}
						} catch (NumberFormatException nfe) {
							currentPageNumber = 1;
							currentPageField.setValue(String
									.valueOf(currentPageNumber));
						}
						paging.setCurrentPage(currentPageNumber);
						paging = updateNavigation(paging);
						refreshPaging();
						InspectEdit.setEdit(false);
						this.close();
					}

					@Override
					public void KO() {
						currentPageField
								.setText(String.valueOf(previousPageNumber));
						this.close();
					}
				};
				md.setWidth(300);
				md.setHeight(200);
				md.show();
			} else {
				try { // after that checking for numeric value (it avoid
						// problems writing alphabet values)
					currentPageNumber = Integer
							.parseInt(((TextField) target).getValue());
					// Without confirmation, previousPageNumber takes the typed value before
					// clamping.
					previousPageNumber = currentPageNumber;
					int totalPages = getTotalPages(paging);
					if (currentPageNumber > totalPages) {
						currentPageNumber = totalPages;
						currentPageField.setValue(String
								.valueOf(currentPageNumber));
					} else if (currentPageNumber <= 0) {
						currentPageNumber = 1;
						currentPageField.setValue(String
								.valueOf(currentPageNumber));
					}
				} catch (NumberFormatException nfe) {
					currentPageNumber = 1;
					currentPageField.setValue(String
							.valueOf(currentPageNumber));
				}
				// setCurrentPage comes before updateNavigation so the subclass receives the chosen
				// page; refreshPaging then redraws from the returned object.
				paging.setCurrentPage(currentPageNumber);
				paging = updateNavigation(paging);
				refreshPaging();
			}
		}
	};

	/**
	 * This focus listener will add a shortcut listener when the current page
	 * gets focus.
	 */
	private final FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {

		private static final long serialVersionUID = -5336093629263159778L;

		// Adds the Enter shortcut each time the page field gains focus; the blur listener removes
		// it again.
		@Override
		public void focus(FieldEvents.FocusEvent event) {
			/**
			 * We want an "Enter" button to be bound to the current page field.
			 */
			currentPageField.addShortcutListener(shortCutListener);

		}
	};

	/**
	 * This blur listener removes the "Enter" shortcut listener when the
	 * current page field loses focus.
	 */
	private final FieldEvents.BlurListener blurListener = new FieldEvents.BlurListener() {

		private static final long serialVersionUID = -5336093629263159778L;

		@Override
		public void blur(FieldEvents.BlurEvent event) {
			/**
			 * Remove the "Enter" shortcut when focus leaves the Current Page
			 * Field.
			 */
			currentPageField.removeShortcutListener(shortCutListener);

		}
	};

	/**
	 * This listener will be bound to the PM Next, PM Last, PM First, PM Prev
	 * buttons in order to refresh the display in the default pane table.
	 */
	private final ActionListener buttonRowAction = new ActionListener() {

		private static final long serialVersionUID = -5336093629263159778L;

		// Dispatches by action command. With pending edits and renderedInMD2 false the command
		// goes to showPopUp; otherwise paging is changed, passed to updateNavigation and redrawn
		// by refreshPaging. An unknown command returns before the redraw.
		@Override
		public void actionPerformed(ActionEvent event) {
			/**
			 * This Action Event is a ui event that reflects some sort of
			 * button-like action invoked by the user
			 */

			final String command = event.getActionCommand();
			
			if (InspectEdit.checkEdit() && !isRenderedInMD2()) {

				showPopUp(command);
			} else {
				
				if (command.equals(EVENT_FIRST_PAGE)) {
					paging.firstPage();
					paging = updateNavigation(paging);
				} else if (command.equals(EVENT_NEXT_PAGE)) {
					// Next proceeds while the current page is below the known total or Paging
					// reports more pages, and Prev only above page 1, so a move past either end
					// does not call updateNavigation.
					if (paging.getCurrentPage() < paging.getTotNoPages()
							|| paging.hasMorePage()) {
						paging.incrementPage();
						paging = updateNavigation(paging);
					}
				} else if (command.equals(EVENT_PREV_PAGE)) {
					if (paging.getCurrentPage() > 1) {
						paging.decrementPage();
						paging = updateNavigation(paging);
					}
				} else if (command.equals(EVENT_LAST_PAGE)) {
					paging.lastPage();
					paging = updateNavigation(paging);
				} else if (command.equals(EVENT_SELECT_ROWNUMBER)) {
					// The index chain mirrors pageSizeList order; an index outside 0 to 4 leaves
					// PAGE_SIZE unchanged.
					int index = sfRowNumber.getSelectedIndex();
					
					if (index == 0)
						PAGE_SIZE = 10;
					else if (index == 1)
						PAGE_SIZE = 25;
					else if (index == 2)
						PAGE_SIZE = 50;
					else if (index == 3)
						PAGE_SIZE = 100;
					else if (index == 4)
						PAGE_SIZE = 200;

					Object recordsOnPageObj = sfRowNumber.getComboBox().getValue();
					if (BIDIUtils.isArabic(getLocale())) {
						recordsOnPage = Integer.parseInt(BIDIUtils.unshape(recordsOnPageObj.toString(), getLocale()));
					}
					else
						recordsOnPage = (Integer) recordsOnPageObj;

					// Changing the size resets to page 1, since the old page number counted pages
					// of the old size.
					paging.setPageSize(PAGE_SIZE);
					paging.setCurrentPage(1);
					paging = updateNavigation(paging);
				} else if (command.equals(EVENT_REFRESH)) {
					// Refresh keeps the page and size and only asks updateNavigation again.
					paging = updateNavigation(paging);
				} else {
					return;
				}
				refreshPaging();
			}

		}
	};
	
	private void refreshPaging() {
		// Rebuilds labels and button states from paging, creating an empty Paging at the current
		// PAGE_SIZE if none is set. All four buttons are enabled first and then switched off case
		// by case.
		if (paging == null) {
			paging = new Paging(PAGE_SIZE); 
		}
		
		int maxRecord = paging.getCount();
		
		updateCurrentPageLabel(paging);
		
		buttonFirst.setEnabled(true);
		buttonPrev.setEnabled(true);
		buttonNext.setEnabled(true);
		buttonLast.setEnabled(true);

		// For a count of 0 all four stay disabled; for a positive count, Next and Last go off on
		// the last page and First and Prev on the first, so a single page disables all four.
		if (maxRecord >= 0) {

			// there is no data
			if (maxRecord == 0) {
				buttonFirst.setEnabled(false);
				buttonPrev.setEnabled(false);
				buttonNext.setEnabled(false);
				buttonLast.setEnabled(false);
			} else {

				// on the last page
				if (paging.isLastPage()) {
					buttonNext.setEnabled(false);
					buttonLast.setEnabled(false);
				}

				// on the first page
				if (paging.isFirstPage()) {
					buttonPrev.setEnabled(false);
					buttonFirst.setEnabled(false);
				}
			}
		} else {
			// update label
			labelTotalRecords.setValue(IdeasMessages
					.getCommonString("paging.items")
					+ IdeasMessages.getCommonString("colon.text")
					+ " "
					+ 0);

			// disable pagination
			buttonLast.setEnabled(false);
			// With a negative count, Last is always disabled, Next stays enabled only while
			// hasMorePage returns true, and the items label shows 0.
			if (!paging.hasMorePage())
				buttonNext.setEnabled(false);

			if (paging.isFirstPage()) {
				buttonPrev.setEnabled(false);
				buttonFirst.setEnabled(false);
			}
		}
	}

	/**
	 * This method starts the default behavior of the navigation toolbar.
	 */
	public void start() {

		// Starts from a fresh Paging on page 1 at the current page size, dropping any earlier
		// paging state.
		paging = new Paging(PAGE_SIZE);
		paging.setCurrentPage(1);
		paging = updateNavigation(paging);
		refreshPaging();
	}// end start

	public void start(Paging paging) {
		// A null argument gets the same fresh Paging as start(); otherwise the given object is
		// kept and passed to updateNavigation as it is.
		if (paging == null) {
			this.paging = new Paging(PAGE_SIZE);
			this.paging.setCurrentPage(1);
		} else {
			this.paging = paging;
		}
		this.paging = updateNavigation(this.paging);
		refreshPaging();
	}// end start

	public TextField getCurrentPageField() {
		return currentPageField;
	}

	public ShortcutListener getShortcutListener() {
		return shortCutListener;
	}

	/**
	 * Subclass hook called after every change to paging; its return value replaces the shared
	 * field, and refreshPaging substitutes an empty Paging when that value is null.
	 */
	public abstract Paging updateNavigation(Paging paging);

	/**
	 * Confirms a command while edits are pending. OK clears the edit flag, performs the same
	 * command as the shared listener, redraws, and then sets the flag to keepFlagOn; KO reverts
	 * the selector to recordsOnPage and turns the edit flag back on.
	 */
	public void showPopUp(final String command) {
		Label l = new Label(IdeasMessages
				.getCommonString("caution.message"));
		l.setLineWrap(true);
		MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
				MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

			public void OK() {
				InspectEdit.setEdit(false);

				if (command.equals(EVENT_FIRST_PAGE)) {
					paging.firstPage();
					paging = updateNavigation(paging);
				} else if (command.equals(EVENT_NEXT_PAGE)) {
					if (paging.getCurrentPage() < paging.getTotNoPages()
							|| paging.hasMorePage()) {
						paging.incrementPage();
						paging = updateNavigation(paging);
					}
				} else if (command.equals(EVENT_PREV_PAGE)) {
					if (paging.getCurrentPage() > 1) {
						paging.decrementPage();
						paging = updateNavigation(paging);
					}
				} else if (command.equals(EVENT_LAST_PAGE)) {
					paging.lastPage();
					paging = updateNavigation(paging);
				} else if (command.equals(EVENT_SELECT_ROWNUMBER)) {
					// The size is read directly from pageSizeList by selected index, and
					// recordsOnPage copies it, so a later cancel reverts to this size.
					PAGE_SIZE = pageSizeList[sfRowNumber.getSelectedIndex()];
					recordsOnPage = PAGE_SIZE;

					paging.setPageSize(PAGE_SIZE);
					paging.setCurrentPage(1);
					paging = updateNavigation(paging);
				} else if (command.equals(EVENT_REFRESH)) {
					paging = updateNavigation(paging);
				} else {
					return;
				}
				refreshPaging();
				// The edit flag ends as keepFlagOn, so it is cleared unless setKeepFlagOn(true)
				// was called.
				InspectEdit.setEdit(isKeepFlagOn());
				this.close();
			}

			public void KO() {
				this.close();
				// The selector returns to the size in effect before the cancelled choice.
				sfRowNumber.setValue(Integer.valueOf(recordsOnPage), false);
				InspectEdit.setEdit(true);
			}
		};
		md.setWidth(300);
		md.setHeight(200);
		md.show();
	}

	public boolean isRenderedInMD2() {
		return renderedInMD2;
	}

	public void setRenderedInMD2(boolean renderedInMD2) {
		this.renderedInMD2 = renderedInMD2;
	}

	public boolean isKeepFlagOn() {
		return keepFlagOn;
	}

	public void setKeepFlagOn(boolean keepFlagOn) {
		this.keepFlagOn = keepFlagOn;
	}

	/**
	 * Selecting by index through the selector runs the shared listener's page-size branch as if
	 * the user had chosen it; the index follows pageSizeList order, so 1 applies 25.
	 */
	@SuppressWarnings("unchecked")
	public void updateMaxRecordsDisplayedInPage(int index) {
		sfRowNumber.setSelectedIndex(true, index); //force fire of listener update
	}

} // end class
