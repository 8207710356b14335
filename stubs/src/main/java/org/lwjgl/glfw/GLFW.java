// Stand-in for LWJGL's GLFW.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

/**
 * Ignores the window and reports setButton's state, unlike GLFW, which queries the native window.
 */
public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_REPEAT = 2;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_MOUSE_BUTTON_MIDDLE = 2;

    /** Mouse buttons held down now; the launcher's input sets them. */
    private static final Set<Integer> PRESSED = new HashSet<>();

    public static synchronized void setButton(int button, boolean down) {
        if (down) PRESSED.add(button);
        else PRESSED.remove(button);
    }

    public static synchronized int glfwGetMouseButton(long window, int button) {
        return PRESSED.contains(button) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
