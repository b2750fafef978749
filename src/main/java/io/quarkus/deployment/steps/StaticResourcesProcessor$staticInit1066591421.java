/*
 * Gives the static-resources recorder an empty set of paths at static init and stores nothing in
 * the startup context.
 */
package io.quarkus.deployment.steps;

public class StaticResourcesProcessor$staticInit1066591421 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("StaticResourcesProcessor.staticInit");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // Kept in slot 0 of the one-slot array.
        io.quarkus.vertx.http.runtime.StaticResourcesRecorder recorder = new io.quarkus.vertx.http.runtime.StaticResourcesRecorder();
        execution[0] = recorder;
        // The application ships no files under META-INF/resources.
        recorder.staticInit(java.util.Set.of());
    }
}
