package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;

/*
 * A reward for finishing a dungeon: money, items and commands, guaranteed or drawn by its chance
 */
public class Reward {
    private boolean team;
    private boolean guaranteed;
    private String id;
    private int chance;
    private double money;
    private List<String> items;
    private List<String> commands;

    public Reward(boolean team, boolean guaranteed, String id, int chance, double money, List<String> items, List<String> commands) {
        this.team = team;
        this.guaranteed = guaranteed;
        this.id = id;
        this.chance = chance;
        this.money = money;
        this.items = items;
        this.commands = commands;
    }

    public String getId() {
        return id;
    }

    public boolean isTeam() {
        return team;
    }

    public boolean isGuaranteed() {
        return guaranteed;
    }

    public int getChance() {
        return chance;
    }

    public double getMoney() {
        return money;
    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getCommands() {
        return commands;
    }
}
