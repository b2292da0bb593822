package app.render;

import com.honestastrology.glblocks.GLBlocksActivity;

public class StateInitializer {
    /**
     * Each construction replaces Difficulty.instance with one built for the stage number that
     * GLBlocksActivity.stageNumber holds at that moment.
     */
    public StateInitializer() {
        int stage = GLBlocksActivity.stageNumber;
        Difficulty.instance = new Difficulty(stage);
    }
}
