/*
 * Starts the HTTP server with a single call to VertxHttpRecorder.startServer. The call receives
 * the supplier under proxykey49, the shutdown context, two config objects, the supplier under
 * proxykey34 and an empty list. Fixed flags select NORMAL launch mode, no virtual start, an opened
 * socket and a non-auxiliary application. Any throwable raised during setup or by the call is
 * passed to rethrow and propagates unwrapped.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        Object[] frame0 = new Object[5];
        deploy_0(context, frame0);
    }

    public void deploy_0(StartupContext context, Object[] frame0) {
        try {
            frame0[1] = Config.HttpBuildTimeConfig;
            frame0[2] = Config.HttpConfiguration_2;
            // The list is created empty, slot 4 aliases it, and it is passed as
            // websocketSubProtocols without any elements added.
            frame0[3] = new ArrayList<>();
            frame0[4] = frame0[3];
            frame0[0] = new VertxHttpRecorder();
            Object vertxSupplier = context.getValue("proxykey49");
            Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
            Object buildTimeConfig = frame0[1];
            Object httpConfiguration = frame0[2];
            LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
            Boolean startVirtual = false;
            // Of the three boolean arguments, startSocket is the only one set to true.
            Boolean startSocket = true;
            Object ioThreads = context.getValue("proxykey34");
            Object websocketSubProtocols = frame0[4];
            Boolean auxiliaryApplication = false;
            ((VertxHttpRecorder) frame0[0])
                    .startServer((Supplier) vertxSupplier, (ShutdownContext) shutdownContext, (HttpBuildTimeConfig) buildTimeConfig,
                    (HttpConfiguration) httpConfiguration, launchMode, startVirtual, startSocket, (Supplier) ioThreads,
                    (List) websocketSubProtocols, auxiliaryApplication);
        } catch (Throwable thrown) {
            // rethrow never returns normally, and the throw statement lets this block end without
            // a return while the original exception propagates as is.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object is thrown unchanged
        // and T only frees callers from declaring a throws clause.
        throw (T) thrown;
    }
}
