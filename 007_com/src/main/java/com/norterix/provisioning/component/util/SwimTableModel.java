/*
 * Table model that refuses a new row when an existing row has the same id and the same non-null
 * operation, and otherwise passes the row to the parent's insertion. Runtime errors raised during
 * the check are logged and rethrown.
 */
package com.norterix.provisioning.component.util;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;

public class SwimTableModel<T extends AbstractBean> extends IdeasTableModel<T> {

	private static final long serialVersionUID = 4856102194286365074L;

	public SwimTableModel(PMTableColumns columns) {
		super(columns, null);
	}
	
	@Override
	public void addRow(T row, int index) {
		try {
			if (currentRows.isEmpty()) {
				super.addRow(row, index);
				return;
			}
			// every existing row is compared with the new one
			for (T element : currentRows) {
				// Both attributes are cast to Long, so the beans must store id and operation as
				// Long values; otherwise the cast fails and the exception is logged and rethrown
				// below.
				Long existentId = (Long) element.getAttribute("id");
				Long newId = (Long) row.getAttribute("id");
				if (existentId.equals(newId)) {
					Long existentOperation = (Long) element.getAttribute("operation");
					Long newOperation = (Long) row.getAttribute("operation");

					// With a null operation on either side the row counts as different.
					if (existentOperation != null && newOperation != null) {
						if (existentOperation.equals(newOperation))
							return;
					}
				}
			}
			super.addRow(row, index);
		} catch (RuntimeException e) {
			logger.error("Exception occurred", e);
			// rilancio
			throw e;
		}
	}
}
