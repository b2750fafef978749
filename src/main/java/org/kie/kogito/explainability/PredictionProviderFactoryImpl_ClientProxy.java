/*
 * Stands in for the application-scoped factory, handing createPredictionProvider to the contextual
 * instance and exposing that instance and its bean through ClientProxy. It builds on the protected
 * no-arg constructor, so its own client, thread context and executor stay null and are never used.
 */
package org.kie.kogito.explainability;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.impl.CreationalContextImpl;

import javax.enterprise.context.ApplicationScoped;

/**
 * Client proxy of PredictionProviderFactoryImpl: each call goes to the bean's instance in the active application context.
 */
public class PredictionProviderFactoryImpl_ClientProxy extends PredictionProviderFactoryImpl implements ClientProxy {

    private final PredictionProviderFactoryImpl_Bean bean;

    public PredictionProviderFactoryImpl_ClientProxy(PredictionProviderFactoryImpl_Bean bean) {
        this.bean = bean;
    }

    /**
     * The application context creates the instance on first lookup and returns the same one after
     * that, so the new creational context matters only once.
     */
    private PredictionProviderFactoryImpl arc$delegate() {
        return (PredictionProviderFactoryImpl) Arc.container().getActiveContext(ApplicationScoped.class).get(bean, new CreationalContextImpl<>(bean));
    }

    @Override
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    @Override
    public PredictionProviderFactoryImpl_Bean arc_bean() {
        return bean;
    }

    @Override
    public PredictionProvider createPredictionProvider(String serviceUrl) {
        return arc$delegate().createPredictionProvider(serviceUrl);
    }
}
