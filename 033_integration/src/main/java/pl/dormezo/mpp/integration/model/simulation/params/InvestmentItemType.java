package pl.dormezo.mpp.integration.model.simulation.params;

/**
 * Investment item type
 */
public enum InvestmentItemType {
    GROUP, FUND
}
