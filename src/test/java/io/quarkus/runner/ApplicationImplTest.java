/*
 * Tests the service end to end by starting it in its own JVM through RunningService and talking
 * HTTP to it: health and OpenAPI endpoints, a deny path permission, graceful shutdown on SIGTERM,
 * and a failing start on a bad config value. One shared instance serves the tests that only read;
 * tests that change settings or stop the process start their own and close it with
 * try-with-resources.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationImplTest {

    /**
     * Started once before all tests and killed after them.
     */
    static RunningService service;

    @BeforeAll
    static void start() throws Exception {
        service = RunningService.start();
    }

    @AfterAll
    static void stop() {
        service.close();
    }

    @Test
    void healthEndpointsAreUp() throws Exception {
        for (String path : List.of("", "/live", "/ready", "/well", "/started", "/group")) {
            HttpResponse<String> health = service.get("/q/health" + path);
            assertEquals(200, health.statusCode(), path);
            // Spaces are stripped so both compact and pretty-printed JSON match.
            assertTrue(health.body().replace(" ", "").contains("\"status\":\"UP\""), health.body());
        }
        assertTrue(service.get("/q/health/ready").body().contains("Graceful Shutdown"));
    }

    @Test
    void openApiDocumentIsServedAsYamlAndJson() throws Exception {
        HttpResponse<String> yaml = service.get("/q/openapi");
        assertEquals(200, yaml.statusCode());
        assertTrue(yaml.body().contains("openapi: 3.0.3") && yaml.body().contains("/counterfactuals:"), yaml.body());
        assertTrue(service.get("/q/openapi?format=JSON").body().contains("\"/counterfactuals\" : {"));
    }

    @Test
    void aDenyPermissionRefusesItsPathsOnly() throws Exception {
        try (RunningService closed = RunningService.start("quarkus.http.auth.permission.closed.paths=/q/openapi",
                "quarkus.http.auth.permission.closed.policy=deny")) {
            int status = closed.get("/q/openapi").statusCode();
            // Either refusal status is accepted; the health path, outside the permission, must
            // still answer 200.
            assertTrue(status == 401 || status == 403, "status " + status);
            assertEquals(200, closed.get("/q/health").statusCode());
        }
    }

    @Test
    void sigtermRefusesNewRequestsWhileOneRunsThenExitsWithZero() throws Exception {
        try (RunningService stopping = RunningService.start("quarkus.shutdown.timeout=3s");
                Socket running = new Socket("localhost", stopping.port)) {
            // A request whose body never ends stays in progress until the shutdown timeout.
            OutputStream out = running.getOutputStream();
            // Declares 100 body bytes but sends one, so the request stays open while shutdown
            // starts.
            out.write(("POST /counterfactuals HTTP/1.1\r\nHost: localhost\r\nContent-Type: application/json\r\nContent-Length: 100\r\n\r\n{")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            Thread.sleep(500);
            // Process.destroy sends SIGTERM on Unix-like systems; the half-second waits let the
            // request arrive first and then let shutdown begin.
            stopping.process.destroy();
            Thread.sleep(500);
            // During the 3 s shutdown timeout the service still answers but reports 503 on health,
            // and it then exits on its own with status 0.
            assertEquals(503, stopping.get("/q/health").statusCode());
            assertTrue(stopping.process.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, stopping.process.exitValue());
        }
    }

    @Test
    void aBadConfigValueFailsTheStartNamingTheProperty() throws Exception {
        // launch rather than start, because a service whose configuration fails never reports
        // healthy; the log must name the property.
        try (RunningService failing = RunningService.launch("trusty.explainability.counterfactuals.goalThreshold=abc")) {
            assertTrue(failing.process.waitFor(60, TimeUnit.SECONDS));
            assertEquals(1, failing.process.exitValue());
            assertTrue(failing.output().contains("trusty.explainability.counterfactuals.goalThreshold"), failing.output());
        }
    }
}
