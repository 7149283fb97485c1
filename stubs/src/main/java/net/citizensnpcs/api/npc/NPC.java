// Stand-in for the Citizens API type NPC: a named NPC with a stored location, a spawned state and traits.
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Location;

public class NPC {
    private final NPCRegistry registry;
    private final int id;
    private final Map<Class<?>, Trait> traits = new HashMap<>();
    private Location location;
    private boolean spawned;

    NPC(NPCRegistry registry, int id, String name) {
        this.registry = registry;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
    }

    public boolean spawn(Location at) {
        location = at.clone();
        spawned = true;
        return true;
    }

    public boolean despawn() {
        boolean was = spawned;
        spawned = false;
        return was;
    }

    public void destroy() {
        despawn();
        registry.remove(this);
    }

    public boolean isSpawned() {
        return spawned;
    }

    public Location getStoredLocation() {
        return location;
    }

    public <T extends Trait> T getOrAddTrait(Class<T> type) {
        return type.cast(traits.computeIfAbsent(type, c -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create trait " + type.getName(), e);
            }
        }));
    }
}
