/*
 * Plugin entry point that builds and holds the shared services. onEnable copies the default
 * resource files, loads the three extra YAML files and requires a Vault economy provider,
 * disabling itself if none is found. It then picks an island hook, tries the optional hooks,
 * starts the database and GUI manager, registers the command and listeners, and schedules the
 * repeating asynchronous collection task. Other code reaches these objects through the static
 * instance and the getters, which return null until their setup step has run and stay null for any
 * optional hook whose plugin is absent or failed.
 */
package com.obdenia.turbofarmer;

import com.obdenia.turbofarmer.commands.FarmerCommand;
import com.obdenia.turbofarmer.commands.FarmerTabCompleter;
import com.obdenia.turbofarmer.database.DatabaseManager;
import com.obdenia.turbofarmer.gui.GuiManager;
import com.obdenia.turbofarmer.hooks.BentoBoxHook;
import com.obdenia.turbofarmer.hooks.CitizensHook;
import com.obdenia.turbofarmer.hooks.EconomyHook;
import com.obdenia.turbofarmer.hooks.IslandHook;
import com.obdenia.turbofarmer.hooks.PlaceholderHook;
import com.obdenia.turbofarmer.hooks.SuperiorSkyblockHook;
import com.obdenia.turbofarmer.hooks.WorldGuardHook;
import com.obdenia.turbofarmer.listeners.GuiListener;
import com.obdenia.turbofarmer.listeners.PlayerListener;
import com.obdenia.turbofarmer.tasks.AutoCollectTask;
import com.obdenia.turbofarmer.utils.MessageUtil;

import java.io.File;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class TurboFarmer extends JavaPlugin {

    /**
     * Assigned first in onEnable so objects built later in startup can call getInstance; it is
     * null before the plugin is enabled.
     */
    private static TurboFarmer instance;
    private DatabaseManager databaseManager;
    private GuiManager guiManager;
    private MessageUtil messageUtil;
    private IslandHook islandHook;
    private EconomyHook economyHook;
    private CitizensHook citizensHook;
    private WorldGuardHook worldGuardHook;
    private PlaceholderHook placeholderHook;
    private FileConfiguration pricesConfig;
    private FileConfiguration messagesConfig;
    private FileConfiguration guiConfig;
    private AutoCollectTask autoCollectTask;
    private Economy vaultEconomy;

    @Override
    public void onEnable() {
        instance = this;

        // Save default configurations
        saveDefaultConfig();
        // With replace set to false, a file that already exists in the data folder is left as it
        // is. These calls must come before loadConfigs so the files exist on first start.
        saveResource("prices.yml", false);
        saveResource("messages.yml", false);
        saveResource("gui.yml", false);

        // Load configurations
        loadConfigs();

        // Initialize message utility
        messageUtil = new MessageUtil(this);

        // Setup Vault Economy
        if (!setupEconomy()) {
            getLogger().severe("Vault ekonomi bulunamadı! Eklenti devre dışı bırakılıyor...");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        getLogger().info("Vault ekonomi bağlantısı kuruldu!");

        // Initialize economy hook
        economyHook = new EconomyHook(this, vaultEconomy);

        // Setup island hook (BentoBox or SuperiorSkyblock2)
        setupIslandHook();

        // Setup optional hooks
        setupOptionalHooks();

        // Initialize database
        databaseManager = new DatabaseManager(this);
        // Runs before the command, listeners and timer task are registered, so none of those can
        // be triggered before the database is initialized.
        databaseManager.initialize();

        // Initialize GUI manager
        guiManager = new GuiManager(this);

        // Register commands
        registerCommands();

        // Register listeners
        registerListeners();

        // Start auto collection task
        startAutoCollectTask();

        getLogger().info("╔══════════════════════════════════════╗");
        getLogger().info("║   TurboFarmer v" + getDescription().getVersion() + " Aktif!        ║");
        getLogger().info("║   Geliştirici: ExampleDev            ║");
        // Shows the chosen island hook's name, or a fixed text when no hook could be set up.
        getLogger().info("║   Ada Eklentisi: " + (islandHook != null ? islandHook.getHookName() : "YOK") + "           ║");
        getLogger().info("╚══════════════════════════════════════╝");
    }

    @Override
    public void onDisable() {
        // Each field is checked because onEnable may have stopped early, leaving later fields
        // unset.
        if (autoCollectTask != null) {
            autoCollectTask.cancel();
        }
        if (databaseManager != null) {
            databaseManager.shutdown();
        }
        if (placeholderHook != null) {
            placeholderHook.unregister();
        }
        getLogger().info("TurboFarmer devre dışı bırakıldı. Hoşçakalın!");
    }

    /**
     * Re-reads config.yml and the three extra files and rebuilds MessageUtil. It then cancels and
     * restarts the collection task so a changed toplama-araligi value takes effect. Hooks, the
     * database and the GUI manager are not rebuilt.
     */
    public void reloadAllConfigs() {
        reloadConfig();
        loadConfigs();
        messageUtil = new MessageUtil(this);
        if (autoCollectTask != null) {
            autoCollectTask.cancel();
        }
        startAutoCollectTask();
    }

    /**
     * Returns false when no plugin named Vault is loaded or when no Economy service is registered.
     * It returns true only when a non-null provider is stored.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        vaultEconomy = rsp.getProvider();
        return vaultEconomy != null;
    }

    private void setupIslandHook() {
        // The value defaults to BENTOBOX and is compared without regard to case; any other value
        // skips both preferred attempts and goes straight to the fallback order.
        String preferred = getConfig().getString("ada-eklentisi.tercih", "BENTOBOX");

        // Try preferred first
        if (preferred.equalsIgnoreCase("BENTOBOX") && Bukkit.getPluginManager().isPluginEnabled("BentoBox")) {
            try {
                islandHook = new BentoBoxHook();
                getLogger().info("BentoBox bağlantısı kuruldu!");
                return;
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "BentoBox bağlantısı kurulamadı", e);
            }
        }

        if (preferred.equalsIgnoreCase("SUPERIOR") && Bukkit.getPluginManager().isPluginEnabled("SuperiorSkyblock2")) {
            try {
                islandHook = new SuperiorSkyblockHook();
                getLogger().info("SuperiorSkyblock2 bağlantısı kuruldu!");
                return;
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "SuperiorSkyblock2 bağlantısı kurulamadı", e);
            }
        }

        // Try fallback
        if (islandHook == null && Bukkit.getPluginManager().isPluginEnabled("BentoBox")) {
            try {
                islandHook = new BentoBoxHook();
                getLogger().info("BentoBox bağlantısı kuruldu (yedek)!");
                return;
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "BentoBox yedek bağlantısı başarısız", e);
            }
        }

        // A constructor that throws is logged and the next candidate is tried. If every attempt
        // fails, islandHook stays null and getIslandHook returns null.
        if (islandHook == null && Bukkit.getPluginManager().isPluginEnabled("SuperiorSkyblock2")) {
            try {
                islandHook = new SuperiorSkyblockHook();
                getLogger().info("SuperiorSkyblock2 bağlantısı kuruldu (yedek)!");
                return;
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "SuperiorSkyblock2 yedek bağlantısı başarısız", e);
            }
        }

        if (islandHook == null) {
            getLogger().warning("Ada eklentisi bulunamadı! Bazı özellikler çalışmayabilir.");
        }
    }

    /**
     * Each hook is attempted independently, so one failure does not stop the others. A failed or
     * absent hook leaves its field null.
     */
    private void setupOptionalHooks() {
        // Citizens hook
        if (Bukkit.getPluginManager().isPluginEnabled("Citizens")) {
            try {
                citizensHook = new CitizensHook(this);
                getLogger().info("Citizens bağlantısı kuruldu!");
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "Citizens bağlantısı kurulamadı", e);
            }
        }

        // WorldGuard hook
        if (Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
            try {
                worldGuardHook = new WorldGuardHook();
                getLogger().info("WorldGuard bağlantısı kuruldu!");
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "WorldGuard bağlantısı kurulamadı", e);
            }
        }

        // PlaceholderAPI hook
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            try {
                // The field is assigned before register is called, and onDisable unregisters
                // whatever hook is stored here.
                placeholderHook = new PlaceholderHook(this);
                placeholderHook.register();
                getLogger().info("PlaceholderAPI bağlantısı kuruldu!");
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "PlaceholderAPI bağlantısı kurulamadı", e);
            }
        }
    }

    private void registerCommands() {
        // getCommand returns null when ciftci is not declared in the plugin description, and then
        // no executor or tab completer is set.
        PluginCommand cmd = getCommand("ciftci");
        if (cmd != null) {
            FarmerCommand farmerCommand = new FarmerCommand(this);
            cmd.setExecutor(farmerCommand);
            cmd.setTabCompleter(new FarmerTabCompleter());
        }
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new GuiListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
    }

    private void startAutoCollectTask() {
        // The interval is read in seconds and converted to ticks at 20 per second. With the
        // default 5, the period is 100 ticks, and the first run also comes after a 100 tick delay.
        int interval = getConfig().getInt("toplama-araligi", 5);
        autoCollectTask = new AutoCollectTask(this);
        // The task runs off the main server thread.
        autoCollectTask.runTaskTimerAsynchronously(this, 100L, interval * 20L);
    }

    private void loadConfigs() {
        File pricesFile = new File(getDataFolder(), "prices.yml");
        File messagesFile = new File(getDataFolder(), "messages.yml");
        File guiFile = new File(getDataFolder(), "gui.yml");

        // Bukkit returns an empty configuration when a file is missing or cannot be parsed, so
        // these fields are never null after loading.
        pricesConfig = YamlConfiguration.loadConfiguration(pricesFile);
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
        guiConfig = YamlConfiguration.loadConfiguration(guiFile);
    }

    // Getters
    public static TurboFarmer getInstance() {
        return instance;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public MessageUtil getMessageUtil() {
        return messageUtil;
    }

    public IslandHook getIslandHook() {
        return islandHook;
    }

    public EconomyHook getEconomyHook() {
        return economyHook;
    }

    /**
     * Returns null when Citizens is not enabled or its hook failed; getWorldGuardHook and
     * getPlaceholderHook follow the same rule.
     */
    public CitizensHook getCitizensHook() {
        return citizensHook;
    }

    public WorldGuardHook getWorldGuardHook() {
        return worldGuardHook;
    }

    public PlaceholderHook getPlaceholderHook() {
        return placeholderHook;
    }

    public FileConfiguration getPricesConfig() {
        return pricesConfig;
    }

    public FileConfiguration getMessagesConfig() {
        return messagesConfig;
    }

    public FileConfiguration getGuiConfig() {
        return guiConfig;
    }

    public Economy getVaultEconomy() {
        return vaultEconomy;
    }
}
