/*
 * Starts static-resource serving at runtime and stores the result under proxykey117.
 */
package io.quarkus.deployment.steps;

public class StaticResourcesProcessor$runtimeInit_1632391716 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        io.quarkus.vertx.http.runtime.StaticResourcesRecorder recorder = new io.quarkus.vertx.http.runtime.StaticResourcesRecorder();
        execution[0] = recorder;
        // Runs in doStart, after StaticResourcesProcessor$staticInit has run in static init.
        startupContext.putValue("proxykey117", recorder.start());
    }
}
