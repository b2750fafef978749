/*
 * Builds the list of beans the ArC container manages: library beans described by LibraryBean, each
 * with a scope, types, qualifiers and a creation lambda, and the application's explainer beans,
 * wired through their constructors. Creation is lazy: a lambda runs only when the container
 * creates an instance, and several lambdas then look up other beans through Arc.container().
 * Fields the libraries expect the container to fill are set reflectively by inject, and the health
 * reporter is assembled field by field the same way. Some instances come from suppliers held in
 * ArcRecorder.supplierMap.
 */
package io.quarkus.arc.setup;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.inject.Singleton;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.context.ThreadContext;
import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.Liveness;
import org.eclipse.microprofile.health.Readiness;
import org.eclipse.microprofile.health.Startup;
import org.kie.kogito.explainability.CounterfactualResource_Bean;
import org.kie.kogito.explainability.PredictionProviderFactoryImpl_Bean;
import org.kie.kogito.explainability.handlers.CounterfactualExplainerProducer_Bean;
import org.kie.kogito.explainability.handlers.CounterfactualExplainerProducer_ProducerMethod_produce_Bean;
import org.kie.kogito.explainability.handlers.CounterfactualExplainerServiceHandler_Bean;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.InjectionPointProvider;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.jackson.ObjectMapperCustomizer;
import io.quarkus.jackson.runtime.JacksonConfigSupport;
import io.quarkus.jackson.runtime.ObjectMapperProducer;
import io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver;
import io.quarkus.security.identity.CurrentIdentityAssociation;
import io.quarkus.security.identity.IdentityProvider;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.identity.SecurityIdentityAugmentor;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest_ClientProxy;
import io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy;
import io.smallrye.config.inject.ConfigProducerUtil;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.smallrye.health.AsyncHealthCheckFactory;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.api.AsyncHealthCheck;
import io.smallrye.health.api.Wellness;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import io.smallrye.health.registry.StartupHealthRegistry;
import io.smallrye.health.registry.WellnessHealthRegistry;

/**
 * The beans of the container: the application's beans, the explainer they produce, the REST resource and the library beans
 * that the HTTP handlers, health, OpenAPI and security look up.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    /**
     * Appended to every id in supplied before the map lookup, so an id such as io_vertx_core_Vertx
     * is looked up with this string joined to its end.
     */
    private static final String SUFFIX = "_97d170e1550eee4afc0af065b78cda302a97674c";

    @Override
    public Components getComponents() {
        // Declaration order matters only for Java references: a bean kept in a variable must exist
        // before a later bean's constructor or lambda names it, while the instances themselves are
        // made later, on demand.
        List<InjectableBean<?>> beans = new ArrayList<>();
        // Singleton, so the supplier runs on the first creation and the singleton context keeps
        // the result for every later lookup.
        LibraryBean vertx = add(beans, new LibraryBean(Singleton.class, c -> supplied("io_vertx_core_Vertx"), io.vertx.core.Vertx.class));
        // vertx.get(c) goes through the singleton context, so the Mutiny wrapper and the core bean
        // share one Vert.x instance.
        LibraryBean mutinyVertx = add(beans, new LibraryBean(Singleton.class,
                c -> io.vertx.mutiny.core.Vertx.newInstance((io.vertx.core.Vertx) vertx.get(c)), io.vertx.mutiny.core.Vertx.class));
        LibraryBean threadContext = add(beans, new LibraryBean(Singleton.class, c -> ThreadContext.builder().build(), ThreadContext.class));
        // Registered under both the SmallRye class and the MicroProfile ManagedExecutor interface,
        // so injection by either type resolves to this bean.
        LibraryBean managedExecutor = add(beans, new LibraryBean(Singleton.class, c -> supplied("io_smallrye_context_SmallRyeManagedExecutor"),
                SmallRyeManagedExecutor.class, org.eclipse.microprofile.context.ManagedExecutor.class));
        // Built once, with every ObjectMapperCustomizer the container can select and the Jackson
        // config support taken from the supplier map.
        add(beans, new LibraryBean(Singleton.class, c -> new ObjectMapperProducer().objectMapper(Arc.container().select(ObjectMapperCustomizer.class),
                (JacksonConfigSupport) supplied("io_quarkus_jackson_runtime_JacksonConfigSupport")), ObjectMapper.class));
        // The resolver's objectMapper field is set from the ObjectMapper singleton above, which is
        // created at this point if it does not exist yet.
        add(beans, new LibraryBean(ApplicationScoped.class, c -> {
            QuarkusObjectMapperContextResolver resolver = new QuarkusObjectMapperContextResolver();
            inject(resolver, "objectMapper", Arc.container().instance(ObjectMapper.class).get());
            return resolver;
        }, QuarkusObjectMapperContextResolver.class));
        // Dependent, so each injection gets a freshly read value: InjectionPointProvider.get()
        // gives the point being resolved, and ConfigProducerUtil reads the config property it asks
        // for as an Integer, Long or Double. This bean is not added to beans; it reaches only the
        // application beans it is passed to.
        LibraryBean configValue = new LibraryBean(Dependent.class,
                c -> ConfigProducerUtil.getValue(InjectionPointProvider.get(), ConfigProvider.getConfig()), Integer.class, Long.class, Double.class);

        // Wired by constructor in dependency order: the factory takes the Mutiny Vert.x,
        // ThreadContext and executor beans, the producer takes config values, the produce-method
        // bean takes its producer, the handler takes explainer, factory and a config value, and
        // the resource takes the handler.
        PredictionProviderFactoryImpl_Bean factory = new PredictionProviderFactoryImpl_Bean(mutinyVertx, threadContext, managedExecutor);
        CounterfactualExplainerProducer_Bean producer = new CounterfactualExplainerProducer_Bean(configValue, configValue);
        CounterfactualExplainerProducer_ProducerMethod_produce_Bean explainer = new CounterfactualExplainerProducer_ProducerMethod_produce_Bean(producer);
        CounterfactualExplainerServiceHandler_Bean handler = new CounterfactualExplainerServiceHandler_Bean(explainer, factory, configValue);
        beans.addAll(List.<InjectableBean<?>> of(factory, producer, explainer, handler, new CounterfactualResource_Bean(handler)));

        // qualifiedBy drops @Default, so this check is selected only with @Readiness or @Any,
        // which is how the reporter's readinessChecks and allHealthChecks both find it.
        add(beans, new LibraryBean(Singleton.class, c -> new ShutdownReadinessCheck(), ShutdownReadinessCheck.class, HealthCheck.class)
                .qualifiedBy(Readiness.Literal.INSTANCE));
        add(beans, new LibraryBean(ApplicationScoped.class, c -> healthReporter(), SmallRyeHealthReporter.class));
        add(beans, new LibraryBean(ApplicationScoped.class, c -> new OpenApiDocumentService(), OpenApiDocumentService.class));

        // Listed as HttpAuthenticationMechanism too, so the HttpAuthenticator's selection of
        // mechanisms includes basic auth.
        add(beans, new LibraryBean(Singleton.class, c -> supplied("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism"),
                BasicAuthenticationMechanism.class, HttpAuthenticationMechanism.class));
        // Also typed HttpSecurityPolicy, so it is among the policies the HttpAuthorizer bean is
        // built with.
        add(beans, new LibraryBean(Singleton.class, c -> new PathMatchingHttpSecurityPolicy(), PathMatchingHttpSecurityPolicy.class, HttpSecurityPolicy.class));
        add(beans, new LibraryBean(Singleton.class, c -> new AuthorizationController(), AuthorizationController.class));
        // The creator is not itself a bean: only the manager that ipm() builds from the selected
        // identity providers and augmentors is handed to the container.
        add(beans, new LibraryBean(ApplicationScoped.class, c -> {
            IdentityProviderManagerCreator creator = new IdentityProviderManagerCreator();
            inject(creator, "identityProviders", Arc.container().select(IdentityProvider.class));
            inject(creator, "augmentors", Arc.container().select(SecurityIdentityAugmentor.class));
            return creator.ipm();
        }, IdentityProviderManager.class));
        // The raw Instance cast lets the IdentityProvider selection fit the constructor's
        // parameter type. The manager field takes the IdentityProviderManager bean, so it shares
        // the one instance built above.
        add(beans, new LibraryBean(ApplicationScoped.class, c -> {
            HttpAuthenticator authenticator = new HttpAuthenticator(Arc.container().select(HttpAuthenticationMechanism.class),
                    (javax.enterprise.inject.Instance) Arc.container().select(IdentityProvider.class));
            inject(authenticator, "identityProviderManager", Arc.container().instance(IdentityProviderManager.class).get());
            inject(authenticator, "pathMatchingPolicy", Arc.container().select(PathMatchingHttpSecurityPolicy.class));
            return authenticator;
        }, HttpAuthenticator.class));
        // construct finds the one-argument Instance constructor reflectively and makes it
        // accessible, so its access level does not matter; the authenticator, manager and
        // controller fields are then filled from their beans.
        add(beans, new LibraryBean(Singleton.class, c -> {
            HttpAuthorizer authorizer = construct(HttpAuthorizer.class, Arc.container().select(HttpSecurityPolicy.class));
            inject(authorizer, "httpAuthenticator", Arc.container().instance(HttpAuthenticator.class).get());
            inject(authorizer, "identityProviderManager", Arc.container().instance(IdentityProviderManager.class).get());
            inject(authorizer, "controller", Arc.container().instance(AuthorizationController.class).get());
            return authorizer;
        }, HttpAuthorizer.class));
        // One association per request, exposed as CurrentIdentityAssociation; callers get a proxy
        // that reaches the instance of the request in progress.
        add(beans, new LibraryBean(RequestScoped.class, c -> {
            SecurityIdentityAssociation association = new SecurityIdentityAssociation();
            inject(association, "identityProviderManager", Arc.container().instance(IdentityProviderManager.class).get());
            return association;
        }, CurrentIdentityAssociation.class));
        // CurrentVertxRequest is a concrete class, so get hands out
        // CurrentVertxRequest_ClientProxy instead of a JDK proxy.
        add(beans, new LibraryBean(RequestScoped.class, c -> new CurrentVertxRequest(), CurrentVertxRequest.class));
        // Only beans are supplied; every other collection is empty.
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }

    /**
     * Returns the bean so a caller can keep it and pass it to later beans.
     */
    private static LibraryBean add(List<InjectableBean<?>> beans, LibraryBean bean) {
        beans.add(bean);
        return bean;
    }

    /**
     * Looks up the supplier stored under id plus SUFFIX and calls it on each use; the entry must
     * be present by the time a bean that uses it is first created.
     */
    private static Object supplied(String id) {
        return ArcRecorder.supplierMap.get(id + SUFFIX).get();
    }

    /**
     * Every field the container would inject into the reporter is set reflectively, and initChecks
     * is called only after all of them are in place.
     */
    private static SmallRyeHealthReporter healthReporter() {
        SmallRyeHealthReporter reporter = new SmallRyeHealthReporter();
        AsyncHealthCheckFactory checkFactory = new AsyncHealthCheckFactory();
        // Each config key falls back to its default when unset; for example, with no
        // io.smallrye.health.timeout.seconds the timeout is 60.
        checkFactory.setUncheckedExceptionDataStyle(config("io.smallrye.health.uncheckedExceptionDataStyle", String.class, "rootCause"));
        inject(reporter, "asyncHealthCheckFactory", checkFactory);
        inject(reporter, "contextPropagated", config("io.smallrye.health.context.propagation", Boolean.class, false));
        inject(reporter, "emptyChecksOutcome", config("io.smallrye.health.emptyChecksOutcome", String.class, "UP"));
        inject(reporter, "timeoutSeconds", config("io.smallrye.health.timeout.seconds", Integer.class, 60));
        inject(reporter, "beanManager", Arc.container().beanManager());
        // The three arrays line up by index, so kinds, names and registries at the same index
        // describe one check group.
        Annotation[] kinds = { Liveness.Literal.INSTANCE, Readiness.Literal.INSTANCE, Wellness.Literal.INSTANCE, Startup.Literal.INSTANCE };
        String[] names = { "liveness", "readiness", "wellness", "startup" };
        Object[] registries = { new LivenessHealthRegistry(), new ReadinessHealthRegistry(), new WellnessHealthRegistry(), new StartupHealthRegistry() };
        // For i = 1 the stem readiness gives the fields readinessChecks, asyncReadinessChecks and
        // readinessHealthRegistry, filled with the HealthCheck and AsyncHealthCheck beans
        // qualified @Readiness and a ReadinessHealthRegistry. Every registry shares the one
        // checkFactory.
        for (int i = 0; i < kinds.length; i++) {
            inject(reporter, names[i] + "Checks", Arc.container().select(HealthCheck.class, kinds[i]));
            inject(reporter, "async" + Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1) + "Checks",
                    Arc.container().select(AsyncHealthCheck.class, kinds[i]));
            inject(registries[i], "asyncHealthCheckFactory", checkFactory);
            inject(reporter, names[i] + "HealthRegistry", registries[i]);
        }
        // The @Any selections cover every check regardless of qualifier, including those already
        // placed in the groups above.
        inject(reporter, "allHealthChecks", Arc.container().select(HealthCheck.class, Any.Literal.INSTANCE));
        inject(reporter, "allAsyncHealthChecks", Arc.container().select(AsyncHealthCheck.class, Any.Literal.INSTANCE));
        reporter.initChecks();
        return reporter;
    }

    /**
     * Returns defaultValue when the property is absent; a value that is present but cannot be
     * converted to type makes getOptionalValue throw.
     */
    private static <T> T config(String name, Class<T> type, T defaultValue) {
        return ConfigProvider.getConfig().getOptionalValue(name, type).orElse(defaultValue);
    }

    /** Sets a field that the container would inject; the library declares most of them package-private. */
    static void inject(Object target, String name, Object value) {
        // Walks from the runtime class up through its superclasses and sets the first field with
        // this name, so a subclass field hides one of the same name higher up. A name that no
        // class declares ends in IllegalStateException, and an access failure is rethrown as one.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No field " + name + " in " + target.getClass());
    }

    private static <T> T construct(Class<T> type, Object argument) {
        try {
            // Matches only a constructor with exactly one javax.enterprise.inject.Instance
            // parameter; a missing constructor or one that throws is rethrown as
            // IllegalStateException.
            Constructor<T> constructor = type.getDeclaredConstructor(javax.enterprise.inject.Instance.class);
            constructor.setAccessible(true);
            return constructor.newInstance(argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A library bean: its types, scope and qualifiers, and how an instance is made. A request-scoped bean is handed
     * out as a proxy that finds the instance of the request in progress at each call.
     */
    static class LibraryBean implements InjectableBean<Object>, Supplier<LibraryBean> {

        private final Class<? extends Annotation> scope;
        /**
         * Applied on each create, so the scope decides how often it runs.
         */
        private final Function<CreationalContext<Object>, Object> creator;
        private final Set<Type> types;
        private final Class<?> beanClass;
        private Set<Annotation> qualifiers = Set.of(Default.Literal.INSTANCE, Any.Literal.INSTANCE);
        /**
         * Used only by request-scoped beans: null until the first get, then the same proxy is
         * returned on every call.
         */
        private volatile Object proxy;

        /**
         * The first type is the bean class, and every type plus Object goes into the type set; for
         * example, ShutdownReadinessCheck and HealthCheck give bean class ShutdownReadinessCheck
         * and types ShutdownReadinessCheck, HealthCheck and Object. At least one type is required.
         */
        LibraryBean(Class<? extends Annotation> scope, Function<CreationalContext<Object>, Object> creator, Class<?>... types) {
            this.scope = scope;
            this.creator = creator;
            this.beanClass = types[0];
            this.types = new HashSet<>(Arrays.asList(types));
            this.types.add(Object.class);
        }

        LibraryBean qualifiedBy(Annotation qualifier) {
            qualifiers = Set.of(qualifier, Any.Literal.INSTANCE);
            return this;
        }

        /**
         * Returning this lets the bean stand as a Supplier of itself.
         */
        @Override
        public LibraryBean get() {
            return this;
        }

        /**
         * Joins the bean class name, an underscore and the simple name of the first qualifier the
         * set's iterator yields.
         */
        @Override
        public String getIdentifier() {
            return beanClass.getName() + "_" + qualifiers.iterator().next().annotationType().getSimpleName();
        }

        @Override
        public Object create(CreationalContext<Object> creationalContext) {
            return creator.apply(creationalContext);
        }

        /**
         * The scope picks one of three paths: Dependent makes a new instance on every call;
         * RequestScoped returns one shared proxy that finds the current request's instance on each
         * method call; any other scope asks the active context, which keeps a single instance.
         * java.lang.reflect.Proxy can implement only interfaces, so the class CurrentVertxRequest
         * needs its own client proxy.
         */
        @Override
        public Object get(CreationalContext<Object> creationalContext) {
            if (scope == Dependent.class) {
                return create(creationalContext);
            }
            if (scope == RequestScoped.class) {
                if (proxy == null) {
                    proxy = beanClass == CurrentVertxRequest.class ? new CurrentVertxRequest_ClientProxy(this)
                            : Proxy.newProxyInstance(beanClass.getClassLoader(), new Class<?>[] { beanClass },
                                    (p, method, args) -> method.invoke(contextualInstance(), args));
                }
                return proxy;
            }
            return contextualInstance();
        }

        /**
         * Requires the scope's context to be active; that context calls create on the first
         * request and returns the kept instance afterwards.
         */
        public Object contextualInstance() {
            return Arc.container().getActiveContext(scope).get(this, new CreationalContextImpl<>(this));
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Set<Annotation> getQualifiers() {
            return qualifiers;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }
    }
}
