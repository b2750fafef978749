/*
 * Drives the /counterfactuals endpoint of the running service against a model service run by
 * stubs/model_service.py on a free port. Every request carries the same loan inputs and domains,
 * varying the URL and goals, and the tests read status, validity, inputs and outputs from the JSON
 * answer. The service is started with a 2000 ms max record age, which caps each search at 2 s, so
 * tests against a silent or unreachable model end quickly.
 */
package org.kie.kogito.explainability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.runner.RunningService;

/** Through the running service and the model-service stand-in in stubs/. */
class CounterfactualResourceTest {

    static final ObjectMapper JSON = new ObjectMapper();
    static RunningService service;
    static Process model;
    static String modelUrl;

    @BeforeAll
    static void start() throws Exception {
        int port = RunningService.freePort();
        // stderr is discarded; the port is the script's only argument.
        model = new ProcessBuilder("python3", "stubs/model_service.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        modelUrl = "http://localhost:" + port + "/predict";
        service = RunningService.start("mp.messaging.incoming.trusty-explainability-request.throttled.unprocessed-record-max-age.ms=2000");
        // Waits up to about 5 s, 50 tries 100 ms apart, for the model port to accept; it returns
        // on the first connection and otherwise goes on without failing.
        for (int i = 0; i < 50; i++) {
            try (Socket up = new Socket("localhost", port)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
    }

    @AfterAll
    static void stop() {
        service.close();
        model.destroyForcibly();
    }

    /**
     * debt has no search domain so it never changes; income may range from 0 to 10000 and employed
     * between true and false. The 30 s asked for is capped to 2 s by the service setting.
     */
    static Map<String, Object> explain(String url, String goals, int expectedStatus) throws Exception {
        HttpResponse<String> response = service.post("/counterfactuals", "{\"executionId\": \"e1\", \"serviceUrl\": \"" + url + "\","
                + "\"inputs\": {\"income\": 2000, \"debt\": 1500, \"employed\": false}, \"goals\": " + goals + ","
                + "\"searchDomains\": {\"income\": {\"lowerBound\": 0, \"upperBound\": 10000}, \"employed\": {\"categories\": [true, false]}},"
                + "\"maxRunningTimeSeconds\": 30}");
        assertEquals(expectedStatus, response.statusCode(), response.body());
        return JSON.readValue(response.body(), Map.class);
    }

    @Test
    void findsTheInputsThatGetTheLoanApproved() throws Exception {
        Map<String, Object> result = explain(modelUrl, "{\"approved\": true}", 200);

        assertEquals("SUCCEEDED", result.get("status"));
        assertEquals(true, result.get("valid"));
        Map<String, Object> inputs = (Map<String, Object>) result.get("inputs");
        // The input without a domain keeps its original value.
        assertEquals(1500, inputs.get("debt"));
        assertEquals(true, inputs.get("employed"));
        int income = (Integer) inputs.get("income");
        assertTrue(income >= 3000 && income <= 10000, "income " + income);
        assertEquals(true, ((Map<String, Object>) result.get("outputs")).get("approved"));
    }

    @Test
    void goalsOutsideTheDomainsGiveAnInvalidResult() throws Exception {
        // An unreachable goal still completes: status SUCCEEDED with valid false.
        Map<String, Object> result = explain(modelUrl, "{\"disposableIncome\": 20000}", 200);

        assertEquals("SUCCEEDED", result.get("status"));
        assertEquals(false, result.get("valid"));
    }

    @Test
    void aModelServiceThatIsDownGivesAFailedResult() throws Exception {
        // A freshly freed port has no listener, so the connection is refused, and a URL without a
        // scheme fails as invalid; both answer 200 with status FAILED and the cause in
        // statusDetails.
        Map<String, Object> result = explain("http://localhost:" + RunningService.freePort() + "/predict", "{\"approved\": true}", 200);

        assertEquals("FAILED", result.get("status"));
        assertTrue(((String) result.get("statusDetails")).contains("Connection refused"), result.toString());
        Map<String, Object> noScheme = explain("localhost:8081/predict", "{\"approved\": true}", 200);
        assertEquals("FAILED", noScheme.get("status"));
        assertTrue(((String) noScheme.get("statusDetails")).contains("Invalid url"), noScheme.toString());
    }

    @Test
    void theRunningTimeIsCappedAtTheMaxRecordAge() throws Exception {
        // This socket accepts connections but never answers, so only the 2 s cap ends the search.
        try (ServerSocket silent = new ServerSocket(0)) {
            long start = System.nanoTime();
            Map<String, Object> result = explain("http://localhost:" + silent.getLocalPort() + "/predict", "{\"approved\": true}", 200);

            assertEquals(false, result.get("valid"));
            // 10 s leaves room for the 2 s search plus request overhead.
            assertTrue(System.nanoTime() - start < 10_000_000_000L, "asked for 30 s, capped at 2 s");
        }
    }

    @Test
    void fieldsThatTheRequestDoesNotHaveAreLeftAside() throws Exception {
        // modelVersion is not a request field and is ignored rather than refused.
        HttpResponse<String> response = service.post("/counterfactuals", "{\"executionId\": \"e\", \"serviceUrl\": \"" + modelUrl
                + "\", \"inputs\": {\"employed\": false}, \"goals\": {\"approved\": false}, \"modelVersion\": 2}");
        assertEquals(200, response.statusCode(), response.body());
        assertTrue(response.body().contains("\"valid\":true"), response.body());
    }

    @Test
    void requestsThatCannotBeTakenAnswer400WithTheReason() throws Exception {
        // Each pair is a body and the text its 400 answer must contain; the first three each lack
        // one required field, and the fourth has a nested input.
        for (String[] refused : List.of(new String[] { "{\"serviceUrl\": \"u\", \"goals\": {\"a\": 1}}", "executionId" },
                new String[] { "{\"executionId\": \"e\", \"goals\": {\"a\": 1}}", "serviceUrl" },
                new String[] { "{\"executionId\": \"e\", \"serviceUrl\": \"u\"}", "goals" },
                new String[] { "{\"executionId\": \"e\", \"serviceUrl\": \"u\", \"goals\": {\"a\": 1}, \"inputs\": {\"x\": [1]}}", "not flat" })) {
            HttpResponse<String> response = service.post("/counterfactuals", refused[0]);
            assertEquals(400, response.statusCode(), refused[0]);
            assertTrue(response.body().contains(refused[1]), response.body());
        }
    }
}
