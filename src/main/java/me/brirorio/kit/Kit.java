/*
 * Holds a kit's name, money, description and commands, set once by the constructor with no
 * setters; the commands list is kept as passed in, not copied.
 */
package me.brirorio.kit;

import java.util.List;

public class Kit {

    private String name;
    private int money;
    private String description;
    private List<String> commands;

    public Kit(String name, int money, String description, List<String> commands) {
        this.name = name;
        this.money = money;
        this.description = description;
        this.commands = commands;
    }

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getCommands() {
        return commands;
    }
}
