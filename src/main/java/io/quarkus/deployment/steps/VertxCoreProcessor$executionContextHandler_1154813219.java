/*
 * Stores the recorder's execution context handler under proxykey36 at runtime.
 */
package io.quarkus.deployment.steps;

public class VertxCoreProcessor$executionContextHandler_1154813219 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.executionContextHandler");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder recorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();
        execution[0] = recorder;
        // Runs second in doStart, ahead of VertxCoreProcessor$build.
        startupContext.putValue("proxykey36", recorder.executionContextHandler());
    }
}
