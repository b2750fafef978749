/*
 * Describes the CounterfactualExplainer made by CounterfactualExplainerProducer.produce() to the
 * Arc container: the types it is injectable as, Dependent scope, the declaring bean and the
 * PRODUCER_METHOD kind. create gets the declaring bean's instance through the supplier's provider
 * and calls produce, so each explainer carries the producer's config settings.
 */
package org.kie.kogito.explainability.handlers;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.Dependent;
import javax.enterprise.context.spi.CreationalContext;

import org.kie.kogito.explainability.local.counterfactual.CounterfactualExplainer;

/**
 * Producer method org.kie.kogito.explainability.handlers.CounterfactualExplainerProducer.produce()
 */
public class CounterfactualExplainerProducer_ProducerMethod_produce_Bean implements InjectableBean, Supplier
{
    /**
     * Unmodifiable; an injection point matches this bean only by one of these types.
     */
    private final Set types;

    /**
     * Must supply an object that is both an InjectableReferenceProvider, for create, and an
     * InjectableBean, for getDeclaringBean.
     */
    private final Supplier declaringProviderSupplier;

    public CounterfactualExplainerProducer_ProducerMethod_produce_Bean(Supplier declaringProviderSupplier)
    {
        try {
            ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
            this.declaringProviderSupplier=declaringProviderSupplier;
            Set types = new HashSet();
            types.add(Class.forName("org.kie.kogito.explainability.local.counterfactual.CounterfactualExplainer", true, classLoader));
            Type[] _localExplainerArgs = new Type[] {
                    Class.forName("org.kie.kogito.explainability.local.counterfactual.CounterfactualResult", true, classLoader) };
            // Recording the generic form lets injection points asking for
            // LocalExplainer<CounterfactualResult> match this bean.
            types.add(new ParameterizedTypeImpl(Class.forName("org.kie.kogito.explainability.local.LocalExplainer", true, classLoader), _localExplainerArgs));
            types.add(Class.forName("java.lang.Object", true, classLoader));
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable e) {
            // Class.forName throws a checked exception that this constructor does not declare;
            // rethrow passes it on unchanged.
            throw rethrow(e);
        }
    }

    /**
     * Identity of this bean within the container.
     */
    public java.lang.String getIdentifier() {
        return "6f2ef95b1f6bd2a8c0cbd1e0a7a4e7a0d4f1b2c3";
    }

    public Object get() {
        return this;
    }

    /**
     * Calls produce() on the declaring bean, through its client proxy.
     */
    public CounterfactualExplainer create(CreationalContext creationalContext) {
        InjectableReferenceProvider declaringProvider = (InjectableReferenceProvider)declaringProviderSupplier.get();
        // The child creational context ties the producer's dependents to the explainer's context.
        Object declaringProviderInstance = declaringProvider.get(CreationalContextImpl.child(declaringProvider, creationalContext));
        return ((CounterfactualExplainerProducer)declaringProviderInstance).produce();
    }

    /**
     * Dependent: every lookup produces a new explainer.
     */
    public CounterfactualExplainer get(CreationalContext creationalContext) {
        return create(creationalContext);
    }

    public java.util.Set getTypes() {
        return types;
    }

    public java.lang.Class getScope() {
        // Dependent scope keeps no instance in any context; each injection point owns the
        // explainer it gets.
        return Dependent.class;
    }

    public java.lang.Class getBeanClass() {
        return CounterfactualExplainerProducer.class;
    }

    /**
     * The same supplied object that create uses as a reference provider.
     */
    public InjectableBean getDeclaringBean() {
        return (InjectableBean) declaringProviderSupplier.get();
    }

    /**
     * Tells the container this bean is a producer method rather than a class bean.
     */
    public Kind getKind() {
        return Kind.PRODUCER_METHOD;
    }

    /**
     * The erased cast rethrows any throwable unchanged; the RuntimeException return only lets
     * callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw ((T) t);
    }

}
