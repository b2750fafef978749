package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // Slot 0 holds the recorder, each health route uses four slots, and the openapi, root and
        // wildcard routes use two each, which brings the highest index to 30.
        Object[] frame0 = new Object[31];
        deploy_0(context, frame0);
    }

    public void deploy_0(StartupContext context, Object[] frame0) {
        frame0[0] = new VertxHttpRecorder();
        Object vertxSupplier = context.getValue("proxykey49");
        Object recorder = frame0[0];
        // Every addRoute call below reads this key back instead of using a local variable, so this
        // put must come before the first route is added.
        context.putValue("proxykey125", ((VertxHttpRecorder) recorder).initializeRouter((Supplier) vertxSupplier));
        // The BasicRoute is passed to addRoute cast to Function, and for the health and openapi
        // routes the path is the only setting made on it.
        frame0[1] = new BasicRoute();
        Object healthRoute = frame0[1];
        ((BasicRoute) healthRoute).setPath("/health");
        frame0[2] = healthRoute;
        frame0[3] = new SmallRyeHealthHandler();
        // Slot 4 aliases slot 3, so the handler passed to addRoute is the instance created on the
        // previous line.
        frame0[4] = frame0[3];
        Object healthRouter = context.getValue("proxykey125");
        Object healthRouteFn = frame0[2];
        Object healthHandler = frame0[4];
        HandlerType healthType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) healthRouter, (Function) healthRouteFn, (Handler) healthHandler, healthType);
        frame0[5] = new BasicRoute();
        Object liveRoute = frame0[5];
        ((BasicRoute) liveRoute).setPath("/health/live");
        frame0[6] = liveRoute;
        frame0[7] = new SmallRyeLivenessHandler();
        frame0[8] = frame0[7];
        Object liveRouter = context.getValue("proxykey125");
        Object liveRouteFn = frame0[6];
        Object liveHandler = frame0[8];
        HandlerType liveType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) liveRouter, (Function) liveRouteFn, (Handler) liveHandler, liveType);
        frame0[9] = new BasicRoute();
        Object readyRoute = frame0[9];
        ((BasicRoute) readyRoute).setPath("/health/ready");
        frame0[10] = readyRoute;
        frame0[11] = new SmallRyeReadinessHandler();
        frame0[12] = frame0[11];
        Object readyRouter = context.getValue("proxykey125");
        Object readyRouteFn = frame0[10];
        Object readyHandler = frame0[12];
        HandlerType readyType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) readyRouter, (Function) readyRouteFn, (Handler) readyHandler, readyType);
        frame0[13] = new BasicRoute();
        Object groupRoute = frame0[13];
        ((BasicRoute) groupRoute).setPath("/health/group");
        frame0[14] = groupRoute;
        frame0[15] = new SmallRyeHealthGroupHandler();
        frame0[16] = frame0[15];
        Object groupRouter = context.getValue("proxykey125");
        Object groupRouteFn = frame0[14];
        Object groupHandler = frame0[16];
        HandlerType groupType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) groupRouter, (Function) groupRouteFn, (Handler) groupHandler, groupType);
        frame0[17] = new BasicRoute();
        Object wellRoute = frame0[17];
        ((BasicRoute) wellRoute).setPath("/health/well");
        frame0[18] = wellRoute;
        frame0[19] = new SmallRyeWellnessHandler();
        frame0[20] = frame0[19];
        Object wellRouter = context.getValue("proxykey125");
        Object wellRouteFn = frame0[18];
        Object wellHandler = frame0[20];
        HandlerType wellType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) wellRouter, (Function) wellRouteFn, (Handler) wellHandler, wellType);
        frame0[21] = new BasicRoute();
        Object startedRoute = frame0[21];
        ((BasicRoute) startedRoute).setPath("/health/started");
        frame0[22] = startedRoute;
        frame0[23] = new SmallRyeStartupHandler();
        frame0[24] = frame0[23];
        Object startedRouter = context.getValue("proxykey125");
        Object startedRouteFn = frame0[22];
        Object startedHandler = frame0[24];
        HandlerType startedType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) startedRouter, (Function) startedRouteFn, (Handler) startedHandler, startedType);
        frame0[25] = new BasicRoute();
        Object openapiRoute = frame0[25];
        ((BasicRoute) openapiRoute).setPath("/openapi");
        frame0[26] = openapiRoute;
        Object openapiRouter = context.getValue("proxykey125");
        Object openapiRouteFn = frame0[26];
        // This handler is not created in this step but read from the context, so the step that
        // stores proxykey80 must run before this one.
        Object openapiHandler = context.getValue("proxykey80");
        HandlerType openapiType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) openapiRouter, (Function) openapiRouteFn, (Handler) openapiHandler, openapiType);
        frame0[27] = new BasicRoute();
        Object rootRoute = frame0[27];
        ((BasicRoute) rootRoute).setPath("/");
        Integer rootOrder = 10001;
        ((BasicRoute) rootRoute).setOrder(rootOrder);
        frame0[28] = rootRoute;
        // From here on, routes go onto the router under proxykey60 instead of the one under
        // proxykey125 used above.
        Object rootRouter = context.getValue("proxykey60");
        Object rootRouteFn = frame0[28];
        Object rootHandler = context.getValue("proxykey123");
        HandlerType rootType = HandlerType.valueOf("NORMAL");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) rootRouter, (Function) rootRouteFn, (Handler) rootHandler, rootType);
        frame0[29] = new BasicRoute();
        Object wildcardRoute = frame0[29];
        ((BasicRoute) wildcardRoute).setPath("/*");
        Integer wildcardOrder = 10001;
        ((BasicRoute) wildcardRoute).setOrder(wildcardOrder);
        frame0[30] = wildcardRoute;
        Object wildcardRouter = context.getValue("proxykey60");
        Object wildcardRouteFn = frame0[30];
        Object wildcardHandler = context.getValue("proxykey123");
        HandlerType wildcardType = HandlerType.valueOf("NORMAL");
        ((VertxHttpRecorder) recorder).addRoute((RuntimeValue) wildcardRouter, (Function) wildcardRouteFn, (Handler) wildcardHandler, wildcardType);
    }
}
