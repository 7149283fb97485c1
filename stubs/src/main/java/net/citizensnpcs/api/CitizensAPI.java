// Stand-in for the Citizens API entry point CitizensAPI: gives the one NPC registry.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {
    private static NPCRegistry registry = new NPCRegistry();

    private CitizensAPI() {
    }

    public static NPCRegistry getNPCRegistry() {
        return registry;
    }

    // Stand-in only: HookedPlugins starts an empty registry (ids from 0 again).
    public static void reset() {
        registry = new NPCRegistry();
    }
}
