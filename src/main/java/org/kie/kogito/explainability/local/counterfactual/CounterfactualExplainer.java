/*
 * Implements the counterfactual search as a chain of asynchronous model calls. explainAsync fixes
 * an absolute deadline and starts a Search, which holds the best candidate so far; each next call
 * builds a batch, sends it to the model, scores every answer with goalDistance and inputDistance,
 * and continues through thenCompose into the following batch. Candidates rank first by how far
 * their outputs miss the goals, then by how far their inputs moved, so among candidates meeting
 * every goal the nearest wins. Each Search belongs to one chain and handles one batch at a time,
 * so its mutable best fields are never shared across requests.
 */
package org.kie.kogito.explainability.local.counterfactual;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.kie.kogito.explainability.PredictionProvider;
import org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto.SearchDomain;
import org.kie.kogito.explainability.local.LocalExplainer;
import org.kie.kogito.explainability.models.CounterfactualExplainabilityRequest;

/**
 * Searches the request's domains for inputs whose predicted outputs meet every goal, as close as it can to the
 * original inputs. Candidates go to the model in batches; the search ends after a fixed number of batches or at the
 * running-time limit, whichever comes first, and answers the best candidate seen.
 */
public class CounterfactualExplainer implements LocalExplainer<CounterfactualResult> {

    /**
     * At most 40 batches of 16, so one search sends at most 640 candidates in 40 model calls.
     */
    static final int BATCH_SIZE = 16;
    static final int MAX_BATCHES = 40;

    /**
     * Limit in seconds used for requests that carry none.
     */
    private final int maxRunningTimeSeconds;
    /**
     * Relative tolerance for numeric goals, used by meets.
     */
    private final double goalThreshold;

    public CounterfactualExplainer(int maxRunningTimeSeconds, double goalThreshold) {
        this.maxRunningTimeSeconds = maxRunningTimeSeconds;
        this.goalThreshold = goalThreshold;
    }

    @Override
    public CompletableFuture<CounterfactualResult> explainAsync(CounterfactualExplainabilityRequest request, PredictionProvider model) {
        // A request's own limit replaces the constructor default whether smaller or larger; the
        // deadline is one absolute wall-clock time for every batch.
        long seconds = request.getMaxRunningTimeSeconds() != null ? request.getMaxRunningTimeSeconds() : maxRunningTimeSeconds;
        Search search = new Search(request, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds));
        return search.next(model, 0);
    }

    /** Whether an output meets its goal: a number within goalThreshold of the goal, relative; anything else equal. */
    boolean meets(Object goal, Object output) {
        if (goal instanceof Number && output instanceof Number) {
            double wanted = ((Number) goal).doubleValue();
            // With goalThreshold 0.05 a goal of 200 accepts outputs from 190 to 210; a goal of 0
            // has zero tolerance, so only an exact 0 meets it. Integer and Double compare by value
            // here.
            return Math.abs(((Number) output).doubleValue() - wanted) <= goalThreshold * Math.abs(wanted);
        }
        // A non-numeric goal, or a number against a non-number, needs equals: 1 against "1" fails,
        // and a null goal is met only by a missing or null output.
        return Objects.equals(goal, output);
    }

    private double goalDistance(Map<String, Object> goals, Map<String, Object> outputs) {
        double distance = 0;
        for (Map.Entry<String, Object> goal : goals.entrySet()) {
            // A missing output, or no outputs at all, counts as null, which misses any non-null
            // goal and adds 1.
            Object output = outputs == null ? null : outputs.get(goal.getKey());
            if (meets(goal.getValue(), output)) {
                continue;
            }
            if (goal.getValue() instanceof Number && output instanceof Number) {
                double wanted = ((Number) goal.getValue()).doubleValue();
                // A relative miss, divided by at least 1 so goals near zero do not inflate it:
                // goal 100 with output 130 adds 0.3, and goal 0.5 with output 0.8 also adds 0.3,
                // not 0.6. Met goals add 0, so a total of 0 means every goal is met.
                distance += Math.abs(((Number) output).doubleValue() - wanted) / Math.max(1, Math.abs(wanted));
            } else {
                distance += 1;
            }
        }
        return distance;
    }

    private class Search {
        private final CounterfactualExplainabilityRequest request;
        /**
         * Absolute time in epoch milliseconds.
         */
        private final long deadline;
        /**
         * Unseeded, so two runs on the same request can return different counterfactuals.
         */
        private final Random random = new Random();
        /**
         * Starts at the original inputs so result() has inputs even when no batch was scored;
         * bestOutputs stays null until then.
         */
        private Map<String, Object> bestInputs;
        private Map<String, Object> bestOutputs;
        /**
         * Double.MAX_VALUE lets the first scored candidate win; while it stays there, result()
         * reports invalid.
         */
        private double bestGoalDistance = Double.MAX_VALUE;
        private double bestInputDistance = Double.MAX_VALUE;

        Search(CounterfactualExplainabilityRequest request, long deadline) {
            this.request = request;
            this.deadline = deadline;
            this.bestInputs = request.getInputs();
        }

        CompletableFuture<CounterfactualResult> next(PredictionProvider model, int batch) {
            long remaining = deadline - System.currentTimeMillis();
            // Stops before asking the model once the batch count or the deadline is spent,
            // answering the best so far.
            if (batch >= MAX_BATCHES || remaining <= 0) {
                return CompletableFuture.completedFuture(result());
            }
            List<Map<String, Object>> candidates = candidates(batch);
            // The model's answer is awaited only until the deadline; a late answer is replaced by
            // null, which ends the search with the current best. A model future that fails is not
            // caught here and fails the returned future.
            return model.predictAsync(candidates)
                    .completeOnTimeout(null, remaining, TimeUnit.MILLISECONDS)
                    .thenCompose(outputs -> {
                        if (outputs == null) {
                            return CompletableFuture.completedFuture(result());
                        }
                        // Candidates and outputs pair by position and stop at the shorter list, so
                        // a model returning fewer outputs leaves the rest unscored.
                        for (int i = 0; i < candidates.size() && i < outputs.size(); i++) {
                            consider(candidates.get(i), outputs.get(i));
                        }
                        // Each batch starts only after the previous one is scored, so the best
                        // fields are never written by two batches at once.
                        return next(model, batch + 1);
                    });
        }

        private CounterfactualResult result() {
            // Valid only when the best outputs meet every goal, that is, goal distance exactly 0.
            return new CounterfactualResult(bestGoalDistance == 0, bestInputs, bestOutputs);
        }

        private void consider(Map<String, Object> inputs, Map<String, Object> outputs) {
            double goal = goalDistance(request.getGoals(), outputs);
            double input = inputDistance(inputs);
            // Goal distance first, input distance as tie-break; strict comparisons keep the
            // earlier candidate on a full tie. In batch 0 the original inputs come first, with
            // input distance 0.
            if (goal < bestGoalDistance || (goal == bestGoalDistance && input < bestInputDistance)) {
                bestGoalDistance = goal;
                bestInputDistance = input;
                bestInputs = inputs;
                bestOutputs = outputs;
            }
        }

        /** The first batch holds the original inputs; later ones mix fresh samples with moves from the best so far. */
        private List<Map<String, Object>> candidates(int batch) {
            List<Map<String, Object>> candidates = new ArrayList<>(BATCH_SIZE);
            if (batch == 0) {
                candidates.add(request.getInputs());
            }
            while (candidates.size() < BATCH_SIZE) {
                // After batch 0, even positions refine from the best so far and odd ones are fresh
                // samples, 8 of each.
                boolean refine = batch > 0 && candidates.size() % 2 == 0;
                // scale falls from 1.0 at batch 0 to 0.5 at batch 20 and 0.025 at batch 39,
                // shrinking the moves.
                candidates.add(candidate(refine ? bestInputs : null, 1.0 - (double) batch / MAX_BATCHES));
            }
            return candidates;
        }

        private Map<String, Object> candidate(Map<String, Object> from, double scale) {
            // Works on a copy, so neither the best inputs nor the request's inputs are modified.
            Map<String, Object> candidate = new LinkedHashMap<>(from == null ? request.getInputs() : from);
            for (Map.Entry<String, SearchDomain> entry : domains().entrySet()) {
                String name = entry.getKey();
                SearchDomain domain = entry.getValue();
                // Only domains naming an existing input are searched; when refining, each is left
                // unchanged with probability one half.
                if (!candidate.containsKey(name) || (from != null && random.nextBoolean())) {
                    continue;
                }
                if (domain.categories != null && !domain.categories.isEmpty()) {
                    // Fresh candidates always draw a category; refinements redraw with probability
                    // scale, and the draw may give back the same category.
                    if (from == null || random.nextDouble() < scale) {
                        candidate.put(name, domain.categories.get(random.nextInt(domain.categories.size())));
                    }
                } else if (domain.lowerBound != null && domain.upperBound != null && candidate.get(name) instanceof Number) {
                    // Fresh samples are uniform in [lowerBound, upperBound); refinements go
                    // through moveNumber. A domain with neither categories nor both bounds, or
                    // over a non-numeric input, leaves the value as it is.
                    double value = from == null ? domain.lowerBound + random.nextDouble() * (domain.upperBound - domain.lowerBound)
                            : moveNumber(name, domain, ((Number) candidate.get(name)).doubleValue(), scale);
                    // Converted back to the original input's type, so an int input stays an int.
                    candidate.put(name, asInputType(request.getInputs().get(name), value));
                }
            }
            return candidate;
        }

        /** Moves toward the original value or by a random step that shrinks as the search goes on. */
        private double moveNumber(String name, SearchDomain domain, double value, double scale) {
            double original = ((Number) request.getInputs().get(name)).doubleValue();
            // Either a random fraction of the way back to the original, or a Gaussian step whose
            // standard deviation is scale times a quarter of the width: width 10000 at batch 20
            // gives 1250.
            double moved = random.nextBoolean() ? value + (original - value) * random.nextDouble()
                    : value + random.nextGaussian() * scale * (domain.upperBound - domain.lowerBound) / 4;
            // Clamped into the domain, so a step past a bound lands on that bound.
            return Math.max(domain.lowerBound, Math.min(domain.upperBound, moved));
        }

        private Object asInputType(Object original, double value) {
            // Rounds to the nearest int, e.g. 3499.6 becomes 3500.
            if (original instanceof Integer && Math.abs(value) <= Integer.MAX_VALUE) {
                return (int) Math.round(value);
            }
            // A whole number past the int range stays whole as a long, rather than wrapping around.
            if (original instanceof Integer || original instanceof Long) {
                return Math.round(value);
            }
            return value;
        }

        /** Each changed input counts: a number by its move over its domain's width, a category by one. */
        private double inputDistance(Map<String, Object> inputs) {
            double distance = 0;
            for (Map.Entry<String, SearchDomain> entry : domains().entrySet()) {
                Object original = request.getInputs().get(entry.getKey());
                Object value = inputs.get(entry.getKey());
                SearchDomain domain = entry.getValue();
                if (original instanceof Number && value instanceof Number && domain.upperBound != null && domain.lowerBound != null) {
                    // Guards a zero width, where lowerBound equals upperBound and the division
                    // would fail. Example: domain 0 to 10000, income moved from 2000 to 3500 adds
                    // 0.15.
                    double width = Math.max(domain.upperBound - domain.lowerBound, Double.MIN_VALUE);
                    distance += Math.abs(((Number) value).doubleValue() - ((Number) original).doubleValue()) / width;
                } else if (!Objects.equals(original, value)) {
                    distance += 1;
                }
            }
            return distance;
        }

        private Map<String, SearchDomain> domains() {
            // With no search domains nothing is searched, and every candidate equals the original
            // inputs.
            return request.getSearchDomains() == null ? Map.of() : request.getSearchDomains();
        }
    }
}
