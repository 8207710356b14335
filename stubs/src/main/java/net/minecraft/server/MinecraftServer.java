// Stand-in for Minecraft's MinecraftServer: one flat overworld, its players, registries, recipes and commands.
package net.minecraft.server;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess.Frozen registryAccess;
    private final RecipeManager recipeManager;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private Commands commands;
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private boolean running = true;

    /**
     * The registries given hold the data-driven ones (enchantments, damage types) loaded by the
     * launcher; the recipe manager holds the recipes it read.
     */
    public MinecraftServer(RegistryAccess.Frozen registryAccess, RecipeManager recipeManager) {
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
        this.playerList = new PlayerList(this);
    }

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public ServerLevel overworld() { return overworld; }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return overworld.dimension() == dimension ? overworld : null;
    }

    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public PlayerList getPlayerList() { return playerList; }

    /** The command tree; built (and RegisterCommandsEvent posted) on first use, once mods have subscribed. */
    public Commands getCommands() {
        if (commands == null) {
            commands = new Commands();
        }
        return commands;
    }

    /** The server console: permission level 4 at the world origin. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, Vec3.ZERO, overworld, 4, "Server", this);
    }

    public GameRules getGameRules() { return overworld.getGameRules(); }

    public Difficulty getDifficulty() { return difficulty; }

    /**
     * forced is ignored here; Minecraft leaves a locked difficulty unchanged unless forced.
     */
    public void setDifficulty(Difficulty difficulty, boolean forced) { this.difficulty = difficulty; }

    public int getTickCount() { return tickCount; }

    public boolean isRunning() { return running; }

    /**
     * This only clears the flag; in Minecraft, true also waits for the server thread to stop.
     */
    public void halt(boolean waitForShutdown) { running = false; }

    public boolean isDedicatedServer() { return false; }

    public boolean isSingleplayer() { return true; }

    /** One server tick: ServerTickEvent.Pre, the level (its time, entities and block entities), ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        overworld.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }
}
