package io.quarkus.runner;

import io.quarkus.runtime.ApplicationLifecycleManager;

public class GeneratedMain {

    public static void main(String[] args) {
        // Logging goes through the JBoss log manager, so a failed start is reported on the console.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        // SIGTERM and SIGINT stop the application gracefully, and the process then ends with exit code 0.
        for (String signal : new String[] { "TERM", "INT" }) {
            // Handling a signal replaces the JVM's default action for it, so only exit(0) ends the
            // process on TERM or INT.
            sun.misc.Signal.handle(new sun.misc.Signal(signal), s -> ApplicationLifecycleManager.exit(0));
        }
        io.quarkus.runtime.Quarkus.run(args);
    }
}
