// Stand-in for the Citizens API type NPCRegistry: creates NPCs with ids from 0 and finds them by id.
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.EntityType;

public class NPCRegistry {
    private final Map<Integer, NPC> npcs = new HashMap<>();
    private int nextId;

    public NPC createNPC(EntityType type, String name) {
        NPC npc = new NPC(this, nextId++, name);
        npcs.put(npc.getId(), npc);
        return npc;
    }

    public NPC getById(int id) {
        return npcs.get(id);
    }

    void remove(NPC npc) {
        npcs.remove(npc.getId());
    }
}
