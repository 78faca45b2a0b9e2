/*
 * A screen that draws nothing itself and exists while the player-list key is held. It closes on
 * the first tick where ClassicTabInspectorMod.isPlayerListKeyPressed returns false, or when the
 * show-cursor binding is pressed again while it is open.
 */
package net.pelveno.classictabinspector.client;

import net.pelveno.classictabinspector.ClassicTabInspectorMod;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class CursorActivationScreen extends class_437 {

    public CursorActivationScreen() {
        super(class_2561.method_43470("Tab Cursor Activator"));
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {}

    public boolean method_25421() {
        return false;
    }

    public void method_52752(class_332 guiGraphics) {}

    protected void method_57734(class_332 guiGraphics) {}

    public boolean method_73150() {
        return true;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The check includes the physical-key fallback, because this screen being open is exactly
        // the case where that fallback applies.
        if (!ClassicTabInspectorMod.isPlayerListKeyPressed()) {
            this.method_25419();
        }
    }

    // Повторное нажатие клавиши показа курсора закрывает экран
    @Override
    public boolean method_25404(class_11908 event) {
        // Returning true consumes the event, so the press that closes the screen is not also
        // handled by the superclass.
        if (ClassicTabInspectorMod.showCursorKeyBind.method_1417(event)) {
            this.method_25419();
            return true;
        }
        return super.method_25404(event);
    }
}
