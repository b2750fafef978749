/*
 * Holds the two counterfactual settings read from config, maxRunningTimeSeconds defaulting to 60
 * and goalThreshold to 0.01. Each call of produce builds a fresh CounterfactualExplainer from
 * them.
 */
package org.kie.kogito.explainability.handlers;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.kie.kogito.explainability.local.counterfactual.CounterfactualExplainer;

@ApplicationScoped
public class CounterfactualExplainerProducer {

    private final Integer maxRunningTimeSeconds;
    private final Double goalThreshold;

    /** For the client proxy, which hands every call to the contextual instance. */
    protected CounterfactualExplainerProducer() {
        // These nulls belong to the proxy instance only; the proxy forwards produce and never
        // reads them.
        this.maxRunningTimeSeconds = null;
        this.goalThreshold = null;
    }

    /**
     * Constructor injection: the container resolves each ConfigProperty, converting the configured
     * text or the default to Integer and Double before the bean exists.
     */
    public CounterfactualExplainerProducer(
            @ConfigProperty(name = "trusty.explainability.counterfactuals.maxRunningTimeSeconds", defaultValue = "60") Integer maxRunningTimeSeconds,
            @ConfigProperty(name = "trusty.explainability.counterfactuals.goalThreshold", defaultValue = "0.01") Double goalThreshold) {
        this.maxRunningTimeSeconds = maxRunningTimeSeconds;
        this.goalThreshold = goalThreshold;
    }

    @Produces
    public CounterfactualExplainer produce() {
        return new CounterfactualExplainer(maxRunningTimeSeconds, goalThreshold);
    }
}
