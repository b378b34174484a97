package app;

/**
 * Size of the full-screen game canvas, set once by GameManager before any screen is created.
 */
public class ScreenMetrics {
	public static int width;
	public static int height;
	public static int centerX;
}
