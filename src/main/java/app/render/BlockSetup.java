package app.render;

public class BlockSetup
{
    public GameRenderer renderer;
    public HitGrid blockTable;
    public SlotPool cameraRef;
    
    public BlockSetup(final GameRenderer gameRenderer, final GlRenderer world) {
        this.renderer = gameRenderer;
        DialogManager.instance = new DialogManager();
        // Needs at least 15 BlockType values, or set[i] throws.
        final BlockType[] set = BlockType.values();
        DialogManager.stages = new ScreenTile[15];
        for (int i = 0; i < 15; ++i) {
            // Toggleable is tested first, so a toggleable type 11 becomes a ToggleTile, not a
            // SoundTile.
            if (set[i].toggleable) {
                DialogManager.stages[i] = new ToggleTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId == 9) {
                DialogManager.stages[i] = new ScreenTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId == 10) {
                DialogManager.stages[i] = new ScreenTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId == 11) {
                DialogManager.stages[i] = new SoundTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId > 11) {
                DialogManager.stages[i] = new BlockTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else {
                DialogManager.stages[i] = new ScreenTile(set[i].typeId, set[i].position, set[i].scale);
            }
        }
        // Equals the number of stages built above.
        DialogManager.pendingStage = 15;
        DialogManager.currentStageState = TargetSelector.INSTANCE;
        this.renderer.scene = DialogManager.instance;
        this.blockTable = new HitGrid(set);
        (this.cameraRef = SlotPool.instance).renderer = this.renderer;
    }
}
