/*
 * Describes PredictionProviderFactoryImpl to the ArC container. It records the bean's type set,
 * application scope and class. In create it builds an instance by resolving Vertx, ThreadContext
 * and ManagedExecutor references through supplier-held providers and passing them to the
 * constructor in that order. Lookups through get(CreationalContext) create nothing and return one
 * lazily built client proxy that all later callers share. Equality rests only on a fixed
 * identifier string, and the type set is filled once in the constructor and never changed.
 */
package org.kie.kogito.explainability;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.vertx.mutiny.core.Vertx;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;

import org.eclipse.microprofile.context.ManagedExecutor;
import org.eclipse.microprofile.context.ThreadContext;

/**
 * Supplier org.kie.kogito.explainability.PredictionProviderFactoryImpl_Bean
 */
public class PredictionProviderFactoryImpl_Bean implements InjectableBean, Supplier
{
    private final Set types;

    /**
     * Volatile so that a proxy stored by one thread is seen by other threads; it stays null until
     * the first proxy() call and is never reset afterwards.
     */
    private volatile PredictionProviderFactoryImpl_ClientProxy proxy;

    private final Supplier vertxSupplier;

    private final Supplier threadContextSupplier;

    private final Supplier managedExecutorSupplier;

    /**
     * Lazy creation without a lock: concurrent first calls may each build a proxy, and from then
     * on the one stored last is returned.
     */
    private PredictionProviderFactoryImpl_ClientProxy proxy() {
        // Reading the field once into a local keeps the null check and the returned value
        // consistent with each other.
        PredictionProviderFactoryImpl_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            try {
                proxy = new PredictionProviderFactoryImpl_ClientProxy(this);
            } catch (Throwable e) {
                throw rethrow(e);
            }
            this.proxy = proxy;
        }
        return proxy;
    }


    public PredictionProviderFactoryImpl_Bean(Supplier vertxSupplier, Supplier threadContextSupplier, Supplier managedExecutorSupplier)
    {
        try {
            // The context class loader is used so the type names below resolve against the
            // application's classes; any load or initialization failure leaves the constructor
            // through rethrow, unwrapped.
            ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
            this.vertxSupplier=vertxSupplier;
            this.threadContextSupplier=threadContextSupplier;
            this.managedExecutorSupplier=managedExecutorSupplier;
            Set types = new HashSet();
            types.add(Class.forName("org.kie.kogito.explainability.PredictionProviderFactory", true, classLoader));
            types.add(Class.forName("org.kie.kogito.explainability.PredictionProviderFactoryImpl", true, classLoader));
            types.add(Class.forName("java.lang.Object", true, classLoader));
            // Three entries, so the bean matches injection points that ask for the interface, the
            // implementation class or Object.
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public java.lang.String getIdentifier() {
        return "8c9043bdb62ca60b2c2250a97fd91954e5efc36a";
    }

    /**
     * Returns the descriptor itself, so another descriptor can hold it as a Supplier and cast the
     * result to InjectableReferenceProvider, as the handler descriptor's create does with its
     * suppliers.
     */
    public Object get() {
        return this;
    }

    /**
     * Each dependency is fetched through a child of the given creational context, so objects
     * created for it are tracked under this instance and can be destroyed with it.
     */
    public PredictionProviderFactoryImpl create(CreationalContext creationalContext) {
        PredictionProviderFactoryImpl instance = null;
        Object _vertx;
        InjectableReferenceProvider _vertxProvider;
        _vertxProvider = (InjectableReferenceProvider)vertxSupplier.get();
        CreationalContextImpl _vertxCreationalContext = CreationalContextImpl.child(_vertxProvider, creationalContext);
        _vertx = _vertxProvider.get(_vertxCreationalContext);
        Object _threadContext;
        InjectableReferenceProvider _threadContextProvider;
        _threadContextProvider = (InjectableReferenceProvider)threadContextSupplier.get();
        CreationalContextImpl _threadContextCreationalContext = CreationalContextImpl.child(_threadContextProvider, creationalContext);
        _threadContext = _threadContextProvider.get(_threadContextCreationalContext);
        Object _managedExecutor;
        InjectableReferenceProvider _managedExecutorProvider;
        _managedExecutorProvider = (InjectableReferenceProvider)managedExecutorSupplier.get();
        CreationalContextImpl _managedExecutorCreationalContext = CreationalContextImpl.child(_managedExecutorProvider, creationalContext);
        _managedExecutor = _managedExecutorProvider.get(_managedExecutorCreationalContext);
        // A provider that returns an object of another type makes these casts fail with
        // ClassCastException.
        instance = new PredictionProviderFactoryImpl((Vertx)_vertx, (ThreadContext)_threadContext, (ManagedExecutor)_managedExecutor);
        return instance;
    }

    /**
     * Ignores the context and returns the shared proxy instead of calling create.
     */
    public PredictionProviderFactoryImpl get(CreationalContext creationalContext) {
        return (PredictionProviderFactoryImpl)proxy();
    }

    public java.util.Set getTypes() {
        return types;
    }

    public java.lang.Class getScope() {
        return ApplicationScoped.class;
    }

    public java.lang.Class getBeanClass() {
        return PredictionProviderFactoryImpl.class;
    }

    /**
     * Any InjectableBean that reports the same identifier counts as equal, whatever its class.
     */
    public boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (o2 != null) {
            if (o2 instanceof InjectableBean) {
                return ("8c9043bdb62ca60b2c2250a97fd91954e5efc36a".equals(((InjectableBean) o2).
                        getIdentifier()));
            }
        }
        return false;
    }

    public int hashCode() {
        // A constant gives every instance of this descriptor the same hash, which agrees with
        // equals for descriptors of this class.
        return -448818614;
    }

    /**
     * The erased generic cast lets any Throwable, checked or not, leave without being declared or
     * wrapped; the RuntimeException return type only lets callers write throw rethrow(e), since
     * the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw ((T) t);
    }

}
