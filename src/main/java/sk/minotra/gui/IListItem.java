/*
 * Represents one row of an IList, carrying a user object plus flags for overlay stacking,
 * automatic width, marking and focusability. Up and down keys become focus moves on the parent
 * list followed by scrollToItem. A tap focuses or activates the row, and a drag scrolls the whole
 * list within clamps.
 */
package sk.minotra.gui;

import android.view.KeyEvent;

public class IListItem extends Component {

    private int pointerPressedOffsetX;
    private int pointerPressedOffsetY;
    private boolean overlay = false;
    private boolean autoWidth = true;
    private boolean marked = false;
    private boolean focusable;

    public IListItem(Renderer renderer, Object userObject,
            boolean focusable, boolean autoWidth) {
        super(renderer);
        this.focusable = focusable;

        setUserObject(userObject);

        this.autoWidth = autoWidth;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    public boolean isAutoWidth() {
        return autoWidth;
    }

    /**
     * Returns false when focus did not move and the list still has focus, so IList.handleKey falls
     * back to pixel scrolling; the casts require the parent to be an IList.
     */
    public boolean handleKey(short keyEvent, int keyCode, int gameAction) {
        // key releases are not handled
        if (keyEvent == 1) {
            return false;
        }
        Component origFocus = getParent().getFocus();
        boolean numericArrow = ((IList)getParent()).isNumericArrow();
        if (gameAction == KeyEvent.KEYCODE_DPAD_DOWN
                || (keyCode == KeyEvent.KEYCODE_8 && numericArrow)) {
            getParent().transferFocus();
            if (origFocus == getParent().getFocus() && getParent().hasFocus()) {
                return false;
            }
            ((IList)getParent()).scrollToItem((IListItem) getParent().getFocus());
            return true;
        } else if (gameAction == KeyEvent.KEYCODE_DPAD_UP
                || (keyCode == KeyEvent.KEYCODE_2 && numericArrow)) {
            getParent().transferFocusBackward();
            if (origFocus == getParent().getFocus() && getParent().hasFocus()) {
                return false;
            }
            ((IList)getParent()).scrollToItem((IListItem) getParent().getFocus());
            return true;
        }
        return false;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        asapRepaint();
    }

    /**
     * A first tap on a focusable row only focuses it; a tap on the focused row, or on a row that
     * cannot take focus, sends event 0 to the list's action listener.
     */
    public boolean pointerReleased(int x, int y) {
        if (isFocusable() && getParent().getFocus() != this) {
            getParent().transferFocusTo(this);
        } else {
            getParent().invokeEvent(getParent().getActionListener(), (short) 0);
        }
        return true;
    }

    public void pointerPressed(int x, int y) {
        pointerPressedOffsetX = x;
        pointerPressedOffsetY = y;
    }

    public void pointerDragged(int x, int y) {
        if (getParent() instanceof IList) {
            IList list = (IList) getParent();
            // Scrolls by the movement since the last press or drag, then clamps it. The last row
            // may not rise above the list bottom and the first may not drop below the list top,
            // with the second check winning. Example: list from 0 to 200 with the first row at -50
            // turns a drag of +80 into +50.
            int scrollY = y - pointerPressedOffsetY;
            if (list.getLast().getBounds().getBottom() + scrollY < list.getBounds().getBottom()) {
                scrollY = list.getBounds().getBottom() - list.getLast().getBounds().getBottom();
            }
            if (list.getFirst().getBounds().y + scrollY > list.getBounds().y) {
                scrollY = list.getBounds().y - list.getFirst().getBounds().y;
            }
            list.scroll(scrollY);
            list.asapRepaint();
            // Storing the current point makes the next drag use only the new movement.
            pointerPressedOffsetX = x;
            pointerPressedOffsetY = y;
        }
    }
}
