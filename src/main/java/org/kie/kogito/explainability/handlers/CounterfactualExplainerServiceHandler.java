/*
 * Turns an incoming counterfactual request DTO into a checked request and runs it through the
 * counterfactual explainer, against a prediction provider built from the request's service URL.
 * explainabilityRequestFrom is the gate: it refuses a missing id, URL or goals and any nested
 * value, and caps the requested running time by the configured record age. explainAsync(request)
 * then builds the provider and hands both to the explainer, whose future carries the result. The
 * three injected values are fixed at construction and used by every call.
 */
package org.kie.kogito.explainability.handlers;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.enterprise.context.ApplicationScoped;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.kie.kogito.explainability.PredictionProvider;
import org.kie.kogito.explainability.PredictionProviderFactory;
import org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto;
import org.kie.kogito.explainability.local.counterfactual.CounterfactualExplainer;
import org.kie.kogito.explainability.local.counterfactual.CounterfactualResult;
import org.kie.kogito.explainability.models.CounterfactualExplainabilityRequest;

@ApplicationScoped
public class CounterfactualExplainerServiceHandler
        implements LocalExplainerServiceHandler<CounterfactualResult, CounterfactualExplainabilityRequest, CounterfactualExplainabilityRequestDto> {

    private final CounterfactualExplainer explainer;
    private final PredictionProviderFactory predictionProviderFactory;
    /**
     * Config value in milliseconds, used only as the ceiling on a request's running time after
     * division to whole seconds; the default 60000 allows at most 60 s.
     */
    private final Long maxRecordAgeMilliseconds;

    /** For the client proxy, which hands every call to the contextual instance. */
    protected CounterfactualExplainerServiceHandler() {
        // With every field null, any method that reaches these fields would throw
        // NullPointerException; the proxy overrides each public method to forward to a real
        // instance instead.
        this.explainer = null;
        this.predictionProviderFactory = null;
        this.maxRecordAgeMilliseconds = null;
    }

    public CounterfactualExplainerServiceHandler(CounterfactualExplainer explainer, PredictionProviderFactory predictionProviderFactory,
            @ConfigProperty(name = "mp.messaging.incoming.trusty-explainability-request.throttled.unprocessed-record-max-age.ms", defaultValue = "60000") Long maxRecordAgeMilliseconds) {
        this.explainer = explainer;
        this.predictionProviderFactory = predictionProviderFactory;
        this.maxRecordAgeMilliseconds = maxRecordAgeMilliseconds;
    }

    /** Takes only flat models; a request's running time is capped at the max record age. */
    @Override
    public CounterfactualExplainabilityRequest explainabilityRequestFrom(CounterfactualExplainabilityRequestDto dto) {
        // Checks run in this order, so a body missing several fields names only the first, and a
        // null DTO reports executionId.
        if (dto == null || dto.executionId == null || dto.executionId.isBlank()) {
            throw new IllegalArgumentException("executionId is required");
        }
        if (dto.serviceUrl == null || dto.serviceUrl.isBlank()) {
            throw new IllegalArgumentException("serviceUrl is required");
        }
        if (dto.goals == null || dto.goals.isEmpty()) {
            throw new IllegalArgumentException("goals are required");
        }
        // Absent inputs become an empty map so requireFlat and the search always have a map to
        // iterate; only the goals must be non-empty.
        Map<String, Object> inputs = dto.inputs == null ? Map.of() : dto.inputs;
        requireFlat("inputs", inputs);
        requireFlat("goals", dto.goals);
        // Integer division: a 2000 ms max age turns a request for 30 s into 2 s, and 1500 ms
        // rounds down to 1 s; under 1000 ms gives 0, and the search then ends before its first
        // batch. A null request value stays null so the explainer's own default applies, not
        // capped here.
        Long maxRunningTimeSeconds = dto.maxRunningTimeSeconds == null ? null
                : Math.min(dto.maxRunningTimeSeconds, maxRecordAgeMilliseconds / 1000);
        return new CounterfactualExplainabilityRequest(dto.executionId, dto.serviceUrl, inputs, dto.goals,
                dto.searchDomains, maxRunningTimeSeconds);
    }

    /**
     * Rejects a value that is a Map or a Collection and names its key, e.g. inputs.x for {"x":
     * [1]}; other values, null included, pass.
     */
    private static void requireFlat(String what, Map<String, Object> values) {
        for (Map.Entry<String, Object> value : values.entrySet()) {
            if (value.getValue() instanceof Map || value.getValue() instanceof Collection) {
                throw new IllegalArgumentException(what + "." + value.getKey() + " is not flat: only flat models are supported");
            }
        }
    }

    @Override
    public PredictionProvider getPredictionProvider(CounterfactualExplainabilityRequest request) {
        // A new provider on each call, built from the request's service URL.
        return predictionProviderFactory.createPredictionProvider(request.getServiceUrl());
    }

    @Override
    public CompletableFuture<CounterfactualResult> explainAsync(CounterfactualExplainabilityRequest request) {
        // The provider is built before delegating, so an exception while creating it is thrown
        // here rather than carried by the future.
        return explainAsync(request, getPredictionProvider(request));
    }

    @Override
    public CompletableFuture<CounterfactualResult> explainAsync(CounterfactualExplainabilityRequest request, PredictionProvider model) {
        return explainer.explainAsync(request, model);
    }
}
