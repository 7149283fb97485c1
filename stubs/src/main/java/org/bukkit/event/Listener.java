// Stand-in for the Bukkit API marker interface Listener.
package org.bukkit.event;

public interface Listener {
}
