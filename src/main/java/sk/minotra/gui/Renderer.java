package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a component and gives the areas its children may use. A background colour of 0xFFFFFFFF
 * means no fill.
 */
public abstract class Renderer {

    /**
     * Draws c inside c.getBounds() (absolute logical coordinates); the clip is already set.
     */
    public abstract void paint(Graphics g, Component c);

    /**
     * @return the area left for the children, always a new object
     */
    public Rectangle getInnerBounds(Component c) {
        return new Rectangle(c.getBounds());
    }

    /**
     * @return the smallest size the renderer needs for c
     */
    public Rectangle getMinBounds(Component c) {
        return new Rectangle(0, 0, 0, 0);
    }

    /**
     * Called when c is made visible after being hidden.
     */
    public void showNotify(Component c) {
    }

    /**
     * Called on every animation tick of c, before event 7 is sent.
     */
    public void animate(Component c) {
    }
}
