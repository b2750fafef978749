/*
 * At static init, hands the SmallRye context-propagation recorder a list with a new
 * ArcContextProvider and an empty list; nothing is stored in the startup context.
 */
package io.quarkus.deployment.steps;

public class SmallRyeContextPropagationProcessor$buildStatic1791249613 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // A fresh recorder is made for this step alone.
        io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder recorder = new io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder();
        execution[0] = recorder;
        // ArC is the only context provider; configureRuntime builds on what this sets up.
        recorder.configureStaticInit(java.util.List.of(new io.quarkus.arc.runtime.context.ArcContextProvider()), java.util.List.of());
    }
}
