/*
 * Builds a VexView GUI from a YAML configuration. createVexGui reads the background and geometry
 * from top-level keys, and the list overload turns each child of the Components section into a
 * component. Each child becomes a button, text, image, text field or checkbox according to its
 * type key. Unknown types are skipped. Text lines have every key of the supplied map replaced by
 * its value, and then %player% replaced by the given name.
 */
package cn.jaltavel.vexrmb.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexCheckBox;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexText;
import lk.vexview.gui.components.VexTextField;
import lk.vexview.gui.components.expand.VexGifImage;

import org.bukkit.configuration.file.FileConfiguration;

public class VexBuilder {

    public static VexGui createVexGui(FileConfiguration data,String name, HashMap<String,String> hashMap) {
        return new VexGui(data.getString("gui"),data.getInt("x"),data.getInt("y"),data.getInt("w"),data.getInt("h"),data.getInt("xs"),data.getInt("ys"),getComponents(data,name, hashMap));
    }

    /**
     * Returns null when componentName is not a child of Components, or when its type is not
     * recognised. Requires a Components section and a type key for the entry, because both lookups
     * are dereferenced directly.
     */
    public static VexComponents getComponents(FileConfiguration data, String componentName, String name, HashMap<String,String> hashMap) {
        if (data.getConfigurationSection("Components").getKeys(false).contains(componentName)) {
            VexComponents component;
            // The type is lower-cased, so Button and BUTTON match as well.
            switch (data.getString("Components."+componentName+".type").toLowerCase()) {
                case "button": {
                    component = new VexButton(data.getInt("Components."+componentName+".id"),data.getString("Components."+componentName+".name"),data.getString("Components."+componentName+".url1"),data.getString("Components."+componentName+".url2"),data.getInt("Components."+componentName+".x"),data.getInt("Components."+componentName+".y"),data.getInt("Components."+componentName+".w"),data.getInt("Components."+componentName+".h"));
                    break;
                }
                case "text": {
                    List<String> text = new ArrayList<>();
                    // Each contents line goes through formatText. For example, with the map
                    // {%order%: 123} and the name Steve, the line Order %order% for %player%
                    // becomes Order 123 for Steve.
                    for (String t : data.getStringList("Components."+componentName+".contents")) {
                        text.add(formatText(t,hashMap,name));
                    }
                    component = new VexText(data.getInt("Components."+componentName+".x"),data.getInt("Components."+componentName+".y"),text);
                    break;
                }
                case "image": {
                    component = new VexGifImage(data.getString("Components."+componentName+".url"),data.getInt("Components."+componentName+".x"),data.getInt("Components."+componentName+".y"),data.getInt("Components."+componentName+".w"),data.getInt("Components."+componentName+".h"),data.getInt("Components."+componentName+".xs"),data.getInt("Components."+componentName+".ys"));
                    break;
                }
                case "textfield": {
                    component = new VexTextField(data.getInt("Components."+componentName+".x"),data.getInt("Components."+componentName+".y"),data.getInt("Components."+componentName+".w"),data.getInt("Components."+componentName+".h"),data.getInt("Components."+componentName+".maxString"),data.getInt("Components."+componentName+".id"));
                    break;
                }
                case "checkbox": {
                    component = new VexCheckBox(data.getInt("Components."+componentName+".id"),data.getString("Components."+componentName+".url1"),data.getString("Components."+componentName+".url2"),data.getInt("Components."+componentName+".x"),data.getInt("Components."+componentName+".y"),data.getInt("Components."+componentName+".w"),data.getInt("Components."+componentName+".h"),data.getBoolean("Components."+componentName+".default"));
                    break;
                }
                // An unrecognised type yields null, and the list builder below drops null results.
                default:
                    component = null;
            }
            return component;
        }
        return null;
    }

    /**
     * Calls the single-entry builder twice for every entry it keeps: once to test for null and
     * once to obtain the instance it adds. Components therefore follow the key order that getKeys
     * returns. A configuration with no Components key gives an empty list.
     */
    public static List<VexComponents> getComponents(FileConfiguration data,String name,HashMap hashMap) {
        if (data.getKeys(false).contains("Components")) {
            List<VexComponents> vexComponents = new ArrayList<>();
            for (String key : data.getConfigurationSection("Components").getKeys(false)) {
                if (getComponents(data,key,name, hashMap) != null) vexComponents.add(getComponents(data,key,name, hashMap));
            }
            return vexComponents;
        }

        return new ArrayList<>();
    }

    /**
     * Map keys are applied in the map's iteration order, and %player% is applied last. A map value
     * that contains %player% therefore also receives the name.
     */
    public static String formatText(String text, HashMap<String,String> value, String name) {
        for (String key : value.keySet()) {
            text = text.replace(key,value.get(key));
        }
        return text.replace("%player%",name);
    }

}
