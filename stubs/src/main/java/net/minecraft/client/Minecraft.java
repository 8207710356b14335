// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The client: one instance, made by the launcher, holding the local player, its level and the renderers. */
public class Minecraft {
    private static Minecraft instance;

    private final Window window = new Window(1L, 1920, 1080, 4);
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer(0F);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private ResourceManager resourceManager;
    private ClientPacketListener connection;

    public final Options options;
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final ParticleEngine particleEngine;
    private final EntityRenderDispatcher entityRenderDispatcher;

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public Screen screen;

    public Minecraft() {
        instance = this;
        this.options = new Options(this);
        this.window.setGuiScale(calculateGuiScale(options.guiScale().get()));
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
        this.particleEngine = new ParticleEngine();
        this.entityRenderDispatcher = new EntityRenderDispatcher(this);
    }

    /** The launcher's way in: makes the client, which becomes the instance. */
    public static Minecraft create() {
        return new Minecraft();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Largest scale at which the GUI still fits 320x240, capped by the option when it is set. */
    public int calculateGuiScale(int option) {
        int scale = 1;
        while (scale != option && scale < window.getWidth() && scale < window.getHeight()
                && window.getWidth() / (scale + 1) >= 320 && window.getHeight() / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }

    public Window getWindow() { return window; }

    public DeltaTracker getTimer() { return timer; }

    /** The same clock as {@link #getTimer()}, for the launcher to move between ticks. */
    public DeltaTracker.Timer timer() { return timer; }

    public SoundManager getSoundManager() { return soundManager; }

    public ModelManager getModelManager() { return modelManager; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public void setResourceManager(ResourceManager resourceManager) { this.resourceManager = resourceManager; }

    public ClientPacketListener getConnection() { return connection; }

    /** Joins a level as the given local player (null, null to leave it). */
    public void setLevel(ClientLevel level, LocalPlayer player, ClientPacketListener connection) {
        this.level = level;
        this.player = player;
        this.connection = connection;
        this.gameMode = level == null ? null : new MultiPlayerGameMode(this);
        this.hitResult = null;
        this.particleEngine.setLevel(level);
        if (level == null) soundManager.stop();
    }

    public void setScreen(Screen screen) { this.screen = screen; }

    /**
     * Always true, unlike the game's client, which checks the calling thread.
     */
    public boolean isSameThread() { return true; }

    /** Queues work for the client thread; it runs at the start of the next client tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tell(Runnable task) {
        execute(task);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** One client tick: queued tasks, ClientTickEvent.Pre, particles and sounds, ClientTickEvent.Post. */
    public void tick() {
        // The game's client tick also handles input, screens and the world renderer; only these
        // steps run here.
        runAllTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) particleEngine.tick();
        if (level != null) level.tickEntities();
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
