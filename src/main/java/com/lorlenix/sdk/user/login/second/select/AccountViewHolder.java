/*
 * Holds one account row: its type icon, account text and clear button. The clear button and the
 * row root are public so the adapter can attach its click listeners.
 */
package com.lorlenix.sdk.user.login.second.select;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ViewUtil;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    private TextView accountText;
    public Button clearButton;
    private ImageView typeIcon;
    public RelativeLayout itemLayout;

    public AccountViewHolder(View itemView) {
        super(itemView);
        // The item view itself is taken as the row layout, so the row layout's top element has to
        // be a RelativeLayout or this cast throws.
        itemLayout = (RelativeLayout) itemView;
        typeIcon = (ImageView) itemView.findViewById(ResourceUtil.getResId("wy_account_type_icon_iv", "id"));
        accountText = (TextView) itemView.findViewById(ResourceUtil.getResId("wy_existing_account_tv", "id"));
        clearButton = (Button) itemView.findViewById(ResourceUtil.getResId("wy_clear_btn", "id"));
    }

    public void bind(String account, String loginType) {
        // The login type is matched against string resources. Any other value, including null,
        // falls through to the phone icon.
        if (ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_visitor", "string")).equals(loginType)) {
            typeIcon.setImageResource(ResourceUtil.getResId("wy_iv_visitor_login", "drawable"));
        } else if (ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_wk_account", "string")).equals(loginType)) {
            typeIcon.setImageResource(ResourceUtil.getResId("wy_iv_account_login", "drawable"));
        } else if (ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_wx", "string")).equals(loginType)) {
            typeIcon.setImageResource(ResourceUtil.getResId("wy_iv_wx_login", "drawable"));
        } else {
            typeIcon.setImageResource(ResourceUtil.getResId("wy_iv_phone_login", "drawable"));
        }
        // Styling runs after the icon is chosen, on every bind.
        ViewUtil.styleView(typeIcon);
        accountText.setText(account);
    }
}
