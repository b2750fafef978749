/*
 * Serves POST /counterfactuals. It converts the JSON request into an explainability request
 * through the handler, runs the explanation asynchronously, and answers with an ordered map of
 * execution id, status, details, validity, inputs and outputs. A request the handler rejects with
 * IllegalArgumentException answers 400 at once, while a failure during the explanation still
 * answers 200 with status FAILED.
 */
package org.kie.kogito.explainability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto;
import org.kie.kogito.explainability.handlers.CounterfactualExplainerServiceHandler;
import org.kie.kogito.explainability.local.counterfactual.CounterfactualResult;
import org.kie.kogito.explainability.models.CounterfactualExplainabilityRequest;

/**
 * Explains a model's outputs with counterfactuals: which inputs would have to change for the model to meet the goals.
 */
@Path("/counterfactuals")
public class CounterfactualResource {

    @Inject
    CounterfactualExplainerServiceHandler handler;

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public CompletionStage<Response> explain(CounterfactualExplainabilityRequestDto dto) {
        CounterfactualExplainabilityRequest request;
        try {
            request = handler.explainabilityRequestFrom(dto);
        } catch (IllegalArgumentException e) {
            // The null check lets a null dto still yield a FAILED body with no executionId; the
            // exception's message becomes statusDetails.
            return CompletableFuture.completedFuture(Response.status(Response.Status.BAD_REQUEST)
                    .entity(result(dto == null ? null : dto.executionId, "FAILED", e.getMessage(), null)).build());
        }
        // handle receives either the explanation or the error, so the returned stage completes
        // normally in both cases; the execution id comes from the converted request.
        return handler.explainAsync(request).handle((explanation, error) -> Response.ok(error == null
                ? result(request.getExecutionId(), "SUCCEEDED", null, explanation)
                : result(request.getExecutionId(), "FAILED", cause(error).toString(), null)).build());
    }

    /**
     * Asynchronous failures often arrive wrapped in CompletionException, so the wrapped cause is
     * reported rather than the wrapper, whose text would only repeat it.
     */
    private static Throwable cause(Throwable error) {
        return error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
    }

    /**
     * LinkedHashMap keeps insertion order, so the JSON fields appear in this order; with no
     * explanation, valid is false and inputs and outputs are null.
     */
    private static Map<String, Object> result(String executionId, String status, String statusDetails, CounterfactualResult explanation) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("executionId", executionId);
        result.put("status", status);
        result.put("statusDetails", statusDetails);
        result.put("valid", explanation != null && explanation.isValid());
        result.put("inputs", explanation == null ? null : explanation.getInputs());
        result.put("outputs", explanation == null ? null : explanation.getOutputs());
        return result;
    }
}
