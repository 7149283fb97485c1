// Stand-in for the WorldGuard type StateFlag: a flag that is allowed or denied.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
    // The flag's name, as WorldGuard configs write it.
    private final String name;

    public StateFlag(String name) {
        this.name = name;
    }
}
