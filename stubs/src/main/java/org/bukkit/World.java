// Stand-in for the Bukkit API interface World; standin.StandInWorld implements it.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public interface World {
    String getName();

    int getMinHeight();

    int getMaxHeight();

    Environment getEnvironment();

    Collection<Entity> getNearbyEntities(BoundingBox box, Predicate<? super Entity> filter);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

    Item dropItem(Location location, ItemStack item);

    List<Entity> getEntities();

    enum Environment {
        NORMAL, NETHER, THE_END
    }
}
