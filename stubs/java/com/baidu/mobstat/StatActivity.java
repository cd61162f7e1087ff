// Stand-in for the Baidu Mobile Stat SDK's com.baidu.mobstat.StatActivity:
// an android.app.Activity whose page statistics are left out (it sends nothing).
package com.baidu.mobstat;

import android.app.Activity;

public class StatActivity extends Activity {
}
