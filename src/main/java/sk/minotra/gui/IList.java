/*
 * Shows a vertical list of IListItem rows whose y positions are laid out and shifted directly, so
 * scrolling means moving every child rather than a viewport. Items are added, inserted or removed
 * under the childs lock and then restacked by recalculateItemsBounds, while scroll, scrollToItem
 * and the key paths only move rows that are already stacked. handleKey records which arrow is held
 * and when it was pressed. The animation tick, arriving in actionPerformed as event 7, keeps
 * scrolling by pixels or by focus, faster the longer the key stays down. Presses that neither the
 * focused item nor the container handles become scrolling, focus moves, or events 0 and 16 for the
 * action listener.
 */
package sk.minotra.gui;

import android.view.KeyEvent;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

public class IList extends Container implements ActionListener {

    /**
     * Pixel steps per animation tick for held-key scrolling; the first entry is also the single
     * step used for one unhandled arrow press.
     */
    private final static int STEEPS[] = new int[]{5, 10, 30};   
    /**
     * Milliseconds since the press after which held pixel scrolling moves to the next STEEPS
     * entry: the step is 5, becomes 10 after 1000 ms, then 30 after 2500 ms, and stays there.
     */
    private final static int STEEPS_TIMEOUT[] = new int[]{1000, 2500};
    /**
     * Milliseconds between focus moves while a key is held with superScrollByItem on; each move
     * advances one entry, so the first three moves wait 400 ms, the next four 200 ms and all later
     * ones 50 ms.
     */
    private final static int STEEP_FOCUS[] = new int[]{400, 400, 400, 200, 200, 200, 200, 50};
    private int currentSteepIndex = 0;
    private int currentTimeoutIndex = 0;
    private int currentSteepFocusIndex = 0;
    private boolean downPressed = false;
    private boolean upPressed = false;
    private boolean numericArrow = true;

    /**
     * Press times of the held arrows; in pixel mode they stay at the press moment, while in focus
     * mode they are reset after each focus move.
     */
    private long timeDownPreseed = 0;
    private long timeUpPressed = 0;
    private boolean superScrollByItem = false;
    /**
     * Inner bounds of the list, or its full bounds when the renderer gives none, refreshed by
     * createListItem and scrollToItem before each use.
     */
    Rectangle intersectBounds;
    /**
     * Receives every animation event after the list has handled it, while the list itself stays
     * registered with Container.
     */
    private ActionListener populateAnimationListener;
    /**
     * Set when a press reaches the list unhandled; only setWasKeyPressed clears it.
     */
    private boolean wasKeyPressed;

    /**
     * Keeps the caller's listener for forwarding and registers the list again with Container, so
     * tick events still reach actionPerformed first.
     */
    public void setAnimationListener(ActionListener populateAnimationListener) {
        this.populateAnimationListener = populateAnimationListener;
        super.setAnimationListener(this);
    }

    public ActionListener getAnimationListener() {
        return populateAnimationListener;
    }

    public void setSuperScrollByItem(boolean superScollByItem) {
        this.superScrollByItem = superScollByItem;
    }

    public IList(Renderer renderer, Graphics g) {
        super(renderer, g);
        // Registers for animation ticks even if setAnimationListener is never called;
        // populateAnimationListener stays null until it is set.
        super.setAnimationListener(this);

    }

    /**
     * Builds the item, appends it and restacks all rows from offset 0, so any current scroll
     * position is dropped and the list shows its top again.
     */
    public IListItem addItem(Object userObject,
            Rectangle bounds, int componentId, boolean focusable,
            boolean autoWidth) {
        synchronized (childs) {
            IListItem listItem = createListItem(userObject, bounds, componentId,
                    focusable, autoWidth);

            add(listItem);
            recalculateItemsBounds(0);

            return listItem;
        }
    }

    /**
     * Works like addItem but places the item at pos; the restack also returns the list to its top.
     */
    public IListItem insertItem(int pos, Object userObject,
            Rectangle bounds, int componentId, boolean focusable,
            boolean autoWidth) {
        synchronized (childs) {
            IListItem listItem = createListItem(userObject, bounds, componentId,
                    focusable, autoWidth);

            insert(pos, listItem);
            recalculateItemsBounds(0);

            return listItem;
        }
    }

    /**
     * Shifts the caller's bounds.x by the inner left edge, changing that Rectangle in place; y is
     * left alone because recalculateItemsBounds overwrites it. Example: bounds.x 0 with inner x 4
     * gives the item x 4.
     */
    private IListItem createListItem(Object userObject, Rectangle bounds,
            int componentId, boolean focusable, boolean autoWidth) {

        intersectBounds = getRenderer().getInnerBounds(this);
        if (intersectBounds == null) {
            intersectBounds = getBounds();
        }

        bounds.x += intersectBounds.x;

        IListItem listItem = new IListItem(getRenderer(), userObject,
                focusable, autoWidth);

        listItem.setBounds(bounds);
        listItem.setComponentId(componentId);
        return listItem;
    }

    public void setNumericArrow(boolean enable) {
        numericArrow = enable;
    }
    
    public boolean isNumericArrow() {
        return numericArrow;
    }

    /**
     * Searches from the last row, so with duplicate user objects the last equal one is removed and
     * returned; returns null when none matches.
     */
    public IListItem removeItem(Object userObject) {
        IListItem item = null;
        synchronized (childs) {
            for (int i = childs.size() - 1; i >= 0; i--) {
                item = (IListItem) childs.elementAt(i);
                if (item.getUserObject().equals(userObject)) {
                    remove(item);
                    recalculateItemsBounds(0);
                    // If the removed row is still the focus, focus steps back to the previous row;
                    // whatever is focused is then scrolled into view, because the restack above
                    // moved every row back to the top.
                    if (getFocus() == item) {
                        transferFocusBackward();
                    }
                    if (getFocus() != null) {
                        scrollToItem((IListItem) getFocus());
                    }
                    getParent().asapRepaint();
                    return item;
                }
            }
        }

        return null;
    }

    public void removeAllItems() {
        synchronized (childs) {
            removeAll();
            getParent().asapRepaint();
        }
    }

    public void updateItemHeight(int index, int height) {
        synchronized (childs) {
            // Indexes at or past the end are ignored.
            if (index >= childs.size()) {
                return;
            }

            childs.elementAt(index).getBounds().height = height;
        }

        Rectangle innerBounds = getRenderer().getInnerBounds(this);
        // Keeps the current scroll: the offset is how far the first row sits from the inner top.
        // For example, first.y 70 with inner y 100 gives -30, so the restack puts the rows back 30
        // pixels up instead of at the top.
        int currentOffset = (getFirst().getBounds().y - innerBounds.y);

        recalculateItemsBounds(currentOffset);
        asapRepaint();
    }

    public IListItem getItemByUserObject(Object userObject) {
        synchronized (childs) {
            IListItem item = null;
            for (int i = childs.size() - 1; i >= 0; i--) {
                item = (IListItem) childs.elementAt(i);

                if (item.getUserObject().equals(userObject)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Moves the rows by the least amount that brings the item's edge inside the inner area: a
     * bottom of 230 against an inner bottom of 200 scrolls by -30. For an item taller than the
     * area the bottom rule wins, so its top may stay hidden. Only positions change; the caller
     * repaints.
     */
    public void scrollToItem(IListItem item) {
        intersectBounds = getRenderer().getInnerBounds(this);
        if (intersectBounds == null) {
            intersectBounds = getBounds();
        }

        if (item.getBounds().getBottom() > intersectBounds.getBottom()) {
            scroll(intersectBounds.getBottom() - item.getBounds().getBottom());
        } else if (item.getBounds().y < intersectBounds.y) {
            scroll(intersectBounds.y - item.getBounds().y);
        }
    }

    /**
     * Stacks rows in list order from the inner top plus offsetY. An overlay row takes the current
     * y but adds no height, so the next row starts at the same y: heights 20, overlay 10 and 30
     * from y 5 give y 5, 25 and 25. Every autoWidth row is then widened to the inner width.
     */
    public void recalculateItemsBounds(int offsetY) {
        // recalculate bounds
        Rectangle innerBounds = getRenderer().getInnerBounds(this);
        int absY = innerBounds.y + offsetY;

        IListItem c;
        Enumeration e = childs.elements();
        while (e.hasMoreElements()) {
            c = (IListItem) e.nextElement();

            c.getBounds().y = absY;
            if (!c.isOverlay()) {
                absY += c.getBounds().height;
            }
        }

        innerBounds = getRenderer().getInnerBounds(this);
        e = childs.elements();
        while (e.hasMoreElements()) {
            c = (IListItem) e.nextElement();
            if (c.isAutoWidth()) {
                c.getBounds().width = innerBounds.width;
            }
        }

        asapRepaint();
    }

    /**
     * Compares the span from the first row's top to the last row's bottom with the full list
     * height, not the inner height.
     */
    public boolean needScrollBar() {
        boolean needed;
        if (childs.isEmpty()) {
            needed = false;
        } else {
            int startY = getFirst().getBounds().y;
            int endY = getLast().getBounds().getBottom();
            needed = endY - startY > getBounds().height;
        }
        return needed;
    }

    /**
     * Positive offsets move every row down, showing earlier rows, and negative ones show later
     * rows; there is no repaint and no bounds check here.
     */
    public void scroll(int offsetY) {
        Component c;
        Enumeration e = childs.elements();
        while (e.hasMoreElements()) {
            c = (Component) e.nextElement();
            c.getBounds().y += offsetY;
        }
    }

    /**
     * Every event, handled here or not, is forwarded afterwards to populateAnimationListener.
     */
    public void actionPerformed(ActionEvent e) {
        switch (e.getEvent()) {
            case 7:
                // keeps scrolling while an arrow key is held down
                if (ICanvas.isKeyReleasedSupported()) {
                    if (downPressed) {
                        if (superScrollByItem) {
                            // Focus mode makes one focus step per STEEP_FOCUS interval and
                            // restarts the timer after each step, so the intervals shrink while
                            // the key stays down.
                            if (timeDownPreseed + STEEP_FOCUS[currentSteepFocusIndex] < System.currentTimeMillis()) {
                                transferFocus();
                                if (getFocus() != null) {
                                    scrollToItem((IListItem) getFocus());
                                }
                                increaseScrollSpeed();
                                timeDownPreseed = System.currentTimeMillis();
                            }
                        } else if (!childs.isEmpty()) {

                            // Pixel mode does not restart the timer, so the speed rises at fixed
                            // times after the press, as described at STEEPS_TIMEOUT.
                            if (timeDownPreseed + STEEPS_TIMEOUT[currentTimeoutIndex] < System.currentTimeMillis()) {
                                increaseScrollSpeed();
                            }

                            int step = STEEPS[currentSteepIndex];
                            // Scrolls a full step while the last row would still end below the
                            // list bottom; otherwise, if rows are hidden above, it snaps so the
                            // last bottom meets the list bottom. Example: last bottom 203, list
                            // bottom 200, step 5: 198 is not past 200, so it scrolls by -3.
                            if ((getLast().getBounds().getBottom() - step) > getBounds().getBottom()) {
                                scroll(-step);
                                asapRepaint();
                            } else if ((getBounds().y > getFirst().getBounds().y) && getBounds().getBottom() - getLast().getBounds().getBottom() != 0) {
                                scroll(getBounds().getBottom() - getLast().getBounds().getBottom());
                                asapRepaint();
                            }
                        }
                    } else if (upPressed) {
                        if (superScrollByItem) {
                            if (timeUpPressed + STEEP_FOCUS[currentSteepFocusIndex] < System.currentTimeMillis()) {
                                transferFocusBackward();
                                if (getFocus() != null) {
                                    scrollToItem((IListItem) getFocus());
                                }
                                increaseScrollSpeed();
                                timeUpPressed = System.currentTimeMillis();
                            }
                        } else if (!childs.isEmpty()) {
                            if (timeUpPressed + STEEPS_TIMEOUT[currentTimeoutIndex] < System.currentTimeMillis()) {
                                increaseScrollSpeed();
                            }
                            int step = STEEPS[currentSteepIndex];
                            // Mirrors the down case: a full step while the first row stays above
                            // the list top, otherwise its top snaps to the list top.
                            if ((getFirst().getBounds().y + step) < getBounds().y) {
                                scroll(step);
                                asapRepaint();
                            } else if ((getBounds().y - getFirst().getBounds().y) != 0) {
                                scroll(getBounds().y - getFirst().getBounds().y);
                                asapRepaint();
                            }

                        }
                    }
                }

                break;
        }
        invokeEvent(populateAnimationListener, e.getEvent());
    }

    /**
     * Each of the three indexes advances by one and stops at its last entry, independently of the
     * others.
     */
    private void increaseScrollSpeed() {
        if (currentTimeoutIndex < STEEPS_TIMEOUT.length - 1) {
            currentTimeoutIndex++;
        }
        if (currentSteepIndex < STEEPS.length - 1) {
            currentSteepIndex++;
        }
        if (currentSteepFocusIndex < STEEP_FOCUS.length - 1) {
            currentSteepFocusIndex++;
        }
    }

    /**
     * Called on each fresh press, so every hold starts at the slowest step.
     */
    private void resetScrollSpeed() {
        currentTimeoutIndex = 0;
        currentSteepIndex = 0;
        currentSteepFocusIndex = 0;
    }
    public void setWasKeyPressed(boolean value) {
        this.wasKeyPressed = value;
    }
    
    public boolean wasKeyPressed() {
        return wasKeyPressed;
    }
    
    /**
     * Returns true only when it sends event 16 or 0 itself; scrolling, focus moves and keys
     * handled by super all return false.
     */
    synchronized public boolean handleKey(short keyEvent, int keyCode,
            int gameAction) {
        // keyEvent 0 is a key press, 1 a key release
        if (ICanvas.isKeyReleasedSupported()) {
            if (keyEvent == 0) {
                // The !downPressed test lets repeated presses of a held key keep the running press
                // time and speed; pressing the other arrow cancels the first.
                if ((gameAction == KeyEvent.KEYCODE_DPAD_DOWN
                        || (keyCode == KeyEvent.KEYCODE_8 && numericArrow)) && !downPressed) {

                    timeDownPreseed = System.currentTimeMillis();

                    downPressed = true;
                    upPressed = false;

                    resetScrollSpeed();

                } else if ((gameAction == KeyEvent.KEYCODE_DPAD_UP || (keyCode == KeyEvent.KEYCODE_2 && numericArrow)) && !upPressed) {
                    timeUpPressed = System.currentTimeMillis();

                    upPressed = true;
                    downPressed = false;

                    resetScrollSpeed();
                }
            } else if (keyEvent == 1) {
                if (gameAction == KeyEvent.KEYCODE_DPAD_DOWN
                        || (keyCode == KeyEvent.KEYCODE_8 && numericArrow)) {
                    downPressed = false;
                } else if (gameAction == KeyEvent.KEYCODE_DPAD_UP || (keyCode == KeyEvent.KEYCODE_2 && numericArrow)) {
                    upPressed = false;
                }
            }
        }

        // Container gets the key first, normally passing it to the focused item, which moves
        // focus; only unhandled presses reach the fallbacks below.
        boolean result = super.handleKey(keyEvent, keyCode, gameAction);

        if (!result && keyEvent == 0) {
            wasKeyPressed = true;
            // With numericArrow off, keys 0 to 9 are passed on raw as event 16 and never act as
            // arrows.
            if (!numericArrow && (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1
                    || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3
                    || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5
                    || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7
                    || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9)) {
                invokeEvent(getActionListener(), (short) 16, keyCode, gameAction);
                return true;
            } else if (gameAction == KeyEvent.KEYCODE_DPAD_CENTER
                    || (keyCode == KeyEvent.KEYCODE_5 && numericArrow)) {
                invokeEvent(getActionListener(), (short) 0);
                return true;
            } else if ((gameAction == KeyEvent.KEYCODE_DPAD_DOWN 
                        || (keyCode == KeyEvent.KEYCODE_8 && numericArrow)) 
                    && !superScrollByItem && !childs.isEmpty()) {

                // A single press scrolls STEEPS[0] pixels or snaps to the bottom; when already at
                // the bottom, it moves focus to the next row instead.
                if ((getLast().getBounds().getBottom() - STEEPS[0]) > getBounds().getBottom()) {
                    scroll(-STEEPS[0]);
                    asapRepaint();
                } else if ((getBounds().y > getFirst().getBounds().y) && getBounds().getBottom() - getLast().getBounds().getBottom() != 0) {
                    scroll(getBounds().getBottom() - getLast().getBounds().getBottom());
                    asapRepaint();
                } else {
                    transferFocus();
                }
            } else if ((gameAction == KeyEvent.KEYCODE_DPAD_UP 
                        || (keyCode == KeyEvent.KEYCODE_2 && numericArrow)) 
                    && !superScrollByItem && !childs.isEmpty()) {

                // At the top, the press moves focus to the previous row instead of scrolling.
                if ((getFirst().getBounds().y + STEEPS[0]) < getBounds().y) {
                    scroll(STEEPS[0]);
                    asapRepaint();
                } else if ((getBounds().y - getFirst().getBounds().y) != 0) {
                    scroll(getBounds().y - getFirst().getBounds().y);
                    asapRepaint();
                } else {
                    transferFocusBackward();
                }
            } else if (gameAction == KeyEvent.KEYCODE_DPAD_LEFT
                    || (keyCode == KeyEvent.KEYCODE_4 && numericArrow)
                    || (gameAction == KeyEvent.KEYCODE_DPAD_RIGHT
                    || (keyCode == KeyEvent.KEYCODE_6 && numericArrow))) {

                // Left and right are not used by the list; they go to the action listener as event
                // 16 along with the key codes.
                invokeEvent(getActionListener(), (short) 16, keyCode, gameAction);
                return true;
            }
        } else if (result && !hasFocus()) {
            // When the handled key took focus out of the list, the held flags are cleared so later
            // ticks stop scrolling.
            upPressed = false;
            downPressed = false;
        }

        return false;
    }

    public void markAll(boolean selected) {
        synchronized (childs) {
            IListItem item;

            for (int i = 0; i < childs.size(); i++) {
                item = (IListItem) childs.elementAt(i);
                item.setMarked(selected);
            }
        }
    }

    /**
     * Collects the user objects of marked rows, in list order, into a new Vector.
     */
    public Vector getMarkedUserObjects() {
        Vector marked = new Vector();
        synchronized (childs) {
            IListItem item;

            for (int i = 0; i < childs.size(); i++) {
                item = (IListItem) childs.elementAt(i);

                if (item.isMarked()) {
                    marked.addElement(item.getUserObject());
                }
            }
        }
        return marked;

    }

    /**
     * True when no row starts above the list top, so nothing is hidden there.
     */
    public boolean isOnTop() {
        return getFirst().getBounds().y >= getBounds().y;
    }

    /**
     * True when the last row ends at or above the list bottom, so nothing is hidden below.
     */
    public boolean isOnBottom() {
        return getLast().getBounds().getBottom() <= getBounds().getBottom();
    }
}
