package io.quarkus.deployment.steps;

import io.quarkus.runtime.shutdown.ShutdownConfig;

import java.util.List;

/**
 * Registers the shutdown listeners in a fixed order: the readiness listener first, then the
 * listener stored under proxykey127.
 */
public class ShutdownListenerBuildStep$setupShutdown24485890 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(startupContext, new Object[6]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // Capacity 2 matches the two listeners added below; adding more only makes the list grow.
        java.util.List holder0 = new java.util.ArrayList(2);
        execution[3] = holder0;
        io.quarkus.smallrye.health.runtime.ShutdownReadinessListener holder1 = new io.quarkus.smallrye.health.runtime.ShutdownReadinessListener();
        execution[1] = holder1;
        Object holder = execution[1];
        execution[2] = holder;
        java.util.Collection collection = (java.util.Collection) holder0;
        collection.add(holder);
        Object method = startupContext.getValue("proxykey127");
        // proxykey127 must already be in the startup context, or a null entry goes into the
        // listener list.
        collection.add(method);
        execution[4] = collection;
        execution[5] = io.quarkus.runtime.generated.Config.ShutdownConfig;
        io.quarkus.runtime.shutdown.ShutdownRecorder holder8 = new io.quarkus.runtime.shutdown.ShutdownRecorder();
        execution[0] = holder8;
        List list = (java.util.List) execution[4];
        // The recorder is created here and not stored in the context, so setListeners is the only
        // effect this step leaves behind.
        holder8.setListeners((java.util.List) list, (ShutdownConfig) execution[5]);
    }
}
