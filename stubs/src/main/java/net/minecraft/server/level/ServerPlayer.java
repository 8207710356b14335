// Stand-in for Minecraft's ServerPlayer: a player on the server, with a game mode and a packet listener
// that records what is sent to it.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.main.GameLog;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private final Set<ResourceLocation> knownRecipes = new LinkedHashSet<>();
    private boolean spawnExtraParticlesOnFall;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean setGameMode(GameType type) {
        if (!gameMode.changeGameModeForPlayer(type)) return false;
        getAbilities().instabuild = type == GameType.CREATIVE;
        getAbilities().mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        // Unlike Minecraft, spectator mode does not set flying, and mayBuild is never changed,
        // where Minecraft clears it for adventure and spectator.
        if (!getAbilities().mayfly) getAbilities().flying = false;
        return true;
    }

    /** The next landing raises a burst of dust (the mace smash). */
    public void setSpawnExtraParticlesOnFall(boolean spawnExtraParticlesOnFall) {
        this.spawnExtraParticlesOnFall = spawnExtraParticlesOnFall;
    }

    /** The player's client moves it; the server takes the movement it sends. */
    @Override
    public boolean isControlledByLocalInstance() { return false; }

    @Override
    public void tick() {
        super.tick();
        if (spawnExtraParticlesOnFall && onGround()) {
            spawnExtraParticlesOnFall = false;
            GameLog.record("particles minecraft:block x50 at " + fmt(getX()) + "," + fmt(getY()) + "," + fmt(getZ()));
        }
    }

    private static String fmt(double v) {
        return net.minecraft.world.level.Level.fmt(v);
    }

    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    /** Unlocks recipes in the player's recipe book; returns how many were new. */
    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        int added = 0;
        for (RecipeHolder<?> recipe : recipes) {
            if (knownRecipes.add(recipe.id())) added++;
        }
        GameLog.record("recipes awarded " + recipes.size() + " (" + added + " new) to " + getName().getString());
        return added;
    }

    public boolean hasRecipe(ResourceLocation id) { return knownRecipes.contains(id); }

    public void displayClientMessage(Component message, boolean actionBar) {
        GameLog.record((actionBar ? "actionbar " : "message ") + getName().getString() + ": " + message.getString());
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** The player's own command source, at permission level 4 (the single-player owner). */
    public CommandSourceStack createCommandSourceStack() {
        // Always level 4 here; Minecraft uses the permission level the server gives the player,
        // from op status.
        return new CommandSourceStack(this, position(), serverLevel(), 4, getName().getString(), server);
    }
}
