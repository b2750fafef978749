/*
 * Builds the validator factory at static init and stores it under proxykey92 for later steps,
 * passing empty sets, two false flags, the shutdown context and the locale and validator
 * build-time config.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.generated.Config;

public class HibernateValidatorProcessor$build_1392263102 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HibernateValidatorProcessor.build");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        HibernateValidatorRecorder recorder = new HibernateValidatorRecorder();
        execution[0] = recorder;
        // Read by the ShutdownContext class name; the value must already be in the startup context
        // when this step runs.
        io.quarkus.runtime.ShutdownContext shutdownContext = (io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // No class carries constraints, so the factory validates nothing of its own.
        startupContext.putValue("proxykey92", recorder.initializeValidatorFactory(java.util.Set.of(), java.util.Set.of(), false, false, shutdownContext,
                Config.LocalesBuildTimeConfig, Config.HibernateValidatorBuildTimeConfig));
    }
}
