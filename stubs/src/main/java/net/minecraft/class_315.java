package net.minecraft;

/** Stand-in for the host: game options, holding the player-list key mapping on Tab. */
public class class_315 {
    public final class_304 field_1907 = class_304.register(new class_304("key.playerlist", class_3675.class_307.field_1668, 258,
            class_304.class_11900.method_74698(class_2960.method_12829("multiplayer"))));
}
