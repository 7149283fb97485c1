package com.obdenia.turbofarmer.utils;

import com.obdenia.turbofarmer.TurboFarmer;

import java.util.Map;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * messages.yml metinlerini MiniMessage ile gönderir. send başına "onek" ekler, sendRaw eklemez.
 */
public class MessageUtil {

    private final MiniMessage mini = MiniMessage.miniMessage();
    private final FileConfiguration messages;

    public MessageUtil(TurboFarmer plugin) {
        this.messages = plugin.getMessagesConfig();
    }

    public void send(CommandSender sender, String key) { send(sender, key, Map.of()); }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        deliver(sender, messages.getString("onek", "") + text(key), placeholders);
    }

    public void sendRaw(CommandSender sender, String key) { sendRaw(sender, key, Map.of()); }

    public void sendRaw(CommandSender sender, String key, Map<String, String> placeholders) {
        deliver(sender, text(key), placeholders);
    }

    public MiniMessage getMiniMessage() { return mini; }

    // Eksik anahtar, anahtarın kendisi olarak görünür.
    private String text(String key) {
        return messages.getString(key, key);
    }

    private void deliver(CommandSender sender, String raw, Map<String, String> placeholders) {
        sender.sendMessage(mini.deserialize(fill(raw, placeholders)));
    }

    /** {anahtar} yer tutucularını doldurur; ItemBuilder de bunu kullanır. */
    static String fill(String text, Map<String, String> placeholders) {
        for (Map.Entry<String, String> e : placeholders.entrySet()) {
            text = text.replace("{" + e.getKey() + "}", e.getValue());
        }
        return text;
    }
}
