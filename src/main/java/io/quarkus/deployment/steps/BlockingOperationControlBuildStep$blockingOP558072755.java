/*
 * Sets up blocking-operation control at start-up from a list holding the detector of a Vert.x core
 * recorder; the two array slots keep both recorders.
 */
package io.quarkus.deployment.steps;

public class BlockingOperationControlBuildStep$blockingOP558072755 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // This recorder is made only to supply the detector passed below.
        execution[1] = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();
        io.quarkus.runtime.BlockingOperationRecorder recorder = new io.quarkus.runtime.BlockingOperationRecorder();
        execution[0] = recorder;
        // The Vert.x event loop threads are the IO threads on which blocking work is not allowed.
        recorder.control(java.util.List.of(((io.quarkus.vertx.core.runtime.VertxCoreRecorder) execution[1]).detector()));
    }
}
