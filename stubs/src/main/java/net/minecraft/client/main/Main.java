// Stand-in for Minecraft's client entry point: the launcher that plays the game's part. It applies the
// mods' mixins, boots the game (Game), then runs input lines from standard input or from a file.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

public final class Main {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // Unlike Minecraft's Main, which parses launch options such as --gameDir, this stub takes
        // only an optional input file path and always boots in "run".
        Reader input = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
                : new InputStreamReader(System.in, StandardCharsets.UTF_8);
        Object game = boot(Path.of("run"), System.out::println);
        try (BufferedReader lines = new BufferedReader(input)) {
            String line;
            while ((line = lines.readLine()) != null) {
                if (!(Boolean) game.getClass().getMethod("run", String.class).invoke(game, line)) {
                    break;
                }
            }
        }
        game.getClass().getMethod("stop").invoke(game);
    }

    /**
     * Applies the mixins the mods name, then boots the game through reflection, so that no game class
     * loads before the mixin transformer is in place. Returns the running Game.
     */
    public static Object boot(Path runDir, Consumer<String> out) throws Exception {
        MixinSetup.apply(mixinConfigs());
        Object game = Class.forName("net.minecraft.client.main.Game")
                .getMethod("boot", Path.class, Consumer.class).invoke(null, runDir, out);
        MixinSetup.rethrowFailure();
        return game;
    }

    /** The `config` of each [[mixins]] table in every META-INF/neoforge.mods.toml on the class path. */
    public static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = Main.class.getClassLoader().getResources(MODS_TOML);
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                com.electronwill.nightconfig.core.Config toml = new com.electronwill.nightconfig.toml.TomlParser().parse(in);
                List<com.electronwill.nightconfig.core.Config> mixins = toml.getOrElse("mixins", List.of());
                for (com.electronwill.nightconfig.core.Config m : mixins) {
                    configs.add(m.get("config"));
                }
            }
        }
        return configs;
    }
}
