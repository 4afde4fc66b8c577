package sk.minotra.gui;

import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * Container shown as a modal by ICanvas. Soft keys trigger the registered left/right function
 * components, and a key press nothing consumed becomes event 17 with the key code.
 */
public class IDialog extends Container {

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
            IImage fn = keyCode == KeyEvent.KEYCODE_SOFT_LEFT ? leftFunction
                    : (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT || keyCode == KeyEvent.KEYCODE_BACK) ? rightFunction : null;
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
