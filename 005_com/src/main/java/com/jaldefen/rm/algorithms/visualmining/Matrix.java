package com.jaldefen.rm.algorithms.visualmining;

import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The role-mining map: a matrix with a column for each transaction (user) and a row for each item
 * (permission), a cell being filled when the pair is assigned. Cells can be flipped (shown with the
 * opposite state) and selected in a colour, as can whole columns and rows; the matrix is drawn as
 * an image, with the levels of the columns and rows as bars above and to the left.
 */
public class Matrix<T, I> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The size of the cells in the image. */
	public enum ScaleFactor {
		SMALL(2), MEDIUM(8), LARGE(16);

		private final int cell;

		private ScaleFactor(int cell) {
			this.cell = cell;
		}

		public int getCellSize() {
			return cell;
		}
	}

	/** The colours a selection is shown in. */
	public enum SelectionColor {
		RED(new Color(220, 50, 47)), GREEN(new Color(70, 160, 70)), BLUE(new Color(40, 110, 200)), ORANGE(new Color(240, 150, 30));

		private final Color color;

		private SelectionColor(Color color) {
			this.color = color;
		}

		public Color getColor() {
			return color;
		}
	}

	/**
	 * An area of the image (pixels x1..x2, y1..y2) with the transaction and item it shows: a cell
	 * has both, the bar of a column only the transaction, the bar of a row only the item.
	 */
	public static class Coord implements Serializable {

		private static final long serialVersionUID = 1L;

		private final int x1, y1, x2, y2;
		private final Object transaction;
		private final Object item;

		public Coord(int x1, int y1, int x2, int y2, Object transaction, Object item) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.transaction = transaction;
			this.item = item;
		}

		public int getX1() {
			return x1;
		}

		public int getY1() {
			return y1;
		}

		public int getX2() {
			return x2;
		}

		public int getY2() {
			return y2;
		}

		public Object getTransaction() {
			return transaction;
		}

		public Object getItem() {
			return item;
		}
	}

	/** The thickness of the bars of the column and row levels, in pixels. */
	private static final int BAR = 24;

	private static final Color ASSIGNED = new Color(60, 60, 60);
	private static final Color MISSING = new Color(150, 210, 150);
	private static final Color EXCEPTION = new Color(250, 190, 90);
	private static final Color BAR_COLOR = new Color(120, 120, 190);

	private final PairExtraSet<T, I> data;
	private List<T> sortedTransactions;
	private List<I> sortedItems;
	private final PairExtraSet<T, I> flipped;
	private final Map<SelectionColor, PairExtraSet<T, I>> selected = new EnumMap<SelectionColor, PairExtraSet<T, I>>(SelectionColor.class);
	private final Map<SelectionColor, Set<T>> selectedTransactions = new EnumMap<SelectionColor, Set<T>>(SelectionColor.class);
	private final Map<SelectionColor, Set<I>> selectedItems = new EnumMap<SelectionColor, Set<I>>(SelectionColor.class);
	private transient Map<I, BufferedImage> itemImages;
	private List<Integer> customizeColumnColor;

	/**
	 * The matrix of the assignments, its columns and rows in the order they first appear.
	 */
	public Matrix(PairExtraSet<T, I> data) {
		this.data = data;
		this.sortedTransactions = new ArrayList<T>(data.allTransactions());
		this.sortedItems = new ArrayList<I>(data.allItems());
		this.flipped = data.empty();
	}

	/**
	 * Adds the transactions and items not yet in the matrix, as empty columns and rows.
	 */
	public void addTransactionsAndItems(List<T> transactions, List<I> items) {
		for (T t : transactions) {
			if (!sortedTransactions.contains(t)) {
				sortedTransactions.add(t);
			}
		}
		for (I i : items) {
			if (!sortedItems.contains(i)) {
				sortedItems.add(i);
			}
		}
	}

	/** The pairs shown with the opposite state. */
	public PairExtraSet<T, I> flipped() {
		return flipped;
	}

	/** The cells selected in the colour. */
	public PairExtraSet<T, I> selected(SelectionColor color) {
		PairExtraSet<T, I> s = selected.get(color);
		if (s == null) {
			s = data.empty();
			selected.put(color, s);
		}
		return s;
	}

	/** The columns selected in the colour. */
	public Set<T> selectedTransactions(SelectionColor color) {
		Set<T> s = selectedTransactions.get(color);
		if (s == null) {
			s = new LinkedHashSet<T>();
			selectedTransactions.put(color, s);
		}
		return s;
	}

	/** The rows selected in the colour. */
	public Set<I> selectedItems(SelectionColor color) {
		Set<I> s = selectedItems.get(color);
		if (s == null) {
			s = new LinkedHashSet<I>();
			selectedItems.put(color, s);
		}
		return s;
	}

	public List<T> sortedTransactions() {
		return sortedTransactions;
	}

	public List<I> sortedItems() {
		return sortedItems;
	}

	/** The columns to show, in this order. */
	public void replaceSortedTransactions(List<T> transactions) {
		this.sortedTransactions = new ArrayList<T>(transactions);
	}

	/** The rows to show, in this order. */
	public void replaceSortedItems(List<I> items) {
		this.sortedItems = new ArrayList<I>(items);
	}

	/** The images shown at the start of the rows. */
	public void setItemImages(Map<I, BufferedImage> itemImages) {
		this.itemImages = itemImages;
	}

	/** The columns (by position) shown on a highlighted background. */
	public void setCustomizeColumnColor(List<Integer> customizeColumnColor) {
		this.customizeColumnColor = customizeColumnColor;
	}

	/**
	 * Orders the columns and the rows by their number of assignments, the largest first.
	 */
	@SuppressWarnings("unchecked")
	public void sort() {
		sort(new Tuple.TwoTuple[0]);
	}

	private static <K> int rank(Map<K, Integer> ranks, K k) {
		Integer r = ranks.get(k);
		return r == null ? Integer.MAX_VALUE / 2 : r;
	}

	/**
	 * Orders the columns and the rows by their number of assignments, the largest first, after
	 * the given groups of columns and rows (the first group first).
	 */
	@SafeVarargs
	public final void sort(Tuple.TwoTuple<? extends Collection<T>, ? extends Collection<I>>... groups) {
		final java.util.HashMap<T, Integer> rankT = new java.util.HashMap<T, Integer>();
		final java.util.HashMap<I, Integer> rankI = new java.util.HashMap<I, Integer>();
		for (int g = groups.length - 1; g >= 0; g--) {
			for (T t : groups[g].first) {
				rankT.put(t, g);
			}
			for (I i : groups[g].second) {
				rankI.put(i, g);
			}
		}
		final java.util.HashMap<I, Integer> itemCount = new java.util.HashMap<I, Integer>();
		for (Pair<T, I> p : data) {
			Integer c = itemCount.get(p.second);
			itemCount.put(p.second, c == null ? 1 : c + 1);
		}
		Collections.sort(sortedTransactions, new Comparator<T>() {
			public int compare(T a, T b) {
				int top = rank(rankT, a) - rank(rankT, b);
				return top != 0 ? top : data.itemsOf(b).size() - data.itemsOf(a).size();
			}
		});
		Collections.sort(sortedItems, new Comparator<I>() {
			public int compare(I a, I b) {
				int top = rank(rankI, a) - rank(rankI, b);
				return top != 0 ? top : count(b) - count(a);
			}

			private int count(I i) {
				Integer c = itemCount.get(i);
				return c == null ? 0 : c;
			}
		});
	}

	/**
	 * How many columns (or rows) of the scale fit in the pixels, the bars of the levels taking
	 * their part when shown.
	 */
	public static int maxElementCount(ScaleFactor scale, int pixels, boolean bars) {
		return Math.max(0, (pixels - (bars ? BAR : 0)) / scale.cell);
	}

	/**
	 * Draws the matrix: the cells of the assigned pairs (flipped pairs the other way round) filled,
	 * their colour blended to red by the pair's risk, the missing assignments and the exceptions
	 * marked, the selections outlined in their colours, the column and row levels as bars (their
	 * percentage written at the large scale), the marked columns and rows underlined. The areas of
	 * the cells and bars are added to coords.
	 */
	public BufferedImage toImage(ScaleFactor scale, Set<Coord> coords, Map<Pair<T, I>, Double> risks, Map<Pair<T, I>, Double> missings,
			Map<Pair<T, I>, Double> exceptions, Map<T, Double> columnLevels, Map<I, Double> rowLevels, Set<T> markedTransactions,
			Set<I> markedItems, int background, NumberFormat format) {
		int cell = scale.cell;
		int top = columnLevels != null ? BAR : 0;
		int left = (rowLevels != null ? BAR : 0) + (itemImages != null && scale != ScaleFactor.SMALL ? cell : 0);
		int cols = sortedTransactions.size();
		int rows = sortedItems.size();
		if (cols == 0 || rows == 0) {
			return null;
		}
		BufferedImage img = new BufferedImage(left + cols * cell, top + rows * cell, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(background));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, cell - 4)));
		if (customizeColumnColor != null) {
			g.setColor(new Color(230, 230, 250));
			for (Integer c : customizeColumnColor) {
				if (c != null && c >= 0 && c < cols) {
					g.fillRect(left + c * cell, top, cell, rows * cell);
				}
			}
		}
		for (int x = 0; x < cols; x++) {
			T t = sortedTransactions.get(x);
			int px = left + x * cell;
			if (columnLevels != null) {
				drawLevel(g, columnLevels.get(t), px, 0, cell, BAR, true, scale, format);
				add(coords, px, 0, px + cell - 1, BAR - 1, t, null);
			}
			for (int y = 0; y < rows; y++) {
				I i = sortedItems.get(y);
				int py = top + y * cell;
				Pair<T, I> p = new Pair<T, I>(t, i);
				boolean assigned = data.contains(p) != flipped.contains(p);
				Color c = null;
				if (assigned) {
					c = ASSIGNED;
					Double r = risks == null ? null : risks.get(p);
					if (r != null) {
						c = blend(ASSIGNED, Color.RED, r);
					}
					if (exceptions != null && exceptions.get(p) != null) {
						c = EXCEPTION;
					}
				} else if (missings != null && missings.get(p) != null) {
					c = MISSING;
				}
				if (c != null) {
					g.setColor(c);
					g.fillRect(px, py, Math.max(1, cell - 1), Math.max(1, cell - 1));
				}
				for (SelectionColor sc : SelectionColor.values()) {
					if (selected(sc).contains(p) || selectedTransactions(sc).contains(t) || selectedItems(sc).contains(i)) {
						g.setColor(sc.color);
						if (cell > 3) {
							g.drawRect(px, py, cell - 1, cell - 1);
						} else if (!assigned) {
							g.fillRect(px, py, cell, cell);
						}
					}
				}
				add(coords, px, py, px + cell - 1, py + cell - 1, t, i);
			}
			if (markedTransactions != null && markedTransactions.contains(t)) {
				g.setColor(Color.BLACK);
				g.drawLine(px, top + rows * cell - 1, px + cell - 1, top + rows * cell - 1);
			}
		}
		for (int y = 0; y < rows; y++) {
			I i = sortedItems.get(y);
			int py = top + y * cell;
			if (rowLevels != null) {
				drawLevel(g, rowLevels.get(i), 0, py, BAR, cell, false, scale, format);
				add(coords, 0, py, BAR - 1, py + cell - 1, null, i);
			}
			BufferedImage icon = itemImages == null || scale == ScaleFactor.SMALL ? null : itemImages.get(i);
			if (icon != null) {
				g.drawImage(icon, left - cell, py, cell, cell, null);
			}
			if (markedItems != null && markedItems.contains(i)) {
				g.setColor(Color.BLACK);
				g.drawLine(left, py + cell - 1, left + cols * cell - 1, py + cell - 1);
			}
		}
		g.dispose();
		return img;
	}

	private static void add(Set<Coord> coords, int x1, int y1, int x2, int y2, Object t, Object i) {
		if (coords != null) {
			coords.add(new Coord(x1, y1, x2, y2, t, i));
		}
	}

	private static Color blend(Color a, Color b, double f) {
		double w = Math.max(0, Math.min(1, f));
		return new Color((int) (a.getRed() + (b.getRed() - a.getRed()) * w), (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * w),
				(int) (a.getBlue() + (b.getBlue() - a.getBlue()) * w));
	}

	/** A level in [0, 1] as a bar growing up (columns) or to the right (rows). */
	private static void drawLevel(Graphics2D g, Double level, int x, int y, int w, int h, boolean vertical, ScaleFactor scale, NumberFormat format) {
		if (level == null) {
			return;
		}
		double v = Math.max(0, Math.min(1, level));
		g.setColor(BAR_COLOR);
		if (vertical) {
			int bh = (int) Math.round(v * (h - 2));
			g.fillRect(x, y + h - 1 - bh, Math.max(1, w - 1), bh);
		} else {
			int bw = (int) Math.round(v * (w - 2));
			g.fillRect(x + w - 1 - bw, y, bw, Math.max(1, h - 1));
		}
		if (scale == ScaleFactor.LARGE && format != null && !vertical) {
			g.setColor(Color.BLACK);
			g.drawString(format.format(level), x + 1, y + h - 3);
		}
	}
}
