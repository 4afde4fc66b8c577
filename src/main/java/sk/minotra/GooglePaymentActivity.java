package sk.minotra;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sk.minotra.billing.BillingStandIn;

/**
 * Purchase screen: offers the full version. Buy unlocks the game only when the billing service
 * answers paid; Buy and Back both close the screen.
 */
public class GooglePaymentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(R.string.purchase_text);
		layout.addView(text);
		Button buy = new Button(this);
		buy.setText(R.string.purchase_buy);
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (BillingStandIn.purchaseFullVersion()) {
					Demo.getInstance().setIfIsUnlocked(true);
					// the banner may still be on the menu
					if (FruitMachineGoldController.badd != null)
						FruitMachineGoldController.badd.hideAd();
				}
				finish();
			}
		});
		layout.addView(buy);
		Button back = new Button(this);
		back.setText(R.string.purchase_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(back);
		setContentView(layout);
	}
}
