/*
 * Tracks which tab-list row the mouse is over and draws a fading white highlight behind each row.
 * At the head of each tab-list render it converts the cursor to GUI-scaled coordinates, but only
 * when a screen is open and the list is shown. Each per-row ping-icon render then tests the cursor
 * against that row's box and paints the row's current highlight. At the render tail the row found
 * becomes the published hovered player, and every fade value steps toward 1 or 0. These three
 * hooks share the mouse fields and the temporary candidate, so they must run in that order within
 * one render.
 */
package net.pelveno.classictabinspector.mixin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.pelveno.classictabinspector.ClassicTabInspectorAccessor;
import net.pelveno.classictabinspector.ClassicTabInspectorMod;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_355.class)
public abstract class TabHoverMixin implements ClassicTabInspectorAccessor {

    /**
     * Published only at render tail and unchanged between renders, so readers such as the click
     * handler see the last completed frame; null when no row was hit.
     */
    @Unique
    private class_640 classicTabInspector$hoveredPlayer = null;

    /**
     * Reset at render head and overwritten by each matching row, so the last row whose box
     * contains the cursor wins.
     */
    @Unique
    private class_640 classicTabInspector$tempHoveredPlayer = null;

    /**
     * Kept above alphas: as the last initialiser, its call one line below the annotation gives the
     * constructor's return the annotation's line, and Mixin then drops the initialisers above it.
     */
    @Unique
    private long classicTabInspector$lastTime = System.currentTimeMillis();

    /**
     * Highlight strength per player UUID, kept in (0, 1]; entries that reach 0 are removed, so an
     * empty map means nothing is fading.
     */
    @Unique
    private final Map<UUID, Float> classicTabInspector$alphas = new HashMap<>();

    /**
     * In GUI-scaled units, meaningful only while the coords flag is true.
     */
    @Unique
    private double classicTabInspector$mouseX;

    @Unique
    private double classicTabInspector$mouseY;

    /**
     * False when no screen is open or the list is hidden, which disables row hit tests for that
     * frame.
     */
    @Unique
    private boolean classicTabInspector$hasMouseCoords;

    /**
     * Returned by isVisible and checked at render head as the list's visibility.
     */
    @Shadow
    private boolean field_2158;

    @Override
    public class_640 classicTabInspector$getHoveredPlayer() {
        return classicTabInspector$hoveredPlayer;
    }

    @Override
    public boolean classicTabInspector$isVisible() {
        return field_2158;
    }

    @Inject(
            method = "render",
            at = @At("HEAD")
    )
    private void onRenderHead(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 scoreboardObjective, CallbackInfo ci) {
        try {
            // Cleared first so a row hovered last frame is not carried over when no row matches
            // now.
            classicTabInspector$tempHoveredPlayer = null;
            class_310 mc = class_310.method_1551();
            if (mc.field_1755 != null && field_2158) {
                // convert mouse position (x,y) from screen pixels to GUI-scaled coordinates
                double guiWidth = mc.method_22683().method_4486();
                double winWidth = mc.method_22683().method_4480();
                double guiHeight = mc.method_22683().method_4502();
                double winHeight = mc.method_22683().method_4507();
                // Example: window 1920 px wide, GUI 480 wide, cursor at 960 gives 960 * 480 / 1920
                // = 240.
                classicTabInspector$mouseX = mc.field_1729.method_1603() * guiWidth / winWidth;
                classicTabInspector$mouseY = mc.field_1729.method_1604() * guiHeight / winHeight;
                classicTabInspector$hasMouseCoords = true;
            } else {
                classicTabInspector$hasMouseCoords = false;
            }
        } catch (Throwable t) {
            ClassicTabInspectorMod.LOGGER.error("Error in TabHoverMixin onRenderHead", t);
        }
    }

    @Inject(
            method = "renderPingIcon",
            at = @At("HEAD")
    )
    private void onRenderPingIcon(class_332 context, int width, int x, int y, class_640 playerInfo, CallbackInfo ci) {
        try {
            // Rows without a profile or id are neither hit-tested nor highlighted.
            if (playerInfo == null) return;
            if (playerInfo.method_2966() == null) return;
            if (playerInfo.method_2966().id() == null) return;

            // if we captured a mouse coordinate earlier, use that for geometric detection
                if (classicTabInspector$hasMouseCoords) {
                    double mx = classicTabInspector$mouseX;
                    double my = classicTabInspector$mouseY;
                    // Box is width wide and 9 tall; left and top are inclusive, right and bottom
                    // exclusive, so a cursor on the edge between stacked rows matches only the
                    // lower one.
                    if (mx >= x && mx < x + width && my >= y && my < y + 9) {
                        classicTabInspector$tempHoveredPlayer = playerInfo;
                    }
                }

            // animated hover visuals per player
            UUID uuid = playerInfo.method_2966().id();
            // Values come from the previous tail update, so the highlight lags the hit test by one
            // frame.
            Float alpha = classicTabInspector$alphas.get(uuid);
            if (alpha != null && alpha > 0.0f) {
                float maxAlpha = 0.20f;
                // Peak opacity is 20%: alpha 1 gives 51 (0x33FFFFFF), alpha 0.5 gives 25 after
                // truncation.
                int a = (int)(alpha * maxAlpha * 255);
                int argb = (a << 24) | 0x00FFFFFF;
                context.method_25294(x, y, x + width, y + 9, argb);
            }
        } catch (Throwable t) {
            ClassicTabInspectorMod.LOGGER.error("Error in TabHoverMixin onRenderPingIcon", t);
        }
    }

    /**
     * Tail injection after tab list render: finalize the hovered player
     * found by the per-row injections and update the hover fade animation.
     */
    @Inject(
            method = "render",
            at = @At("TAIL")
    )
    private void onRenderTail(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 scoreboardObjective, CallbackInfo ci) {
        try {
            classicTabInspector$hoveredPlayer = classicTabInspector$tempHoveredPlayer;
            // Nothing to animate, but the timestamp is still refreshed so idle time is not counted
            // in the next delta.
            if (classicTabInspector$alphas.isEmpty() && classicTabInspector$hoveredPlayer == null) {
                classicTabInspector$lastTime = System.currentTimeMillis();
                return;
            }

            long now = System.currentTimeMillis();
            // Seconds since the last tail; a 50 ms frame gives 0.05.
            float delta = (now - classicTabInspector$lastTime) / 1000.0f;
            classicTabInspector$lastTime = now;

            // ensure hovered player has an entry
            if (classicTabInspector$hoveredPlayer != null && classicTabInspector$hoveredPlayer.method_2966() != null && classicTabInspector$hoveredPlayer.method_2966().id() != null) {
                UUID hoveredId = classicTabInspector$hoveredPlayer.method_2966().id();
                // Starts at 0 so the loop below fades it in rather than showing it at full
                // strength.
                classicTabInspector$alphas.putIfAbsent(hoveredId, 0.0f);
            }

            // update all alpha values: fade in for hovered, fade out for others
            Iterator<Map.Entry<UUID, Float>> it = classicTabInspector$alphas.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Float> e = it.next();
                UUID id = e.getKey();
                float a = e.getValue();
                boolean isHovered = false;
                if (classicTabInspector$hoveredPlayer != null && classicTabInspector$hoveredPlayer.method_2966() != null && classicTabInspector$hoveredPlayer.method_2966().id() != null) {
                    isHovered = classicTabInspector$hoveredPlayer.method_2966().id().equals(id);
                }
                // Rate is 6 per second, so a full fade takes about 1/6 s; a 0.05 s frame moves
                // alpha by 0.3.
                if (isHovered) a = Math.min(1.0f, a + delta * 6.0f);
                else a = Math.max(0.0f, a - delta * 6.0f);
                if (a <= 0.0f) {
                    // Removal goes through the iterator, since removing through the map during
                    // iteration would throw.
                    it.remove();
                } else {
                    e.setValue(a);
                }
            }
        } catch (Throwable t) {
            // Errors are logged and swallowed so vanilla rendering continues.
            ClassicTabInspectorMod.LOGGER.error("Error in TabHoverMixin onRenderTail", t);
        }
    }
}
