// 替身：Bukkit 的物品种类（org.bukkit.Material），只含用到的几种。
package org.bukkit;

public enum Material {
    AIR, STICK, MAP
}
