// Stand-in for the host's NBT Tag; the stand-in keeps tags as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;

public interface Tag {
    byte getId();

    JsonElement toJson();
}
