/*
 * Declares an activity in this package that adds nothing to BaseWXPayEntryActivity.
 */
package com.galrotix.nanjing.wxapi;

import com.norvovia.base.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
