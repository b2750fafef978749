/*
 * Configures Vert.x at runtime and publishes the results: the Vert.x supplier under proxykey49,
 * the boss and main suppliers under proxykey52 and proxykey53, and the event-loop thread count
 * under proxykey34.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$build_1445672908 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        VertxCoreRecorder recorder = new VertxCoreRecorder();
        execution[0] = recorder;
        // Must already be in the context; configureVertx receives it together with a new empty
        // list.
        io.quarkus.runtime.ShutdownContext shutdownContext = (io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // Vert.x runs its blocking work on the main executor from proxykey45.
        startupContext.putValue("proxykey49", recorder.configureVertx(Config.VertxConfiguration, LaunchMode.valueOf("NORMAL"), shutdownContext,
                new java.util.ArrayList<>(), (java.util.concurrent.ExecutorService) startupContext.getValue("proxykey45")));
        startupContext.putValue("proxykey52", recorder.bossSupplier());
        startupContext.putValue("proxykey53", recorder.mainSupplier());
        // Computed from the same Vert.x configuration that configureVertx used.
        startupContext.putValue("proxykey34", recorder.calculateEventLoopThreads(Config.VertxConfiguration));
    }
}
