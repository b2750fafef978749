/*
 * Reads the application's configuration into typed config objects by reflection. readConfig builds
 * and registers the SmallRyeConfig kept in a static field. readRoots needs that field, so it must
 * run after readConfig; it fills one public static field per root. root turns each root's
 * annotation into a key prefix, and group creates the class and sets each instance field through
 * value. value recurses into nested groups and maps, wraps the Optional kinds, and converts plain
 * items through converter, falling back to the item's default.
 */
package io.quarkus.runtime.generated;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;

import org.eclipse.microprofile.config.spi.Converter;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;

/**
 * The application's config and one static field per config root that the steps read, each filled from the config
 * under its root's prefix: item names and defaults, nested groups, Optional, List, Set and maps.
 */
public class Config {

    public static io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration_2;
    public static io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig;
    public static io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig;
    public static io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;
    public static io.quarkus.runtime.LiveReloadConfig LiveReloadConfig_2;
    public static io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig OpenApiRuntimeConfig;
    public static io.quarkus.vertx.core.runtime.config.VertxConfiguration VertxConfiguration;
    public static io.quarkus.oidc.runtime.OidcConfig OidcConfig;
    public static io.quarkus.runtime.TlsConfig TlsConfig;
    public static io.quarkus.resteasy.runtime.ResteasyVertxConfig ResteasyVertxConfig;
    public static io.quarkus.jackson.runtime.JacksonBuildTimeConfig JacksonBuildTimeConfig;
    public static io.quarkus.runtime.LocalesBuildTimeConfig LocalesBuildTimeConfig;
    public static io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig HibernateValidatorBuildTimeConfig;

    /**
     * Set by readConfig and read by every lookup below, so calling readRoots first fails as soon
     * as the first item is read.
     */
    private static SmallRyeConfig config;

    /** Builds the config from application.properties, system properties and env, and registers it. */
    public static void readConfig() {
        config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withSources(new HttpHostConfigSource(Integer.MIN_VALUE + 100))
                .build();
        QuarkusConfigFactory.setConfig(config);
    }

    public static void readRoots() {
        HttpConfiguration_2 = root(io.quarkus.vertx.http.runtime.HttpConfiguration.class);
        HttpBuildTimeConfig = root(io.quarkus.vertx.http.runtime.HttpBuildTimeConfig.class);
        ThreadPoolConfig = root(io.quarkus.runtime.ThreadPoolConfig.class);
        ShutdownConfig = root(io.quarkus.runtime.shutdown.ShutdownConfig.class);
        LiveReloadConfig_2 = root(io.quarkus.runtime.LiveReloadConfig.class);
        OpenApiRuntimeConfig = root(io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig.class);
        VertxConfiguration = root(io.quarkus.vertx.core.runtime.config.VertxConfiguration.class);
        OidcConfig = root(io.quarkus.oidc.runtime.OidcConfig.class);
        TlsConfig = root(io.quarkus.runtime.TlsConfig.class);
        ResteasyVertxConfig = root(io.quarkus.resteasy.runtime.ResteasyVertxConfig.class);
        JacksonBuildTimeConfig = root(io.quarkus.jackson.runtime.JacksonBuildTimeConfig.class);
        LocalesBuildTimeConfig = root(io.quarkus.runtime.LocalesBuildTimeConfig.class);
        HibernateValidatorBuildTimeConfig = root(io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig.class);
    }

    static <T> T root(Class<T> type) {
        ConfigRoot root = type.getAnnotation(ConfigRoot.class);
        String name = root.name();
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            // With the default name, the simple name loses a trailing Config or Configuration and
            // any Runtime, RunTime or BuildTime before it, then is hyphenated: HttpBuildTimeConfig
            // becomes http and ThreadPoolConfig becomes thread-pool.
            name = hyphenate(type.getSimpleName().replaceFirst("(Runtime|RunTime|BuildTime)?(Config|Configuration)$", ""));
        }
        // PARENT puts the root's items directly under the prefix; any other name adds one segment,
        // such as the prefix followed by .thread-pool.
        return group(type, name.equals(ConfigItem.PARENT) ? root.prefix() : root.prefix() + "." + name);
    }

    private static <T> T group(Class<T> type, String prefix) {
        try {
            // The class needs a no-arg constructor, which may be private because access is forced;
            // a missing one surfaces as the IllegalStateException below.
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T group = constructor.newInstance();
            // A group also takes the items of the classes it extends.
            for (Class<?> declaring = type; declaring != Object.class; declaring = declaring.getSuperclass()) {
                // Subclass fields are read before superclass fields, and fields without ConfigItem
                // are read too, under their hyphenated names.
                for (Field field : declaring.getDeclaredFields()) {
                    // Static, final and synthetic fields, such as an inner class's outer
                    // reference, are not items and keep what they hold.
                    if (field.isSynthetic() || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    ConfigItem item = field.getAnnotation(ConfigItem.class);
                    String name = itemName(field);
                    String key = name.equals(ConfigItem.PARENT) ? prefix : prefix + "." + name;
                    Object value = value(field.getGenericType(), key, item == null ? ConfigItem.NO_DEFAULT : item.defaultValue(),
                            field.getAnnotation(ConvertWith.class));
                    // Example: a group under p has an item enabled and a String map under PARENT,
                    // so the property p.enabled would also become the map key enabled; the removal
                    // keeps it only as the item.
                    if (value instanceof Map && name.equals(ConfigItem.PARENT)) {
                        // A map under the group's own prefix leaves the group's items out of its keys.
                        ((Map<?, ?>) value).keySet().removeIf(mapKey -> isItem(type, (String) mapKey));
                    }
                    // A null result leaves the field's initial value in place, so a primitive or a
                    // field initializer keeps its own value when nothing is configured.
                    if (value != null) {
                        field.set(group, value);
                    }
                }
            }
            return group;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read config group " + type.getName() + " under " + prefix, e);
        }
    }

    /** The name of a field's item under its group's prefix, or PARENT for an item that takes the prefix itself. */
    private static String itemName(Field field) {
        ConfigItem item = field.getAnnotation(ConfigItem.class);
        String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
        // HYPHENATED_ELEMENT_NAME turns requestTimeout into request-timeout, and ELEMENT_NAME
        // keeps the field name as written. Any other value, PARENT included, is used as given, and
        // a field without ConfigItem counts as hyphenated.
        return name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME) ? hyphenate(field.getName()) : name.equals(ConfigItem.ELEMENT_NAME) ? field.getName() : name;
    }

    /** Whether a group, or a group it holds under its own prefix, has an item of this name. */
    private static boolean isItem(Class<?> type, String name) {
        for (Class<?> declaring = type; declaring != Object.class; declaring = declaring.getSuperclass()) {
            for (Field field : declaring.getDeclaredFields()) {
                // Only fields annotated with ConfigItem count here, and a PARENT field counts only
                // through the items of its group type, searched recursively.
                if (field.isAnnotationPresent(ConfigItem.class) && (itemName(field).equals(ConfigItem.PARENT)
                        ? field.getType().isAnnotationPresent(ConfigGroup.class) && isItem(field.getType(), name)
                        : itemName(field).equals(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object value(Type type, String key, String defaultValue, ConvertWith convertWith) throws ReflectiveOperationException {
        // Checks run in order: nested group, map, the three primitive Optionals, then Optional and
        // plain values; the first match decides how the key is read.
        Class<?> raw = raw(type);
        if (raw.isAnnotationPresent(ConfigGroup.class)) {
            return group(raw, key);
        }
        if (raw == Map.class) {
            return map(argument(type, 1), key);
        }
        if (raw == OptionalInt.class || raw == OptionalLong.class || raw == OptionalDouble.class) {
            Class<?> boxed = raw == OptionalInt.class ? Integer.class : raw == OptionalLong.class ? Long.class : Double.class;
            // The boxed converter does the parsing, then the result is rewrapped: a value of 8 for
            // an OptionalInt becomes OptionalInt.of(8), and a missing key becomes
            // OptionalInt.empty().
            Optional<?> value = config.getOptionalValue(key, converter(boxed, convertWith));
            return raw == OptionalInt.class ? value.map(v -> OptionalInt.of((Integer) v)).orElse(OptionalInt.empty())
                    : raw == OptionalLong.class ? value.map(v -> OptionalLong.of((Long) v)).orElse(OptionalLong.empty())
                            : value.map(v -> OptionalDouble.of((Double) v)).orElse(OptionalDouble.empty());
        }
        boolean optional = raw == Optional.class;
        // For Optional<T> the converter is built for T, otherwise for the field's full type, so
        // List<Integer> gets a collection converter of integers.
        Converter<?> converter = converter(optional ? argument(type, 0) : type, convertWith);
        Optional<?> value = config.getOptionalValue(key, converter);
        if (value.isEmpty() && !defaultValue.equals(ConfigItem.NO_DEFAULT)) {
            // The default goes through the same converter as a configured value, so a default of
            // 60 for an Integer item becomes 60; a null conversion leaves the value empty.
            value = Optional.ofNullable(converter.convert(defaultValue));
        }
        // Optional fields always get an Optional, and a missing List or Set becomes an empty
        // collection; any other missing item gives null, which group skips.
        return optional ? value : value.isPresent() ? value.get() : raw == List.class ? new ArrayList<>() : raw == Set.class ? new java.util.HashSet<>() : null;
    }

    /** A map's keys are the next name segment after its key, quoted or not; a group's key has names below it. */
    private static Map<String, Object> map(Type valueType, String key) throws ReflectiveOperationException {
        Map<String, Object> map = new HashMap<>();
        // The trailing dot keeps a.bc from counting as a property under a.b.
        String start = key + ".";
        boolean leaf = !raw(valueType).isAnnotationPresent(ConfigGroup.class) && raw(valueType) != Map.class;
        for (String property : config.getPropertyNames()) {
            if (!property.startsWith(start)) {
                continue;
            }
            String rest = property.substring(start.length());
            // A quoted segment runs to its closing quote and may hold dots: under a.b, the
            // property a.b."x.y".port gives "x.y", while a.b.x.port gives x.
            String name = rest.startsWith("\"") ? rest.substring(0, rest.indexOf('"', 1) + 1) : rest.split("\\.", 2)[0];
            // Leaf maps take only properties ending at the name, so a.b.x=1 gives entry x while
            // a.b.x.y is skipped; group and map values take only longer ones. containsKey reads
            // each entry once.
            if (!map.containsKey(unquote(name)) && leaf == rest.equals(name)) {
                // The entry is read under its quoted key but stored unquoted, with no default and
                // no ConvertWith.
                map.put(unquote(name), value(valueType, start + name, ConfigItem.NO_DEFAULT, null));
            }
        }
        return map;
    }

    private static String unquote(String name) {
        return name.startsWith("\"") ? name.substring(1, name.length() - 1) : name;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Converter<?> converter(Type type, ConvertWith convertWith) throws ReflectiveOperationException {
        Class raw = raw(type);
        // ConvertWith and the enum rule reach the elements through the recursion; the collection
        // converter fills a HashSet for Set and an ArrayList for List.
        if (raw == List.class || raw == Set.class) {
            return Converters.newCollectionConverter(converter(argument(type, 0), convertWith),
                    raw == Set.class ? java.util.HashSet::new : ArrayList::new);
        }
        // An empty value counts as none, whatever the converter.
        if (convertWith != null) {
            return Converters.newEmptyValueConverter(convertWith.value().getDeclaredConstructor().newInstance());
        }
        if (raw.isEnum()) {
            return Converters.newEmptyValueConverter(new HyphenateEnumConverter(raw));
        }
        // requireConverter is asked for the boxed class, so an int item uses the Integer
        // converter; with none registered the lookup fails.
        return Converters.newEmptyValueConverter(config.requireConverter(raw.isPrimitive() ? boxed(raw) : raw));
    }

    private static Class<?> boxed(Class<?> primitive) {
        return primitive == int.class ? Integer.class : primitive == long.class ? Long.class : primitive == boolean.class ? Boolean.class
                : primitive == double.class ? Double.class : primitive == float.class ? Float.class : primitive == char.class ? Character.class
                        : primitive == short.class ? Short.class : Byte.class;
    }

    private static Class<?> raw(Type type) {
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }

    private static Type argument(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }

    /** bindAddress becomes bind-address, requestDNSTimeout becomes request-dns-timeout. */
    static String hyphenate(String name) {
        // The first pass splits a lower-case letter or digit from a following capital, and the
        // second splits an acronym's last capital from the word after it, so DNSTimeout becomes
        // DNS-Timeout.
        return name.replaceAll("([a-z0-9])([A-Z])", "$1-$2").replaceAll("([A-Z])([A-Z][a-z])", "$1-$2").toLowerCase();
    }
}
