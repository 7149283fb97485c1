package com.obdenia.turbofarmer.hooks;

import com.obdenia.turbofarmer.TurboFarmer;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

/**
 * Vault ekonomisi üzerinden para işlemleri.
 */
public class EconomyHook {

    private final Economy economy;

    public EconomyHook(TurboFarmer plugin, Economy economy) {
        this.economy = economy;
    }

    public boolean has(OfflinePlayer player, double amount) { return economy.has(player, amount); }

    /** Başarılıysa true. */
    public boolean withdraw(OfflinePlayer player, double amount) {
        return economy.withdrawPlayer(player, amount).transactionSuccess();
    }

    public boolean deposit(OfflinePlayer player, double amount) {
        return economy.depositPlayer(player, amount).transactionSuccess();
    }

    public double getBalance(OfflinePlayer player) { return economy.getBalance(player); }

    public String format(double amount) { return economy.format(amount); }
}
