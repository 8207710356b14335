// Stand-in for Mojang's Message (brigadier).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
