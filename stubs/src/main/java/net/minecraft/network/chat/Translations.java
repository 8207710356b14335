// Stand-in for Minecraft's translation lookup (Language): the en_us.json files of the classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads {@code assets/<namespace>/lang/en_us.json} lazily, for each namespace a key names
 * ({@code item.cortescombat.x} looks in cortescombat, then minecraft).
 */
final class Translations {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new ConcurrentHashMap<>();

    private Translations() {
    }

    /**
     * Searches only the namespaces named by parts of the key, then minecraft, while Minecraft's
     * Language uses one table built from all loaded files.
     */
    static String get(String key) {
        for (String part : key.split("\\.")) {
            if (part.isEmpty() || !part.matches("[a-z0-9_.-]+")) continue;
            String found = load(part).get(key);
            if (found != null) return found;
        }
        return load("minecraft").get(key);
    }

    private static Map<String, String> load(String namespace) {
        return BY_NAMESPACE.computeIfAbsent(namespace, ns -> {
            Map<String, String> map = new HashMap<>();
            ClassLoader loader = Translations.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (Exception e) {
                // an unreadable file translates nothing
            }
            return map;
        });
    }

    /** Fills {@code %s} and {@code %1$s} with the arguments (components as their text). */
    static String format(String pattern, Object[] args) {
        // Unlike Minecraft, %% stays doubled when there are no arguments, any letter is filled
        // like %s, and an index past the arguments gives empty text rather than a format error.
        if (args == null || args.length == 0 || pattern.indexOf('%') < 0) return pattern;
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if ("%".equals(m.group(2))) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index >= 0 && index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
