/*
 * Checks how CounterfactualExplainerServiceHandler turns a CounterfactualExplainabilityRequestDto
 * into an explainability request. The running time asked for is cut down to the handler's limit,
 * and inputs that hold a map or list are rejected. Each test builds its DTO through dto() and
 * varies only the inputs.
 */
package org.kie.kogito.explainability.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.kie.kogito.explainability.api.CounterfactualExplainabilityRequestDto;
import org.kie.kogito.explainability.local.counterfactual.CounterfactualExplainer;

class CounterfactualExplainerServiceHandlerTest {

    /**
     * The 5000L argument sets the limit the first test expects: the DTO asks for 30 seconds and
     * gets 5.
     */
    final CounterfactualExplainerServiceHandler handler = new CounterfactualExplainerServiceHandler(
            new CounterfactualExplainer(60, 0.01), url -> null, 5000L);

    static CounterfactualExplainabilityRequestDto dto(Map<String, Object> inputs) {
        CounterfactualExplainabilityRequestDto dto = new CounterfactualExplainabilityRequestDto();
        dto.executionId = "1";
        dto.serviceUrl = "http://localhost/predict";
        dto.inputs = inputs;
        dto.goals = Map.of("approved", true);
        dto.maxRunningTimeSeconds = 30L;
        return dto;
    }

    @Test
    void capsTheRunningTimeAtTheMaxRecordAge() {
        assertEquals(5L, handler.explainabilityRequestFrom(dto(Map.of("income", 1))).getMaxRunningTimeSeconds());
    }

    @Test
    void refusesNestedValues() {
        // Both a map and a list count as nested. Each must fail with a message containing "not
        // flat", and assertTrue shows that message if the check fails.
        for (Object nested : List.of(Map.of("a", 1), List.of(1, 2))) {
            IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                    () -> handler.explainabilityRequestFrom(dto(Map.of("income", nested))));
            assertTrue(refused.getMessage().contains("not flat"), refused.getMessage());
        }
    }
}
