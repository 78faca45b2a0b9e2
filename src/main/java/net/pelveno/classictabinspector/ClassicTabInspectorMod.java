/*
 * Registers one key binding in its own category and, at the end of each client tick while both a
 * player and a world exist, opens a CursorActivationScreen when that binding is pressed while the
 * player-list key is held. isPlayerListKeyPressed is shared with that screen, which calls it every
 * tick to decide when to close. When no screen is open it trusts the mapping's pressed state. When
 * a screen is open and that state reads false, it polls the physical keyboard key through the
 * window instead.
 */
package net.pelveno.classictabinspector;

import net.pelveno.classictabinspector.client.CursorActivationScreen;
import net.pelveno.classictabinspector.mixin.KeyMappingAccessor;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassicTabInspectorMod implements ClientModInitializer {
    public static final String MOD_ID = "tabprofiles";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Assigned only in onInitializeClient, so it stays null until then; CursorActivationScreen
     * reads it to recognise a second press.
     */
    public static class_304 showCursorKeyBind;

    @Override
    public void onInitializeClient() {
        LOGGER.info("[TabProfiles] Инициализация клиентской части мода...");

        class_304.class_11900 customCategory = class_304.class_11900.method_74698(class_2960.method_12829("tabprofiles:general"));
        showCursorKeyBind = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.tabprofiles.show_cursor",
                class_3675.class_307.field_1668,
                342,
                customCategory
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skipping here leaves queued presses of the binding unconsumed until a world is
            // loaded.
            if (client.field_1724 == null || client.field_1687 == null) return;

            if (isPlayerListKeyPressed()) {
                // The loop drains every queued press in one tick, so presses made while held do
                // not pile up and fire later.
                while (showCursorKeyBind.method_1436()) {
                    // This uses continue rather than break so that presses made while another
                    // screen is open are still consumed and dropped.
                    if (client.field_1755 != null) continue;
                    client.method_1507(new CursorActivationScreen());
                }
            }
        });
    }

    public static boolean isPlayerListKeyPressed() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1690 == null || mc.field_1690.field_1907 == null) return false;
        if (mc.field_1690.field_1907.method_1434()) return true;

        // The fallback runs only while a screen is open; with no screen open, a false mapping
        // state is returned as is.
        if (mc.field_1755 != null) {
            try {
                // The bound key is read through the KeyMappingAccessor mixin. Only keyboard-type
                // keys are polled, so a mapping bound to a mouse button falls through to false
                // here.
                class_3675.class_306 key = ((KeyMappingAccessor) mc.field_1690.field_1907).classicTabInspector$getKey();
                if (key != null && key.method_1442() == class_3675.class_307.field_1668) {
                    return class_3675.method_15987(mc.method_22683(), key.method_1444());
                }
            } catch (Throwable t) {
                LOGGER.error("Ошибка при проверке физического состояния клавиши списка игроков", t);
            }
        }
        return false;
    }
}
