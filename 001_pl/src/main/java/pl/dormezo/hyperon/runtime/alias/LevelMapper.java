/*
 * Maps each level of a slave parameter to the index of the master level with the same name. The
 * mapping is computed once in the constructor. identical is true only when both parameters have
 * the same level count and every slave index maps to itself, which tells callers that no index
 * translation is needed.
 */
package pl.dormezo.hyperon.runtime.alias;

import pl.dormezo.hyperon.runtime.model.MpLevel;
import pl.dormezo.hyperon.runtime.model.MpParameter;

public class LevelMapper {

	private final int[] mapping;
	private final int slaveLevelCnt;
	private final int masterLevelCnt;
	private final boolean identical;
	
	public LevelMapper(MpParameter master, MpParameter slave) {
		slaveLevelCnt = slave.getLevelCount();
		masterLevelCnt = master.getLevelCount();
		// Entries start at 0, so a slave level whose name matches no master level maps to master
		// index 0.
		mapping = new int[slaveLevelCnt];
		
		for(int i = 0; i < slaveLevelCnt; i++)
		{
			MpLevel slaveLevel = slave.getLevel(i);
			for(int j = 0; j < masterLevelCnt; j++)
			{	
				MpLevel masterLevel = master.getLevel(j);
				if( masterLevel.getName().equals(slaveLevel.getName()))
				{
					mapping[i] = j;
					// If master level names repeat, the first matching index is kept.
					break;
				}
			}
		}
		// Must run after the loop, since it reads the finished mapping.
		identical = checkIdentical();
	}
	
	public int[] getMapping() {
		// Returns the internal array; a caller's writes change mapIndex results but not identical.
		return mapping;
	}
	
	public final int size() {
		return mapping.length;
	}
	
	public final int mapIndex(int i) {
		return mapping[i];
	}

	public final int getMasterLevelCnt() {
		return masterLevelCnt;
	}

	public final int getSlaveLevelCnt() {
		return slaveLevelCnt;
	}

	public final boolean isIdentical() {
		return identical;
	}

	public final boolean isNotIdentical() {
		return !identical;
	}
	
	private boolean checkIdentical() {
		if (getMasterLevelCnt() != getSlaveLevelCnt()) {
			return false;
		}

		for (int i = 0; i < mapping.length; i++) {
			if (mapping[i] != i) {
				return false;
			}
		}

		return true;
	}
}
