// Stand-in launcher's record of what the game did since the last input line (sounds, particles, payloads, chat, hurts).
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public final class GameLog {
    private static final List<String> LINES = new ArrayList<>();

    private GameLog() {
    }

    public static synchronized void record(String line) {
        LINES.add(line);
    }

    /** Everything recorded since the last drain, in order. */
    public static synchronized List<String> drain() {
        List<String> out = new ArrayList<>(LINES);
        LINES.clear();
        return out;
    }
}
