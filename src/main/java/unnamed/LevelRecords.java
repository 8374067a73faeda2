/*
 * Per-level record table sized by JjcDataLoader.recordCount, holding each level's clear count,
 * best moves, best time and rank. recordClear updates the bests, takes the rank from both
 * threshold tables and unlocks a reward once the rank reaches the level's target. save and load
 * use the same fixed layout, so the record count must match between a save and the later load.
 */
package unnamed;

import game.soullight.GameData;
import game.soullight.JjcDataLoader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LevelRecords {

	private int[] clearCounts;
	private int[] bestMoves;
	private int[] bestTimes;
	private byte[] ranks;

	private LevelRecords() {
		int n = JjcDataLoader.recordCount;
		clearCounts = new int[n];
		bestMoves = new int[n];
		bestTimes = new int[n];
		ranks = new byte[n];
		for(int i = 0; i < n; i++) {
			// A rank of -1 marks a level that was never cleared; getRank returns it as -1 because
			// the byte widens with its sign.
			ranks[i] = (byte)-1;
		}
	}

	private LevelRecords(DataInputStream in) throws IOException {
		int n = JjcDataLoader.recordCount;
		clearCounts = new int[n];
		bestMoves = new int[n];
		bestTimes = new int[n];
		ranks = new byte[n];
		for(int i = 0; i < n; i++) {
			clearCounts[i] = in.readInt();
			bestMoves[i] = in.readInt();
			bestTimes[i] = in.readInt();
			ranks[i] = in.readByte();
		}
	}

	public final int getRank(int i) {
		return ranks[i];
	}
	public static final LevelRecords createEmpty() {
		return new LevelRecords();
	}

	public final int getClearTime(int level) {
		return bestTimes[level];
	}
	public final int getRecoveryCount(int level) {
		return bestMoves[level];
	}
	public final int getClearCount(int level) {
		return clearCounts[level];
	}

	/**
	 * Each level writes 13 bytes, three ints and then the rank byte, in the order the stream
	 * constructor reads them; 10 levels take 130 bytes.
	 */
	public final void save(DataOutputStream out) throws IOException {
		int n = JjcDataLoader.recordCount;
		for(int i = 0; i < n; i++) {
			out.writeInt(clearCounts[i]);
			out.writeInt(bestMoves[i]);
			out.writeInt(bestTimes[i]);
			out.writeByte(ranks[i]);
		}
	}

	/**
	 * Bounds fall as the index rises, so a higher index is a stricter bound and a higher rank.
	 */
	private static final int[] moveThresholds = {
		20, 12, 8, 5, 3, 0
	};
	private static final int[] timeThresholds = {
		600, 360, 240, 120, 60, 30
	};

	public static final String[] rankNames = {
		"\u65b0\u624b",
		"\u9ad8\u624b",
		"\u4e13\u5bb6",
		"\u8fbe\u4eba",
		"\u5927\u5e08",
		"\u795e\u7ea7"
	};

	public final void recordClear(int levelIndex, int moves, int time) {
		if(clearCounts[levelIndex] <= 0) {
			bestMoves[levelIndex] = moves;
			bestTimes[levelIndex] = time;
		} else {
			// A later clear replaces the bests only when both moves and time are strictly lower,
			// so the stored pair always comes from one run.
			if(moves < bestMoves[levelIndex] && time < bestTimes[levelIndex]) {
				bestMoves[levelIndex] = moves;
				bestTimes[levelIndex] = time;
			}
		}
		// The rank is the lower of the two: 6 moves gives rank 2 (at most 8) and 100 time gives
		// rank 3 (at most 120), so the stored rank is 2.
		ranks[levelIndex] = (byte)Math.min(
				computeRank(bestMoves[levelIndex], moveThresholds),
				computeRank(bestTimes[levelIndex], timeThresholds));
		// The check runs on every clear, so unlock is called again each time the rank meets the
		// target.
		if(ranks[levelIndex] >= GameData.instance.arenaTickets[levelIndex]) {
			byte rewardId = GameData.instance.arenaRanks[levelIndex];
			SaveManager.getPlayer().unlock(rewardId, true);
		}
		// The count goes up last, so on the first clear the branch above still sees 0.
		clearCounts[levelIndex]++;
	}

	private static final byte computeRank(int value, int[] thresholds) {
		int rank = 0;
		for(int i = 0; i < thresholds.length; i++) {
			// There is no early exit: since the bounds fall, the last match is the highest, and a
			// value above the first bound, such as 25 moves, keeps rank 0.
			if(value <= thresholds[i]) {
				rank = i;
			}
		}
		return (byte)rank;
	}

	/**
	 * Public form that rates a run without storing anything.
	 */
	public static final byte computeRank(int moves, int time) {
		int maxRank = computeRank(moves, moveThresholds);
		int maxRank2 = computeRank(time, timeThresholds);
		maxRank = Math.min(maxRank, maxRank2);
		return (byte)maxRank;
	}

	public static final LevelRecords load(DataInputStream in) throws IOException {
		return new LevelRecords(in);
	}
}
