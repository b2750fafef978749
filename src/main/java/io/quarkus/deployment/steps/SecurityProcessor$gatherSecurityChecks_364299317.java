/*
 * Builds the security checks for four interceptor classes and binds each check to one interceptor
 * method at startup. A single SecurityCheckRecorder creates the checks (roles-allowed, permit-all,
 * authenticated, deny-all) and stores each in the StartupContext under its own key. It then
 * creates a method builder under another key. Each of the eight addMethod calls reads that builder
 * and one check back from the context, and pairs the check with a class name, a method name and a
 * parameter-type list.
 */
package io.quarkus.deployment.steps;

/**
 * Runs as one startup task: deploy records the step name for the context and hands the real work
 * to deploy_0.
 */
public class SecurityProcessor$gatherSecurityChecks_364299317 implements io.quarkus.runtime.StartupTask {

    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        // The array has 11 slots: slot 0 holds the recorder and slots 1 to 10 hold the role and
        // parameter arrays, so storing one more array needs a larger size here or throws
        // ArrayIndexOutOfBoundsException.
        deploy_0(startupContext, new Object[11]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] execution) {
        // Each rolesAllowed call gets its own one-element array, which is stored in the execution
        // array and read back before use.
        String[] holder0 = new String[1];
        holder0[0] = "";
        execution[1] = holder0;
        execution[0] = new io.quarkus.security.runtime.SecurityCheckRecorder();
        String[] roles = (String[]) execution[1];
        io.quarkus.security.runtime.SecurityCheckRecorder recorder = (io.quarkus.security.runtime.SecurityCheckRecorder) execution[0];
        // The check stored under proxykey95 is later bound to the RolesAllowedInterceptor
        // constructor, and the second rolesAllowed result under proxykey96 is bound to that
        // class's intercept method.
        startupContext.putValue("proxykey95", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).rolesAllowed((java.lang.String[]) roles));
        String[] holder3 = new String[1];
        holder3[0] = "";
        execution[2] = holder3;
        roles = (java.lang.String[]) execution[2];
        startupContext.putValue("proxykey96", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).rolesAllowed((java.lang.String[]) roles));
        // Permit-all, authenticated and deny-all checks are each created twice, one instance per
        // method: the first key of each pair goes to the constructor entry and the second to the
        // intercept entry.
        startupContext.putValue("proxykey97", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).permitAll());
        startupContext.putValue("proxykey98", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).permitAll());
        startupContext.putValue("proxykey99", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).authenticated());
        startupContext.putValue("proxykey100", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).authenticated());
        startupContext.putValue("proxykey101", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).denyAll());
        startupContext.putValue("proxykey102", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).denyAll());
        // The builder must be stored before the first addMethod, because every addMethod reads it
        // back from proxykey104; all eight calls share this one builder.
        startupContext.putValue("proxykey104", ((io.quarkus.security.runtime.SecurityCheckRecorder) recorder).newBuilder());
        // Constructor entries get an empty parameter-type array, while intercept entries get a
        // one-element array naming javax.interceptor.InvocationContext.
        String[] holder10 = new String[0];
        execution[3] = holder10;
        // getValue returns Object, so the value is cast to RuntimeValue; a value of another type
        // under this key throws ClassCastException here.
        Object builder = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey104");
        java.lang.String[] params = (java.lang.String[]) execution[3];
        io.quarkus.security.spi.runtime.SecurityCheck securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey97");
        io.quarkus.runtime.RuntimeValue runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        // Binds the proxykey97 check to the no-argument PermitAllInterceptor constructor; the
        // other seven calls repeat the same sequence of reading the builder, the params and the
        // check, then calling addMethod.
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", params, securityCheck);
        String[] holder11 = new String[1];
        holder11[0] = "javax.interceptor.InvocationContext";
        execution[4] = holder11;
        // This read has no cast of its own; the assignment to runtimeValue below still casts and
        // checks the type.
        builder = startupContext.getValue("proxykey104");
        params = (java.lang.String[]) execution[4];
        securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey98");
        runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", params, securityCheck);
        String[] holder12 = new String[0];
        execution[5] = holder12;
        builder = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey104");
        params = (java.lang.String[]) execution[5];
        securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey95");
        runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", params, securityCheck);
        String[] holder13 = new String[1];
        holder13[0] = "javax.interceptor.InvocationContext";
        execution[6] = holder13;
        builder = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey104");
        params = (java.lang.String[]) execution[6];
        securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey96");
        runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept", params, securityCheck);
        String[] holder14 = new String[0];
        execution[7] = holder14;
        builder = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey104");
        params = (java.lang.String[]) execution[7];
        securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey101");
        runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", params, securityCheck);
        String[] holder15 = new String[1];
        holder15[0] = "javax.interceptor.InvocationContext";
        execution[8] = holder15;
        builder = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey104");
        params = (java.lang.String[]) execution[8];
        securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey102");
        runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", params, securityCheck);
        String[] holder16 = new String[0];
        execution[9] = holder16;
        builder = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey104");
        params = (java.lang.String[]) execution[9];
        securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey99");
        runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", params, securityCheck);
        String[] holder17 = new String[1];
        holder17[0] = "javax.interceptor.InvocationContext";
        execution[10] = holder17;
        builder = (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey104");
        params = (java.lang.String[]) execution[10];
        securityCheck = (io.quarkus.security.spi.runtime.SecurityCheck) startupContext.getValue("proxykey100");
        runtimeValue = (io.quarkus.runtime.RuntimeValue) builder;
        recorder.addMethod(runtimeValue, "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept", params, securityCheck);
        builder = startupContext.getValue("proxykey104");
        // create comes after all addMethod calls, so the builder it receives already holds all
        // eight method entries.
        recorder.create((io.quarkus.runtime.RuntimeValue) builder);
    }
}
