/*
 * Main class of the plugin, holding the instance and the static state other classes read. onEnable
 * stores the instance, calls load() to copy default files and read the config, then sends the SID
 * and Key to the remote API. Only when the reply's reason is SUCCESS does it fill the static rate
 * map, start the periodic order check, register one of two listeners, bind the command and start
 * the update check and metrics. Any other reply disables the plugin at once; missing credentials
 * disable it ten seconds later. onDisable stops tasks, gives held items back to online players and
 * releases the log.
 */
package cn.jaltavel.vexrmb;

import cn.jaltavel.vexrmb.command.Commands;
import cn.jaltavel.vexrmb.enums.PayType;
import cn.jaltavel.vexrmb.listener.PlayerListener;
import cn.jaltavel.vexrmb.util.OrderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.brirorio.Metrics;
import me.brirorio.kit.KitManager;
import me.brirorio.listener.MapListener;
import me.brirorio.map.MapUtil;
import me.brirorio.update.UpdateCheckTask;
import me.brirorio.util.LogUtil;
import me.brirorio.util.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONObject;

import pw.yumc.Yum.events.PluginNetworkEvent;

public class Main extends JavaPlugin{
    /**
     * Set at the start of onEnable, so getInstance() returns null before the plugin is enabled.
     */
    private static Main main;
    /**
     * Public and static, so other classes read and change it without going through the instance.
     */
    public static HashMap<String, List<String>> orders = new HashMap<>();
    /**
     * Filled in onEnable from the server's rate JSON, keyed by the remote field name, with the
     * parsed integer as the value.
     */
    public static HashMap<String, Integer> rate = new HashMap<>();
    private static boolean useMap = false;
    private String serverName;
    /**
     * Default endpoint base, replaced in load() by the config "api" value when that key exists.
     */
    private static String api = "https://payment-api.example";
    private URLCheck urlCheck;
    private MapUtil mapUtil;
    private String mapWords;
    private KitManager kitManager;
    private String lang;
    private Metrics metrics;
    private String displayName;
    private List<String> lore;
    private boolean useLog;
    private boolean usePapi;
    private Map<String, Object> paywayMap;
	/**
	 * Stays an empty list unless the config has an openCommands key.
	 */
	private List<String> openCommands = new ArrayList<>();

	public Map<String, Object> getPaywayMap() {
		return paywayMap;
	}
	
	public List<String> getOpenCommands() {
		return openCommands;
	}

    public boolean isLatestAPI(){
        return getConfig().getBoolean("latestAPI", false);
    }

    public static boolean isUseMap(){
        return useMap;
    }

    public static String getApi(){
        return api;
    }

    public URLCheck getUrlCheck(){
        return urlCheck;
    }

    public MapUtil getMapUtil(){
        return mapUtil;
    }

    public static Main getInstance() {
        return main;
    }

    public String getServerName() {
        return serverName;
    }

    public String getMapWords(){
        return mapWords;
    }

    public KitManager getKitManager(){
        return kitManager;
    }

    public String getLang(){
        return lang;
    }

    public boolean isUseLog(){
        return useLog;
    }

    public boolean isUsePapi(){
        return usePapi;
    }

    /**
     * Must run before the credential check in onEnable, because it creates urlCheck, sets api and
     * initialises MessageManager, which the later steps use.
     */
    public void load(){
        if(!getDataFolder().exists())getDataFolder().mkdir();
        File f = new File(getDataFolder(), "config.yml");
        // Each bundled file is copied only when absent, so edits made on disk survive a restart;
        // the replace flag on saveResource only matters when no file exists.
        if(!f.exists()){
            saveDefaultConfig();
        }
        File create = new File(getDataFolder(),"create.yml");
        if(!create.exists()) {
            saveResource("create.yml", true);
        }
        File info = new File(getDataFolder(),"info.yml");
        if(!info.exists()) {
            saveResource("info.yml", true);
        }
        File success = new File(getDataFolder(),"success.yml");
        if(!success.exists()) {
            saveResource("success.yml", true);
        }
        // Reloads after the copies so getConfig() reflects the file now on disk, including a
        // freshly written default.
        reloadConfig();
        api = getConfig().getString("api", api);
        lang = getConfig().getString("lang", "zh");
        useMap = getConfig().getBoolean("useMap", false);
        mapWords = getConfig().getString("mapWords", "Payment:{0} | Money: {1} Yuan");
        mapUtil = new MapUtil();
        kitManager = new KitManager();
        urlCheck = new URLCheck(getConfig().getString("SID"), getConfig().getString("Key"));
        displayName = getConfig().getString("map.display", "§bVexRMB");
        lore = getConfig().getStringList("map.lore");
        useLog = getConfig().getBoolean("log", true);
        MessageManager.init();
        // Checks only that a plugin by that name is loaded, not that it is enabled.
        usePapi = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
        ConfigurationSection section = getConfig().getConfigurationSection("payway");
        // A payway section gives its direct keys (deep is false); without one, three built-in
        // entries are used instead.
        if(section != null){
        	paywayMap = section.getValues(false);
        }else{
        	paywayMap = new HashMap<>();
        	paywayMap.put("alipay", "§3支付宝");
        	paywayMap.put("qq", "§fQQ");
        	paywayMap.put("wechat", "§2微信");
        }
        if(getConfig().get("openCommands") != null)openCommands = getConfig().getStringList("openCommands");
    }

    public String getDisplayName(){
        return displayName;
    }

    public List<String> getLore(){
        return lore;
    }

    @Override
    public void onEnable() {
        main = this;
        // Registered before load() and the credential request, so the network event handler is
        // already active when the s_check call is made.
        if(Bukkit.getPluginManager().isPluginEnabled("Yum")){
			Bukkit.getPluginManager().registerEvents(new Listener() {
				/**
				 * 防止充值提交的时候被Yum拦截
				 *
				 * @param e
				 * 		PluginNetworkEvent
				 */
				@EventHandler
				public void onNetwork(PluginNetworkEvent e){
					// Un-cancels network events only for the plugin whose name matches; events
					// from every other plugin are left unchanged.
					if(e.getPlugin() != null && e.getPlugin().getName().equals("PixelPay")){
						e.setCancelled(false);
					}
				}
			}, this);
		}
        load();
        Bukkit.getConsoleSender().sendMessage("§f[PixelPay] /***");
        Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §e插件正在为启动 VexRMB 做准备...");
        if(getConfig().getString("SID") != null && getConfig().getString("Key") != null){
            HashMap value = new HashMap<>();
            value.put("id", getConfig().getString("SID"));
            value.put("key", getConfig().getString("Key"));
            // getReason sends the s_check action with the id and key values to the API base plus
            // this path, and the reply text is parsed as JSON.
            JSONObject jsonObject = new JSONObject(urlCheck.getReason(api + "/index.php/api", "s_check", value));
            if(jsonObject.keySet().contains("reason") && jsonObject.get("reason").equals("SUCCESS")){
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §aSID用户: " + getConfig().getString("SID"));
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §a开始获取已开启卡密种类及比例:");
                // The server object inside result carries both the rate string and the name read
                // below.
                JSONObject result = jsonObject.getJSONObject("result").getJSONObject("server");
                if(!result.has("rate")) {
                    Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §e请前往官网设置点券比例, 否则无法获取");
                }else {
                    // The rate field is a JSON string, so backslashes are stripped before it is
                    // parsed again as an object.
                    JSONObject rate = new JSONObject(result.getString("rate").replace("\\", ""));

                    for(String key : rate.keySet()){
                        // The __hash__ and id fields are metadata, not rates. Each other value
                        // must parse as an integer, and each key must match a PayType constant, or
                        // valueOf throws. For example, a field "k":"10" stores k -> 10.
                        if(!key.equals("__hash__") && !key.equals("id")){
                            Main.rate.put(key, Integer.parseInt(rate.getString(key)));
                            Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > " +
                                    "[编号: "+key+"] 方式: " + PayType.valueOf(key).getValue() + " 折算比例: 1元=" + rate.getString(key) + "点券"
                            );
                        }
                    }
                }

                serverName = result.getString("name");
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > =========================================");
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §a插件加载完成, 输入 /"+MessageManager.getString("command-prefix")+" 获取指令帮助!");
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > =========================================");
                // Time is in seconds and a value of -1 turns the check off. Time=60 gives 1200
                // ticks, used both as the first delay and as the period of the async order check.
                if(getConfig().getInt("Time") != -1){
                    new BukkitRunnable(){
                        @Override
                        public void run() {
                            OrderUtil.checkOrdersStatus();
                        }
                    }.runTaskTimerAsynchronously(this, 20 * getConfig().getInt("Time"), 20 * getConfig().getInt("Time"));
                }
                // Only one of the two listeners is registered, chosen by the useMap value read in
                // load().
                if(isUseMap()){
                    Bukkit.getPluginManager().registerEvents(new MapListener(), getInstance());
                }else {
                    Bukkit.getPluginManager().registerEvents(new PlayerListener(), getInstance());
                }
                // The command name comes from the message file, so it must match a command the
                // plugin declares, or getCommand returns null.
                getCommand(MessageManager.getString("command-prefix")).setExecutor(new Commands());
                // Starts 100 ticks (five seconds) after enabling, off the main thread.
                if(getConfig().getBoolean("checkUpdate", true))new UpdateCheckTask().runTaskLaterAsynchronously(getInstance(), 100L);
                metrics = new Metrics(main);
            }else{
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §c请填写正确的 §fSID §c及 §fKey §f信息，否则无法使用！");
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §c请填写正确的 §fSID §c及 §fKey §f信息，否则无法使用！");
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §c请填写正确的 §fSID §c及 §fKey §f信息，否则无法使用！");
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] ***/");
                setEnabled(false);
            }
        }else{
            Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §c请在配置文件中按照提示格式正确的填入SID和Key信息并重启服务器方可使用！");
            Bukkit.getConsoleSender().sendMessage("§f[PixelPay] ***/");
            // Disabling is delayed 200 ticks (ten seconds), during which the message is printed
            // again before the plugin turns itself off.
            new BukkitRunnable(){
                @Override
                public void run() {
                    Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §c请在配置文件中按照提示格式正确的填入SID和Key信息并重启服务器方可使用！");
                    setEnabled(false);
                }
            }.runTaskLater(getInstance(), 20*10);
        }
    }

    @Override
    public void onDisable(){
        // Cancelling first stops the async order check from running while shutdown proceeds.
        Bukkit.getScheduler().cancelTasks(getInstance());
        // Items MapUtil is holding are added back only to players who are online; entries for
        // offline players are skipped.
        getInstance().getMapUtil().getPlayers().forEach((playerName, value) -> {
            Player player = Bukkit.getPlayerExact(playerName);
            if(player != null)player.getInventory().addItem(value);
        });
        // Releases the log only when logging was enabled in the config.
        if(isUseLog()) {
            LogUtil.getInstance().release();
        }
    }
}
