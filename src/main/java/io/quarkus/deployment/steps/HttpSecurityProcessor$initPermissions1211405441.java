/*
 * Builds a map of named HTTP security policies and passes it, with the HTTP build-time config, to
 * the recorder at static init, storing the result under proxykey39.
 */
package io.quarkus.deployment.steps;

import java.util.function.Supplier;

import io.quarkus.vertx.http.runtime.security.AuthenticatedHttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.DenySecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.quarkus.vertx.http.runtime.security.PermitSecurityPolicy;

public class HttpSecurityProcessor$initPermissions1211405441 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HttpSecurityProcessor.initPermissions");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // Each value is a constructor reference, so each get() makes a new policy; get on the
        // "permit" entry, for example, yields a fresh PermitSecurityPolicy.
        java.util.Map<String, Supplier<HttpSecurityPolicy>> policies = new java.util.HashMap<>();
        policies.put("deny", DenySecurityPolicy::new);
        policies.put("permit", PermitSecurityPolicy::new);
        policies.put("authenticated", AuthenticatedHttpSecurityPolicy::new);
        // Kept in slot 1, beside the recorder in slot 0.
        execution[1] = policies;
        HttpSecurityRecorder recorder = new HttpSecurityRecorder();
        execution[0] = recorder;
        startupContext.putValue("proxykey39", recorder.initPermissions(io.quarkus.runtime.generated.Config.HttpBuildTimeConfig, policies));
    }
}
