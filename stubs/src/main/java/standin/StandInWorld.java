// Stand-in for a Minecraft world: implements the Bukkit API interface World and holds dropped items.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getMinHeight() {
        // Fixed here for every world; a Bukkit world reports the limits of its own dimension.
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public Environment getEnvironment() {
        return Environment.NORMAL;
    }

    // The entities whose location the box contains.
    @Override
    public Collection<Entity> getNearbyEntities(BoundingBox box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        // Only dropped items are ever listed here, never players, and an entity counts by its
        // location point, where Bukkit tests whether its bounding box overlaps the box.
        for (Entity e : entities) {
            Location l = e.getLocation();
            if (box.contains(l.getX(), l.getY(), l.getZ()) && (filter == null || filter.test(e))) {
                found.add(e);
            }
        }
        return found;
    }

    @Override
    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ) {
        server.out.println("(" + count + " " + particle + " particles at " + at + ")");
    }

    @Override
    public Item dropItem(Location at, ItemStack stack) {
        DroppedItem item = new DroppedItem(at.clone(), stack.clone());
        entities.add(item);
        return item;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    private final class DroppedItem implements Item {
        private final Location location;
        private ItemStack stack;
        private boolean removed;

        DroppedItem(Location location, ItemStack stack) {
            this.location = location;
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() {
            return stack.clone();
        }

        @Override
        public void setItemStack(ItemStack stack) {
            this.stack = stack.clone();
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public boolean isValid() {
            return !removed;
        }

        @Override
        public boolean isDead() {
            return removed;
        }

        @Override
        public void remove() {
            removed = true;
            entities.remove(this);
        }

        @Override
        public String toString() {
            return stack + " at " + location;
        }
    }
}
