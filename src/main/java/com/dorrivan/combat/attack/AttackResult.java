/*
 * A resolved hit; MISS carries zero damage, and any damage at or below zero reads as a miss.
 */
package com.dorrivan.combat.attack;

public record AttackResult(float damage, float chargeRatio, DamageKind kind) {

    public static final AttackResult MISS = new AttackResult(0.0f, 0.0f, DamageKind.NORMAL);

    public boolean isMiss() {
        return damage <= 0.0f;
    }
}
