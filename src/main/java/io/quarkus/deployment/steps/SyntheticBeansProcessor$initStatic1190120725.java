/*
 * Collects the values stored under proxykey71 and proxykey28 into a map keyed by identifier
 * strings and passes it to ArcRecorder.initStaticSupplierBeans. Unlike the runtime variant, the
 * recorder is created only after the map is filled, and nothing new is published to the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        Map map = new HashMap();
        execution[1] = map;
        Object method = startupContext.getValue("proxykey71");
        String string = "io_quarkus_jackson_runtime_JacksonConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string, method);
        method = startupContext.getValue("proxykey28");
        string = "io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c";
        map.put(string, method);
        execution[2] = map;
        ArcRecorder recorder = new ArcRecorder();
        execution[0] = recorder;
        // The map cast is unchecked, so the values are not verified as Supplier at this point.
        recorder.initStaticSupplierBeans((java.util.Map<String, java.util.function.Supplier<?>>) execution[2]);
    }
}
