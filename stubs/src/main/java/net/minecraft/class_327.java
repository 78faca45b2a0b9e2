package net.minecraft;

/** Stand-in for the host: the font; drawing uses Java2D (see class_332). */
public class class_327 {
}
