package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the host: a player entity with its profile. */
public class class_1657 extends class_1309 {
    private final GameProfile profile;

    public class_1657(class_638 level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    public GameProfile profile() {
        return profile;
    }
}
