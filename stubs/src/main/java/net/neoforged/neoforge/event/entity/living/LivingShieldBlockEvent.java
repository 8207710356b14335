// Stand-in for NeoForge's LivingShieldBlockEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Posted when a hit meets a raised shield: whether it blocks, how much it blocks, and the shield's wear. */
public class LivingShieldBlockEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final DamageSource source;
    private final float originalBlockedDamage;
    private final boolean originalBlocked;
    private boolean blocked;
    private float blockedDamage;
    private float shieldDamage;

    public LivingShieldBlockEvent(LivingEntity blocker, DamageSource source, float originalBlockedDamage, boolean originalBlocked) {
        super(blocker);
        this.source = source;
        this.originalBlockedDamage = originalBlockedDamage;
        this.originalBlocked = originalBlocked;
        this.blocked = originalBlocked;
        this.blockedDamage = originalBlockedDamage;
        this.shieldDamage = originalBlockedDamage;
    }

    public DamageSource getDamageSource() {
        return source;
    }

    public float getOriginalBlockedDamage() {
        return originalBlockedDamage;
    }

    public boolean getOriginalBlock() {
        return originalBlocked;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public float getBlockedDamage() {
        return blockedDamage;
    }

    public void setBlockedDamage(float blockedDamage) {
        this.blockedDamage = Math.max(0.0F, Math.min(originalBlockedDamage, blockedDamage));
    }

    public float shieldDamage() {
        return shieldDamage;
    }

    public float getShieldDamage() {
        return shieldDamage;
    }

    public void setShieldDamage(float shieldDamage) {
        this.shieldDamage = Math.max(0.0F, shieldDamage);
    }
}
