/*
 * Stores three HTTP security results from one recorder: the basic-auth setup under proxykey42, the
 * authentication handler under proxykey24 and the permission-check handler under proxykey37.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

public class HttpSecurityProcessor$setupAuthenticationMechanisms_589917458 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        HttpSecurityRecorder recorder = new HttpSecurityRecorder();
        execution[0] = recorder;
        startupContext.putValue("proxykey42", recorder.setupBasicAuth(Config.HttpBuildTimeConfig));
        // Only the proactive flag of the auth config reaches the handler.
        startupContext.putValue("proxykey24", recorder.authenticationMechanismHandler(Config.HttpBuildTimeConfig.auth.proactive));
        startupContext.putValue("proxykey37", recorder.permissionCheckHandler());
    }
}
