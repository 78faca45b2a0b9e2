package net.pelveno.classictabinspector.mixin;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accessor to read the private `key` field from KeyMapping. */
@Mixin(class_304.class)
public interface KeyMappingAccessor {
    /**
     * Mixin implements this getter at runtime to return the private field named key.
     */
    @Accessor("key")
    class_3675.class_306 classicTabInspector$getKey();
}
