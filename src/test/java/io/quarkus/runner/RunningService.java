/*
 * Starts the application as a separate java process on a free port, with test settings passed as
 * -D system properties, and offers small HTTP helpers to call it. Output goes to a temporary log
 * file that output() reads; close kills the process and removes that file. launch returns at once,
 * while start polls health until the service answers.
 */
package io.quarkus.runner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The service started as a user starts it, GeneratedMain in its own JVM, on a free port. */
public class RunningService implements AutoCloseable {

    /**
     * One HttpClient for every instance and test.
     */
    static final HttpClient CLIENT = HttpClient.newHttpClient();

    public final Process process;
    public final int port;
    private final Path output;

    private RunningService(Process process, int port, Path output) {
        this.process = process;
        this.port = port;
        this.output = output;
    }

    public static int freePort() throws IOException {
        // Binding to port 0 lets the OS pick; the socket closes before the port is returned so the
        // child process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts the service with the given -D settings, without waiting for it. */
    public static RunningService launch(String... settings) throws IOException {
        int port = freePort();
        // Same java binary and classpath as the test JVM, so the child runs the same build.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dquarkus.http.port=" + port));
        for (String setting : settings) {
            command.add("-D" + setting);
        }
        command.add(GeneratedMain.class.getName());
        Path output = Files.createTempFile("service", ".log");
        // stderr is merged into stdout, and both go to the log file.
        return new RunningService(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output.toFile()).start(), port, output);
    }

    /** Starts the service and waits until its health endpoint answers. */
    public static RunningService start(String... settings) throws Exception {
        RunningService service = launch(settings);
        // Polls every 200 ms for up to 60 s and gives up early if the process exits; a non-200
        // answer or a refused connection keeps it waiting.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && service.process.isAlive(); Thread.sleep(200)) {
            try {
                if (service.get("/q/health").statusCode() == 200) {
                    return service;
                }
            } catch (IOException notYet) {
                // not listening yet
            }
        }
        // On timeout or early exit, the process is killed and the log text goes into the
        // exception.
        service.close();
        throw new IllegalStateException("The service did not start:\n" + service.output());
    }

    public HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return CLIENT.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    public HttpResponse<String> post(String path, String json) throws IOException, InterruptedException {
        return CLIENT.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
    }

    public String output() throws IOException {
        return Files.readString(output);
    }

    @Override
    public void close() {
        // A forcible kill, with no graceful shutdown.
        process.destroyForcibly();
        new File(output.toString()).delete();
    }
}
