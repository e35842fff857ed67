// Stand-in for the game's NBT compound: named values that keep their types, written to and read from
// a plain text form of the stand-in's own (one "type key value" line each).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128344_(String key, byte value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public byte m_128445_(String key) {
        // A key set by m_128379_ holds a Boolean, not a Number, so it reads 0; the game stores
        // booleans as bytes, so it reads 1.
        return values.get(key) instanceof Number n ? n.byteValue() : 0;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public boolean m_128471_(String key) {
        // Only a stored Boolean is true here; the game takes any number's byte value and is true
        // when it is not zero.
        return values.get(key) instanceof Boolean b && b;
    }

    /** Type ids: 1 byte (booleans too), 3 int, 4 long; 99 any number. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        int id = value instanceof Byte || value instanceof Boolean ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : 0;
        return id != 0 && (type == 99 || type == id);
    }

    public String write() {
        StringJoiner lines = new StringJoiner("\n", "", "\n");
        values.forEach((key, value) -> lines.add(value.getClass().getSimpleName() + " " + key + " " + value));
        return lines.toString();
    }

    public static CompoundTag read(List<String> lines) {
        CompoundTag tag = new CompoundTag();
        for (String line : lines) {
            String[] parts = line.split(" ", 3);
            if (parts.length < 3) continue;
            tag.values.put(parts[1], switch (parts[0]) {
                case "Byte" -> Byte.valueOf(parts[2]);
                case "Integer" -> Integer.valueOf(parts[2]);
                case "Long" -> Long.valueOf(parts[2]);
                case "Boolean" -> Boolean.valueOf(parts[2]);
                default -> parts[2];
            });
        }
        return tag;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
