package unnamed;

/**
 * A stat line of an item or skill: its name and its value as text.
 */
public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValue(String key, int value) {
        this(key, String.valueOf(value));
    }
}
