/*
 * Creates the main executor from ThreadPoolConfig in NORMAL launch mode and stores it under
 * proxykey45, where the context-propagation task picks it up. It reads the thread factory that the
 * Vert.x thread-factory task puts under proxykey17, plus a handler under proxykey36, so both keys
 * must be filled before this task runs.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.ThreadPoolConfig;

public class ThreadPoolSetup$createExecutor_1937095500 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        execution[1] = io.quarkus.runtime.generated.Config.ThreadPoolConfig;
        ExecutorRecorder recorder = new ExecutorRecorder();
        execution[0] = recorder;
        ShutdownContext shutdownContext =
                (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        ThreadPoolConfig threadPoolConfig = (ThreadPoolConfig) execution[1];
        // valueOf resolves the enum constant by its exact name and throws IllegalArgumentException
        // for an unknown name.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        startupContext.putValue("proxykey45", recorder.setupRunTime(shutdownContext, threadPoolConfig, launchMode, (java.util.concurrent.ThreadFactory) startupContext.getValue("proxykey17"), (org.jboss.threads.ContextHandler) startupContext.getValue("proxykey36")));
    }
}
