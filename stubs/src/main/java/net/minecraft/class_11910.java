package net.minecraft;

/** Stand-in for the host: a mouse button event. */
public record class_11910(int comp_4801) {
}
