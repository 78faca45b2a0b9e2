package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the host: a remote player. */
public class class_745 extends class_1657 {
    public class_745(class_638 level, GameProfile profile) {
        super(level, profile);
    }
}
