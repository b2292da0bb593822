package app.render;

/**
 * Holds a fixed pool of fifteen slots, each with an in-use flag and an index.
 */
public class SlotPool
{
	/**
	 * Every construction replaces the static slots array shared by all instances.
	 */
	public static SlotPool instance = new SlotPool();
	public static Slot[] slots;
	public GameRenderer renderer;

	public SlotPool()
	{

		slots = new Slot[15];
		int len = 15;

		for (int i = 0; i < len; ++i)
		{
			slots[i] = new Slot();
		}

	}

	/**
	 * The private constructor means only SlotPool creates slots. Each starts unused with index -1.
	 */
	public class Slot
	{
		public boolean used = false;
		public int index = -1;

		private Slot()
		{

		}
	}


}
