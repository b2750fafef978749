/*
 * Uses two recorders: the Jackson one stores config support built from the Jackson build-time
 * config under proxykey71, and the Hibernate Validator one stores a RESTEasy config support
 * supplier, built with true, under proxykey28.
 */
package io.quarkus.deployment.steps;

public class JacksonProcessor$jacksonSupport_1287457281 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("JacksonProcessor.jacksonSupport");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        execution[0] = new io.quarkus.jackson.runtime.JacksonRecorder();
        startupContext.putValue("proxykey71", ((io.quarkus.jackson.runtime.JacksonRecorder) execution[0]).jacksonConfigSupport(io.quarkus.runtime.generated.Config.JacksonBuildTimeConfig));
        execution[1] = new io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder();
        startupContext.putValue("proxykey28", ((io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder) execution[1]).resteasyConfigSupportSupplier(true));
    }
}
