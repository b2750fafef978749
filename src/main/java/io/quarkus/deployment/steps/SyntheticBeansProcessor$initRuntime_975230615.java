/*
 * Gathers suppliers for runtime-initialized synthetic beans into one map and hands it to
 * ArcRecorder.initRuntimeSupplierBeans. The values under proxykey60 and proxykey61 are first
 * wrapped by createSupplier and stored under proxykey107 and proxykey108. The method reads those
 * keys back into the map, so the two puts must come before the map-building reads. The other
 * values come from keys filled by other startup tasks, such as proxykey51 from the
 * context-propagation task, and each value is paired with an identifier string.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;

import java.util.HashMap;

public class SyntheticBeansProcessor$initRuntime_975230615 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        ArcRecorder recorder = new ArcRecorder();
        execution[0] = recorder;
        io.quarkus.runtime.RuntimeValue runtimeValue = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey60");
        startupContext.putValue("proxykey107", recorder.createSupplier(runtimeValue));
        runtimeValue = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey61");
        startupContext.putValue("proxykey108", recorder.createSupplier(runtimeValue));
        // The map is a HashMap, so iteration order is unspecified, and a repeated identifier would
        // replace the earlier value; the two EventLoopGroup entries use distinct identifiers, so
        // both are kept.
        java.util.Map map = new HashMap();
        execution[1] = map;
        // Values are read as plain Object and only appear as Supplier through the unchecked map
        // cast at the recorder call, so a wrongly typed value under any key is not caught in this
        // method.
        Object method = startupContext.getValue("proxykey53");
        String string = "io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d";
        map.put(string, method);
        method = startupContext.getValue("proxykey49");
        string = "io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string, method);
        method = startupContext.getValue("proxykey108");
        string = "io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string, method);
        method = startupContext.getValue("proxykey51");
        string = "io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string, method);
        method = startupContext.getValue("proxykey107");
        string = "io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string, method);
        method = startupContext.getValue("proxykey42");
        String string0 = "io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string0, method);
        // This entry's value comes from the context's raw command-line argument key rather than
        // from a numbered proxy key.
        method = startupContext.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");
        string0 = "java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707";
        map.put(string0, method);
        method = startupContext.getValue("proxykey52");
        string = "io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0";
        map.put(string, method);
        method = startupContext.getValue("proxykey66");
        string0 = "io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string0, method);
        method = startupContext.getValue("proxykey64");
        string0 = "io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string0, method);
        execution[2] = map;
        recorder.initRuntimeSupplierBeans((java.util.Map<String, java.util.function.Supplier<?>>) execution[2]);
    }
}
