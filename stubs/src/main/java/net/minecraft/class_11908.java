package net.minecraft;

/** Stand-in for the host: a key event carrying the key code. */
public record class_11908(int key) {
}
