/*
 * Creates the OpenAPI handler from the runtime OpenAPI config and the HTTP configuration, and
 * stores it under proxykey80 for later startup tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

public class SmallRyeOpenApiProcessor$handler_912110465 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        execution[1] = io.quarkus.runtime.generated.Config.OpenApiRuntimeConfig;
        execution[2] = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
        OpenApiRecorder recorder = new OpenApiRecorder();
        execution[0] = recorder;
        // Slots 1 and 2 of the three-slot execution array supply the two configs, and the third
        // handler argument is passed as null.
        startupContext.putValue("proxykey80", recorder.handler((OpenApiRuntimeConfig) execution[1], (HttpConfiguration) execution[2], null));
    }
}
