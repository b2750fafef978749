/*
 * Stands in for the application-scoped producer: produce and arc_contextualInstance go to the
 * instance held by the application context, and arc_bean returns the bean given at construction.
 * Through the protected constructor its own settings stay null.
 */
package org.kie.kogito.explainability.handlers;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.impl.CreationalContextImpl;

import org.kie.kogito.explainability.local.counterfactual.CounterfactualExplainer;

import javax.enterprise.context.ApplicationScoped;

/**
 * Client proxy of CounterfactualExplainerProducer: each call goes to the bean's instance in the active application context.
 */
public class CounterfactualExplainerProducer_ClientProxy extends CounterfactualExplainerProducer implements ClientProxy {

    private final CounterfactualExplainerProducer_Bean bean;

    public CounterfactualExplainerProducer_ClientProxy(CounterfactualExplainerProducer_Bean bean) {
        this.bean = bean;
    }

    /**
     * Looked up on every call and never cached; the context builds the instance once, reading its
     * config then, and reuses it.
     */
    private CounterfactualExplainerProducer arc$delegate() {
        return (CounterfactualExplainerProducer) Arc.container().getActiveContext(ApplicationScoped.class).get(bean, new CreationalContextImpl<>(bean));
    }

    @Override
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    @Override
    public CounterfactualExplainerProducer_Bean arc_bean() {
        return bean;
    }

    @Override
    public CounterfactualExplainer produce() {
        return arc$delegate().produce();
    }
}
