package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the host: the client world, holding the players in it. */
public class class_638 {
    public final Map<UUID, class_1657> players = new HashMap<>();

    public class_1657 method_18470(UUID id) {
        return players.get(id);
    }
}
