package com.dorrivan.combat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;

/**
 * Boots the game through the stand-in launcher once per JVM (Surefire forks one per test class) and
 * runs input lines, returning what the game printed and logged for them.
 */
public final class Launch {
    private static Game game;
    private static final List<String> OUT = new ArrayList<>();
    private static List<String> started;
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    private Launch() {
    }

    /** Boots on first use; returns everything printed and logged during the start (the same on later calls). */
    public static synchronized List<String> boot() {
        if (game == null) {
            // The console is wrapped before the start so that everything printed while booting
            // also reaches LOG. This runs only while game is still null.
            System.setOut(new PrintStream(new TeeStream(System.out), true, StandardCharsets.UTF_8));
            try {
                game = (Game) Main.boot(Path.of("run"), OUT::add);
            } catch (Exception e) {
                // A failed start leaves game null, so the next call tries to boot again.
                throw new IllegalStateException(e);
            }
            // The start's record is kept so that every later boot() call returns the same list.
            started = drain();
        }
        return started;
    }

    public static Game game() {
        boot();
        return game;
    }

    /** Runs the lines; returns the printed record and the log lines they produced. */
    public static synchronized List<String> run(String... lines) {
        boot();
        for (String line : lines) {
            game.run(line);
        }
        return drain();
    }

    private static List<String> drain() {
        List<String> all = new ArrayList<>(OUT);
        OUT.clear();
        // TeeStream writes to LOG under the same lock. Reading and resetting under it keeps a
        // write from slipping in between the two and being lost.
        synchronized (LOG) {
            // The game's own record comes first, then the log lines. An empty LOG still adds one
            // empty string, because splitting "" gives [""].
            all.addAll(List.of(LOG.toString(StandardCharsets.UTF_8).split("\n")));
            LOG.reset();
        }
        return all;
    }

    /** Standard output goes on to the console and is kept for the test. */
    private static final class TeeStream extends java.io.OutputStream {
        private final PrintStream console;

        TeeStream(PrintStream console) {
            this.console = console;
        }

        @Override
        public void write(int b) {
            console.write(b);
            synchronized (LOG) {
                LOG.write(b);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) {
            console.write(b, off, len);
            synchronized (LOG) {
                LOG.write(b, off, len);
            }
        }
    }
}
