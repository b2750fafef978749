/*
 * Runs CounterfactualExplainer against LOAN, an in-memory PredictionProvider, and starts every
 * search from the applicant in DECLINED. Each test passes goals on LOAN's outputs and search
 * domains for some inputs through request(), then reads the CounterfactualResult from the returned
 * future. The tests check that goals are met, that inputs stay inside their domains, that inputs
 * without a domain keep their values, and that the search gives up when time runs out.
 */
package org.kie.kogito.explainability.local.counterfactual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.kie.kogito.explainability.PredictionProvider;
import org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto.SearchDomain;
import org.kie.kogito.explainability.models.CounterfactualExplainabilityRequest;

class CounterfactualExplainerTest {

    /** Approves when employed and income exceeds debt by 1000; the score is the income over ten. */
    static final PredictionProvider LOAN = inputs -> CompletableFuture.completedFuture(inputs.stream()
            .map(in -> Map.<String, Object> of(
                    "approved", Boolean.TRUE.equals(in.get("employed"))
                            && ((Number) in.get("income")).doubleValue() - ((Number) in.get("debt")).doubleValue() >= 1000,
                    "score", ((Number) in.get("income")).doubleValue() / 10))
            .collect(Collectors.toList()));

    /**
     * Declined on both counts: not employed, and income minus debt is 500, short of 1000. Its
     * score is 2000 / 10 = 200.
     */
    static final Map<String, Object> DECLINED = Map.of("income", 2000, "debt", 1500, "employed", false);

    static SearchDomain range(double lower, double upper) {
        SearchDomain domain = new SearchDomain();
        domain.lowerBound = lower;
        domain.upperBound = upper;
        return domain;
    }

    static CounterfactualExplainabilityRequest request(Map<String, Object> goals, Map<String, SearchDomain> domains) {
        return new CounterfactualExplainabilityRequest("1", "http://localhost/predict", DECLINED, goals, domains, null);
    }

    @Test
    void findsInputsInsideTheDomainsThatMeetTheGoalsAndKeepsTheOthersFixed() throws Exception {
        SearchDomain employed = new SearchDomain();
        employed.categories = java.util.List.of(true, false);
        // Approval needs employed set to true and income of at least 1500 + 1000 = 2500. Debt has
        // no domain, so it must stay at 1500, and the income range of 0 to 10000 contains the
        // answer.
        CounterfactualResult result = new CounterfactualExplainer(10, 0.01)
                .explainAsync(request(Map.of("approved", true), Map.of("income", range(0, 10000), "employed", employed)), LOAN)
                .get(15, TimeUnit.SECONDS);

        assertTrue(result.isValid());
        assertEquals(true, result.getOutputs().get("approved"));
        assertEquals(true, result.getInputs().get("employed"));
        // The cast to Integer expects income to keep the whole-number type of DECLINED's 2000.
        int income = (Integer) result.getInputs().get("income");
        assertTrue(income >= 2500 && income <= 10000, "income " + income);
        assertEquals(1500, result.getInputs().get("debt"));
    }

    @Test
    void aNumericGoalIsMetWithinTheThresholdOnly() throws Exception {
        CounterfactualExplainer explainer = new CounterfactualExplainer(10, 0.01);

        // With no domains no input can change, so the score stays at 200. The goal 201.5 is 1.5
        // away, under 0.01 as a fraction of either value, so it counts as met. The goal 210 is 10
        // away, about 0.05, so it does not.
        assertTrue(explainer.explainAsync(request(Map.of("score", 201.5), Map.of()), LOAN).get().isValid());
        assertFalse(explainer.explainAsync(request(Map.of("score", 210), Map.of()), LOAN).get().isValid());
    }

    @Test
    void aWholeNumberInputTakesValuesPastTheIntRangeOfADomain() throws Exception {
        // A score of 350,000,000 needs an income of 3.5e9, which is past Integer.MAX_VALUE, so the
        // whole domain of 3e9 to 4e9 lies outside int. Income is therefore read as a Number, not
        // cast to Integer.
        CounterfactualResult result = new CounterfactualExplainer(10, 0.01)
                .explainAsync(request(Map.of("score", 350_000_000), Map.of("income", range(3e9, 4e9))), LOAN).get(15, TimeUnit.SECONDS);

        double income = ((Number) result.getInputs().get("income")).doubleValue();
        assertTrue(income >= 3e9 && income <= 4e9, "income " + income);
    }

    @Test
    void stopsAtTheTimeLimitWithNoValidCandidate() throws Exception {
        // Each prediction comes back 300 ms late, delivered through the delayed executor.
        PredictionProvider slow = inputs -> LOAN.predictAsync(inputs).thenApplyAsync(outputs -> outputs,
                CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS));
        long start = System.nanoTime();

        // Income is capped at 1000 and employed has no domain, so employed stays false and no
        // candidate can be approved. The first argument, 1, is the one-second limit named in the
        // assertion message below.
        CounterfactualResult result = new CounterfactualExplainer(1, 0.01)
                .explainAsync(request(Map.of("approved", true), Map.of("income", range(0, 1000))), slow)
                .get(5, TimeUnit.SECONDS);

        assertFalse(result.isValid());
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(3), "a 1 s limit, where all batches would take 12 s");
    }
}
