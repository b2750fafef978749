/*
 * Creates a thread factory for NORMAL launch mode with VertxCoreRecorder and publishes it under
 * proxykey17, which the executor setup task reads when it builds the main executor.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        VertxCoreRecorder recorder = new VertxCoreRecorder();
        execution[0] = recorder;
        startupContext.putValue("proxykey17", recorder.createThreadFactory(LaunchMode.valueOf("NORMAL")));
    }
}
