/*
 * Base class for start-screen presenters that supplies an injected event bus, the build version
 * label and two colour strings read from configuration properties.
 */
package pl.dormezo.mpp.ui.layout.login;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.util.ui.BuildVersionLabel;

public abstract class AbstractStartPresenter implements ShowablePresenter {

    @Autowired
    protected EventBus eventBus;

    @Autowired
    protected BuildVersionLabel applicationVersion;

    /**
     * Spring uses the value after the colon when the property is not set.
     */
    @Value("${mpp.gui.header.color:#a1c7e5}")
    private String headerColor;

    @Value("${mpp.gui.text.color:#7f8c8d}")
    private String textColor;

    public String getHeaderColor() {
        return headerColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
