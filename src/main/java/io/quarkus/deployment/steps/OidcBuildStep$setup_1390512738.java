/*
 * Sets up OIDC from the OIDC config and the shared Vert.x supplier, storing the token cache under
 * proxykey64 and the setup result under proxykey66.
 */
package io.quarkus.deployment.steps;

import java.util.function.Supplier;

import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.generated.Config;
import io.vertx.core.Vertx;

public class OidcBuildStep$setup_1390512738 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OidcBuildStep.setup");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        OidcRecorder recorder = new OidcRecorder();
        execution[0] = recorder;
        // An unchecked cast of the value that VertxCoreProcessor$build puts under proxykey49;
        // ApplicationImpl runs that step earlier in doStart.
        Supplier<Vertx> vertx = (Supplier<Vertx>) startupContext.getValue("proxykey49");
        startupContext.putValue("proxykey64", recorder.setupTokenCache(Config.OidcConfig, vertx));
        startupContext.putValue("proxykey66", recorder.setup(Config.OidcConfig, vertx, Config.TlsConfig));
    }
}
