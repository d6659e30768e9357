package pl.dormezo.mpp.ui.test;

import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.Table;

/**
 * Parts of the screen editing one test case.
 */
final class TestCaseDesignerView {

    private TestCaseDesignerView() {
    }

    /**
     * The table of a test case's parameters; its cells are the table's default editors unless a column generator
     * makes them.
     */
    static class TestParameterTable extends Table {

        private static final long serialVersionUID = 1L;

        /**
         * The default cell of the property: its editor when the table is editable, else its value.
         */
        @Override
        public Object getPropertyValue(Object rowId, Object colId, Property property) {
            return super.getPropertyValue(rowId, colId, property);
        }
    }
}
