/*
 * Checks ten configuration properties at startup by building one metadata object per property and
 * passing all of them in a single set to ConfigRecorder.validateConfigProperties. Each metadata
 * object holds a property name, a type name, an empty list and a default value as a string. deploy
 * gives deploy_0 a 23-slot scratch array. deploy_0 stores each metadata object in an odd slot and
 * copies it into the next even slot. It then adds the even slots to the set, and the recorder
 * validates the set. There is no try block, so exceptions from the constructors or from validation
 * reach the caller directly.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ConfigRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConfigBuildStep$validateConfigProperties1249763973 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("ConfigBuildStep.validateConfigProperties");
        // 23 slots: slot 0 for the recorder, slots 1–20 for ten metadata objects each held twice,
        // and slots 21 and 22 for the one set.
        deploy_0(context, new Object[23]);
    }

    public void deploy_0(final StartupContext context, final Object[] steps) {
        // The set is created before any metadata so slot 21 is ready for the adds. As a HashSet it
        // does not keep the order of the adds.
        steps[21] = new HashSet<>();
        final List emptyList1 = Collections.emptyList();
        // For example, this entry pairs property "io.smallrye.health.timeout.seconds" with type
        // "int" and default "60".
        steps[1] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.timeout.seconds", "int", emptyList1, "60");
        // The adds below read only the even slots 2 to 20, so each metadata object reaches the set
        // through this copy.
        steps[2] = steps[1];
        final List emptyList2 = Collections.emptyList();
        steps[3] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.numberOfPerturbations", "java.lang.Integer", emptyList2, "1");
        steps[4] = steps[3];
        final List emptyList3 = Collections.emptyList();
        steps[5] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.counterfactuals.goalThreshold", "java.lang.Double", emptyList3, "0.01");
        steps[6] = steps[5];
        final List emptyList4 = Collections.emptyList();
        steps[7] = new ConfigRecorder.ConfigValidationMetadata("mp.messaging.incoming.trusty-explainability-request.throttled.unprocessed-record-max-age.ms", "java.lang.Long", emptyList4,
                "60000");
        steps[8] = steps[7];
        final List emptyList5 = Collections.emptyList();
        steps[9] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.counterfactuals.maxRunningTimeSeconds", "java.lang.Integer", emptyList5, "60");
        steps[10] = steps[9];
        final List emptyList6 = Collections.emptyList();
        steps[11] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.uncheckedExceptionDataStyle", "java.lang.String", emptyList6, "rootCause");
        steps[12] = steps[11];
        final List emptyList7 = Collections.emptyList();
        steps[13] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.numberOfSamples", "java.lang.Integer", emptyList7, "100");
        steps[14] = steps[13];
        final List emptyList8 = Collections.emptyList();
        steps[15] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.emptyChecksOutcome", "java.lang.String", emptyList8, "UP");
        steps[16] = steps[15];
        final List emptyList9 = Collections.emptyList();
        steps[17] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.context.propagation", "boolean", emptyList9, "false");
        steps[18] = steps[17];
        final List emptyList10 = Collections.emptyList();
        // This property alone has a null default where the others give a string.
        steps[19] = new ConfigRecorder.ConfigValidationMetadata("quarkus.http.proxy.enable-forwarded-prefix", "boolean", emptyList10, null);
        steps[20] = steps[19];
        final Object metadataSet = steps[21];
        final Object metadata1 = steps[2];
        ((Collection) metadataSet).add(metadata1);
        final Object metadata2 = steps[4];
        ((Collection) metadataSet).add(metadata2);
        final Object metadata3 = steps[6];
        ((Collection) metadataSet).add(metadata3);
        final Object metadata4 = steps[8];
        ((Collection) metadataSet).add(metadata4);
        final Object metadata5 = steps[10];
        ((Collection) metadataSet).add(metadata5);
        final Object metadata6 = steps[12];
        ((Collection) metadataSet).add(metadata6);
        final Object metadata7 = steps[14];
        ((Collection) metadataSet).add(metadata7);
        final Object metadata8 = steps[16];
        ((Collection) metadataSet).add(metadata8);
        final Object metadata9 = steps[18];
        ((Collection) metadataSet).add(metadata9);
        final Object metadata10 = steps[20];
        ((Collection) metadataSet).add(metadata10);
        // Slot 22 holds the same set object as slot 21, not a copy, and validation reads it from
        // there.
        steps[22] = metadataSet;
        // The recorder is created only after the set is full, so validation runs once over all ten
        // entries.
        steps[0] = new ConfigRecorder();
        final Object validatedSet = steps[22];
        ((ConfigRecorder) steps[0]).validateConfigProperties((Set) validatedSet);
    }
}
