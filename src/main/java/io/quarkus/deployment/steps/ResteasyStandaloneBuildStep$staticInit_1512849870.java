/*
 * Builds the RESTEasy deployment at static init, with the Quarkus injector factory, one resource
 * class and two Jackson providers, and then hands it to the recorder under the root path.
 */
package io.quarkus.deployment.steps;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.spi.ResteasyDeployment;

import io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory;
import io.quarkus.resteasy.common.runtime.jackson.QuarkusJacksonSerializer;
import io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;

public class ResteasyStandaloneBuildStep$staticInit_1512849870 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        ResteasyDeployment deployment = new ResteasyDeploymentImpl();
        // The deployment takes the injector factory by class name, not as an instance.
        deployment.setInjectorFactoryClass(QuarkusInjectorFactory.class.getName());
        // CounterfactualResource is the only resource class registered.
        deployment.getActualResourceClasses().add(org.kie.kogito.explainability.CounterfactualResource.class);
        deployment.getActualProviderClasses().add(QuarkusJacksonSerializer.class);
        // Hands the Jackson provider the application's ObjectMapper, built from the quarkus.jackson settings.
        deployment.getActualProviderClasses().add(QuarkusObjectMapperContextResolver.class);
        execution[1] = deployment;
        ResteasyStandaloneRecorder recorder = new ResteasyStandaloneRecorder();
        execution[0] = recorder;
        // Runs after every class is added, so the recorder receives the complete deployment.
        recorder.staticInit(deployment, "/");
    }
}
