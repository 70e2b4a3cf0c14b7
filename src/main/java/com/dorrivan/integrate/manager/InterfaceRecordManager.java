/*
 * Keeps a static set of interface type numbers: SimulateDialog.show adds its type, and check lists
 * which of 0, 1 and 2 are absent. Nothing here empties the set, and it lasts while the class is
 * loaded, so DYBUserComponentTest clears it by reflection. Being a set, a repeated type changes
 * nothing.
 */
package com.dorrivan.integrate.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * Records which simulated interfaces the game has called, so the exit prompt can name the missing ones.
 */
public class InterfaceRecordManager {

    private static final Set<Integer> records = new HashSet<Integer>();

    public static void record(int type) {
        records.add(type);
    }

    /**
     * One line for each of login (0), enter-game data (1) and create-role data (2) not yet recorded.
     */
    public static String check() {
        // Each line starts with a newline so the result can follow the exit question directly;
        // with all three recorded it is "".
        StringBuilder missing = new StringBuilder();
        if (!records.contains(0)) {
            missing.append("\n未调用登录接口");
        }
        if (!records.contains(1)) {
            missing.append("\n未提交进入游戏数据");
        }
        if (!records.contains(2)) {
            missing.append("\n未提交创建角色数据");
        }
        return missing.toString();
    }
}
