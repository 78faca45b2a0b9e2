package net.minecraft;

/** Stand-in for the host: a type the mod passes on and never reads. */
public class class_269 {
}
