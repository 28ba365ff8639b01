/*
 * Declares an activity in this package that adds nothing to BaseWXEntryActivity.
 */
package com.galrotix.nanjing.wxapi;

import com.norvovia.base.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
