/*
 * Describes CounterfactualExplainerProducer to the ArC container; the producer's constructor takes
 * an Integer and a Double that come from configuration. The constructor wraps each incoming
 * supplier in a CurrentInjectionPointProvider. That provider carries the ConfigProperty qualifier
 * with the property name and default, the target constructor and the parameter position, so the
 * value provider can tell which injection point it serves. create resolves both values in
 * parameter order and calls the constructor, while get(CreationalContext) hands out one lazily
 * built client proxy instead. Equality depends only on the fixed identifier string.
 */
package org.kie.kogito.explainability.handlers;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.Reflections;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;

import org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral;

/**
 * Supplier org.kie.kogito.explainability.handlers.CounterfactualExplainerProducer_Bean
 */
public class CounterfactualExplainerProducer_Bean implements InjectableBean, Supplier
{
    private final Set types;

    /**
     * Volatile and null until proxy() first runs; after that the stored proxy is returned to every
     * caller.
     */
    private volatile CounterfactualExplainerProducer_ClientProxy proxy;

    /**
     * Holds the FixedValueSupplier wrapper built in the constructor, not the supplier passed in.
     */
    private final Supplier maxRunningTimeSupplier;

    private final Supplier goalThresholdSupplier;

    /**
     * Lazy creation without a lock: concurrent first calls may each build a proxy, and the one
     * stored last is kept.
     */
    private CounterfactualExplainerProducer_ClientProxy proxy() {
        CounterfactualExplainerProducer_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            try {
                proxy = new CounterfactualExplainerProducer_ClientProxy(this);
            } catch (Throwable e) {
                throw rethrow(e);
            }
            this.proxy = proxy;
        }
        return proxy;
    }


    public CounterfactualExplainerProducer_Bean(Supplier maxRunningTimeSupplier, Supplier goalThresholdSupplier)
    {
        try {
            ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
            {
                // The qualifier set drives resolution of the value, while the annotation set is
                // what the injection point reports as its annotations; both hold the same
                // ConfigProperty literal.
                Set<Annotation> _maxRunningTimeQualifiers = new HashSet<Annotation>();
                // Names the property trusty.explainability.counterfactuals.maxRunningTimeSeconds
                // with default 60; following MicroProfile Config, when the property is unset the
                // constructor receives 60 as an Integer.
                _maxRunningTimeQualifiers.add(new ConfigProperty_Shared_AnnotationLiteral("60","trusty.explainability.counterfactuals.maxRunningTimeSeconds"));
                Set<Annotation> _maxRunningTimeAnnotations = new HashSet<Annotation>();
                _maxRunningTimeAnnotations.add(new ConfigProperty_Shared_AnnotationLiteral("60","trusty.explainability.counterfactuals.maxRunningTimeSeconds"));
                // Both injection points refer to the same (Integer, Double) constructor; only the
                // position passed to the provider, 0 here and 1 for the threshold, tells them
                // apart.
                Constructor _maxRunningTimeConstructor = Reflections.findConstructor(CounterfactualExplainerProducer.class,Integer.class,Double.class);
                Type _maxRunningTimeType = Class.forName("java.lang.Integer", true, classLoader);
                // Position 0 must match the Integer parameter, otherwise the provider would
                // describe the wrong parameter of the constructor.
                CurrentInjectionPointProvider _maxRunningTimeProvider = new CurrentInjectionPointProvider(this, maxRunningTimeSupplier, _maxRunningTimeType, _maxRunningTimeQualifiers, _maxRunningTimeAnnotations, _maxRunningTimeConstructor, 0);
                // FixedValueSupplier returns this same provider on every get, so each create call
                // reuses one provider for this injection point.
                this.maxRunningTimeSupplier =  new FixedValueSupplier(_maxRunningTimeProvider);
            }
            {
                Set<Annotation> _goalThresholdQualifiers = new HashSet<Annotation>();
                // The default 0.01 applies when
                // trusty.explainability.counterfactuals.goalThreshold is unset and reaches the
                // constructor as a Double.
                _goalThresholdQualifiers.add(new ConfigProperty_Shared_AnnotationLiteral("0.01","trusty.explainability.counterfactuals.goalThreshold"));
                Set<Annotation> _goalThresholdAnnotations = new HashSet<Annotation>();
                _goalThresholdAnnotations.add(new ConfigProperty_Shared_AnnotationLiteral("0.01","trusty.explainability.counterfactuals.goalThreshold"));
                Constructor _goalThresholdConstructor = Reflections.findConstructor(CounterfactualExplainerProducer.class,Integer.class,Double.class);
                Type _goalThresholdType = Class.forName("java.lang.Double", true, classLoader);
                // Position 1 is the Double parameter, the second argument of the constructor.
                CurrentInjectionPointProvider _goalThresholdProvider = new CurrentInjectionPointProvider(this, goalThresholdSupplier, _goalThresholdType, _goalThresholdQualifiers, _goalThresholdAnnotations, _goalThresholdConstructor, 1);
                this.goalThresholdSupplier =  new FixedValueSupplier(_goalThresholdProvider);
            }
            Set types = new HashSet();
            types.add(Class.forName("org.kie.kogito.explainability.handlers.CounterfactualExplainerProducer", true, classLoader));
            types.add(Class.forName("java.lang.Object", true, classLoader));
            // Two entries: the producer class and Object.
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public java.lang.String getIdentifier() {
        return "b0c654fdf7b9f63b08b492b20a77e5049025a92b";
    }

    public Object get() {
        return this;
    }

    /**
     * Resolves max running time first and goal threshold second, each through a child creational
     * context so dependent objects are released with this instance, and passes them in that order;
     * a value of another type fails the casts with ClassCastException.
     */
    public CounterfactualExplainerProducer create(CreationalContext creationalContext) {
        CounterfactualExplainerProducer instance = null;
        Object _maxRunningTime;
        InjectableReferenceProvider _maxRunningTimeProvider;
        _maxRunningTimeProvider = (InjectableReferenceProvider)maxRunningTimeSupplier.get();
        CreationalContextImpl _maxRunningTimeCreationalContext = CreationalContextImpl.child(_maxRunningTimeProvider, creationalContext);
        _maxRunningTime = _maxRunningTimeProvider.get(_maxRunningTimeCreationalContext);
        Object _goalThreshold;
        InjectableReferenceProvider _goalThresholdProvider;
        _goalThresholdProvider = (InjectableReferenceProvider)goalThresholdSupplier.get();
        CreationalContextImpl _goalThresholdCreationalContext = CreationalContextImpl.child(_goalThresholdProvider, creationalContext);
        _goalThreshold = _goalThresholdProvider.get(_goalThresholdCreationalContext);
        instance = new CounterfactualExplainerProducer((java.lang.Integer)_maxRunningTime, (java.lang.Double)_goalThreshold);
        return instance;
    }

    /**
     * Returns the shared proxy and leaves the context unused; new instances are made in create.
     */
    public CounterfactualExplainerProducer get(CreationalContext creationalContext) {
        return (CounterfactualExplainerProducer)proxy();
    }

    public java.util.Set getTypes() {
        return types;
    }

    public java.lang.Class getScope() {
        return ApplicationScoped.class;
    }

    public java.lang.Class getBeanClass() {
        return CounterfactualExplainerProducer.class;
    }

    /**
     * Any InjectableBean that reports the same identifier counts as equal, regardless of its
     * class.
     */
    public boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (o2 != null) {
            if (o2 instanceof InjectableBean) {
                return ("b0c654fdf7b9f63b08b492b20a77e5049025a92b".equals(((InjectableBean) o2).
                        getIdentifier()));
            }
        }
        return false;
    }

    public int hashCode() {
        // Constant hash shared by every instance of this descriptor, consistent with
        // identifier-based equals among them.
        return 355381551;
    }

    /**
     * Rethrows any Throwable unchanged and undeclared; the return type exists only so callers can
     * write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw ((T) t);
    }

}
