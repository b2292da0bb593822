/*
 * Reads the highest cleared stage from the static SharedPreferences. preferences must be assigned
 * before getClearedStage is called.
 */
package app.render;

import android.content.SharedPreferences;

import java.util.Map;

public class ClearedStages {
    public static SharedPreferences preferences;
    public static Map<Integer, Integer> clearedStages;

    public static int getClearedStage() {
        // Gives 0 when the key has never been written.
        int stage = preferences.getInt("cleared_stage", 0);
        return stage;
    }
}
