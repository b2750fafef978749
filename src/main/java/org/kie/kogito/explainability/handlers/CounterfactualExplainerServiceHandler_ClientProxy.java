/*
 * Sits in front of the handler bean: it keeps only the bean's descriptor and, on every call, looks
 * up the handler instance in the active application context and forwards the call there. All four
 * handler methods are overridden to forward, because the fields inherited through the handler's
 * no-argument constructor are null. arc_bean and arc_contextualInstance expose the descriptor and
 * the current instance to the container.
 */
package org.kie.kogito.explainability.handlers;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.concurrent.CompletableFuture;

import org.kie.kogito.explainability.PredictionProvider;
import org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto;
import org.kie.kogito.explainability.local.counterfactual.CounterfactualResult;
import org.kie.kogito.explainability.models.CounterfactualExplainabilityRequest;

import javax.enterprise.context.ApplicationScoped;

/**
 * Client proxy of CounterfactualExplainerServiceHandler: each call goes to the bean's instance in the active application context.
 */
public class CounterfactualExplainerServiceHandler_ClientProxy extends CounterfactualExplainerServiceHandler implements ClientProxy {

    private final CounterfactualExplainerServiceHandler_Bean bean;

    /**
     * The implicit super() runs the handler's protected constructor, which leaves its fields null;
     * only bean is used here.
     */
    public CounterfactualExplainerServiceHandler_ClientProxy(CounterfactualExplainerServiceHandler_Bean bean) {
        this.bean = bean;
    }

    /**
     * Looked up on each call rather than cached, so the proxy follows whatever instance the
     * application context holds; the cast relies on the bean producing this handler type.
     */
    private CounterfactualExplainerServiceHandler arc$delegate() {
        return (CounterfactualExplainerServiceHandler) Arc.container().getActiveContext(ApplicationScoped.class).get(bean, new CreationalContextImpl<>(bean));
    }

    @Override
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    @Override
    public CounterfactualExplainerServiceHandler_Bean arc_bean() {
        return bean;
    }

    @Override
    public CounterfactualExplainabilityRequest explainabilityRequestFrom(CounterfactualExplainabilityRequestDto dto) {
        return arc$delegate().explainabilityRequestFrom(dto);
    }

    @Override
    public PredictionProvider getPredictionProvider(CounterfactualExplainabilityRequest request) {
        return arc$delegate().getPredictionProvider(request);
    }

    @Override
    public CompletableFuture<CounterfactualResult> explainAsync(CounterfactualExplainabilityRequest request) {
        return arc$delegate().explainAsync(request);
    }

    @Override
    public CompletableFuture<CounterfactualResult> explainAsync(CounterfactualExplainabilityRequest request, PredictionProvider model) {
        return arc$delegate().explainAsync(request, model);
    }
}
