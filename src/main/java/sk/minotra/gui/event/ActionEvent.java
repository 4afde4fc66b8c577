package sk.minotra.gui.event;

import sk.minotra.gui.Component;

/**
 * An event code from a source component, with the key code and game action of a key event (0
 * otherwise).
 */
public class ActionEvent {

    private Component component;
    private short event;
    private int keyCode;
    private int gameAction;

    public ActionEvent(Component component, short event) {
        this(component, event, 0, 0);
    }

    public ActionEvent(Component component, short event, int keyCode, int gameAction) {
        this.component = component;
        this.event = event;
        this.keyCode = keyCode;
        this.gameAction = gameAction;
    }

    public Component getComponent() {
        return component;
    }

    public short getEvent() {
        return event;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public int getGameAction() {
        return gameAction;
    }
}
