/*
 * Runs the startup step that finishes the HTTP routing built by the earlier router steps. One
 * VertxHttpRecorder first stores a graceful-shutdown handler under proxykey127. It then mounts the
 * router stored under proxykey125 onto the one under proxykey60 at /q/. Finally it passes three
 * prioritised filters, config objects and several context values to finalizeRouter. The step reads
 * proxykey60, proxykey61 and proxykey125, so the steps that put them must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter748574549 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // The frame has 13 slots, indices 0 to 12, and deploy_0 assigns each of them exactly once,
        // so adding steps below needs a larger array.
        Object[] frame0 = new Object[13];
        deploy_0(context, frame0);
    }

    public void deploy_0(StartupContext context, Object[] frame0) {
        frame0[0] = new VertxHttpRecorder();
        Object recorder = frame0[0];
        // The handler goes into the context instead of a local variable, and the step reads it
        // back under the same key to pass it to finalizeRouter, so this put must come before that
        // read.
        context.putValue("proxykey127", ((VertxHttpRecorder) recorder).createGracefulShutdownHandler());
        Object mainRouter = context.getValue("proxykey60");
        Object frameworkRouter = context.getValue("proxykey125");
        ((VertxHttpRecorder) recorder).mountFrameworkRouter((RuntimeValue) mainRouter, (RuntimeValue) frameworkRouter, "/q/");
        // A capacity of 3 matches the three filters added below, and the same list is later stored
        // in slot 8 and passed as the filter list.
        frame0[7] = new ArrayList<>(3);
        frame0[1] = new Filters.SimpleFilter();
        Object firstFilter = frame0[1];
        Object firstHandler = context.getValue("proxykey26");
        ((Filters.SimpleFilter) firstFilter).setHandler((Handler) firstHandler);
        ((Filters.SimpleFilter) firstFilter).setPriority(300);
        frame0[2] = firstFilter;
        frame0[3] = new Filters.SimpleFilter();
        Object secondFilter = frame0[3];
        Object secondHandler = context.getValue("proxykey24");
        ((Filters.SimpleFilter) secondFilter).setHandler((Handler) secondHandler);
        ((Filters.SimpleFilter) secondFilter).setPriority(200);
        frame0[4] = secondFilter;
        frame0[5] = new Filters.SimpleFilter();
        Object thirdFilter = frame0[5];
        Object thirdHandler = context.getValue("proxykey37");
        ((Filters.SimpleFilter) thirdFilter).setHandler((Handler) thirdHandler);
        ((Filters.SimpleFilter) thirdFilter).setPriority(100);
        frame0[6] = thirdFilter;
        Object filters = frame0[7];
        Object filter1 = frame0[2];
        ((Collection) filters).add(filter1);
        Object filter2 = frame0[4];
        ((Collection) filters).add(filter2);
        Object filter3 = frame0[6];
        ((Collection) filters).add(filter3);
        frame0[8] = filters;
        frame0[9] = Config.LiveReloadConfig_2;
        // This value fills the Optional parameter of finalizeRouter, so that argument is always
        // empty in this step.
        frame0[10] = Optional.empty();
        frame0[11] = Config.HttpConfiguration_2;
        frame0[12] = Config.ShutdownConfig;
        Object beanContainer = context.getValue("proxykey114");
        Object consumer = context.getValue("proxykey117");
        Object filterList = frame0[8];
        Object vertxSupplier = context.getValue("proxykey49");
        Object liveReloadConfig = frame0[9];
        Object emptyOptional = frame0[10];
        // This is the same key as mainRouter above, so the router that received the /q/ mount is
        // the one passed to finalizeRouter.
        Object router = context.getValue("proxykey60");
        Object mutinyRouter = context.getValue("proxykey61");
        // The launch mode is parsed from its name, and Enum.valueOf throws
        // IllegalArgumentException if no constant has that name.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        // requireBodyHandler is fixed to false, and the argument that follows it in the call is
        // passed as null.
        Boolean requireBodyHandler = false;
        Object httpConfiguration = frame0[11];
        Object gracefulShutdownFilter = context.getValue("proxykey127");
        Object shutdownConfig = frame0[12];
        Object executor = context.getValue("proxykey45");
        ((VertxHttpRecorder) recorder)
                .finalizeRouter((BeanContainer) beanContainer, (Consumer) consumer, (List) filterList, (Supplier) vertxSupplier,
                (LiveReloadConfig) liveReloadConfig, (Optional) emptyOptional, (RuntimeValue) router, (RuntimeValue) mutinyRouter, "/", launchMode,
                requireBodyHandler, null, (HttpConfiguration) httpConfiguration, (GracefulShutdownFilter) gracefulShutdownFilter,
                (ShutdownConfig) shutdownConfig, (Executor) executor);
    }
}
