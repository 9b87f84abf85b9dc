/*
 * Holds widget references for one order-extra layout in package-private fields with no behaviour,
 * so callers fill and read the fields directly.
 */
package com.lorlenix.sdk.user.order.local;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderExtraViewHolder {
    RelativeLayout rootLayout;
    LinearLayout contentLayout;
    ImageView logoView;
    ImageView iconView;
    TextView titleText;
    TextView descText;
    TextView priceText;
    TextView actionText;
}
