package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

/**
 * Base of all UI elements: bounds, visibility, repaint flag, listeners and input hooks. The
 * renderer draws it.
 */
public class Component {

    /**
     * Area drawn in the last paint pass, or null when nothing was drawn.
     */
    protected Rectangle repaintedBounds;

    private Renderer renderer;
    private Rectangle bounds = new Rectangle(0, 0, 0, 0);
    private Container parent;
    private int componentId = -1;
    private boolean visible = true;
    private boolean repaint;
    private boolean suppresContainerView;
    private ActionListener actionListener;
    private ActionListener animationListener;
    private Object userObject;

    public Component(Renderer renderer) {
        this.renderer = renderer;
        asapRepaint();
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
        asapRepaint();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Showing a hidden component tells its renderer (e.g. to start an animation).
     */
    public void setVisible(boolean visible) {
        boolean shown = visible && !this.visible;
        if (visible != this.visible) {
            this.visible = visible;
            asapRepaint();
        }
        if (shown) {
            renderer.showNotify(this);
        }
    }

    public Container getParent() {
        return parent;
    }

    void setParent(Container parent) {
        this.parent = parent;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public boolean isSuppresContainerView() {
        return suppresContainerView;
    }

    /**
     * A suppress-view child paints within its own bounds instead of its container's inner area.
     */
    public void setSuppresContainerView(boolean suppresContainerView) {
        this.suppresContainerView = suppresContainerView;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ActionListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(ActionListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Sends the event with this component as source; a null listener is ignored.
     */
    public void invokeEvent(ActionListener listener, short event) {
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, event));
        }
    }

    public void invokeEvent(ActionListener listener, short event, int keyCode, int gameAction) {
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, event, keyCode, gameAction));
        }
    }

    public void asapRepaint() {
        repaint = true;
    }

    public boolean needRepaint() {
        return repaint;
    }

    public void repaintDone() {
        repaint = false;
    }

    public Rectangle getRepaintedBounds() {
        return repaintedBounds;
    }

    /**
     * Draws this component (when marked for repaint) through its renderer, clipped to the part
     * of its bounds inside viewBounds. The old clip is restored afterwards.
     *
     * @return the drawn area, or null if nothing was drawn
     */
    protected Rectangle paint(Graphics g, Rectangle viewBounds) {
        repaintedBounds = null;
        if (!repaint || !visible || bounds == null) {
            return null;
        }
        Rectangle r = viewBounds.getIntersectsRectangle(bounds);
        if (r == null) {
            return null;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(r.x, r.y, r.width, r.height);
        renderer.paint(g, this);
        g.setClip(cx, cy, cw, ch);
        repaintedBounds = r;
        return r;
    }

    /**
     * One animation tick: the renderer animates, then event 7 goes to the animation listener.
     */
    protected void updateAnimation() {
        renderer.animate(this);
        invokeEvent(animationListener, (short) 7);
    }

    /**
     * A component without parent counts as focused (modal dialogs have no parent); otherwise it
     * is focused when its parent's focus is this and the parent has focus.
     */
    public boolean hasFocus() {
        return parent == null || (parent.getFocus() == this && parent.hasFocus());
    }

    /**
     * @param event 0 press, 1 release
     * @return true if the key was consumed
     */
    public boolean handleKey(short event, int keyCode, int gameAction) {
        return false;
    }

    public boolean isFocusable() {
        return false;
    }

    /**
     * @return true if the tap was consumed
     */
    public boolean pointerReleased(int x, int y) {
        return false;
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }
}
