/*
 * Builds the bean container at startup and initializes it with two values taken from earlier
 * startup steps. deploy records the step name and hands deploy_0 a three-slot scratch array.
 * deploy_0 creates an ArcRecorder, gets the container using the shutdown context, and publishes it
 * under "proxykey112". It then reads "proxykey39" and "proxykey92" into a list, passes the
 * container and list to initBeanContainer, and stores the result under "proxykey114". Those two
 * keys and the shutdown context must already be in the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArcProcessor$generateResources_1025303321 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.generateResources");
        // Three slots cover what deploy_0 uses: the recorder, the new list, and the same list
        // again.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(final StartupContext context, final Object[] steps) {
        try {
            // Values are shared with other startup steps through proxy keys in the context
            steps[0] = new ArcRecorder();
            final Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
            final Object recorder = steps[0];
            context.putValue("proxykey112", ((ArcRecorder) recorder).getContainer((ShutdownContext) shutdownContext));
            steps[1] = new ArrayList<>(2);
            final Object listeners = steps[1];
            final Object firstListener = context.getValue("proxykey39");
            ((Collection) listeners).add(firstListener);
            final Object secondListener = context.getValue("proxykey92");
            ((Collection) listeners).add(secondListener);
            steps[2] = listeners;
            // The container is read back from the context under the key just written, not taken
            // from a local variable.
            final Object container = context.getValue("proxykey112");
            final Object listenerList = steps[2];
            context.putValue("proxykey114", ((ArcRecorder) recorder).initBeanContainer((ArcContainer) container, (List) listenerList));
        } catch (final Throwable t) {
            // Any Throwable, checked or not, leaves deploy_0 unwrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * At the call site T is inferred as RuntimeException, so checked exceptions need no throws
     * clause; the erased cast rethrows the original object.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
