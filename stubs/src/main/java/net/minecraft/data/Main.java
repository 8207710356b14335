// Stand-in for Minecraft's data generator entry point: `--output DIR` loads the mods as the launcher does,
// posts GatherDataEvent on the mod bus and runs every provider into DIR.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.MixinSetup;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path output = null;
        List<Path> existing = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            // Only --output and --existing are accepted, each with a value, and any other option
            // throws, unlike Minecraft's, which also takes flags such as --all.
            switch (args[i]) {
                case "--output" -> output = Path.of(args[i + 1]);
                case "--existing" -> existing.add(Path.of(args[i + 1]));
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (output == null) {
            throw new IllegalArgumentException("usage: --output DIR [--existing DIR]...");
        }
        run(output, existing);
    }

    /**
     * Generates into the folder. The mods load on the first call only (mixins first, then the game
     * classes through reflection, as the launcher does); later calls post GatherDataEvent again.
     */
    public static void run(Path output, List<Path> existing) throws Exception {
        MixinSetup.apply(net.minecraft.client.main.Main.mixinConfigs());
        Class.forName("net.minecraft.data.Main$Run").getMethod("generate", Path.class, List.class)
                .invoke(null, output, existing);
    }

    /** Kept apart so that no game class loads before the mixins are in place. */
    static final class Run {
        private static net.minecraft.client.main.Game game;

        public static void generate(Path output, List<Path> existing) throws Exception {
            if (game == null) {
                net.neoforged.fml.loading.FMLPaths.setGameDir(Path.of("run").toAbsolutePath());
                java.nio.file.Files.createDirectories(Path.of("run"));
                net.minecraft.client.main.Game.bootstrapVanilla();
                game = new net.minecraft.client.main.Game(System.out::println);
                game.loadMods();
                game.registerAll();
            }
            DataGenerator generator = new DataGenerator(output);
            net.minecraft.core.RegistryAccess.Frozen lookup = new net.minecraft.core.RegistryAccess.Frozen();
            game.modBus.post(new net.neoforged.neoforge.data.event.GatherDataEvent(generator,
                    new net.neoforged.neoforge.common.data.ExistingFileHelper(existing, true),
                    java.util.concurrent.CompletableFuture.completedFuture(lookup)));
            generator.run();
        }
    }
}
