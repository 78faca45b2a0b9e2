/*
 * Declares accessors for a hovered player entry and a visibility flag.
 */
package net.pelveno.classictabinspector;

import net.minecraft.class_640;

public interface ClassicTabInspectorAccessor {
    class_640 classicTabInspector$getHoveredPlayer();
    boolean classicTabInspector$isVisible();
}
