/*
 * Builds a dungeon stage either from config strings or from lists that are already made, and
 * exposes its parts. The raw constructor turns each action string into a MobAction or a
 * SpawnerAction by its key. It turns each objective string into an instance of the class named
 * <Key>Objective in the objectives package, found by reflection, and each branch string into a
 * Branch. Every item gets its index in its own list as its id. An unknown action key or objective
 * class throws IllegalArgumentException, so one bad string stops the whole stage from being built.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import to.gallalix.factorycraft.mythicdungeons.dungeons.displays.Display;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.Action;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.mythicmobs.MobAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.mythicmobs.SpawnerAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * One stage of a dungeon: its actions, its objectives, what runs when it is completed or failed, and its branches
 */
public class Stage {
    private String id;
    private boolean initial;
    private int delay;
    private boolean end;
    /**
     * Neither constructor sets this field, so it stays false until setHidden is called.
     */
    private boolean hidden;
    private List<Display> displays;
    private List<Action> actions;
    private List<Objective> objectives;
    private List<Action> completions;
    private List<Action> failActions;
    private List<Branch> branches;

    /**
     * A stage from its raw strings, each one Key{options}; an item's id is its place in its list.
     */
    public Stage(String id, boolean initial, int delay, boolean end, List<Display> displays, List<String> actions, List<String> objectives,
            List<String> completions, List<String> failActions, List<String> branches) {
        this.id = id;
        this.initial = initial;
        this.delay = delay;
        this.end = end;
        this.displays = displays;
        // Action ids restart at 0 in each of actions, completions and failActions, so an id is
        // unique only within one list.
        this.actions = toActions(actions);
        this.objectives = new ArrayList<>();
        // The index i becomes the objective's id, so reordering the raw list changes which id each
        // objective gets.
        for (int i = 0; i < objectives.size(); i++) {
            this.objectives.add(toObjective(i, objectives.get(i)));
        }
        this.completions = toActions(completions);
        this.failActions = toActions(failActions);
        this.branches = new ArrayList<>();
        for (int i = 0; i < branches.size(); i++) {
            // A branch's id is its position as well. Its options are kept as a parsed JsonConfig
            // and are not turned into any other type.
            this.branches.add(new Branch(i, new JsonConfig(branches.get(i))));
        }
    }

    /**
     * A stage from objects already made (the last argument only tells this form from the raw one).
     */
    public Stage(String id, boolean initial, int delay, boolean end, List<Display> displays, List<Action> actions, List<Objective> objectives,
            List<Action> completions, List<Action> failActions, List<Branch> branches, boolean parsed) {
        this.id = id;
        this.initial = initial;
        this.delay = delay;
        this.end = end;
        this.displays = displays;
        // The lists are stored as given, so the caller and this stage hold the same list objects.
        this.actions = actions;
        this.objectives = objectives;
        this.completions = completions;
        this.failActions = failActions;
        this.branches = branches;
    }

    private static List<Action> toActions(List<String> raw) {
        List<Action> list = new ArrayList<>();
        for (int i = 0; i < raw.size(); i++) {
            JsonConfig conf = new JsonConfig(raw.get(i));
            // The key is matched exactly, so "mythicmob" in lower case is rejected as unknown.
            switch (conf.getKey()) {
            case "MythicMob":
                list.add(new MobAction(i, conf));
                break;
            case "MythicSpawner":
                list.add(new SpawnerAction(i, conf));
                break;
            default:
                throw new IllegalArgumentException("Unknown action \"" + raw.get(i) + "\".");
            }
        }
        return list;
    }

    // BlockBreak{..} is a BlockBreakObjective
    private static Objective toObjective(int id, String raw) {
        JsonConfig conf = new JsonConfig(raw);
        Class<?> type;
        try {
            // For example, "NPCInteract{id=3}" looks up the class NPCInteractObjective in the same
            // package as Objective.
            type = Class.forName(Objective.class.getPackage().getName() + "." + conf.getKey() + "Objective");
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown objective \"" + raw + "\".");
        }
        try {
            // The class must have a public (int, JsonConfig) constructor. MythicMobObjective,
            // NPCInteractObjective and PlayerPickupObjective each declare one, and their
            // constructors run parseOptions through Objective.
            return (Objective) type.getConstructor(int.class, JsonConfig.class).newInstance(id, conf);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the objective's constructor, for example from
            // parseOptions, is rethrown as it is when it is unchecked. Otherwise it is wrapped in
            // IllegalStateException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Other reflection failures, such as no matching constructor, an abstract class or no
            // access, become IllegalStateException rather than IllegalArgumentException.
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }

    public boolean isInitial() {
        return initial;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<Display> getDisplays() {
        return displays;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public List<Objective> getObjectives() {
        return objectives;
    }

    public void setObjectives(List<Objective> objectives) {
        this.objectives = objectives;
    }

    public List<Action> getCompletions() {
        return completions;
    }

    public void setCompletions(List<Action> completions) {
        this.completions = completions;
    }

    public List<Action> getFailActions() {
        return failActions;
    }

    public void setFailActions(List<Action> failActions) {
        this.failActions = failActions;
    }

    public List<Branch> getBranches() {
        return branches;
    }
}
