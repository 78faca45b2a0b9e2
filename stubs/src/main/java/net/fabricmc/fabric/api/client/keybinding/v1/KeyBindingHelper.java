package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API: adds a key mapping to the game's mappings, refusing one registered twice. */
public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 mapping) {
        return class_304.register(mapping);
    }
}
