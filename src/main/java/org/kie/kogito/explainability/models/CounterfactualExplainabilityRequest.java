/*
 * Carries a checked counterfactual request from the handler to the explainer: the execution id,
 * the model's URL, the original inputs, the goals to reach, the search domains and an optional
 * running-time limit. Fields are final and the maps are kept as passed.
 */
package org.kie.kogito.explainability.models;

import java.util.Map;

import org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto.SearchDomain;

public class CounterfactualExplainabilityRequest {

    private final String executionId;
    private final String serviceUrl;
    private final Map<String, Object> inputs;
    private final Map<String, Object> goals;
    /**
     * May be null; the search then treats it as having no domains.
     */
    private final Map<String, SearchDomain> searchDomains;
    /**
     * Null means the explainer's default limit applies.
     */
    private final Long maxRunningTimeSeconds;

    public CounterfactualExplainabilityRequest(String executionId, String serviceUrl, Map<String, Object> inputs,
            Map<String, Object> goals, Map<String, SearchDomain> searchDomains, Long maxRunningTimeSeconds) {
        this.executionId = executionId;
        this.serviceUrl = serviceUrl;
        this.inputs = inputs;
        this.goals = goals;
        this.searchDomains = searchDomains;
        this.maxRunningTimeSeconds = maxRunningTimeSeconds;
    }

    public String getExecutionId() {
        return executionId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public Map<String, Object> getInputs() {
        return inputs;
    }

    public Map<String, Object> getGoals() {
        return goals;
    }

    public Map<String, SearchDomain> getSearchDomains() {
        return searchDomains;
    }

    public Long getMaxRunningTimeSeconds() {
        return maxRunningTimeSeconds;
    }
}
