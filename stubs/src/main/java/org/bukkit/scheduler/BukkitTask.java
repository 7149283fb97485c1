// Stand-in for the Bukkit API interface BukkitTask.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
