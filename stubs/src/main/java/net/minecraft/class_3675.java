package net.minecraft;

/** Stand-in for the host: keyboard input, answering from the keys the window holds. */
public class class_3675 {
    public static boolean method_15987(class_1041 window, int code) {
        return window.isKeyDown(code);
    }

    public enum class_307 {
        field_1668
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        public class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }
    }
}
