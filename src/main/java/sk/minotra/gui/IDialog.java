package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

/**
 * Container shown as a modal by ICanvas. Soft keys trigger the registered left/right function
 * components, and a key press nothing consumed becomes event 17 with the key code.
 */
public class IDialog extends Container {

    /** Android KeyEvent codes of the soft keys and BACK. */
    private static final int KEY_SOFT_LEFT = 1;
    private static final int KEY_SOFT_RIGHT = 2;
    private static final int KEY_BACK = 4;

    private IImage leftFunction;
    private IImage rightFunction;

    public IDialog(Renderer renderer, Graphics g) {
        super(renderer, g);
    }

    public void setButtonLeftFunction(IImage c) {
        leftFunction = c;
    }

    public void setButtonRightFunction(IImage c) {
        rightFunction = c;
    }

    public boolean handleKey(short event, int keyCode, int gameAction) {
        if (event == 0) {
            IImage fn = keyCode == KEY_SOFT_LEFT ? leftFunction
                    : (keyCode == KEY_SOFT_RIGHT || keyCode == KEY_BACK) ? rightFunction : null;
            if (fn != null) {
                fn.invokeEvent(fn.getActionListener(), (short) 0);
                return true;
            }
        }
        boolean result = super.handleKey(event, keyCode, gameAction);
        if (!result && event == 0) {
            invokeEvent(getActionListener(), (short) 17, keyCode, gameAction);
        }
        return result;
    }
}
