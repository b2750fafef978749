/*
 * Starts RESTEasy with the shutdown context, then builds the Vert.x request handler from the
 * runtime HTTP and RESTEasy config and stores it under proxykey123.
 */
package io.quarkus.deployment.steps;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.generated.Config;
import io.vertx.core.Vertx;

public class ResteasyStandaloneBuildStep$boot_1083226733 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        ResteasyStandaloneRecorder recorder = new ResteasyStandaloneRecorder();
        execution[0] = recorder;
        recorder.start((io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), false);
        // proxykey49 holds the Vert.x supplier from VertxCoreProcessor$build, and proxykey45 holds
        // the executor that step also reads; both must be put by steps that run earlier in
        // doStart.
        startupContext.putValue("proxykey123", recorder.vertxRequestHandler((Supplier<Vertx>) startupContext.getValue("proxykey49"),
                (Executor) startupContext.getValue("proxykey45"), Config.HttpConfiguration_2, Config.ResteasyVertxConfig));
    }
}
