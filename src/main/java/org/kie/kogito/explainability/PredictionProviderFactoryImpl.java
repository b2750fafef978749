package org.kie.kogito.explainability;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.enterprise.context.ApplicationScoped;

import org.eclipse.microprofile.context.ManagedExecutor;
import org.eclipse.microprofile.context.ThreadContext;

import io.smallrye.mutiny.Uni;
import io.vertx.core.json.JsonArray;
import io.vertx.mutiny.core.Vertx;
import io.vertx.mutiny.core.buffer.Buffer;
import io.vertx.mutiny.ext.web.client.HttpResponse;
import io.vertx.mutiny.ext.web.client.WebClient;

/**
 * Creates providers that POST a JSON array of input objects to the model's service and read back a JSON array of
 * output objects, one per input.
 */
@ApplicationScoped
public class PredictionProviderFactoryImpl implements PredictionProviderFactory {

    private final WebClient client;
    private final ThreadContext threadContext;
    private final ManagedExecutor managedExecutor;

    /** For the client proxy, which hands every call to the contextual instance. */
    protected PredictionProviderFactoryImpl() {
        this.client = null;
        this.threadContext = null;
        this.managedExecutor = null;
    }

    public PredictionProviderFactoryImpl(Vertx vertx, ThreadContext threadContext, ManagedExecutor managedExecutor) {
        // One client per bean instance, shared by every provider it creates.
        this.client = WebClient.create(vertx);
        this.threadContext = threadContext;
        this.managedExecutor = managedExecutor;
    }

    @Override
    public PredictionProvider createPredictionProvider(String serviceUrl) {
        return inputs -> {
            // Deferred, so that a serviceUrl that the client cannot take fails the prediction rather than the caller.
            CompletableFuture<HttpResponse<Buffer>> response = Uni.createFrom().deferred(() -> client.postAbs(serviceUrl)
                    .sendJson(new JsonArray(new ArrayList<>(inputs))))
                    .subscribeAsCompletionStage();
            // Later stages run with the captured thread context, and parsing runs on the managed
            // executor rather than on the thread that completes the response.
            return threadContext.withContextCapture(response)
                    .thenApplyAsync(r -> outputs(serviceUrl, r, inputs.size()), managedExecutor);
        };
    }

    private static List<Map<String, Object>> outputs(String serviceUrl, HttpResponse<Buffer> response, int expected) {
        // Any status outside 200-299 fails the prediction, for example 404 / 100 = 4.
        if (response.statusCode() / 100 != 2) {
            throw new IllegalStateException("model service " + serviceUrl + " answered " + response.statusCode() + ": " + response.bodyAsString());
        }
        JsonArray body = response.bodyAsJsonArray();
        // A response without a JSON array body fails here even for zero inputs, as does any count
        // mismatch such as 2 outputs for 3 inputs.
        if (body == null || body.size() != expected) {
            throw new IllegalStateException("model service " + serviceUrl + " answered " + (body == null ? 0 : body.size())
                    + " outputs for " + expected + " inputs");
        }
        List<Map<String, Object>> outputs = new ArrayList<>(expected);
        for (int i = 0; i < body.size(); i++) {
            // Every element must be a JSON object; any other element throws and fails the
            // prediction.
            outputs.add(body.getJsonObject(i).getMap());
        }
        return outputs;
    }
}
