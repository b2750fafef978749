/*
 * Declares the one call a local explainer offers: explain a counterfactual request against a
 * model, answering later through a future.
 */
package org.kie.kogito.explainability.local;

import java.util.concurrent.CompletableFuture;

import org.kie.kogito.explainability.PredictionProvider;
import org.kie.kogito.explainability.models.CounterfactualExplainabilityRequest;

public interface LocalExplainer<T> {

    CompletableFuture<T> explainAsync(CounterfactualExplainabilityRequest request, PredictionProvider model);
}
