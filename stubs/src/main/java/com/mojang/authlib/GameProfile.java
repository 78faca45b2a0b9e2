package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for the host's authlib: a player's id and name. */
public record GameProfile(UUID id, String name) {
}
