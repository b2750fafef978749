/*
 * Collects the shutdown listeners and passes them, together with the shutdown configuration, to
 * ShutdownRecorder.setListeners. The list holds a new ShutdownReadinessListener first and the
 * value stored under proxykey127 second, so an earlier startup task must already have filled that
 * key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.shutdown.ShutdownConfig;

import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown24485890 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(startupContext, new Object[6]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // A capacity of 2 matches the two listeners added, and the same list object ends up in
        // both slot 3 and slot 4 of the execution array.
        List listeners = new java.util.ArrayList(2);
        execution[3] = listeners;
        io.quarkus.smallrye.health.runtime.ShutdownReadinessListener readinessListener = new io.quarkus.smallrye.health.runtime.ShutdownReadinessListener();
        execution[1] = readinessListener;
        execution[2] = readinessListener;
        listeners.add(readinessListener);
        listeners.add(startupContext.getValue("proxykey127"));
        execution[4] = listeners;
        execution[5] = io.quarkus.runtime.generated.Config.ShutdownConfig;
        io.quarkus.runtime.shutdown.ShutdownRecorder recorder = new io.quarkus.runtime.shutdown.ShutdownRecorder();
        execution[0] = recorder;
        recorder.setListeners(listeners, (ShutdownConfig) execution[5]);
    }
}
