/*
 * Builds the on-screen tile set and stores it in static DialogManager fields. It makes a fresh
 * DialogManager and one tile for each of the first 15 BlockType values, makes that manager the
 * renderer's scene, builds a HitGrid over all the values, and attaches the shared SlotPool to the
 * renderer. Building a second BlockSetup replaces the tiles of the first.
 */
package app.render;

public class BlockSetup
{
    public GameRenderer renderer;
    public HitGrid blockTable;
    public SlotPool slotPool;
    
    public BlockSetup(final GameRenderer gameRenderer, final GlRenderer world) {
        this.renderer = gameRenderer;
        DialogManager.instance = new DialogManager();
        final BlockType[] set = BlockType.values();
        DialogManager.tiles = new ScreenTile[15];
        // BlockType must have at least 15 values. Because tiles[i] is built from set[i], tile
        // indexes follow BlockType order.
        for (int i = 0; i < 15; ++i) {
            // The toggleable flag is checked before typeId, so a toggleable entry becomes a
            // ToggleTile whatever its id. Non-toggleable types 9, 10 and anything below 11 get a
            // plain ScreenTile.
            if (set[i].toggleable) {
                DialogManager.tiles[i] = new ToggleTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId == 9) {
                DialogManager.tiles[i] = new ScreenTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId == 10) {
                DialogManager.tiles[i] = new ScreenTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId == 11) {
                DialogManager.tiles[i] = new SoundTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else if (set[i].typeId > 11) {
                DialogManager.tiles[i] = new BlockTile(set[i].typeId, set[i].position, set[i].scale);
            }
            else {
                DialogManager.tiles[i] = new ScreenTile(set[i].typeId, set[i].position, set[i].scale);
            }
        }
        // Equals the number of tiles built above.
        DialogManager.tileCount = 15;
        DialogManager.targetSelector = TargetSelector.INSTANCE;
        this.renderer.scene = DialogManager.instance;
        this.blockTable = new HitGrid(set);
        (this.slotPool = SlotPool.instance).renderer = this.renderer;
    }
}
