/*
 * Builds the CORS handler from the runtime HTTP configuration and stores it under proxykey26.
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$cors1734287946 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // A fresh recorder for this step; only the handler it returns is kept.
        io.quarkus.vertx.http.runtime.cors.CORSRecorder recorder = new io.quarkus.vertx.http.runtime.cors.CORSRecorder();
        execution[0] = recorder;
        startupContext.putValue("proxykey26", recorder.corsHandler(io.quarkus.runtime.generated.Config.HttpConfiguration_2));
    }
}
