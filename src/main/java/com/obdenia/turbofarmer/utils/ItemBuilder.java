package com.obdenia.turbofarmer.utils;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Menü eşyaları için kısa kurucu. Metinler MiniMessage, {anahtar} yer tutucuları önce değiştirilir.
 */
public class ItemBuilder {

    private static final MiniMessage MINI = MiniMessage.miniMessage();
    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder name(String text) { return name(text, Map.of()); }

    public ItemBuilder name(String text, Map<String, String> placeholders) {
        meta.displayName(text(text, placeholders));
        return this;
    }

    public ItemBuilder lore(List<String> lines) { return lore(lines, Map.of()); }

    public ItemBuilder lore(List<String> lines, Map<String, String> placeholders) {
        meta.lore(lines.stream().map(l -> text(l, placeholders)).toList());
        return this;
    }

    public ItemBuilder amount(int amount) {
        item.setAmount(amount);
        return this;
    }

    public ItemBuilder hideAll() {
        meta.addItemFlags(ItemFlag.values());
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }

    /** Yer tutucuları doldurur; eşya metinleri italik olmasın. */
    private static Component text(String text, Map<String, String> placeholders) {
        return MINI.deserialize(MessageUtil.fill(text, placeholders)).decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    /** Ekin bloğunun eşya hâli (CARROTS → CARROT); diğerleri aynen döner. */
    public static Material safeItemMaterial(Material material) {
        return switch (material) {
            case CARROTS -> Material.CARROT;
            case POTATOES -> Material.POTATO;
            case BEETROOTS -> Material.BEETROOT;
            case COCOA -> Material.COCOA_BEANS;
            case SWEET_BERRY_BUSH -> Material.SWEET_BERRIES;
            default -> material;
        };
    }
}
