package org.kie.kogito.explainability.handlers;

import java.util.concurrent.CompletableFuture;

import org.kie.kogito.explainability.PredictionProvider;
import org.kie.kogito.explainability.local.LocalExplainer;

/**
 * Turns a request's DTO into the request an explainer takes and runs it against the request's model.
 *
 * @param <T> the explanation
 * @param <R> the request
 * @param <D> the request's DTO
 */
public interface LocalExplainerServiceHandler<T, R, D> extends LocalExplainer<T> {

    /** @throws IllegalArgumentException with the reason, when the DTO cannot be taken */
    R explainabilityRequestFrom(D dto);

    /**
     * The model that the request's candidates are predicted by.
     */
    PredictionProvider getPredictionProvider(R request);

    /**
     * Runs the request against the model that getPredictionProvider gives for it.
     */
    CompletableFuture<T> explainAsync(R request);
}
