package com.obdenia.turbofarmer.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /ciftci tamamlamaları: alt komutlar, yöneticiye admin alt komutları, oyuncu adları, seviyeler.
 */
public class FarmerTabCompleter implements TabCompleter {

    private static final List<String> ADMIN_SUBS = List.of("yenile", "sil", "ver", "bilgi", "seviyeayarla", "depobosalt");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        boolean admin = sender.hasPermission("turbofarmer.admin");
        List<String> options = new ArrayList<>();
        String sub = args[0].toLowerCase();
        if (args.length == 1) {
            options.addAll(List.of("npc", "arkadasekle", "arkadascikar", "yardim"));
            if (admin) options.add("admin");
        } else if (args.length == 2 && (sub.equals("arkadasekle") || sub.equals("arkadascikar"))) {
            players(options);
        } else if (admin && sub.equals("admin")) {
            String adminSub = args[1].toLowerCase();
            if (args.length == 2) options.addAll(ADMIN_SUBS);
            else if (args.length == 3 && ADMIN_SUBS.contains(adminSub) && !adminSub.equals("yenile")) players(options);
            else if (args.length == 4 && adminSub.equals("seviyeayarla")) options.addAll(List.of("1", "2", "3", "4", "5"));
        }
        // Yazılanla başlayanlar kalır.
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(o -> !o.toLowerCase().startsWith(typed));
        return options;
    }

    private static void players(List<String> options) {
        for (Player p : Bukkit.getOnlinePlayers()) options.add(p.getName());
    }
}
