// Stand-in for the PlaceholderAPI type PlaceholderExpansion: a plug-in's placeholders under one identifier.
package me.clip.placeholderapi.expansion;

import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    // False when another expansion holds the identifier already.
    public boolean register() {
        return PlaceholderAPI.EXPANSIONS.putIfAbsent(key(), this) == null;
    }

    public void unregister() {
        PlaceholderAPI.EXPANSIONS.remove(key(), this);
    }

    private String key() {
        return getIdentifier().toLowerCase(Locale.ROOT);
    }
}
