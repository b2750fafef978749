/*
 * Creates the main router and its Mutiny wrapper. The result of initializeRouter is stored under
 * proxykey60 and read straight back, and the result of createMutinyRouter is stored under
 * proxykey61. The finalizeRouter and initializeRouter steps both read proxykey60, so this step
 * must run before them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter_1141331088 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        Object[] frame0 = new Object[1];
        deploy_0(context, frame0);
    }

    public void deploy_0(StartupContext context, Object[] frame0) {
        frame0[0] = new VertxHttpRecorder();
        Object vertxSupplier = context.getValue("proxykey49");
        Object recorder = frame0[0];
        context.putValue("proxykey60", ((VertxHttpRecorder) recorder).initializeRouter((Supplier) vertxSupplier));
        // The router is read back from the context rather than held in a local variable, so the
        // put on the line above must come first.
        Object router = context.getValue("proxykey60");
        context.putValue("proxykey61", ((VertxHttpRecorder) recorder).createMutinyRouter((RuntimeValue) router));
    }
}
