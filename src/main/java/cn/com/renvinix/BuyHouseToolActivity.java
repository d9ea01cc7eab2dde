/*
 * Shows the buyhousetool layout; no views are bound and no click handlers are set.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.os.Bundle;

public class BuyHouseToolActivity extends Activity {
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyhousetool);
        }
        }
