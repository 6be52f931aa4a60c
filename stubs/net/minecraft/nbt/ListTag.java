// Stand-in for the host's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import com.google.gson.JsonArray;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public CompoundTag m_128728_(int index) {
        return list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public int size() { return list.size(); }

    /**
     * Takes any tag type; the host's ListTag throws when it differs from the elements' type.
     */
    @Override
    public void add(int index, Tag tag) { list.add(index, tag); }

    @Override
    public byte getId() { return 9; }

    @Override
    public JsonArray toJson() {
        JsonArray json = new JsonArray();
        list.forEach(t -> json.add(t.toJson()));
        return json;
    }
}
