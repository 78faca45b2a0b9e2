package net.minecraft;

/** Stand-in for the host: a living entity in a world. */
public class class_1309 {
    private final class_638 level;

    public class_1309(class_638 level) {
        this.level = level;
    }

    public class_638 method_73183() {
        return level;
    }
}
