package unnamed;

/**
 * A canvas the display stack can go back to: a Surface such as a Form or an Alert.
 */
public abstract class Screen extends FullScreenCanvas {
}
