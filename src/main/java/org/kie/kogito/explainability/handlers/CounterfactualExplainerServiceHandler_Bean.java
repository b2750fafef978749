/*
 * Describes CounterfactualExplainerServiceHandler to the ArC container and builds it from three
 * dependencies: a CounterfactualExplainer, a PredictionProviderFactory and a Long read from
 * configuration. The explainer and factory suppliers are stored as given. The Long supplier is
 * wrapped in a CurrentInjectionPointProvider that records its ConfigProperty qualifier and its
 * constructor position. create resolves the three references in constructor order and calls the
 * constructor, while get(CreationalContext) returns one lazily built client proxy. The type set
 * includes two parameterized interfaces, so injection points that ask for those generic types
 * resolve to this bean.
 */
package org.kie.kogito.explainability.handlers;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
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
import org.kie.kogito.explainability.PredictionProviderFactory;
import org.kie.kogito.explainability.local.counterfactual.CounterfactualExplainer;

/**
 * Supplier org.kie.kogito.explainability.handlers.CounterfactualExplainerServiceHandler_Bean
 */
public class CounterfactualExplainerServiceHandler_Bean implements InjectableBean, Supplier
{
    private final Set types;

    /**
     * Volatile and null until proxy() first runs; after that the stored proxy is handed to every
     * caller.
     */
    private volatile CounterfactualExplainerServiceHandler_ClientProxy proxy;

    private final Supplier explainerSupplier;

    /**
     * Set in the constructor to a FixedValueSupplier wrapper; the raw supplier parameter is passed
     * only to the injection point provider.
     */
    private final Supplier maxRunningTimeSupplier;

    private final Supplier predictionProviderFactorySupplier;

    /**
     * Lazy creation without a lock: concurrent first calls may each build a proxy, and the last
     * one stored is returned afterwards.
     */
    private CounterfactualExplainerServiceHandler_ClientProxy proxy() {
        CounterfactualExplainerServiceHandler_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            try {
                proxy = new CounterfactualExplainerServiceHandler_ClientProxy(this);
            } catch (Throwable e) {
                throw rethrow(e);
            }
            this.proxy = proxy;
        }
        return proxy;
    }


    /**
     * The parameter order here (explainer, factory, running time) differs from the field order but
     * matches the order in which create passes arguments to the handler constructor.
     */
    public CounterfactualExplainerServiceHandler_Bean(Supplier explainerSupplier, Supplier predictionProviderFactorySupplier, Supplier maxRunningTimeSupplier)
    {
        try {
            ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
            this.explainerSupplier=explainerSupplier;
            this.predictionProviderFactorySupplier=predictionProviderFactorySupplier;
            {
                Set<Annotation> _maxRunningTimeQualifiers = new HashSet<Annotation>();
                _maxRunningTimeQualifiers.add(new ConfigProperty_Shared_AnnotationLiteral("60000","mp.messaging.incoming.trusty-explainability-request.throttled.unprocessed-record-max-age.ms"));
                Set<Annotation> _maxRunningTimeAnnotations = new HashSet<Annotation>();
                _maxRunningTimeAnnotations.add(new ConfigProperty_Shared_AnnotationLiteral("60000","mp.messaging.incoming.trusty-explainability-request.throttled.unprocessed-record-max-age.ms"));
                // The constructor is looked up by its exact parameter types (explainer, factory,
                // Long), which must stay in step with the handler's constructor.
                Constructor _maxRunningTimeConstructor = Reflections.findConstructor(CounterfactualExplainerServiceHandler.class,CounterfactualExplainer.class,PredictionProviderFactory.class,Long.class);
                Type _maxRunningTimeType = Class.forName("java.lang.Long", true, classLoader);
                // Position 2 is the Long parameter, the third constructor argument.
                CurrentInjectionPointProvider _maxRunningTimeProvider = new CurrentInjectionPointProvider(this, maxRunningTimeSupplier, _maxRunningTimeType, _maxRunningTimeQualifiers, _maxRunningTimeAnnotations, _maxRunningTimeConstructor, 2);
                // The wrapper returns this one provider on every get, so create always resolves
                // the value through the same injection point description.
                this.maxRunningTimeSupplier =  new FixedValueSupplier(_maxRunningTimeProvider);
            }
            Set types = new HashSet();
            types.add(Class.forName("org.kie.kogito.explainability.handlers.CounterfactualExplainerServiceHandler", true, classLoader));
            // LocalExplainer<CounterfactualResult> is registered as a parameterized type, so a
            // request for that generic interface with this type argument matches this bean.
            Type[] _localExplainerArgs = new Type[] {
                    Class.forName("org.kie.kogito.explainability.local.counterfactual.CounterfactualResult", true, classLoader) };
            types.add(new ParameterizedTypeImpl(Class.forName("org.kie.kogito.explainability.local.LocalExplainer", true, classLoader), _localExplainerArgs));
            types.add(Class.forName("java.lang.Object", true, classLoader));
            // The three type arguments are compared by position, so they must keep this order:
            // result, request model, request DTO.
            Type[] _serviceHandlerArgs = new Type[] {
                    Class.forName("org.kie.kogito.explainability.local.counterfactual.CounterfactualResult", true, classLoader),
                    Class.forName("org.kie.kogito.explainability.models.CounterfactualExplainabilityRequest", true, classLoader),
                    Class.forName("org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto", true, classLoader) };
            types.add(new ParameterizedTypeImpl(Class.forName("org.kie.kogito.explainability.handlers.LocalExplainerServiceHandler", true, classLoader), _serviceHandlerArgs));
            // Four entries: the handler class, the two parameterized interfaces and Object.
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public java.lang.String getIdentifier() {
        return "273c63d18c9d14ccb072ece21b3953967fa7b439";
    }

    /**
     * Returns the descriptor itself, so another descriptor can hold it as a Supplier of a
     * reference provider.
     */
    public Object get() {
        return this;
    }

    /**
     * Resolves the explainer, the prediction provider factory and the running time, each through a
     * child creational context so dependents are destroyed with this instance. It then casts them
     * to the constructor's parameter types; a provider returning another type fails with
     * ClassCastException.
     */
    public CounterfactualExplainerServiceHandler create(CreationalContext creationalContext) {
        CounterfactualExplainerServiceHandler instance = null;
        Object _explainer;
        InjectableReferenceProvider _explainerProvider;
        _explainerProvider = (InjectableReferenceProvider)explainerSupplier.get();
        CreationalContextImpl _explainerCreationalContext = CreationalContextImpl.child(_explainerProvider, creationalContext);
        _explainer = _explainerProvider.get(_explainerCreationalContext);
        Object _predictionProviderFactory;
        InjectableReferenceProvider _predictionProviderFactoryProvider;
        _predictionProviderFactoryProvider = (InjectableReferenceProvider)predictionProviderFactorySupplier.get();
        CreationalContextImpl _predictionProviderFactoryCreationalContext = CreationalContextImpl.child(_predictionProviderFactoryProvider, creationalContext);
        _predictionProviderFactory = _predictionProviderFactoryProvider.get(_predictionProviderFactoryCreationalContext);
        Object _maxRunningTime;
        InjectableReferenceProvider _maxRunningTimeProvider;
        _maxRunningTimeProvider = (InjectableReferenceProvider)maxRunningTimeSupplier.get();
        CreationalContextImpl _maxRunningTimeCreationalContext = CreationalContextImpl.child(_maxRunningTimeProvider, creationalContext);
        _maxRunningTime = _maxRunningTimeProvider.get(_maxRunningTimeCreationalContext);
        instance = new CounterfactualExplainerServiceHandler((CounterfactualExplainer)_explainer, (PredictionProviderFactory)_predictionProviderFactory, (java.lang.Long)_maxRunningTime);
        return instance;
    }

    /**
     * Ignores the context and returns the shared proxy instead of building a new handler.
     */
    public CounterfactualExplainerServiceHandler get(CreationalContext creationalContext) {
        return (CounterfactualExplainerServiceHandler)proxy();
    }

    public java.util.Set getTypes() {
        return types;
    }

    public java.lang.Class getScope() {
        return ApplicationScoped.class;
    }

    public java.lang.Class getBeanClass() {
        return CounterfactualExplainerServiceHandler.class;
    }

    /**
     * Any InjectableBean that reports this same identifier counts as equal, whatever its class.
     */
    public boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (o2 != null) {
            if (o2 instanceof InjectableBean) {
                return ("273c63d18c9d14ccb072ece21b3953967fa7b439".equals(((InjectableBean) o2).
                        getIdentifier()));
            }
        }
        return false;
    }

    public int hashCode() {
        // Constant hash shared by all instances of this descriptor, consistent with
        // identifier-based equality among them.
        return -2042244933;
    }

    /**
     * Rethrows any Throwable unchanged and undeclared; the RuntimeException return type only lets
     * callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw ((T) t);
    }

}
