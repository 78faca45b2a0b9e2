package net.pelveno.classictabinspector.mixin;

import net.pelveno.classictabinspector.ClassicTabInspectorAccessor;
import net.pelveno.classictabinspector.ClassicTabInspectorMod;
import net.pelveno.classictabinspector.client.PlayerInspectorScreen;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Open the inspector when the player left-clicks while the tab list is open.
 * Intercepts mouse button events and cancels vanilla
 * handling when we open our screen.
 */
@Mixin(class_312.class)
public class MouseClickMixin {

    /**
     * Runs at HEAD so that cancelling skips vanilla handling of this click.
     */
    @Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
    private void onOnButton(long window, class_11910 buttonInfo, int action, CallbackInfo ci) {
        try {
            // action == 1 is press (GLFW)
            if (action != 1) return;
            if (buttonInfo == null) return;
            // Only handle left button (0)
            if (buttonInfo.comp_4801() != 0) return;

            class_310 mc = class_310.method_1551();
            // Only handle clicks while a screen is open
            if (mc.field_1755 == null) return;
            // check the player list key is held
            if (!ClassicTabInspectorMod.isPlayerListKeyPressed()) return;
            // Make sure the PlayerTabOverlay exists
            if (mc.field_1705 == null) return;
            if (mc.field_1705.method_1750() == null) return;
            class_355 overlay = mc.field_1705.method_1750();
            // Only overlays carrying TabHoverMixin implement the accessor; any other overlay
            // leaves the click to vanilla.
            if (!(overlay instanceof ClassicTabInspectorAccessor)) return;

            ClassicTabInspectorAccessor accessor = (ClassicTabInspectorAccessor) overlay;
            class_640 hovered = accessor.classicTabInspector$getHoveredPlayer();
            // The hovered player is set at the end of each tab list render, so it reflects the
            // last drawn frame.
            if (hovered == null) return;
            if (hovered.method_2966() == null) return;

            // Open inspector
                mc.method_1507(new PlayerInspectorScreen(hovered));
                // This is reached only after the screen is set; if opening throws, the click is
                // not cancelled and vanilla still handles it.
                ci.cancel();
        } catch (Throwable t) {
            // Errors are logged rather than rethrown, so a failure here never breaks mouse input.
            ClassicTabInspectorMod.LOGGER.error("Error in MouseClickMixin onOnButton", t);
        }
    }
}
