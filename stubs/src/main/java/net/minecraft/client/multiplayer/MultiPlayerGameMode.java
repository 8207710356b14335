// Stand-in for Minecraft's MultiPlayerGameMode: the client's uses of items, blocks and entities, answered by the server side.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    /** Where the client's interactions are carried out: the launcher's server side. */
    public interface Server {
        InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit);

        InteractionResult interact(Player player, Entity target, InteractionHand hand);

        InteractionResult useItem(Player player, InteractionHand hand);

        void attack(Player player, Entity target);
    }

    private static Server server;

    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static void setServer(Server handler) {
        server = handler;
    }

    /** Right-click on a block: the server side uses the block, then the held item on it. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
        if (server == null || player.isSpectator()) return InteractionResult.PASS;
        return server.useItemOn(player, hand, hitResult);
    }

    /** Right-click on an entity. */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        if (server == null || player.isSpectator()) return InteractionResult.PASS;
        return server.interact(player, target, hand);
    }

    /** Right-click in the air with the held item. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        if (server == null || player.isSpectator()) return InteractionResult.PASS;
        return server.useItem(player, hand);
    }

    /** Left-click on an entity. */
    public void attack(Player player, Entity target) {
        if (server != null && !player.isSpectator()) server.attack(player, target);
    }
}
