package sk.minotra.gui;

/**
 * Marker type a container can hold to lay out its children. No members are used.
 */
public interface BoundsManager {
}
