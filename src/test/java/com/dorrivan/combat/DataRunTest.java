/*
 * Runs Minecraft's data generator twice, into two folders under a JUnit temporary directory, and
 * reads each tree into a map sorted by relative path. It checks the exact file counts for the
 * recipes, advancements, block loot tables, lang files and blockstates, and that each tag and
 * model folder is not empty. It also checks the halberd recipe's type. Both runs must then match
 * name for name and byte for byte.
 */
package com.dorrivan.combat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J38: the data run writes the mod's generated files, the same bytes every time. */
class DataRunTest {
    /**
     * Relative paths with '/' separators make the two runs' keys comparable on any OS, and the
     * TreeMap keeps them sorted.
     */
    private static Map<String, byte[]> files(Path root) throws Exception {
        Map<String, byte[]> out = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path p : walk.filter(Files::isRegularFile).toList()) {
                out.put(root.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            }
        }
        return out;
    }

    /**
     * A prefix match, so files in nested subfolders count too: "data/minecraft/tags/item/" takes
     * in every file below it.
     */
    private static long count(Map<String, byte[]> files, String dir) {
        return files.keySet().stream().filter(f -> f.startsWith(dir)).count();
    }

    @Test
    void j38TheDataRunWritesEveryKindOfFileStably(@TempDir Path tmp) throws Exception {
        // The same generator runs twice into separate folders, so any difference between the two
        // results shows up as unstable output.
        net.minecraft.data.Main.main(new String[] {"--output", tmp.resolve("a").toString()});
        net.minecraft.data.Main.main(new String[] {"--output", tmp.resolve("b").toString()});
        Map<String, byte[]> a = files(tmp.resolve("a"));
        Map<String, byte[]> b = files(tmp.resolve("b"));

        assertEquals(46, count(a, "data/cortescombat/recipe/"));
        assertEquals(44, count(a, "data/cortescombat/advancement/"));
        assertEquals(2, count(a, "data/cortescombat/loot_table/blocks/"));
        assertEquals(8, count(a, "assets/cortescombat/lang/"));
        assertEquals(2, count(a, "assets/cortescombat/blockstates/"));
        for (String dir : List.of("data/cortescombat/tags/item/profile/", "data/cortescombat/tags/item/enchantable/",
                "data/cortescombat/tags/item/category/", "data/minecraft/tags/item/", "data/cortescombat/tags/block/",
                "assets/cortescombat/models/item/", "assets/cortescombat/models/block/")) {
            assertTrue(count(a, dir) > 0, dir);
        }
        String halberd = new String(a.get("data/cortescombat/recipe/iron_alabarda.json"));
        assertTrue(halberd.contains("\"type\": \"cortescombat:shiftable_shaped\""), halberd);

        // The key sets are compared first, so a missing file fails there before any b.get returns
        // null; each byte compare names its file.
        assertEquals(a.keySet(), b.keySet());
        a.forEach((name, bytes) -> assertArrayEquals(bytes, b.get(name), name));
    }
}
