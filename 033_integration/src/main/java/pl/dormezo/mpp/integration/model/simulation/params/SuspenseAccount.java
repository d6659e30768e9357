package pl.dormezo.mpp.integration.model.simulation.params;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A suspense account with the items its payments are invested in and the payments made into it.
 */
@Getter
@Setter
public class SuspenseAccount {

    private SuspenseAccountType accountType;

    private List<InvestmentItem> investmentItems = new ArrayList<>();

    private List<Payment> payments = new ArrayList<>();
}
