package sk.minotra.gui;

import android.view.KeyEvent;

/**
 * Leaf showing an "image" chosen by its renderer: a String, an Image, a Sprite or null. With an
 * action listener it is a button that sends event 0 on tap and on the fire key.
 */
public class IImage extends Component {

    private Object image;
    private boolean focusable;

    public IImage(Renderer renderer, boolean focusable) {
        super(renderer);
        this.focusable = focusable;
    }

    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
        this.image = image;
        asapRepaint();
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Takes the tap only when an action listener is set, so taps fall through plain images. It
     * works while invisible too, because buttons blink.
     */
    public boolean pointerReleased(int x, int y) {
        if (getActionListener() != null && getBounds() != null && getBounds().contains(x, y)) {
            invokeEvent(getActionListener(), (short) 0);
            return true;
        }
        return false;
    }

    /**
     * The fire key (DPAD_CENTER, or key '5') sends event 0 on press.
     */
    public boolean handleKey(short event, int keyCode, int gameAction) {
        if (event == 0 && (gameAction == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_5) && getActionListener() != null) {
            invokeEvent(getActionListener(), (short) 0);
            return true;
        }
        return false;
    }
}
