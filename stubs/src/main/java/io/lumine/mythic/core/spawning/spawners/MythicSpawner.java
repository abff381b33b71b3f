// Stand-in for MythicMobs' spawner (io.lumine.mythic.core.spawning.spawners.MythicSpawner): a named spawner of its
// manager; made with its manager, it joins the manager's spawners under its name.
package io.lumine.mythic.core.spawning.spawners;

import java.io.File;

public class MythicSpawner {
	private final SpawnerManager manager;
	private final String name;
	private boolean save = true;

	public MythicSpawner(SpawnerManager manager, File file, String name) {
		this.manager = manager;
		this.name = name;
		manager.addSpawner(this);
	}

	public String getName() {
		return name;
	}

	public String getInternalName() {
		return name;
	}

	/** Whether the spawner is written to its file when MythicMobs saves its spawners. */
	public void setSave(boolean save) {
		this.save = save;
	}
}
