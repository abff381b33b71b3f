/*
 * Splits one configuration line into a key, the brace block after it and the space-separated words
 * that follow, and parses that block into a JSON object when it is one. The constructor does all
 * the work once and stores the parts. The getters then read the stored object and return the
 * caller's default for any option that is absent or JSON null; the numeric getters also fall back
 * when a value cannot be read as a number.
 */
package to.gallalix.factorycraft.mythicdungeons.utils;

import java.io.StringReader;
import java.util.Arrays;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/*
 * The text form Key{k=v;k2="v2"} arg0 arg1: the key, its options (read as lenient JSON: '=' or ':' between a name
 * and its value, ';' between pairs, quotes only where needed) and the words after the closing brace
 */
public class JsonConfig {
    private final String text;
    private final String key;
    private final String value;
    private final String[] args;
    private final JsonObject json;

    public JsonConfig(String text) {
        this.text = text;
        int open = text.indexOf('{');
        // Example: for "Key{k=v} a b", open is 3 and close is 7, so key is "Key", value is
        // "Key{k=v}" and args are a and b.
        int close = open < 0 ? -1 : matchingBrace(text, open);
        // Without braces the key is the first word and the remaining words become args: "Mob
        // zombie 3" gives key Mob and args zombie and 3. An opening brace with no match gives the
        // key alone, no args and empty options.
        this.key = (open < 0 ? text.split(" ", 2)[0] : text.substring(0, open)).trim();
        this.value = close < 0 ? key : text.substring(0, close + 1).trim();
        String rest = close < 0 ? (open < 0 && text.contains(" ") ? text.split(" ", 2)[1] : "") : text.substring(close + 1);
        this.args = rest.trim().isEmpty() ? new String[0] : rest.trim().split("\\s+");
        JsonObject parsed = new JsonObject();
        if (close > open) {
            JsonReader reader = new JsonReader(new StringReader(text.substring(open, close + 1)));
            // Lenient mode is what lets the JSON reader accept '=' after a name, ';' between pairs
            // and unquoted words.
            reader.setLenient(true);
            try {
                JsonElement element = JsonParser.parseReader(reader);
                // A block that is not a JSON object, or that fails to parse, leaves the options
                // empty instead of failing the whole line.
                if (element.isJsonObject()) {
                    parsed = element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // not options: the braces hold something else (an SNBT item, say)
            }
        }
        this.json = parsed;
    }

    private static int matchingBrace(String text, int open) {
        int depth = 0;
        boolean quoted = false;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            // A quote preceded by a backslash does not toggle, and braces inside quotes are not
            // counted. The character at open is the brace itself, so the look one character back
            // only happens for later positions.
            if (c == '"' && text.charAt(i - 1) != '\\') {
                quoted = !quoted;
            } else if (!quoted && c == '{') {
                depth++;
            } else if (!quoted && c == '}' && --depth == 0) {
                // Returns the brace that brings the depth back to zero, i.e. the one closing the
                // first brace. -1 means the braces never balance.
                return i;
            }
        }
        return -1;
    }

    public String getKey() {
        return key;
    }

    /*
     * The text without its args
     */
    public String getValue() {
        return value;
    }

    public String[] args() {
        // Returns a copy, so callers cannot change the stored words.
        return Arrays.copyOf(args, args.length);
    }

    public JsonObject json() {
        return json;
    }

    public boolean contains(String name) {
        // A JSON null counts as absent, so for k=null every getter returns its default.
        return json.has(name) && !json.get(name).isJsonNull();
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String def) {
        if (!contains(name)) {
            return def;
        }
        JsonElement e = json.get(name);
        // Objects and arrays come back as their JSON text instead of failing.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int def) {
        try {
            // The value is read as a double and then truncated, so 2.9 gives 2. Text that is not a
            // number gives the default.
            return contains(name) ? (int) json.get(name).getAsDouble() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    public long getLong(String name) {
        return getLong(name, 0);
    }

    public long getLong(String name, long def) {
        try {
            return contains(name) ? json.get(name).getAsLong() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    public double getDouble(String name) {
        return getDouble(name, 0);
    }

    public double getDouble(String name, double def) {
        try {
            return contains(name) ? json.get(name).getAsDouble() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean def) {
        // Anything other than a case-insensitive "true", such as yes or 1, reads as false.
        return contains(name) ? Boolean.parseBoolean(getString(name)) : def;
    }

    @Override
    public String toString() {
        return text;
    }
}
