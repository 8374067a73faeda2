/*
 * An arena battle scene that spawns up to four monsters at fixed spots with a shared level from
 * per-stage tables, runs a start countdown and counts recovery items used. phase 0 counts down,
 * phase 1 is play, where movement and AI are allowed and the wave timer is updated and drawn, and
 * phase 3 follows game over. Only startWave sets phase 1. Removing the last unit posts a cleared
 * banner.
 */
package unnamed;

import game.soullight.GameData;

public final class SpawnStage extends BattleScene {
	/**
	 * Each row holds an x, a y and a third value, all passed to spawnUnit for slot i.
	 */
	private static final short[][] spawnTable = {{370, 240, 2}, {140, 240, 0}, {254, 140, 1}, {254, 360, 3}};
	private int phase = 0;
	private int countdown;
	private CountdownTimer waveController;
	private int stageIndex;
	private int recoveries;

	public SpawnStage(Battle battle, int x, int y, int stage) {
		super(battle, 84, x, y);
		GameMain.setRequestedTrack(2);
		stageIndex = stage;
		// Converts 5000 ms into frames.
		setCountdown(5000 / GameMain.frameInterval);
		setSpawnPoint(0, 260, 240);
		waveController = new CountdownTimer(0, true);
		waveController.setPosition(0, 0);
		BattleScene.setPaused(false);
	}

	@Override
    public final void onManaRecoveryUsed() {
        recoveries += 1 ;
    }

    @Override
    public final void onHealthRecoveryUsed() {
        recoveries = recoveries + 1 ;
    }

    public final int getRecoveries() {
        return recoveries ;
    }

    public final int getArenaIndex() {
        return stageIndex ;
    }

	private void setCountdown(int frames) {
		// Compares whole seconds before and after the change and posts only when the second
		// changes. At 50 ms per frame, going from 40 to 39 frames drops 2 s to 1 s and posts a
		// popup with 1; the first frame that truncates to 0 posts the start banner.
		int last = countdown * GameMain.frameInterval / 1000;
		countdown = frames;
		int countdown = this.countdown * GameMain.frameInterval / 1000;
		if (last != countdown && phase == 0) {
			if (countdown > 0) {
				getGame().getEventQueue().add(new CountdownPopup(countdown));
			} else if (countdown == 0) {
				getGame().getEventQueue().add(new ArenaStartBanner(this));
			}
		}
	}

	public final boolean allowsMenu() {
		return false;
	}

	public final void onMonsterUpdate(Boss monster) {

	}

	public final void removeUnit(Monster3 monster) {
		getUnitList().removeElement(monster);
		if (getUnitCount() <= 0) {
			getGame().getEventQueue().add(new ArenaClearedBanner(this));
		}
	}

	public final boolean isMenuAvailable() {
		return false;
	}

	public final void onGameOver() {
		getGame().getEventQueue().add(new ArenaFailedBanner(this));
		phase = 3;
	}

	public final void onLoaded() {
		for (int i = 0; i < 4; i++) {
			short id;
			// An id of zero or less leaves that spawn slot empty.
			if ((id = GameData.instance.arenaRewards[stageIndex][i]) <= 0) {
			} else {
				Monster3 monster = spawnUnit(id, 0, spawnTable[i][0], spawnTable[i][1], spawnTable[i][2]);
				// setLevel also refills health and energy at the arena tier level.
				monster.setLevel(GameData.instance.arenaTiers[stageIndex]);
			}
		}
	}

	public final boolean allowsMove() {
		return phase == 1;
	}

	public final boolean isFree() {
		return phase == 1;
	}

	protected final void update() {
		super.update();
		switch (phase) {
			case 0:
				if (countdown <= 0) {
					// Reaching zero only shows the timer; the phase stays 0 until startWave runs.
					waveController.setVisible(true);
				} else {
					setCountdown(countdown - 1);
				}
				return;
			case 1:
				waveController.update();
				return;
			case 3:
				// Phase 3 keeps counting down, but setCountdown posts nothing outside phase 0.
				if (countdown > 0) {
					// Phase 3 keeps counting down, but setCountdown posts nothing outside phase 0.
					setCountdown(countdown - 1);
				}
				return;
		}
	}

	protected final void drawOverlay(Graphics2 g) {
		super.drawOverlay(g);
		switch (phase) {
			case 0:
				return;
			case 1:
				waveController.paint(g);
				return;
		}
	}

	public final int getRemaining() {
		return waveController.getTime();
	}

	/**
	 * Ignores the wave number, switches to play phase and returns 1.
	 */
	static int startWave(SpawnStage stage, int wave) {
		stage.phase = 1;
		return 1;
	}
}
