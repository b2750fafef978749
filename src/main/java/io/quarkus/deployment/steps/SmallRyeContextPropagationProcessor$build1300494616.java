/*
 * Configures context propagation on the executor that an earlier task stored under proxykey45,
 * registering with the shared ShutdownContext. It then publishes the managed executor under
 * proxykey51, which the runtime synthetic-bean task reads. configureRuntime runs before
 * initializeManagedExecutor, and both use the same executor.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

public class SmallRyeContextPropagationProcessor$build1300494616 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        execution[0] = recorder;
        // The cast throws ClassCastException if something other than an ExecutorService sits under
        // proxykey45.
        java.util.concurrent.ExecutorService service = (java.util.concurrent.ExecutorService) startupContext.getValue("proxykey45");
        ShutdownContext shutdownContext =
                (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        recorder.configureRuntime(service, shutdownContext);
        startupContext.putValue("proxykey51", recorder.initializeManagedExecutor(service));
    }
}
