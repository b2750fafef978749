/*
 * Configures the Vert.x instance through VertxRecorder and then forces it to start. configureVertx
 * receives the supplier under proxykey49, two new empty maps, NORMAL launch mode and the shutdown
 * context. forceStart then receives the supplier under the same key, and its result is stored
 * under proxykey110.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        Object[] frame0 = new Object[5];
        deploy_0(context, frame0);
    }

    public void deploy_0(StartupContext context, Object[] frame0) {
        // Both maps are passed to configureVertx without any entries, and slots 2 and 4 alias the
        // maps in slots 1 and 3.
        frame0[1] = new HashMap<>();
        frame0[2] = frame0[1];
        frame0[3] = new HashMap<>();
        frame0[4] = frame0[3];
        frame0[0] = new VertxRecorder();
        Object vertxSupplier = context.getValue("proxykey49");
        Object firstMap = frame0[2];
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object secondMap = frame0[4];
        Object recorder = frame0[0];
        ((VertxRecorder) recorder).configureVertx((Supplier) vertxSupplier, (Map) firstMap, launchMode,
                (ShutdownContext) shutdownContext, (Map) secondMap);
        // This is the same key as vertxSupplier above, and the read takes place only after
        // configureVertx has returned.
        Object startSupplier = context.getValue("proxykey49");
        context.putValue("proxykey110", ((VertxRecorder) recorder).forceStart((Supplier) startSupplier));
    }
}
