package unnamed;

import NorroLix.NorroLix_2;

/**
 * Holds the values that every guarded method compares its own code with, and creates and starts
 * the gamelet on the MIDlet's first start.
 */
public class GuardCheck {
	public static final int[] keys = { 55791, 44041, 53921, 31945, 14146, 60383, 11124, 5430, 50556,
		13934, 43467, 1134, 64687, 11061, 31945, 63490, 988, 44330, 31261, 44330 };

	private NorroLix_2 midlet;

	public GuardCheck(NorroLix_2 midlet) {
		this.midlet = midlet;
	}

	public void check() {
		midlet.initGamelet();
		midlet.resumeGameletAlias();
	}
}
