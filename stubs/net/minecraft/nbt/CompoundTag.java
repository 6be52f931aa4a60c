// Stand-in for the host's CompoundTag: named numbers, compounds and lists, saved as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /**
     * Only int and boolean setters exist; the host's CompoundTag also stores strings, arrays and
     * other numbers.
     */
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public int m_128451_(String key) {
        return tags.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void m_128405_(String key, int value) { tags.put(key, value); }

    public boolean m_128471_(String key) { return m_128451_(key) != 0; }

    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type) ? list : new ListTag();
    }

    public Tag m_128365_(String key, Tag tag) {
        Object old = tags.put(key, tag);
        return old instanceof Tag t ? t : null;
    }

    @Override
    public byte getId() { return 10; }

    public CompoundTag copy() { return fromJson(toJson()); }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        tags.forEach((key, value) -> json.add(key, value instanceof Tag t ? t.toJson() : new JsonPrimitive((Number) value)));
        return json;
    }

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        json.entrySet().forEach(e -> tag.tags.put(e.getKey(), read(e.getValue())));
        return tag;
    }

    static Object read(JsonElement json) {
        if (json instanceof JsonObject o) return fromJson(o);
        if (json instanceof JsonArray a) {
            ListTag list = new ListTag();
            a.forEach(e -> list.add((Tag) read(e)));
            return list;
        }
        // Numbers parsed from JSON text lose their tag type; the host's keeps byte and int apart.
        return json.getAsNumber();
    }

    @Override
    public String toString() { return toJson().toString(); }
}
