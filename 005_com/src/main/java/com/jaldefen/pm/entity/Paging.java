/*
 * Tracks a search's position in a paged result: the caller sets the page size, the backend fills
 * in the total through setCount, which derives the page count, and the navigation methods move
 * currentPage by it.
 */
package com.jaldefen.pm.entity;

import java.io.Serializable;

/**
 * Paging of a search: page size, current page (1-based) and the totals the backend fills in.
 */
public class Paging implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int DEFAULT_PAGE_SIZE = 50;

	public static final int TREE_PAGE_SIZE = 100;

	private int pageSize = DEFAULT_PAGE_SIZE;

	private int currentPage = 1;

	private int count;

	private int totNoPages;

	private int countInPage;

	private boolean singlePage;

	private boolean hasCount = true;

	public Paging() {
	}

	public Paging(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Does not recompute totNoPages, so set the size before calling setCount.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Sets the total of rows and the number of pages it makes.
	 */
	public void setCount(int count) {
		this.count = count;
		// A page size of zero or below leaves totNoPages as it was.
		if (pageSize > 0) {
			// Rounds up: 120 rows at 50 a page give ceil(2.4) = 3 pages, and 0 rows give 0.
			totNoPages = (int) Math.ceil(count / (double) pageSize);
		}
	}

	public int getTotNoPages() {
		return totNoPages;
	}

	public void setTotNoPages(int totNoPages) {
		this.totNoPages = totNoPages;
	}

	public int getCountInPage() {
		return countInPage;
	}

	public void setCountInPage(int countInPage) {
		this.countInPage = countInPage;
	}

	public boolean isSinglePage() {
		return singlePage;
	}

	public void setSinglePage(boolean singlePage) {
		this.singlePage = singlePage;
	}

	public boolean isHasCount() {
		return hasCount;
	}

	public void setHasCount(boolean hasCount) {
		this.hasCount = hasCount;
	}

	public void firstPage() {
		currentPage = 1;
	}

	public void lastPage() {
		// With no pages counted (totNoPages 0) this still lands on page 1.
		currentPage = Math.max(1, totNoPages);
	}

	public void incrementPage() {
		// Has no upper bound; check hasMorePage first.
		currentPage++;
	}

	public void decrementPage() {
		if (currentPage > 1) {
			currentPage--;
		}
	}

	public boolean isFirstPage() {
		return currentPage <= 1;
	}

	public boolean isLastPage() {
		// True on page 1 when totNoPages is 0, so an empty or uncounted result reports no further
		// page.
		return currentPage >= totNoPages;
	}

	public boolean hasMorePage() {
		return !isLastPage();
	}

	public String toString() {
		return "Paging[page " + currentPage + "/" + totNoPages + ", size " + pageSize + ", count " + count + "]";
	}
}
