// Stand-in for the WorldGuard type Flags: the BUILD flag.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag BUILD = new StateFlag("build");

    private Flags() {
    }
}
