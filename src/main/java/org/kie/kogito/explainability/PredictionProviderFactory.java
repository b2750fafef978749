/*
 * Turns a model service URL into a PredictionProvider for that model.
 */
package org.kie.kogito.explainability;

public interface PredictionProviderFactory {

    PredictionProvider createPredictionProvider(String serviceUrl);
}
