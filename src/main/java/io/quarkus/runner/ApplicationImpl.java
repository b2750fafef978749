/*
 * Boots the application by running fixed lists of StartupTask objects, in order, against one
 * shared StartupContext through which the tasks pass results by key. The static initializer runs
 * the steps needed once, when the class loads; doStart runs the runtime steps after storing the
 * arguments. A task that reads a key relies on an earlier task in the order having put it.
 */
package io.quarkus.runner;

import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

/**
 * The application: static init reads the config, sets up logging and runs the static-init steps; doStart runs the
 * runtime steps in order; doStop closes the startup context, which runs the shutdown tasks the steps registered.
 */
public class ApplicationImpl extends Application {

    /**
     * Shared by every step in both phases and created in the static block before any step runs.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        // Config is read before the startup context exists; readRoots runs inside the try, so its
        // failure is logged.
        Config.readConfig();
        LoggingSetupRecorder.handleFailedStart();
        STARTUP_CONTEXT = new StartupContext();
        try {
            Config.readRoots();
            run(new SmallRyeContextPropagationProcessor$buildStatic1791249613(),
                    new HttpSecurityProcessor$initPermissions1211405441(),
                    new HibernateValidatorProcessor$build_1392263102(),
                    new ArcProcessor$generateResources_1025303321(),
                    new JacksonProcessor$jacksonSupport_1287457281(),
                    new SyntheticBeansProcessor$initStatic1190120725(),
                    new ResteasyStandaloneBuildStep$staticInit_1512849870(),
                    new StaticResourcesProcessor$staticInit1066591421());
        } catch (Throwable t) {
            // The failure is logged and rethrown, so class initialization fails and the
            // application does not start.
            org.jboss.logging.Logger.getLogger(ApplicationImpl.class).error("Failed to start application", t);
            throw t;
        }
    }

    public ApplicationImpl() {
        super(false);
    }

    /**
     * Runs the tasks in array order; the first one that throws stops the rest.
     */
    private static void run(StartupTask... steps) {
        for (StartupTask step : steps) {
            step.deploy(STARTUP_CONTEXT);
        }
    }

    @Override
    protected void doStart(String[] args) {
        // Stored before any runtime step runs, so every step can read the arguments.
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // The order carries data: VertxCoreProcessor$build puts proxykey49 before
        // OidcBuildStep$setup and ResteasyStandaloneBuildStep$boot read it, and
        // VertxHttpProcessor$openSocket runs last, after the router is finalized.
        run(new VertxCoreProcessor$createVertxThreadFactory1036986175(),
                new VertxCoreProcessor$executionContextHandler_1154813219(),
                new ThreadPoolSetup$createExecutor_1937095500(),
                new SmallRyeContextPropagationProcessor$build1300494616(),
                new VertxCoreProcessor$build_1445672908(),
                new BlockingOperationControlBuildStep$blockingOP558072755(),
                new VertxProcessor$build609260703(),
                new VertxHttpProcessor$preinitializeRouter_1141331088(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms_589917458(),
                new VertxHttpProcessor$cors1734287946(),
                new OidcBuildStep$setup_1390512738(),
                new SyntheticBeansProcessor$initRuntime_975230615(),
                new SecurityProcessor$gatherSecurityChecks_364299317(),
                new ConfigBuildStep$validateConfigProperties1249763973(),
                new SmallRyeOpenApiProcessor$handler_912110465(),
                new ResteasyStandaloneBuildStep$boot_1083226733(),
                new StaticResourcesProcessor$runtimeInit_1632391716(),
                new VertxHttpProcessor$initializeRouter1092737031(),
                new VertxHttpProcessor$finalizeRouter748574549(),
                new ShutdownListenerBuildStep$setupShutdown24485890(),
                new LifecycleEventsBuildStep$startupEvent1144526294(),
                new VertxHttpProcessor$openSocket_2064782366());
    }

    @Override
    protected void doStop() {
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "explainability-service";
    }
}
