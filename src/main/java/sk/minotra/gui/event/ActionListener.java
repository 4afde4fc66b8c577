package sk.minotra.gui.event;

/**
 * Receives the events of a component. One interface serves both the action and the animation
 * listener of a component.
 */
public interface ActionListener {

    void actionPerformed(ActionEvent e);
}
