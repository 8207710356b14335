// Stand-in for Minecraft's ChatComponent.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.main.GameLog;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<String> messages = new ArrayList<>();

    public void addMessage(Component message) {
        String text = message.getString();
        messages.add(text);
        GameLog.record("chat " + text);
    }

    /** Every message shown so far, oldest first. */
    public List<String> getRecentChat() {
        return Collections.unmodifiableList(messages);
    }

    /**
     * Ignores clearSentMsgHistory, which in Minecraft also wipes sent-message history.
     */
    public void clearMessages(boolean clearSentMsgHistory) {
        messages.clear();
    }
}
