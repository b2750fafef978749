package org.kie.kogito.explainability;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * A model to explain: takes a batch of flat input objects and answers one output object per input, in the same order.
 */
public interface PredictionProvider {

    /**
     * Outputs pair with inputs by position only, so the order must be kept.
     */
    CompletableFuture<List<Map<String, Object>>> predictAsync(List<Map<String, Object>> inputs);
}
