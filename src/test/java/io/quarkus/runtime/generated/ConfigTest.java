/*
 * Checks how Config reads quarkus.oidc settings, given as system properties, into OidcConfig: keys
 * directly under quarkus.oidc fill the default tenant, token-cache fills its own group, and
 * quarkus.oidc.<name>.* makes a named tenant.
 */
package io.quarkus.runtime.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import io.quarkus.oidc.runtime.OidcConfig;

class ConfigTest {

    @Test
    void aGroupTakesTheItemsItInheritsAndAParentMapLeavesThemOut() {
        Map<String, String> settings = Map.of("quarkus.oidc.auth-server-url", "http://localhost/realms/a", "quarkus.oidc.credentials.secret", "s",
                "quarkus.oidc.token-cache.max-size", "5", "quarkus.oidc.b.auth-server-url", "http://localhost/realms/b");
        // System properties serve as the config source and must be set before readConfig; finally
        // clears them so later tests see none.
        settings.forEach(System::setProperty);
        try {
            Config.readConfig();
            OidcConfig oidc = Config.root(OidcConfig.class);

            assertEquals(Optional.of("http://localhost/realms/a"), oidc.defaultTenant.authServerUrl);
            assertEquals(Optional.of("s"), oidc.defaultTenant.credentials.secret);
            assertEquals(5, oidc.tokenCache.maxSize);
            // Only b is a named tenant: default-tenant keys such as credentials and token-cache
            // are not taken as tenant names.
            assertEquals(Set.of("b"), oidc.namedTenants.keySet());
            assertEquals(Optional.of("http://localhost/realms/b"), oidc.namedTenants.get("b").authServerUrl);
        } finally {
            settings.keySet().forEach(System::clearProperty);
        }
    }
}
