package sk.minotra.gui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen canvas holding the root container and a stack of modal dialogs (which have no
 * parent). Paints the root, then the modals bottom-up; input goes to the top modal only. The
 * animation tick runs every REFRESH_TIME ms on the Android main thread, like the input callbacks,
 * so the two never overlap. Canvas events reach the root container's action listener: 21 when the
 * size is first known, 18 on a later size change, 20 when hidden, 19 when shown again.
 */
public class ICanvas extends Canvas {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /** Animation tick period in ms. */
    public static int REFRESH_TIME = 50;

    private static boolean displayInitialized;

    private IDialog root;
    private Vector<IDialog> modals = new Vector<IDialog>();
    /** Event 21 was sent by this canvas. */
    private boolean sized;
    private boolean hidden;
    private boolean ticking;
    private boolean dirty = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = new Runnable() {
        public void run() {
            if (ticking) {
                updateAnimation();
                handler.postDelayed(this, REFRESH_TIME);
            }
        }
    };

    public ICanvas(Renderer renderer) {
        setFullScreenMode(true);
        root = new IDialog(renderer, null);
        root.setComponentId(0);
    }

    public static boolean isDisplayInitialized() {
        return displayInitialized;
    }

    public static boolean isKeyReleasedSupported() {
        return true;
    }

    public Container getRootContainer() {
        return root;
    }

    public void showModal(IDialog dialog) {
        modals.addElement(dialog);
        dirty = true;
    }

    /**
     * Removes the top modal at once (in the calling thread).
     */
    public void hideLastModal() {
        if (!modals.isEmpty()) {
            modals.removeElementAt(modals.size() - 1);
            dirty = true;
        }
    }

    /**
     * @return the top modal, or the root container while no modal is shown
     */
    public IDialog getLastModal() {
        return modals.isEmpty() ? root : modals.lastElement();
    }

    /**
     * @return the modal with the given component id, or null
     */
    public IDialog getModal(int componentId) {
        for (int i = modals.size() - 1; i >= 0; i--) {
            if (modals.elementAt(i).getComponentId() == componentId) {
                return modals.elementAt(i);
            }
        }
        return null;
    }

    /**
     * One tick: the root and the top modal animate, the modals below only their suppress-view
     * parts; then a repaint is requested if anything needs one.
     */
    void updateAnimation() {
        root.updateAnimation();
        IDialog[] m = new IDialog[modals.size()];
        modals.copyInto(m);
        for (int i = 0; i < m.length; i++) {
            if (i == m.length - 1) {
                m[i].updateAnimation();
            } else {
                m[i].updateAnimationSuppresContainerView();
            }
        }
        refresh();
    }

    private void refresh() {
        boolean need = dirty || root.needRepaint();
        for (int i = 0; !need && i < modals.size(); i++) {
            need = modals.elementAt(i).needRepaint();
        }
        if (need) {
            dirty = false;
            repaint();
        }
    }

    /**
     * Repaints everything: the host's surface need not keep the last frame.
     */
    protected void paint(Graphics g) {
        if (!sized) {
            return;
        }
        Rectangle view = new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        paintLayer(g, root, view);
        IDialog[] m = new IDialog[modals.size()];
        modals.copyInto(m);
        for (int i = 0; i < m.length; i++) {
            paintLayer(g, m[i], view);
        }
    }

    private void paintLayer(Graphics g, Container c, Rectangle view) {
        c.asapRepaint();
        if (c.isVisible()) {
            c.paint(g, view);
        }
        c.repaintDone();
    }

    protected void sizeChanged(int w, int h) {
        SCREEN_WIDTH = getWidth();
        SCREEN_HEIGHT = getHeight();
        root.setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
        displayInitialized = true;
        dirty = true;
        if (!sized) {
            sized = true;
            root.invokeEvent(root.getActionListener(), (short) 21);
        } else {
            root.invokeEvent(root.getActionListener(), (short) 18);
        }
        if (!hidden) {
            startTicks();
        }
        refresh();
    }

    protected void showNotify() {
        hidden = false;
        dirty = true;
        startTicks();
        if (sized) {
            root.invokeEvent(root.getActionListener(), (short) 19);
        }
    }

    protected void hideNotify() {
        hidden = true;
        ticking = false;
        handler.removeCallbacks(tick);
        if (sized) {
            root.invokeEvent(root.getActionListener(), (short) 20);
        }
    }

    private void startTicks() {
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, REFRESH_TIME);
        }
    }

    protected void keyPressed(int keyCode) {
        getLastModal().handleKey((short) 0, keyCode, getGameAction(keyCode));
        refresh();
    }

    protected void keyReleased(int keyCode) {
        getLastModal().handleKey((short) 1, keyCode, getGameAction(keyCode));
        refresh();
    }

    protected void pointerPressed(int x, int y) {
        getLastModal().pointerPressed(x, y);
        refresh();
    }

    protected void pointerReleased(int x, int y) {
        getLastModal().pointerReleased(x, y);
        refresh();
    }

    protected void pointerDragged(int x, int y) {
        getLastModal().pointerDragged(x, y);
        refresh();
    }
}
