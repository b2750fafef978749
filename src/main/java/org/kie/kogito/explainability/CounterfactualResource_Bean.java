/*
 * Describes CounterfactualResource to the Arc container as a singleton bean: its types, scope,
 * bean class, identity and how to build an instance. get asks the singleton context, which calls
 * create once; create instantiates the resource and fills its handler field from the handler's
 * provider. The bean is also its own Supplier, returning itself.
 */
package org.kie.kogito.explainability;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

import org.kie.kogito.explainability.handlers.CounterfactualExplainerServiceHandler;

/**
 * Supplier org.kie.kogito.explainability.CounterfactualResource_Bean
 */
public class CounterfactualResource_Bean implements InjectableBean, Supplier
{
    /**
     * Fixed at construction and unmodifiable; these are the types the resource can be injected as.
     */
    private final Set types;

    /**
     * Supplies the handler's reference provider lazily, at each create call.
     */
    private final Supplier handlerSupplier;

    public CounterfactualResource_Bean(Supplier handlerSupplier)
    {
        try {
            ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
            this.handlerSupplier=handlerSupplier;
            Set types = new HashSet();
            // Classes are loaded through the thread's context class loader with initialization, so
            // their static initializers run here.
            types.add(Class.forName("org.kie.kogito.explainability.CounterfactualResource", true, classLoader));
            types.add(Class.forName("java.lang.Object", true, classLoader));
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable e) {
            // Class.forName throws a checked exception that the constructor does not declare;
            // rethrow passes it on unchanged.
            throw rethrow(e);
        }
    }

    /**
     * Bean equality rests on this string alone.
     */
    public java.lang.String getIdentifier() {
        return "2d3c1f0e9a8b7c6d5e4f3a2b1c0d9e8f7a6b5c4d";
    }

    public Object get() {
        return this;
    }

    /**
     * Builds the resource and injects the handler field, which gets the handler's client proxy.
     */
    public CounterfactualResource create(CreationalContext creationalContext) {
        // The handler is set right after the no-arg constructor, so it is still null inside that
        // constructor.
        CounterfactualResource instance = new CounterfactualResource();
        InjectableReferenceProvider _handlerProvider = (InjectableReferenceProvider)handlerSupplier.get();
        // The child creational context ties the handler's dependent objects to this resource's
        // context.
        instance.handler = (CounterfactualExplainerServiceHandler)_handlerProvider.get(CreationalContextImpl.child(_handlerProvider, creationalContext));
        return instance;
    }

    /**
     * A singleton: one instance in the singleton context serves every request.
     */
    public CounterfactualResource get(CreationalContext creationalContext) {
        return (CounterfactualResource)Arc.container().getActiveContext(Singleton.class).get(this, new CreationalContextImpl<>(this));
    }

    public java.util.Set getTypes() {
        return types;
    }

    public java.lang.Class getScope() {
        return Singleton.class;
    }

    public java.lang.Class getBeanClass() {
        return CounterfactualResource.class;
    }

    /**
     * Any InjectableBean with the same identifier counts as equal, whatever its class.
     */
    public boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (o2 != null) {
            if (o2 instanceof InjectableBean) {
                return ("2d3c1f0e9a8b7c6d5e4f3a2b1c0d9e8f7a6b5c4d".equals(((InjectableBean) o2).
                        getIdentifier()));
            }
        }
        return false;
    }

    /**
     * A fixed hash stays consistent with equals, which compares only the identifier.
     */
    public int hashCode() {
        return 1237715563;
    }

    /**
     * The cast to T is erased, so the original throwable, checked or not, is thrown as is; the
     * RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw ((T) t);
    }

}
