package sk.minotra.gui.extra;

import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.impl.DefaultEnableMusicRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.util.ResourceBundle;

/**
 * Asks whether music should play. Yes (left) and No (right) answer by tap, by the left/right
 * soft keys, or by moving focus with left/right and pressing fire. Once answered it fires event
 * 0 to its action listener, with itself as source. Texts come from langDir + "e.csr": 1 the
 * question, 2 yes, 3 no.
 */
public class IDialogEnableMusic extends IDialog implements ActionListener {

	private IImage question;
	private IImage yes;
	private IImage no;
	private boolean musicEnabled;
	private boolean answered;

	public IDialogEnableMusic(MIDlet midlet, DefaultEnableMusicRenderer renderer, Graphics g,
			String langDir) {
		super(renderer, g);
		ResourceBundle rb = new ResourceBundle(midlet, langDir + "e.csr");
		question = new IImage(renderer.getQuestionlabelRenderer(), false);
		question.setImage(text(rb, 1, "Play music?"));
		yes = button(renderer.getLeftButtonRenderer(), text(rb, 2, "Yes"));
		no = button(renderer.getRightButtonRenderer(), text(rb, 3, "No"));
		add(question);
		add(yes);
		add(no);
		setButtonLeftFunction(yes);
		setButtonRightFunction(no);
	}

	private static String text(ResourceBundle rb, int id, String fallback) {
		String s = rb.getHashedString(id);
		return s.length() > 0 ? s : fallback;
	}

	private IImage button(DefaultButtonRenderer r, String text) {
		IImage b = new IImage(r, true);
		b.setImage(text);
		b.setActionListener(this);
		return b;
	}

	/** Lays out the question in the middle and Yes / No side by side at the bottom. */
	public void setBounds(Rectangle r) {
		super.setBounds(r);
		if (no == null) {
			return;
		}
		Rectangle in = getRenderer().getInnerBounds(this);
		int h = ((DefaultButtonRenderer) question.getRenderer()).getFont().getHeight() * 3;
		question.setBounds(new Rectangle(in.x, in.y + (in.height - h) / 2, in.width, h));
		yes.setBounds(new Rectangle(in.x, in.y + in.height - h, in.width / 2, h));
		no.setBounds(new Rectangle(in.x + in.width / 2, in.y + in.height - h, in.width - in.width / 2, h));
	}

	public boolean handleKey(short event, int keyCode, int gameAction) {
		if (event == 0 && (gameAction == KeyEvent.KEYCODE_DPAD_LEFT || gameAction == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			transferFocusTo(gameAction == KeyEvent.KEYCODE_DPAD_LEFT ? yes : no);
			return true;
		}
		return super.handleKey(event, keyCode, gameAction);
	}

	/** Event 0 from Yes or No answers the question (only the first answer counts). */
	public void actionPerformed(ActionEvent e) {
		if (e.getEvent() == 0 && !answered) {
			answered = true;
			musicEnabled = e.getComponent() == yes;
			invokeEvent(getActionListener(), (short) 0);
		}
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}
}
