package com.vaadin.addon.charts.model;

import java.io.Serializable;
import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * Stand-in for Vaadin Charts' ChartModel (see com.vaadin.addon.charts.Chart): the chart-wide options of a Configuration.
 */
public class ChartModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private ChartType type;
    private boolean animation;
    private boolean inverted;
    private ResetZoomButton resetZoomButton;
    private ZoomType zoomType;
    private Options3d options3d;

    public ChartType getType() {
        return type;
    }

    public void setType(ChartType type) {
        this.type = type;
    }

    /**
     * Apart from the type, no option set here can be read back, whereas Vaadin Charts' ChartModel
     * has a getter for each.
     */
    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    private boolean polar;

    public void setPolar(boolean polar) {
        this.polar = polar;
    }

    public void setResetZoomButton(ResetZoomButton resetZoomButton) {
        this.resetZoomButton = resetZoomButton;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public void setOptions3d(Options3d options3d) {
        this.options3d = options3d;
    }

    private SolidColor plotBackgroundColor;

    public void setPlotBackgroundColor(SolidColor plotBackgroundColor) {
        this.plotBackgroundColor = plotBackgroundColor;
    }

    private String plotBackgroundImage;

    public void setPlotBackgroundImage(String plotBackgroundImage) {
        this.plotBackgroundImage = plotBackgroundImage;
    }

    private Number plotBorderWidth;

    public void setPlotBorderWidth(Number plotBorderWidth) {
        this.plotBorderWidth = plotBorderWidth;
    }

    private Boolean plotShadow;

    public void setPlotShadow(Boolean plotShadow) {
        this.plotShadow = plotShadow;
    }
}
