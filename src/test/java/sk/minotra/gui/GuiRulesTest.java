/*
 * Checks the core GUI components with a renderer that draws nothing, so only focus, key, tap and
 * animation logic runs. Every listener appends "componentId:event" to one shared log, and the
 * tests compare the log's order with the calls made. The list helper builds a 50 x 22 view holding
 * three 10 px items with ids 10 to 12, so a one-item scroll is clamped at 8 px. The last test
 * routes input through a canvas with a stack of modal dialogs.
 */
package sk.minotra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.os.Looper;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.MidpTestRunner;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

/** Rules of the gui core: focus, keys, event routing, modal stack, soft keys, canvas events. */
@RunWith(MidpTestRunner.class)
public class GuiRulesTest {

    /**
     * Paints nothing, so the tests need no display.
     */
    static final Renderer R = new Renderer() {
        public void paint(Graphics g, Component c) {
        }
    };

    /** Records "componentId:event". */
    final List<String> log = new ArrayList<String>();
    final ActionListener rec = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            log.add(e.getComponent().getComponentId() + ":" + e.getEvent());
        }
    };

    /**
     * A null listener makes the image ignore taps, which the tap-routing test relies on.
     */
    IImage image(int id, int x, boolean listener) {
        IImage i = new IImage(R, false);
        i.setComponentId(id);
        i.setBounds(new Rectangle(x, 0, 10, 10));
        i.setActionListener(listener ? rec : null);
        return i;
    }

    /** A list of three 10 px items in a 22 px high view, added to d. */
    IList list(IDialog d, boolean focusable) {
        IList l = new IList(R, null);
        l.setComponentId(5);
        l.setBounds(new Rectangle(0, 0, 50, 22));
        l.setActionListener(rec);
        for (int i = 0; i < 3; i++) {
            l.addItem("i" + i, new Rectangle(0, 0, 50, 10), 10 + i, focusable, true);
        }
        d.add(l);
        return l;
    }

    @Test
    public void keysMoveFocusInListAndFireEvent13() {
        IDialog d = new IDialog(R, null);
        IList l = list(d, true);
        log.clear();
        // Key 20 moves focus from item 10 to item 11 and fires event 13 on the list.
        d.handleKey((short) 0, 20, 20);
        assertEquals(11, l.getFocus().getComponentId());
        assertEquals("[5:13]", log.toString());
    }

    @Test
    public void downKeyScrollsListOfPlainItemsAndItemHeightKeepsTheScroll() {
        IDialog d = new IDialog(R, null);
        IList l = list(d, false);
        // Plain items cannot take focus, so the key scrolls instead. 30 px of items in a 22 px
        // view allow at most 8 px, so the first step goes to -5 and the second is clamped at -8.
        d.handleKey((short) 0, 20, 20);
        assertEquals(-5, l.getFirst().getBounds().y);
        d.handleKey((short) 0, 20, 20);
        assertEquals(-8, l.getFirst().getBounds().y);
        // Growing item 2 to 20 px keeps the scroll at -8 and pushes the last item down to -8 + 10
        // + 10 = 12.
        l.updateItemHeight(2, 20);
        assertEquals(-8, l.getFirst().getBounds().y);
        assertEquals(12, l.getLast().getBounds().y);
    }

    @Test
    public void removingItemsLeavesNoStaleFocusOrEnds() {
        IDialog d = new IDialog(R, null);
        IList l = list(d, true);
        // An unknown name returns null and leaves all three items.
        assertNull(l.removeItem("none"));
        assertEquals(3, l.getComponents().size());
        l.removeAll();
        assertNull(l.getFocus());
        assertNull(l.getLast());
        // After removeAll, the first new focusable item becomes both the focus and the first item.
        IListItem item = l.addItem("n", new Rectangle(0, 0, 50, 10), 20, true, true);
        assertSame(item, l.getFocus());
        assertSame(item, l.getFirst());
    }

    @Test
    public void heldKeyTicksOnListWithoutItemsOrFocusableItems() throws Exception {
        IDialog d = new IDialog(R, null);
        IList empty = new IList(R, null);
        empty.setBounds(new Rectangle(0, 0, 50, 22));
        d.add(empty);
        IList plain = list(d, false);
        plain.setSuperScrollByItem(true);
        // Hold keys 20 and 19 past the 450 ms wait so the held-key repeat runs. An empty list and
        // a list of plain items must both survive it, and the plain list still has no focus.
        for (int key : new int[] {20, 19}) {
            empty.handleKey((short) 0, key, key);
            plain.handleKey((short) 0, key, key);
            Thread.sleep(450);
            d.updateAnimation();
        }
        assertNull(plain.getFocus());
    }

    @Test
    public void suppressViewTickReachesOnlySuppressViewChildrenOfNestedContainers() {
        IDialog d = new IDialog(R, null);
        Container box = new Container(R, null);
        box.setComponentId(3);
        box.setAnimationListener(rec);
        IImage plain = image(4, 0, false), kept = image(6, 0, false);
        kept.setSuppresContainerView(true);
        for (IImage i : new IImage[] {plain, kept}) {
            i.setAnimationListener(rec);
            box.add(i);
        }
        d.add(box);
        // Only the image flagged to suppress the container view gets tick 7. The container and the
        // other child log nothing.
        d.updateAnimationSuppresContainerView();
        assertEquals("[6:7]", log.toString());
    }

    @Test
    public void tickSendsEvent7OnlyToAnimationListener() {
        IDialog d = new IDialog(R, null);
        d.setComponentId(1);
        d.setActionListener(rec);
        d.setAnimationListener(rec);
        IImage hidden = image(2, 0, true);
        hidden.setAnimationListener(rec);
        hidden.setVisible(false);
        d.add(hidden);
        IList l = list(d, false);
        log.clear();
        // A hidden child's listener is not ticked, and the list has no listener yet, so only the
        // dialog logs 1:7.
        d.updateAnimation();
        assertEquals("[1:7]", log.toString());
        l.setAnimationListener(rec);
        d.updateAnimation();
        assertEquals("[1:7, 1:7, 5:7]", log.toString());
    }

    @Test
    public void tapGoesToTopmostImageWithListenerEvenWhenHidden() {
        Container c = new Container(R, null);
        c.add(image(1, 0, true));
        IImage hidden = image(2, 0, true);
        hidden.setVisible(false);
        c.add(hidden);
        c.add(image(3, 0, false));
        // Image 3 is topmost but has no listener, so the tap falls to hidden image 2 as event 0.
        assertEquals(true, c.pointerReleased(5, 5));
        assertEquals("[2:0]", log.toString());
        // A tap outside every child's bounds is not handled.
        assertEquals(false, c.pointerReleased(50, 5));
    }

    @Test
    public void softKeysAndUnusedKeysOfDialog() {
        IDialog d = new IDialog(R, null);
        d.setComponentId(1);
        d.setActionListener(rec);
        IImage left = image(2, 0, true), right = image(3, 20, true);
        d.setButtonLeftFunction(left);
        d.setButtonRightFunction(right);
        // Key 4 fires the right soft key and key 1 the left one. A key-8 press gives the dialog
        // event 17, and the same key with type 1 logs nothing.
        d.handleKey((short) 0, 4, 0);
        d.handleKey((short) 0, 1, 0);
        d.handleKey((short) 0, 8, 0);
        d.handleKey((short) 1, 8, 0);
        assertEquals("[3:0, 2:0, 1:17]", log.toString());
        final int[] key = new int[1];
        d.setActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                key[0] = e.getKeyCode();
            }
        });
        // Other keys reach the dialog's listener, which can read the key code.
        d.handleKey((short) 0, 13, 0);
        assertEquals(13, key[0]);
    }

    @Test
    public void canvasRoutesInputToTopModalAndSendsCanvasEvents() {
        // the host's canvas view needs an activity; it is not created, so no MIDlet starts
        InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
        // These sizes are set before sizeChanged so that ICanvas.SCREEN_WIDTH can be checked
        // against them.
        InlogicMidletActivity.screenWidth = 480;
        InlogicMidletActivity.screenHeight = 800;
        ICanvas canvas = new ICanvas(R);
        canvas.getRootContainer().setActionListener(rec);
        canvas.sizeChanged(480, 800);
        assertEquals(480, ICanvas.SCREEN_WIDTH);
        IDialog low = new IDialog(R, null), top = new IDialog(R, null);
        low.setComponentId(1);
        top.setComponentId(2);
        for (IDialog d : new IDialog[] {low, top}) {
            d.setActionListener(rec);
            d.setAnimationListener(rec);
            canvas.showModal(d);
        }
        // The key press and the next refresh tick reach only the top modal (2:17, 2:7), never the
        // lower one.
        canvas.keyPressed(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ICanvas.REFRESH_TIME));
        canvas.hideLastModal();
        assertSame(low, canvas.getLastModal());
        canvas.hideNotify();
        canvas.showNotify();
        canvas.sizeChanged(800, 480);
        // The root logs 0:21 before any input. After that, hideNotify, showNotify and the second
        // resize log 20, 19 and 18, in call order.
        assertEquals("[0:21, 2:17, 2:7, 0:20, 0:19, 0:18]", log.toString());
    }
}
