/*
 * Holds in final fields the answer of a counterfactual search: whether every goal was met, and the
 * best candidate's inputs and outputs; the outputs are null when no candidate was scored.
 */
package org.kie.kogito.explainability.local.counterfactual;

import java.util.Map;

public class CounterfactualResult {

    private final boolean valid;
    private final Map<String, Object> inputs;
    private final Map<String, Object> outputs;

    public CounterfactualResult(boolean valid, Map<String, Object> inputs, Map<String, Object> outputs) {
        this.valid = valid;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    public boolean isValid() {
        return valid;
    }

    public Map<String, Object> getInputs() {
        return inputs;
    }

    public Map<String, Object> getOutputs() {
        return outputs;
    }
}
