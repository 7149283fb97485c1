// Stand-in for the Bukkit API class Event: the base of everything the plug-in manager hands to listeners.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
