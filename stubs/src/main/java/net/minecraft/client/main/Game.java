// Stand-in launcher's game: loads the mods as NeoForge would, loads the data on the class path, runs the
// integrated server and the client side by side, and runs the launcher's input lines.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Game {
    private static final Logger LOGGER = LoggerFactory.getLogger("launcher");
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_ANNOTATION = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private final Consumer<String> out;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final List<ModContainer> mods = new ArrayList<>();
    public MinecraftServer server;
    public ServerPlayer player;
    public final Minecraft minecraft;

    public Game(Consumer<String> out) {
        this.out = out;
        this.minecraft = Minecraft.create();
    }

    /** Steps 1 to 3 of the start: mods, mod-bus events, data, server, the player logged in. */
    public static Game boot(Path runDir, Consumer<String> out) throws Exception {
        FMLPaths.setGameDir(runDir.toAbsolutePath());
        Files.createDirectories(runDir);
        bootstrapVanilla();
        Game game = new Game(out);
        game.loadMods();
        game.postModBusEvents();
        game.startServer();
        game.logIn();
        out.accept("ready: " + game.player.getName().getString() + " at 0 0 0");
        return game;
    }

    /** The game's own content registers when its classes load, before any mod. */
    public static void bootstrapVanilla() throws ClassNotFoundException {
        for (String name : List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "net.minecraft.core.component.DataComponents",
                "net.minecraft.world.item.crafting.RecipeSerializer", "net.minecraft.world.item.crafting.RecipeType")) {
            Class.forName(name, true, Game.class.getClassLoader());
        }
        NeoForgeRegistries.init();
    }

    // ---------------------------------------------------------------- mods

    private record Found(String className, String modId, boolean client, String bus) {
    }

    public void loadMods() throws Exception {
        List<Found> modClasses = new ArrayList<>();
        List<Found> subscribers = new ArrayList<>();
        for (Path root : modRoots()) {
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path p : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    scan(Files.readAllBytes(p), modClasses, subscribers);
                }
            }
        }
        // Common entry classes before client ones, as the loader constructs them.
        modClasses.sort((a, b) -> Boolean.compare(a.client(), b.client()));
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (Found f : modClasses) {
            // Every mod's container gets this one modBus, so a mod-bus listener hears events
            // posted for any mod; NeoForge gives each mod its own bus.
            containers.computeIfAbsent(f.modId(), id -> new ModContainer(id, modBus));
        }
        mods.addAll(containers.values());
        // Subscribers register before any mod is constructed, whatever their mod id or dist, so
        // one limited to the dedicated server is registered too; NeoForge registers them per mod
        // after construction and skips those whose dist excludes the running side.
        for (Found s : subscribers) {
            Class<?> cls = Class.forName(s.className());
            ("MOD".equals(s.bus()) ? modBus : NeoForge.EVENT_BUS).register(cls);
        }
        // A @Mod class limited to the dedicated server is constructed as well, since the scan only
        // notes whether CLIENT is listed; NeoForge skips it on the client.
        for (Found f : modClasses) {
            construct(Class.forName(f.className()), containers.get(f.modId()));
        }
        for (ModContainer mod : mods) {
            // Every config, SERVER type included, loads right after construction; NeoForge loads
            // SERVER configs only when a world is opened.
            for (ModConfig config : mod.getConfigs()) {
                config.load();
                modBus.post(new net.neoforged.fml.event.config.ModConfigEvent.Loading(config));
                LOGGER.info("config {} loaded from {}", config.getFileName(), config.getFullPath());
            }
        }
    }

    private void construct(Class<?> cls, ModContainer container) throws Exception {
        Constructor<?> ctor = cls.getConstructors()[0];
        // Parameters of any other type get null and Dist is always CLIENT; NeoForge refuses a mod
        // constructor whose parameters it cannot supply.
        Object[] args = Arrays.stream(ctor.getParameterTypes())
                .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null)
                .toArray();
        ctor.newInstance(args);
        LOGGER.info("constructed {} for mod {}", cls.getName(), container.getModId());
    }

    /** The class-path roots that hold a META-INF/neoforge.mods.toml: the mods' own classes. */
    private static List<Path> modRoots() throws IOException {
        List<Path> roots = new ArrayList<>();
        Enumeration<URL> tomls = Game.class.getClassLoader().getResources(Main.MODS_TOML);
        while (tomls.hasMoreElements()) {
            Path toml = toPath(tomls.nextElement());
            roots.add(toml.getParent().getParent());
        }
        return roots;
    }

    private static void scan(byte[] bytes, List<Found> mods, List<Found> subscribers) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            String name;

            @Override
            public void visit(int version, int access, String name, String sig, String sup, String[] ifs) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (!MOD_ANNOTATION.equals(desc) && !SUBSCRIBER_ANNOTATION.equals(desc)) {
                    return null;
                }
                boolean mod = MOD_ANNOTATION.equals(desc);
                String[] values = new String[3]; // mod id, dist CLIENT seen, bus
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if ("value".equals(key) || "modid".equals(key)) values[0] = (String) value;
                    }

                    @Override
                    public void visitEnum(String key, String desc, String value) {
                        if ("bus".equals(key)) values[2] = value;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String d, String value) {
                                if ("CLIENT".equals(value)) values[1] = value;
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        (mod ? mods : subscribers).add(new Found(name, values[0], values[1] != null, values[2]));
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
    }

    // ---------------------------------------------------------------- mod-bus events

    /** RegisterEvent per built-in registry: the mods' DeferredRegisters bind. */
    public void registerAll() {
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.stream().toList())) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            LOGGER.info("registry {}: {} entries", registry.key().location(), registry.size());
        }
    }

    private void postModBusEvents() {
        registerAll();
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        minecraft.setResourceManager(new net.minecraft.server.packs.resources.ClasspathResourceManager(
                net.minecraft.server.packs.PackType.CLIENT_RESOURCES, Game.class.getClassLoader()));
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        GuiLayerManager layers = minecraft.gui.vanillaLayers();
        modBus.post(new RegisterGuiLayersEvent(layers));
        minecraft.gui.setLayers(layers);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        minecraft.getEntityRenderDispatcher().registerRenderers(renderers.getRenderers());
        java.util.Set<ModelResourceLocation> extra = new java.util.LinkedHashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(extra));
        List<ModelResourceLocation> ids = new ArrayList<>(extra);
        ids.addAll(ModelManager.itemModelIds());
        Map<ModelResourceLocation, BakedModel> baked = ModelManager.bake(ids);
        modBus.post(new ModelEvent.ModifyBakingResult(baked));
        minecraft.getModelManager().apply(baked);
        modBus.post(new ModelEvent.BakingCompleted(minecraft.getModelManager(), baked));
    }

    // ---------------------------------------------------------------- data and server

    private void startServer() throws IOException {
        RegistryAccess.Frozen access = new RegistryAccess.Frozen();
        // Only these two data-driven registries come from JSON; the game loads many more, such as
        // biomes and dimension types.
        loadDataRegistry(access, Registries.DAMAGE_TYPE, net.minecraft.world.damagesource.DamageType.CODEC);
        loadDataRegistry(access, Registries.ENCHANTMENT, net.minecraft.world.item.enchantment.Enchantment.DIRECT_CODEC);
        server = new MinecraftServer(access, new RecipeManager());
        ServerLifecycleHooks.setCurrentServer(server);
        loadTags(access);
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : readJson("recipe").entrySet()) {
            RecipeManager.fromJson(e.getKey(), e.getValue()).ifPresent(recipes::add);
        }
        server.getRecipeManager().replaceRecipes(recipes);
        net.minecraft.world.level.storage.loot.LootTable.load(readJson("loot_table"));
        server.getCommands();
        // No ServerAboutToStartEvent comes before these, unlike NeoForge's server start.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    private static <T> void loadDataRegistry(RegistryAccess.Frozen access, ResourceKey<Registry<T>> key,
                                             com.mojang.serialization.Codec<T> codec) throws IOException {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        for (Map.Entry<ResourceLocation, JsonElement> e : readJson(key.location().getPath()).entrySet()) {
            T value = codec.parse(JsonOps.INSTANCE, e.getValue()).getOrThrow();
            registry.register(ResourceKey.create(key, e.getKey()), value);
        }
        access.add(registry);
    }

    /** data/<ns>/tags/<registry>/<path>.json for every registry the server has, "#tag" references resolved. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadTags(RegistryAccess.Frozen access) throws IOException {
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        access.registry(Registries.DAMAGE_TYPE).ifPresent(registries::add);
        access.registry(Registries.ENCHANTMENT).ifPresent(registries::add);
        for (Registry registry : registries) {
            Map<ResourceLocation, JsonElement> files = readJson(Registries.tagsDirPath(registry.key()));
            Map<ResourceLocation, List<Holder<?>>> resolved = new TreeMap<>();
            for (ResourceLocation id : files.keySet()) {
                resolveTag(registry, id, files, resolved, new java.util.HashSet<>());
            }
            resolved.forEach((id, members) -> registry.bindTag(TagKey.create(registry.key(), id), (List) members));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Holder<?>> resolveTag(Registry registry, ResourceLocation id, Map<ResourceLocation, JsonElement> files,
                                              Map<ResourceLocation, List<Holder<?>>> resolved, java.util.Set<ResourceLocation> seen) {
        if (resolved.containsKey(id)) return resolved.get(id);
        List<Holder<?>> members = new ArrayList<>();
        JsonElement file = files.get(id);
        if (file == null || !seen.add(id)) return members;
        for (JsonElement v : file.getAsJsonObject().getAsJsonArray("values")) {
            boolean required = !v.isJsonObject() || !v.getAsJsonObject().has("required") || v.getAsJsonObject().get("required").getAsBoolean();
            String entry = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
            if (entry.startsWith("#")) {
                members.addAll(resolveTag(registry, ResourceLocation.parse(entry.substring(1)), files, resolved, seen));
            } else {
                java.util.Optional<Holder.Reference> holder = registry.getHolder(ResourceLocation.parse(entry));
                if (holder.isPresent()) {
                    members.add(holder.get());
                } else if (required) {
                    // An unknown required entry only warns and the rest of the tag is kept;
                    // Minecraft's tag loader leaves the whole tag unloaded with an error, as it
                    // does for a required #reference to a missing tag, which here silently adds
                    // nothing.
                    LOGGER.warn("tag {} of {} names the unknown entry {}", id, registry.key().location(), entry);
                }
            }
        }
        resolved.put(id, members);
        return members;
    }

    /** Every data/<ns>/<dir>/**.json on the class path, then the game's own vanilla/data pack, by id (later roots
     *  don't replace earlier ones; a tag's values from every root are joined, as packs' tags are). */
    public static Map<ResourceLocation, JsonElement> readJson(String dir) throws IOException {
        Map<ResourceLocation, JsonElement> found = new TreeMap<>();
        List<URL> roots = new ArrayList<>(java.util.Collections.list(Game.class.getClassLoader().getResources("data")));
        roots.addAll(java.util.Collections.list(Game.class.getClassLoader().getResources("vanilla/data")));
        for (URL root : roots) {
            Path data = toPath(root);
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path base = ns.resolve(dir);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> walk = Files.walk(base)) {
                        for (Path f : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String rel = base.relativize(f).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""),
                                    rel.substring(0, rel.length() - ".json".length()));
                            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                                JsonElement json = JsonParser.parseReader(r);
                                // A tag file's "replace": true is not honoured: values from every
                                // root are appended, where the game drops the values of packs
                                // below one that replaces.
                                if (dir.startsWith("tags/") && found.containsKey(id)) {
                                    found.get(id).getAsJsonObject().getAsJsonArray("values").addAll(json.getAsJsonObject().getAsJsonArray("values"));
                                }
                                found.putIfAbsent(id, json);
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    private static Path toPath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.provider().getPath(uri);
            }
            return Path.of(uri);
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- the player

    private void logIn() {
        player = new ServerPlayer(server, server.overworld(), "Dev");
        player.moveTo(0, 0, 0, 0, 0);
        ClientLevel clientLevel = new ClientLevel(minecraft, Level.OVERWORLD, server.registryAccess());
        LocalPlayer local = new LocalPlayer(minecraft, clientLevel, new ClientPacketListener(minecraft, PacketDistributor::sendToServer), "Dev");
        local.setId(player.getId());
        local.moveTo(0, 0, 0, 0, 0);
        clientLevel.addEntity(local);
        minecraft.setLevel(clientLevel, local, local.connection);
        server.getPlayerList().placeNewPlayer(player);
        net.minecraft.client.multiplayer.MultiPlayerGameMode.setServer(new net.minecraft.client.multiplayer.MultiPlayerGameMode.Server() {
            @Override
            public net.minecraft.world.InteractionResult useItemOn(LocalPlayer p, net.minecraft.world.InteractionHand hand,
                                                                    net.minecraft.world.phys.BlockHitResult hit) {
                return player.gameMode.useItemOn(player, player.level(), player.getItemInHand(hand), hand, hit);
            }

            @Override
            public net.minecraft.world.InteractionResult interact(Player p, Entity target, net.minecraft.world.InteractionHand hand) {
                // Entity interaction always passes, so a right click on an entity falls through to
                // using the held item; Minecraft lets the target entity handle the interaction.
                return net.minecraft.world.InteractionResult.PASS;
            }

            @Override
            public net.minecraft.world.InteractionResult useItem(Player p, net.minecraft.world.InteractionHand hand) {
                return player.gameMode.useItem(player, player.level(), player.getItemInHand(hand), hand);
            }

            // Empty: an attack through the game mode does nothing here, while Minecraft makes the
            // player attack the target.
            @Override
            public void attack(Player p, Entity target) {
            }
        });
    }

    // ---------------------------------------------------------------- input lines

    /** Runs one input line and prints what came of it; false once the game should stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return true;
        }
        out.accept("> " + line.trim());
        boolean go = true;
        try {
            switch (w[0]) {
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "status" -> status(w.length > 1 ? entity(w[1]) : player);
                case "hold" -> setBoth(net.minecraft.world.entity.EquipmentSlot.MAINHAND, stack(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1));
                case "offhand" -> setBoth(net.minecraft.world.entity.EquipmentSlot.OFFHAND, stack(w[1], 1));
                case "wear" -> wear(net.minecraft.world.entity.EquipmentSlot.byName(w[1]), stack(w[2], 1), w.length > 3 ? entity(w[3]) : player);
                case "give" -> {
                    player.getInventory().add(stack(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1));
                    out.accept("gave " + w[1]);
                }
                case "enchant" -> enchant(id(w[1]), Integer.parseInt(w[2]));
                case "spawn" -> spawn(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                case "tp" -> {
                    player.moveTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                    minecraft.player.moveTo(player.getX(), player.getY(), player.getZ());
                    minecraft.player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
                }
                case "look" -> {
                    for (Player p : List.of(player, minecraft.player)) {
                        p.setYRot(Float.parseFloat(w[1]));
                        p.setXRot(Float.parseFloat(w[2]));
                    }
                    pick();
                }
                case "effect" -> ((LivingEntity) entity(w[1])).addEffect(new MobEffectInstance(
                        BuiltInRegistries.MOB_EFFECT.getHolderOrThrow(ResourceKey.create(Registries.MOB_EFFECT, id(w[2]))),
                        Integer.parseInt(w[3]) * 20, w.length > 4 ? Integer.parseInt(w[4]) : 0));
                case "hurt" -> {
                    Entity by = w.length > 5 && "by".equals(w[4]) ? entity(w[5]) : null;
                    // An arrow's damage comes through the arrow its shooter loosed; the arrow is spent on the hit.
                    Entity direct = by != null && "arrow".equals(id(w[3]).getPath()) ? arrow(by, entity(w[1])) : by;
                    entity(w[1]).hurt(server.overworld().damageSources().source(
                            ResourceKey.create(Registries.DAMAGE_TYPE, id(w[3])), direct, by), Float.parseFloat(w[2]));
                    if (direct != by) direct.discard();
                }
                case "press", "release" -> mouse("left".equals(w[1]) ? org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT
                        : org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT, "press".equals(w[0]));
                case "sneak" -> {
                    player.setShiftKeyDown("on".equals(w[1]));
                    minecraft.player.setShiftKeyDown("on".equals(w[1]));
                }
                case "sprint" -> out.accept("sprint " + (minecraft.player.pressSprint() ? "started" : "refused"));
                case "jump" -> minecraft.player.jumpFromGround();
                case "use" -> out.accept("use -> " + minecraft.gameMode.useItemOn(minecraft.player, net.minecraft.world.InteractionHand.MAIN_HAND,
                        new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.atCenterOf(pos(w, 1)),
                                net.minecraft.core.Direction.UP, pos(w, 1), false)));
                case "break" -> out.accept("break -> " + player.gameMode.destroyBlock(pos(w, 1)));
                case "setblock" -> setBlock(pos(w, 1), w[4]);
                case "block" -> {
                    net.minecraft.core.BlockPos at = pos(w, 1);
                    out.accept("block " + at.toShortString() + " " + server.overworld().getBlockState(at)
                            + " signal " + server.overworld().getBestNeighborSignal(at) + " light " + server.overworld().getBrightness(at));
                }
                case "frame" -> frame(w);
                case "view" -> minecraft.options.setCameraType("third".equals(w[1]) ? net.minecraft.client.CameraType.THIRD_PERSON_BACK
                        : net.minecraft.client.CameraType.FIRST_PERSON);
                case "craft" -> craft(w);
                case "tab" -> tab(id(w[1]));
                case "tooltip" -> tooltip();
                case "relog" -> relog();
                case "insert" -> insert(pos(w, 1), w[4], Integer.parseInt(w[5]));
                case "reopen" -> reopen();
                case "quit" -> go = false;
                default -> {
                    if (w[0].startsWith("/")) {
                        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                    } else {
                        out.accept("unknown line: " + w[0]);
                    }
                }
            }
        } catch (RuntimeException e) {
            out.accept("error: " + e);
            LOGGER.error("line failed: {}", line, e);
        }
        GameLog.drain().forEach(out);
        MixinSetup.rethrowFailure();
        return go;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // The client ticks (its player moves itself) and sends its movement; the server takes it, then ticks.
            minecraft.tick();
            LocalPlayer local = minecraft.player;
            player.move(net.minecraft.world.entity.MoverType.PLAYER, local.position().subtract(player.position()));
            player.setYRot(local.getYRot());
            player.setXRot(local.getXRot());
            player.setDeltaMovement(local.getDeltaMovement());
            player.setShiftKeyDown(local.isShiftKeyDown());
            server.tickServer(() -> true);
            mirror();
            packetsToClient();
            syncBlocks();
            minecraft.level.setGameTime(server.overworld().getGameTime());
            pick();
        }
    }

    /** The vanilla packets the server sent the player, handled by the client's connection. */
    @SuppressWarnings("unchecked")
    private void packetsToClient() {
        for (net.minecraft.network.protocol.Packet<?> packet : player.connection.drainSent()) {
            ((net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener>) packet)
                    .handle(minecraft.getConnection());
        }
    }

    /** Server entities to their client copies (same id): position, look, motion, health; the server's push on the player. */
    private void mirror() {
        ClientLevel level = minecraft.level;
        for (Entity e : server.overworld().getAllEntities()) {
            if (e == player) {
                mirrorEffects(player, minecraft.player);
                minecraft.player.setHealth(player.getHealth());
                minecraft.player.hurtTime = player.hurtTime;
                // The server's changes to the held stacks (ammo, fuse, wear) reach the client, as the inventory packets do.
                for (net.minecraft.world.entity.EquipmentSlot slot : net.minecraft.world.entity.EquipmentSlot.values()) {
                    if (!net.minecraft.world.item.ItemStack.matches(player.getItemBySlot(slot), minecraft.player.getItemBySlot(slot))) {
                        minecraft.player.setItemSlot(slot, player.getItemBySlot(slot).copy());
                    }
                }
                if (player.hurtMarked) {
                    player.hurtMarked = false;
                    minecraft.player.setDeltaMovement(player.getDeltaMovement());
                }
                continue;
            }
            Entity copy = level.getEntity(e.getId());
            if (copy == null && !e.isRemoved()) {
                copy = e instanceof Player other ? new net.minecraft.client.player.RemotePlayer(level, other.getName().getString())
                        : e.getType().create(level);
                if (copy == null) continue;
                copy.setId(e.getId());
                level.addEntity(copy);
            }
            if (copy == null) continue;
            if (e.isRemoved()) {
                copy.discard();
                continue;
            }
            copy.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
            copy.setDeltaMovement(e.getDeltaMovement());
            copy.getEntityData().assignValues(e.getEntityData());
            if (e instanceof LivingEntity from && copy instanceof LivingEntity to) {
                to.setHealth(from.getHealth());
                to.hurtTime = from.hurtTime;
                if (e instanceof Player) {
                    for (net.minecraft.world.entity.EquipmentSlot slot : net.minecraft.world.entity.EquipmentSlot.values()) {
                        to.setItemSlot(slot, from.getItemBySlot(slot).copy());
                    }
                }
            }
        }
        // Entities gone from the server leave the client too.
        for (Entity copy : level.getAllEntities()) {
            if (copy != minecraft.player && server.overworld().getEntity(copy.getId()) == null) copy.discard();
        }
    }

    /** The game's effect packets to the player's own client: effects added, changed or gone on the server. */
    private static void mirrorEffects(LivingEntity from, LivingEntity to) {
        for (MobEffectInstance effect : from.getActiveEffects()) {
            MobEffectInstance mine = to.getEffect(effect.getEffect());
            if (mine == null || mine.getAmplifier() != effect.getAmplifier() || mine.getDuration() != effect.getDuration()) {
                to.forceAddEffect(new MobEffectInstance(effect), null);
            }
        }
        for (MobEffectInstance mine : List.copyOf(to.getActiveEffects())) {
            if (!from.hasEffect(mine.getEffect())) to.removeEffect(mine.getEffect());
        }
    }

    /** The crosshair: the nearest entity within 3 blocks along the look, else the block within 4.5. */
    private void pick() {
        LocalPlayer local = minecraft.player;
        net.minecraft.world.phys.Vec3 eye = local.getEyePosition();
        // The reach is fixed at 4.5 for blocks and 3 for entities; Minecraft reads the player's
        // block and entity interaction-range attributes.
        net.minecraft.world.phys.Vec3 end = eye.add(local.getLookAngle().scale(4.5));
        net.minecraft.world.phys.HitResult hit = minecraft.level.clip(new net.minecraft.world.level.ClipContext(eye, end,
                net.minecraft.world.level.ClipContext.Block.OUTLINE, net.minecraft.world.level.ClipContext.Fluid.NONE, local));
        double best = Math.min(9.0, hit.getLocation().distanceToSqr(eye));
        for (Entity e : minecraft.level.getAllEntities()) {
            if (e == local) continue;
            java.util.Optional<net.minecraft.world.phys.Vec3> at = e.getBoundingBox().clip(eye, end);
            if (at.isPresent() && at.get().distanceToSqr(eye) < best) {
                best = at.get().distanceToSqr(eye);
                hit = new net.minecraft.world.phys.EntityHitResult(e, at.get());
            }
        }
        minecraft.hitResult = hit;
    }

    /** A mouse button as the game sees it: the input event, then for the right button the use of what is under the crosshair. */
    private void mouse(int button, boolean down) {
        org.lwjgl.glfw.GLFW.setButton(button, down);
        int action = down ? org.lwjgl.glfw.GLFW.GLFW_PRESS : org.lwjgl.glfw.GLFW.GLFW_RELEASE;
        pick();
        boolean cancelled = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.InputEvent.MouseButton.Pre(button, action, 0)).isCanceled();
        if (!cancelled && down && button == org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            // Main hand only; Minecraft's right click goes on to the off hand when the main hand's
            // use does not consume the action.
            net.minecraft.world.InteractionHand hand = net.minecraft.world.InteractionHand.MAIN_HAND;
            net.minecraft.world.InteractionResult result = net.minecraft.world.InteractionResult.PASS;
            if (minecraft.hitResult instanceof net.minecraft.world.phys.BlockHitResult b && b.getType() != net.minecraft.world.phys.HitResult.Type.MISS) {
                result = minecraft.gameMode.useItemOn(minecraft.player, hand, b);
            } else if (minecraft.hitResult instanceof net.minecraft.world.phys.EntityHitResult e) {
                result = minecraft.gameMode.interact(minecraft.player, e.getEntity(), hand);
            }
            if (!result.consumesAction()) {
                result = minecraft.gameMode.useItem(minecraft.player, hand);
            }
            out.accept("use -> " + result);
        }
        if (!down && button == org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT && player.isUsingItem()) {
            player.releaseUsingItem();
        }
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.InputEvent.MouseButton.Post(button, action, 0));
    }

    private static ResourceLocation id(String text) {
        return ResourceLocation.parse(text);
    }

    private static net.minecraft.world.item.ItemStack stack(String item, int count) {
        net.minecraft.world.item.Item found = BuiltInRegistries.ITEM.getOptional(id(item))
                .orElseThrow(() -> new IllegalArgumentException("no item " + item));
        return new net.minecraft.world.item.ItemStack(found, count);
    }

    private static net.minecraft.core.BlockPos pos(String[] w, int at) {
        return new net.minecraft.core.BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    /** wear <slot> <item> [entity]: armour on the player (both sides) or on another living entity. */
    private void wear(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack, Entity on) {
        if (on == player) {
            setBoth(slot, stack);
            return;
        }
        ((LivingEntity) on).setItemSlot(slot, stack);
        ((LivingEntity) on).detectEquipmentUpdates();
        out.accept(on.getId() + " " + slot.getName() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** A stack in one of the player's slots, on the server and the client alike. */
    private void setBoth(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
        player.setItemSlot(slot, stack);
        minecraft.player.setItemSlot(slot, stack.copy());
        player.detectEquipmentUpdates();
        out.accept(slot.getName() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    private void enchant(ResourceLocation enchantment, int level) {
        var holder = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, enchantment));
        net.minecraft.world.item.ItemStack held = player.getMainHandItem();
        held.enchant(holder, level);
        setBoth(net.minecraft.world.entity.EquipmentSlot.MAINHAND, held);
    }

    private void spawn(String type, double x, double y, double z) {
        if ("player".equals(type)) {
            spawnPlayer(x, y, z);
            return;
        }
        Entity e = net.minecraft.world.entity.EntityType.byString(id(type).toString())
                .orElseThrow(() -> new IllegalArgumentException("no entity type " + type)).create(server.overworld());
        e.moveTo(x, y, z, 0, 0);
        server.overworld().addFreshEntity(e);
        mirror();
        out.accept("spawned " + type + " id " + e.getId());
    }

    /** An arrow shot by the shooter, arriving at the target. */
    private Entity arrow(Entity shooter, Entity target) {
        net.minecraft.world.entity.projectile.Arrow arrow = net.minecraft.world.entity.EntityType.ARROW.create(server.overworld());
        arrow.setOwner(shooter);
        arrow.moveTo(target.getX(), target.getEyeY(), target.getZ());
        server.overworld().addFreshEntity(arrow);
        return arrow;
    }

    /** Another player joins (PlayerLoggedInEvent) at x y z; its client copy is a RemotePlayer. */
    private void spawnPlayer(double x, double y, double z) {
        ServerPlayer other = new ServerPlayer(server, server.overworld(), "Player" + (server.getPlayerList().getPlayers().size() + 1));
        other.moveTo(x, y, z, 0, 0);
        server.getPlayerList().placeNewPlayer(other);
        mirror();
        out.accept("spawned player id " + other.getId());
    }

    /** A block placed as a player would place it, with its properties: stone, lever[powered=true]. */
    private void setBlock(net.minecraft.core.BlockPos at, String spec) {
        int open = spec.indexOf('[');
        net.minecraft.world.level.block.Block block = BuiltInRegistries.BLOCK.get(id(open < 0 ? spec : spec.substring(0, open)));
        net.minecraft.world.level.block.state.BlockState state = block.defaultBlockState();
        if (open >= 0) {
            for (String kv : spec.substring(open + 1, spec.length() - 1).split(",")) {
                String[] p = kv.split("=");
                state = withProperty(state, p[0], p[1]);
            }
        }
        net.minecraft.world.level.block.state.BlockState old = server.overworld().getBlockState(at);
        server.overworld().setBlock(at, state, 3);
        // Cancelling the event changes nothing: the block stays, whereas NeoForge undoes a
        // placement whose EntityPlaceEvent is cancelled.
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.BlockEvent.EntityPlaceEvent(server.overworld(), at, state, old, player));
        out.accept("set " + at.toShortString() + " " + server.overworld().getBlockState(at));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static net.minecraft.world.level.block.state.BlockState withProperty(
            net.minecraft.world.level.block.state.BlockState state, String name, String value) {
        for (net.minecraft.world.level.block.state.properties.Property p : state.getValues().keySet()) {
            if (p.getName().equals(name)) {
                return state.setValue(p, (Comparable) p.getValue(value).orElseThrow());
            }
        }
        throw new IllegalArgumentException("no property " + name);
    }

    public Entity entity(String name) {
        if ("player".equals(name)) return player;
        Entity e = server.overworld().getEntity(Integer.parseInt(name));
        if (e == null) throw new IllegalArgumentException("no entity " + name);
        return e;
    }

    private void status(Entity e) {
        out.accept(String.format(java.util.Locale.ROOT, "%s#%d pos %.2f %.2f %.2f motion %.3f %.3f %.3f fall %.2f",
                BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()), e.getId(), e.getX(), e.getY(), e.getZ(),
                e.getDeltaMovement().x, e.getDeltaMovement().y, e.getDeltaMovement().z, e.fallDistance));
        if (e instanceof net.minecraft.world.entity.ExperienceOrb orb) {
            out.accept("experience " + orb.getValue());
        }
        if (e instanceof LivingEntity living) {
            out.accept(String.format(java.util.Locale.ROOT, "health %.2f/%.2f", living.getHealth(), living.getMaxHealth()));
            if (living.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED) != null) {
                out.accept(String.format(java.util.Locale.ROOT, "attack damage %.2f speed %.2f",
                        living.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE),
                        living.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED)));
            }
            if (living.isUsingItem()) {
                out.accept("using " + BuiltInRegistries.ITEM.getKey(living.getUseItem().getItem()) + " " + living.getUseItemRemainingTicks() + "t left");
            }
            for (MobEffectInstance effect : living.getActiveEffects()) {
                out.accept("effect " + effect.getEffect().getRegisteredName() + " " + effect.getDuration() + "t amp " + effect.getAmplifier());
            }
            for (var slot : net.minecraft.world.entity.EquipmentSlot.values()) {
                var stack = living.getItemBySlot(slot);
                if (!stack.isEmpty()) {
                    out.accept(slot.getName() + " " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())
                            + (stack.isDamageableItem() ? " damage " + stack.getDamageValue() + "/" + stack.getMaxDamage() : ""));
                }
            }
        }
        if (e instanceof LivingEntity living) {
            out.accept(String.format(java.util.Locale.ROOT, "armor %.2f move %.3f", living.getAttributeValue(
                    net.minecraft.world.entity.ai.attributes.Attributes.ARMOR), living.getAttributeValue(
                    net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED)));
        }
        if (e instanceof Player p) {
            out.accept("food " + p.getFoodData().getFoodLevel() + " saturation " + p.getFoodData().getSaturationLevel());
            out.accept("experience level " + p.experienceLevel + " total " + p.totalExperience);
            out.accept(String.format(java.util.Locale.ROOT, "break speed %.2f", p.getAttributeValue(
                    net.minecraft.world.entity.ai.attributes.Attributes.BLOCK_BREAK_SPEED)));
            for (net.minecraft.world.item.ItemStack stack : p.getInventory().items) {
                if (!stack.isEmpty() && stack != p.getMainHandItem()) {
                    out.accept("inventory " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
                }
            }
            p.getCooldowns().remaining().forEach((item, t) -> out.accept("cooldown " + BuiltInRegistries.ITEM.getKey(item) + " " + t + "t"));
            if (p == player) modelProperties();
        }
    }

    /** frame [partialTick]: one frame drawn that far between the last tick and the next (0 when left out). */
    private void frame(String[] w) {
        minecraft.timer().setPartialTick(w.length > 1 ? Float.parseFloat(w[1]) : 0F);
        minecraft.gameRenderer.render(minecraft.getTimer()).forEach(out);
    }

    /** The model predicates (ItemProperties) of the client's held items, as the game reads them to pick a model. */
    private void modelProperties() {
        for (net.minecraft.world.item.ItemStack stack : List.of(minecraft.player.getMainHandItem(), minecraft.player.getOffhandItem())) {
            net.minecraft.client.renderer.item.ItemProperties.getProperties(stack.getItem()).forEach((name, f) ->
                    out.accept(String.format(java.util.Locale.ROOT, "model property %s %s %.2f", BuiltInRegistries.ITEM.getKey(stack.getItem()),
                            name, f.call(stack, minecraft.level, minecraft.player, minecraft.player.getId()))));
        }
    }

    /** craft <row1>|<row2>|<row3> <key>=<item> ...: a 3x3 crafting grid ('.' empty) and what the recipes make of it. */
    private void craft(String[] w) {
        String[] rows = w[1].split("\\|");
        Map<Character, String> key = new java.util.HashMap<>();
        for (int i = 2; i < w.length; i++) {
            key.put(w[i].charAt(0), w[i].substring(2));
        }
        List<net.minecraft.world.item.ItemStack> items = new ArrayList<>();
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                char c = y < rows.length && x < rows[y].length() ? rows[y].charAt(x) : '.';
                items.add(c == '.' ? net.minecraft.world.item.ItemStack.EMPTY : stack(key.get(c), 1));
            }
        }
        var input = net.minecraft.world.item.crafting.CraftingInput.of(3, 3, items);
        out.accept("craft -> " + server.getRecipeManager()
                .getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, server.overworld())
                .map(r -> BuiltInRegistries.ITEM.getKey(r.value().assemble(input, server.registryAccess()).getItem()).toString())
                .orElse("nothing"));
    }

    /** tab <id>: the creative tab's contents, built by its displayItems, in order. */
    private void tab(ResourceLocation id) {
        net.minecraft.world.item.CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(id)
                .orElseThrow(() -> new IllegalArgumentException("no creative tab " + id));
        tab.buildContents(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters(true, server.registryAccess()));
        out.accept("tab " + id + " (" + tab.getDisplayName().getString() + "): " + tab.getDisplayItems().size() + " items");
        int i = 0;
        for (net.minecraft.world.item.ItemStack s : tab.getDisplayItems()) {
            out.accept("  " + (++i) + " " + BuiltInRegistries.ITEM.getKey(s.getItem()) + " " + s.getHoverName().getString());
        }
    }

    /** tooltip: the held stack's lines as the game builds them (name, enchantments), then ItemTooltipEvent. */
    private void tooltip() {
        net.minecraft.world.item.ItemStack held = minecraft.player.getMainHandItem();
        List<net.minecraft.network.chat.Component> lines = new ArrayList<>();
        // Only the name and enchantments; Minecraft's tooltip also lists lore, attribute modifiers
        // and other component lines before ItemTooltipEvent.
        lines.add(held.getHoverName());
        if (held.getEnchantments().showInTooltip()) {
            held.getEnchantments().entrySet().forEach(e -> lines.add(
                    net.minecraft.world.item.enchantment.Enchantment.getFullname(e.getKey(), e.getValue())));
        }
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(held, minecraft.player, lines));
        lines.forEach(l -> out.accept("tooltip " + l.getString()));
    }

    /** Blocks the server changed since the last look go to the client level, block entities with their update packet. */
    private void syncBlocks() {
        for (net.minecraft.core.BlockPos at : server.overworld().drainChangedBlocks()) {
            minecraft.level.setBlock(at, server.overworld().getBlockState(at), 0);
            var be = server.overworld().getBlockEntity(at);
            var copy = minecraft.level.getBlockEntity(at);
            if (be != null && copy != null && be.getUpdatePacket() instanceof net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket p) {
                copy.onDataPacket(null, p, server.registryAccess());
            }
        }
    }

    /** insert x y z item count: a hopper above pushes the items down, one at a time, through the block's item handler. */
    private void insert(net.minecraft.core.BlockPos at, String item, int count) {
        net.neoforged.neoforge.items.IItemHandler handler = server.overworld().getCapability(
                net.neoforged.neoforge.capabilities.Capabilities.ItemHandler.BLOCK, at, net.minecraft.core.Direction.UP);
        if (handler == null) {
            out.accept("insert -> no item handler at " + at.toShortString());
            return;
        }
        int moved = 0;
        // All items move within one call; a real hopper moves one item per transfer, waiting eight
        // ticks between transfers.
        for (; moved < count; moved++) {
            net.minecraft.world.item.ItemStack one = stack(item, 1);
            for (int slot = 0; slot < handler.getSlots() && !one.isEmpty(); slot++) one = handler.insertItem(slot, one, false);
            if (!one.isEmpty()) break;
        }
        out.accept("insert -> " + moved + " of " + count + " " + item);
    }

    /**
     * The world saved (block entities, entities with their data and attachments, the player) and closed
     * (logout, ServerStoppingEvent, chunks unloaded), then opened again from what was saved (ServerStartingEvent,
     * ServerStartedEvent, block entities and entities loaded, login); the client gets the chunk anew.
     */
    private void reopen() {
        net.minecraft.server.level.ServerLevel level = server.overworld();
        var registries = server.registryAccess();
        net.minecraft.nbt.CompoundTag savedPlayer = player.saveWithoutId(new net.minecraft.nbt.CompoundTag());
        List<net.minecraft.nbt.CompoundTag> blockEntities = new ArrayList<>();
        List<net.minecraft.nbt.CompoundTag> entities = new ArrayList<>();
        for (var be : level.getBlockEntities()) blockEntities.add(be.saveWithFullMetadata(registries));
        for (Entity e : level.getAllEntities()) {
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            if (e != player && e.save(tag)) entities.add(tag);
        }
        server.getPlayerList().remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (var be : level.getBlockEntities()) {
            be.onChunkUnloaded();
            level.removeBlockEntity(be.getBlockPos());
        }
        for (Entity e : level.getAllEntities()) e.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        for (Entity e : minecraft.level.getAllEntities()) if (e != minecraft.player) e.discard();
        for (var be : minecraft.level.getBlockEntities()) minecraft.level.removeBlockEntity(be.getBlockPos());

        // The same server object starts again, with block states still in memory; only block
        // entities, entities and the player come back from saved tags, whereas Minecraft starts a
        // new server that loads the world from disk.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        for (net.minecraft.nbt.CompoundTag tag : blockEntities) {
            var at = new net.minecraft.core.BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            var state = level.getBlockState(at);
            var be = state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock eb ? eb.newBlockEntity(at, state) : null;
            if (be == null) continue;
            be.loadWithComponents(tag, registries);
            level.setBlockEntity(be);
            var copy = ((net.minecraft.world.level.block.EntityBlock) state.getBlock()).newBlockEntity(at, state);
            minecraft.level.setBlockEntity(copy);
            copy.handleUpdateTag(be.getUpdateTag(registries), registries);
        }
        for (net.minecraft.nbt.CompoundTag tag : entities) {
            net.minecraft.world.entity.EntityType.create(tag, level).ifPresent(level::addFreshEntity);
        }
        player.attachmentMap().clear();
        player.unsetRemoved();
        player.load(savedPlayer);
        server.getPlayerList().placeNewPlayer(player);
        mirror();
        out.accept("reopened: " + blockEntities.size() + " block entities, " + entities.size() + " entities");
    }

    /** The player logs out (PlayerLoggedOutEvent) and back in (PlayerLoggedInEvent). */
    private void relog() {
        server.getPlayerList().remove(player);
        // The same ServerPlayer object logs back in, keeping its in-memory state; Minecraft makes
        // a new player on each login and loads it from saved data.
        player.unsetRemoved();
        server.getPlayerList().placeNewPlayer(player);
    }

    /** At the end: the server stops. */
    public void stop() {
        // Only ServerStoppingEvent is posted; NeoForge follows it with ServerStoppedEvent once the
        // server has shut down.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        GameLog.drain().forEach(out);
    }
}
