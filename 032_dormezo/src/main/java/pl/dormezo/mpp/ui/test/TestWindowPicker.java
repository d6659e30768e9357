package pl.dormezo.mpp.ui.test;

import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.popup.PickableDataManager;
import pl.dormezo.mpp.util.ui.popup.PickerPopup;

/**
 * Super class for popup window for selecting test objects.
 */
abstract class TestWindowPicker extends PickerPopup<TestDescriptor> {
    private static final long serialVersionUID = 1758162519021600969L;

    /**
     * The data manager supplies the listed descriptors and handles their removal.
     */
    TestWindowPicker(PickableDataManager<TestDescriptor> presenter) {
        super(presenter);
    }

    /**
     * Class to pick test case from list of all saved test cases.
     */
    static class TestCaseWindowPicker extends TestWindowPicker {
        private static final long serialVersionUID = -8008261522974713485L;

        TestCaseWindowPicker(PickableDataManager<TestDescriptor> presenter) {
            super(presenter);
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            setCaption(Messages.message("test.runner.openPopup.case.title"));
        }
    }

    /**
     * Class to pick test package from list of all saved test packages.
     */
    static class TestPackageWindowPicker extends TestWindowPicker {
        private static final long serialVersionUID = 9220095924989658416L;

        TestPackageWindowPicker(PickableDataManager<TestDescriptor> presenter) {
            super(presenter);
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            // Runs after the base configuration so that the package caption replaces any caption
            // set there.
            setCaption(Messages.message("test.runner.openPopup.package.title"));
        }
    }

}
