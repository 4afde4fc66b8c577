/*
 * Holds an ordered list of child components and routes focus, repaints, animation, keys and
 * touches through them, recursing into nested containers. The childs vector is the shared state:
 * most changes and walks lock on it, and the cached first and last children are recomputed after
 * each change. Focus steps forward or backward to the next focusable child. When a container runs
 * out of children it hands the step to its parent, so focus travels across the whole tree, and
 * each change fires event code 13 on the action listener and schedules a repaint. Touch input goes
 * to the topmost child under the point, searched from the end of the list.
 */
package sk.minotra.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Container extends Component {

    /**
     * Child that got the last pointerPressed; drags go to it until pointerReleased clears it.
     */
    private Component selectedComponent;

    /**
     * List order is drawing order, so later children paint over earlier ones and get touches
     * first.
     */
    protected Vector<Component> childs = new Vector<Component>();

    /**
     * Focused direct child or null; key events go only to it.
     */
    private Component focus;

    private Graphics graphics;

    private BoundsManager boundsManager = null; 

    /**
     * When false, a parent's focus walk skips this whole container.
     */
    private boolean isFocusable = true;
    
    /**
     * Kept in step with childs by setFirstLast after every add, insert and remove.
     */
    private Component first = null;
    private Component last = null;
    
    private short helpId = -1;

    /**
     * Area this paint may give to children: the view bounds cut to the renderer's inner bounds.
     * When it is null, children clipped to it are not painted.
     */
    private Rectangle innerView;

    /**
     * Set by asapRepaint and cleared at the start of paint, so a repaint requested during a paint
     * pass triggers another round at its end.
     */
    private boolean requestRepaintDuringRepaint;

    public Container(Renderer renderer, Graphics g) {
        super(renderer);
        graphics = g;
    }

    public Container(Renderer renderer, Graphics g, boolean isFocusable) {
        this(renderer, g);
        this.isFocusable = isFocusable;
    }

    /**
     * Focus is searched only if nothing is focused yet; the search picks the first focusable
     * child, which need not be the new one.
     */
    public void add(Component component) {

        synchronized (childs) {
            childs.addElement(component);
            component.setParent(this);
            if (focus == null) {
                transferFocus();
            }
            if (component.isVisible()) {
                asapRepaint();
            }

            setFirstLast();
        }
    }

    /**
     * pos must be between 0 and the size, or the Vector throws before any other state changes.
     */
    public void insert(int pos, Component component) {

        synchronized (childs) {
            childs.insertElementAt(component, pos);
            component.setParent(this);
            if (focus == null) {
                transferFocus();
            }
            if (component.isVisible()) {
                asapRepaint();
            }

            setFirstLast();
        }
    }
    
    /**
     * Returns the live vector, so a caller's changes skip the parent links, focus handling and the
     * first/last cache.
     */
    public Vector<Component> getComponents(){
        return childs;
    }

    private void setFirstLast() {
        synchronized (childs) {
            if (childs.isEmpty()) {
                first = null;
                last = null;
            } else {
                first = childs.elementAt(0);
                last = childs.elementAt(childs.size() - 1);
            }
        }
    }
    
    public Component getFirst(){
        return first;
    }
    
    public Component getLast(){
        return last;
    }

    public void remove(Component component) {

        if (component != null) {
            synchronized (childs) {
                // Focus moves off the child before it is removed. If the walk handed the step to
                // the parent instead, focus still points at the child, and the check after removal
                // clears it.
                if (focus == component) {
                    transferFocus();
                }
                if (childs.removeElement(component)) {
                    component.setParent(null);
                    asapRepaint();
                }
                if (focus == component) {
                    focus = null;
                }
                setFirstLast();
            }
        }
    }

    /**
     * Swaps in an empty vector; old children are not passed to setParent(null) and no repaint is
     * requested.
     */
    public void removeAll() {
        childs = new Vector<Component>();
        focus = null;
        selectedComponent = null;
        setFirstLast();
    }

    /**
     * Depth-first: a child's own ID is checked before its subtree, so with duplicate IDs the first
     * match in list order wins.
     */
    public Component getComponentById(int id) {

        synchronized (childs) {
            Enumeration<Component> e = childs.elements();
            while (e.hasMoreElements()) {
                Component c = e.nextElement();
                if (c.getComponentId() == id) {
                    return c;
                }
                if (c instanceof Container) {
                    c = ((Container) c).getComponentById(id);
                    if (c != null) {
                        return c;
                    }
                }
            }
            return null;
        }
    }

    /**
     * With children [A, B (not focusable), C] and focus on A, the search starts at 1, skips B and
     * lands on C. From C it finds nothing: a container with a parent lets the parent step on and
     * keeps C, while a root wraps around to A.
     */
    public void transferFocus() {

        int index;
        Component c;

        Component currentFocus = focus;

        synchronized (childs) {

            if (childs.size() == 0) {
                focus = null;

                if (getParent() instanceof Container) {
                    getParent().transferFocus();
                }
            } else {
                // A focus that is no longer in the list counts as no focus.
                if (focus != null && (index = childs.indexOf(focus)) != -1) {

                    if ((c = getFirstFocusableComponent(index + 1, 1)) == null) {
                        if (getParent() != null) {
                            getParent().transferFocus();
                        } else {

                            focus = null;

                            focus = getFirstFocusableComponent(0, 1);
                            if (focus != currentFocus) {
                                invokeEvent(getActionListener(), (short) 13);
                                asapRepaint();
                            }
                        }
                    } else {
                        focus = c;
                        if (focus != currentFocus) {
                            invokeEvent(getActionListener(), (short) 13);
                            asapRepaint();
                        }
                    }
                } else {

                    focus = getFirstFocusableComponent(0, 1);
                    if (focus != currentFocus) {
                        invokeEvent(getActionListener(), (short) 13);
                        asapRepaint();
                    } else if (focus == null && getParent() instanceof Container) {
                        getParent().transferFocus();
                    }
                }
            }
        }
    }

    /**
     * Unlike transferFocus, it never asks the parent and never leaves the container.
     */
    public void transferFocusToFirst() {

        Component currentFocus = focus;

        synchronized (childs) {

            if (childs.size() == 0) {
                focus = null;
            } else {

                focus = getFirstFocusableComponent(0, 1);
                if (focus != currentFocus) {
                    invokeEvent(getActionListener(), (short) 13);
                    asapRepaint();
                }
            }
        }
    }
    
    /**
     * The search starts at the given child, so if it is not focusable, the next focusable child
     * after it gets focus, or null if none follows. Nothing happens unless the component is a
     * direct child.
     */
    public void transferFocusTo(Component component){
        Component currentFocus = focus;
        
        synchronized (childs){
            if (childs.contains(component)){
                focus = getFirstFocusableComponent(childs.indexOf(component), 1);
                
                if (focus != currentFocus){
                    invokeEvent(getActionListener(), (short) 13);
                    asapRepaint();
                }
            }
        }
    }
    
    /**
     * Mirrors transferFocus, searching toward index 0; a root wraps around to its last focusable
     * child.
     */
    public void transferFocusBackward(){
        
        int index;
        Component c;
        
        Component currentFocus = focus;
        
        synchronized (childs) {

            if (childs.size() == 0) {
                focus = null;

                if (getParent() instanceof Container) {
                    getParent().transferFocusBackward();
                }
            } else {
                if (focus != null && (index = childs.indexOf(focus)) != -1) {

                    if ((c = getFirstFocusableComponent(index - 1, -1)) == null) {
                        if (getParent() != null) {
                            getParent().transferFocusBackward();
                        } else {

                            focus = null;
                            
                            focus = getFirstFocusableComponent(getComponents().size() - 1, -1);
                            if (focus != currentFocus) {
                                invokeEvent(getActionListener(), (short) 13);
                                asapRepaint();
                            }
                        }
                    } else {
                        focus = c;
                        if (focus != currentFocus) {
                            invokeEvent(getActionListener(), (short) 13);
                            asapRepaint();
                        }
                    }
                } else {

                    focus = getFirstFocusableComponent(childs.size() - 1, -1);
                    if (focus != currentFocus) {
                        invokeEvent(getActionListener(), (short) 13);
                        asapRepaint();
                    } else if (focus == null && getParent() instanceof Container) {
                        getParent().transferFocusBackward();
                    }
                }
            }
        }
    }

    /**
     * Steps by +1 or -1 while the index stays in range, so a start of -1 (going backward from
     * index 0) or of size (going forward from the end) returns null at once.
     */
    private Component getFirstFocusableComponent(int from, int step) {

        for (int i = from; i >= 0 && i < childs.size(); i += step) {
            if (childs.elementAt(i).isFocusable()) {
                return childs.elementAt(i);
            }
        }
        return null;
    }

    public Component getFocus() {
        return focus;
    }
    
    /**
     * @return -1 if there's no focused component
     */
    public int getFocusIndex(){
        return childs.indexOf(focus);
    }
    
    /**
     * Shifts this container's bounds and every descendant's by the same offset; nested containers
     * shift their own bounds through the recursion, and a child with null bounds stays put.
     */
    public void move(int x, int y){
        
        synchronized(childs){
            getBounds().x += x;
            getBounds().y += y;
            
            Enumeration<Component> e = childs.elements();
            while(e.hasMoreElements()){
                Component c = e.nextElement();
                if (c instanceof Container){
                    ((Container)c).move(x, y);
                }else{
                    if (c.getBounds() != null){
                        c.getBounds().x += x;
                        c.getBounds().y += y;
                    }
                }
            }
        }
    }

    public Graphics getGraphics() {
        return graphics;
    }

    /**
     * Marks this container and every child; nested containers pass the request down through this
     * same override. childs is still null if this runs from the superclass constructor, before
     * field initializers.
     */
    public void asapRepaint() {
        
        requestRepaintDuringRepaint = true;
        
        super.asapRepaint();
        if (childs != null) {
            Enumeration<Component> e = childs.elements();
            while (e.hasMoreElements()) {
                e.nextElement().asapRepaint();
            }
        }
    }

    /**
     * Each visible child that needs a repaint is painted in list order. A child that suppresses
     * the container view gets its own bounds instead of innerView, so it can draw outside the
     * container's inner area. Drawn areas are merged into repaintedBounds, and repaintDone is
     * called on every child, painted or not.
     */
    protected Rectangle paint(Graphics g, Rectangle viewBounds) {
        
        requestRepaintDuringRepaint = false;
        
        super.paint(g, viewBounds);
        
        innerView = viewBounds.getIntersectsRectangle(
                getRenderer().getInnerBounds(this));

        Enumeration<Component> e = childs.elements();
        while (e.hasMoreElements()) {
            Component c = e.nextElement();

            if (c.needRepaint() && c.isVisible()) {

                if (c.isSuppresContainerView()) {
                    if (c.paint(g, c.getBounds()) != null) {
                        if (repaintedBounds == null) {
                            repaintedBounds = new Rectangle(c.getRepaintedBounds());
                        } else {
                            repaintedBounds.merge(c.getRepaintedBounds());
                        }
                    }
                } else if (innerView != null && c.paint(g, innerView) != null) {

                    if (repaintedBounds == null) {
                        repaintedBounds = new Rectangle(c.getRepaintedBounds());
                    } else {
                        repaintedBounds.merge(c.getRepaintedBounds());
                    }
                }
            }
            c.repaintDone();
        }
        // asapRepaint ran on this container during the pass, so another round is scheduled.
        if (requestRepaintDuringRepaint){
            asapRepaint();
        }
        return repaintedBounds;
    }

    /**
     * True if this container or any direct child needs a repaint; child containers answer for
     * their own subtrees through this same override.
     */
    public boolean needRepaint() {
        if (super.needRepaint()) {
            return true;
        } else {

            Enumeration<Component> e = childs.elements();
            while (e.hasMoreElements()) {
                if (e.nextElement().needRepaint()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void updateAnimationSuppresContainerView() {
        updateAnimation(true);
    }

    protected void updateAnimation() {
        updateAnimation(false);
    }

    /**
     * In suppress mode this container's own animation runs only if it suppresses the container
     * view itself.
     */
    protected void updateAnimation(boolean suppresContainerView) {
        if (!suppresContainerView || (suppresContainerView && isSuppresContainerView())) {
            super.updateAnimation();
        }

        Enumeration<Component> e = childs.elements();
        while (e.hasMoreElements()) {
            Component c = e.nextElement();
            // Child containers always recurse, so suppress-view children nested inside are reached
            // even when the container is not suppress-view itself; such a container passes the
            // mode on, so only those children animate.
            if (c instanceof Container || (c.isVisible() && (!suppresContainerView || (suppresContainerView && c.isSuppresContainerView())))) {
                // A child container that suppresses the view gets updateAnimation(), which here
                // means updateAnimation(false), so its whole subtree animates.
                if (c instanceof Container && !c.isSuppresContainerView()) {
                    ((Container) c).updateAnimation(suppresContainerView);
                } else {
                    c.updateAnimation();
                }
            }
        }
    }

    public boolean handleKey(short event, int keyCode, int gameAction) {
        // Returns false when nothing is focused.
        return (focus != null ? focus.handleKey(event, keyCode, gameAction) : false);
    }

    public boolean isFocusable() {
        return isFocusable;
    }

    public short getHelpId() {
        return helpId;
    }

    public void setHelpId(short helpId) {
        this.helpId = helpId;
    }

    /**
     * Tries children from the topmost down and stops at the first that handles the release.
     * selectedComponent is cleared first, so drags after the release go nowhere.
     */
    public boolean pointerReleased(int x, int y) {

        selectedComponent = null;

        Component comp;
        boolean result = false;
        int i = childs.size() - 1;
        while (i >= 0) {
            comp = childs.elementAt(i);
            if ((comp.getBounds() != null) && (comp.getBounds().contains(x, y))) {
                result = comp.pointerReleased(x, y);
                if (result) {
                    return result;
                }
            }
            i--;
        }
        return result;
    }

    /**
     * Only the topmost child containing the point gets the press, whether or not it handles it.
     */
    public void pointerPressed(int x, int y) {
        Component comp;
        for (int i = childs.size() - 1; i >= 0; i--) {
            comp = childs.elementAt(i);
            if ((comp.getBounds() != null) && (comp.getBounds().contains(x, y))) {
                selectedComponent = comp;
                comp.pointerPressed(x, y);
                break;
            }
        }
    }

    public void pointerDragged(int x, int y) {
        if (selectedComponent != null) {
            selectedComponent.pointerDragged(x, y);
        }
    }

    public BoundsManager getBoundsManager() {
        return boundsManager;
    }

    public void setBoundsManager(BoundsManager boundsManager) {
        this.boundsManager = boundsManager;
    }
}
