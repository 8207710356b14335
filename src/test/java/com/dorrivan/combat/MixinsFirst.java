package com.dorrivan.combat;

import net.minecraft.client.main.Main;
import net.minecraft.client.main.MixinSetup;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Applies the mods' mixins before any test class loads a game class, as the launcher does. */
public class MixinsFirst implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            // This runs once per launcher session, before any test class is loaded. An unreadable
            // mixin config fails the whole session.
            MixinSetup.apply(Main.mixinConfigs());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
