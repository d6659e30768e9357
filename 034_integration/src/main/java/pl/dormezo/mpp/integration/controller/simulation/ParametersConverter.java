/*
 * Maps the integration-layer simulation request onto PolicyValueSimulationParameters.
 * convert(SimulationParameters) fills the builder and hands accounts to SuspenseAccountConverter.
 * That converter uses InvestmentItemConverter for funds and PaymentConverter for payments, and all
 * three inherit the null-tolerant list conversion from Converter. The static convert overloads
 * turn request enums into engine enums or names, filling in defaults where a value is missing.
 */
package pl.dormezo.mpp.integration.controller.simulation;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.life.invest.params.Frequency;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.mpp.integration.model.simulation.params.InvestmentItem;
import pl.dormezo.mpp.integration.model.simulation.params.InvestmentItemType;
import pl.dormezo.mpp.integration.model.simulation.params.Payment;
import pl.dormezo.mpp.integration.model.simulation.params.PaymentSource;
import pl.dormezo.mpp.integration.model.simulation.params.PaymentType;
import pl.dormezo.mpp.integration.model.simulation.params.SimulationParameters;
import pl.dormezo.mpp.integration.model.simulation.params.SuspenseAccount;
import pl.dormezo.mpp.integration.model.simulation.params.SuspenseAccountType;

public class ParametersConverter extends Converter<SimulationParameters, PolicyValueSimulationParameters> {

    /**
     * Created once per ParametersConverter and reused on every call; the nested converters keep no
     * state between calls.
     */
    private SuspenseAccountConverter suspenseAccountConverter = new SuspenseAccountConverter();

    @Override
    public PolicyValueSimulationParameters convert(SimulationParameters source) {
        // The term is converted from years to months, so 15 years becomes 180. Insured age at
        // entry and sum assured are fixed at 0 and ZERO, and the simulation code is always
        // "policyValue", whatever the request holds.
        return PolicyValueSimulationParameters.newSimulationParameters()
                .withInsuranceTermInMonths(source.getInsuranceTermInYears() * 12)
                .withInsuredAgeAtEntry(0)
                .withSumAssured(BigDecimal.ZERO)
                .withInsuredCount(source.getInsuredCount())
                .withProductCode(source.getProductCode())
                .withSimulationVariant(convert(source.getSimulationVariant()))
                .withSimulationCode("policyValue")
                .withSuspenseAcountDefinitions(suspenseAccountConverter.convert(source.getAccounts()))
                .withAlgorithmParameterName(source.getAlgorithmParameter())
                .withAlgorithmFunctionName(source.getAlgorithmFunction())
                .withFundsParameterName(source.getFundsParameter())
                .withContextElements(source.getContextElements())
                .withPreProcessFunctionName(source.getPreProcessFunction());

    }

    /**
     * Maps one investment item to a FundDefinition, passing the type through the static enum
     * converter so that a missing type becomes "FUND".
     */
    public static class InvestmentItemConverter extends Converter<InvestmentItem, FundDefinition> {

        @Override
        public FundDefinition convert(InvestmentItem source) {
            return new FundDefinition(
                    source.getCode(),
                    ParametersConverter.convert(source.getType()),
                    source.getSplit(),
                    source.getName());
        }
    }

    /**
     * Each account carries its own fund and payment lists, and a null list from the request
     * becomes an empty list through Converter.
     */
    public static class SuspenseAccountConverter extends Converter<SuspenseAccount, SuspenseAccountDefinition> {

        private InvestmentItemConverter investmentItemConverter = new InvestmentItemConverter();
        private PaymentConverter paymentConverter = new PaymentConverter();

        @Override
        public SuspenseAccountDefinition convert(SuspenseAccount source) {
            // An account whose type is null is named "UNNAMED".
            return new SuspenseAccountDefinition(ParametersConverter.convert(source.getAccountType()))
                    .withFundDefinitions(investmentItemConverter.convert(source.getInvestmentItems()))
                    .withPaymentDefinitions(paymentConverter.convert(source.getPayments()));
        }
    }

    public static class PaymentConverter extends Converter<Payment, PaymentDefinition> {

        @Override
        public PaymentDefinition convert(Payment source) {
            PaymentDefinition payment = null;

            // Any type other than REGULAR, including null, is treated as irregular and uses the
            // month number instead of a frequency.
            if (source.getType() == PaymentType.REGULAR) {
                payment = new PaymentDefinition.RegularPaymentDefinition(ParametersConverter.convert(source.getFrequency()));
            } else {
                payment = new PaymentDefinition.IrregularPaymentDefinition(source.getMonthNumber());
            }

            // Amount and source are set after construction because both payment subclasses share
            // them; a null source becomes "PREMIUM".
            payment.setAmount(source.getAmount());
            payment.setPaymentSource(ParametersConverter.convert(source.getSource()));
            return payment;
        }
    }

    /**
     * Maps each request frequency to its engine constant, and a constant not listed returns null.
     * A null source throws NullPointerException, because a switch on an enum dereferences it.
     */
    public static Frequency convert(pl.dormezo.mpp.integration.model.simulation.params.Frequency source) {
        switch (source) {
            case ANNUALLY:
                return Frequency.AC_1;
            case MONTHLY:
                return Frequency.MC_12;
            case QUARTERLY:
                return Frequency.QC_4;
            case SEMI_ANNUALLY:
                return Frequency.SC_2;
            case SINGLE:
                return Frequency.XP_0;
            default:
                return null;
        }
    }


    /**
     * Account types travel as their enum names, with "UNNAMED" standing for null.
     */
    public static String convert(SuspenseAccountType source) {
        return source == null ? "UNNAMED" : source.name();
    }

    /**
     * Requires both SimulationVariant enums to share constant names. valueOf throws
     * IllegalArgumentException when the engine enum lacks the name, and a null source throws
     * NullPointerException.
     */
    public static SimulationVariant convert(pl.dormezo.mpp.integration.model.simulation.params.SimulationVariant source) {
        return SimulationVariant.valueOf(source.name());
    }

    /**
     * A null item type defaults to "FUND", the name ResultBuilder later turns back into the enum.
     */
    public static String convert(InvestmentItemType source) {
        return source == null ? InvestmentItemType.FUND.name() : source.name();
    }

    /**
     * A null payment source defaults to "PREMIUM".
     */
    public static String convert(PaymentSource source) {
        return source == null ? PaymentSource.PREMIUM.name() : source.name();
    }
}
