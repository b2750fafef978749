package org.kie.kogito.explainability.api;

import java.util.List;
import java.util.Map;

/**
 * The JSON body of a counterfactual request: the original inputs, the wanted outputs and where each input may move.
 */
public class CounterfactualExplainabilityRequestDto {

    public String executionId;
    public String serviceUrl;
    public Map<String, Object> inputs;
    public Map<String, Object> goals;
    public Map<String, SearchDomain> searchDomains;
    /**
     * Boxed, so a body without it leaves null rather than 0.
     */
    public Long maxRunningTimeSeconds;

    /** A numeric range (lowerBound, upperBound) or a list of categories. */
    public static class SearchDomain {
        /**
         * Either bound may be null when the body leaves it out.
         */
        public Double lowerBound;
        public Double upperBound;
        public List<Object> categories;
    }
}
