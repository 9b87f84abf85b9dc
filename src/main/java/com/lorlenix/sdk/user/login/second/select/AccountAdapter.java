/*
 * Feeds a list of UserInfo into RecyclerView rows built by AccountViewHolder, and passes row taps
 * and clear-button taps to an AccountListener as list positions. The list reference is held, not
 * copied, so removals the caller makes show up after notifyDataSetChanged.
 */
package com.lorlenix.sdk.user.login.second.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.utils.ResourceUtil;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    private List<UserInfo> accounts;
    private AccountListener listener;

    public AccountAdapter(List<UserInfo> accounts, AccountListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, or this throws.
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        // The position captured at this bind is the index both click listeners report.
        UserInfo info = accounts.get(position);
        holder.bind(info.getAccount(), info.getLoginType());
        //选中单条数据
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(position);
            }
        });
        //清除单条数据
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountDeleted(position);
            }
        });
        //当账号只剩最后一个时，清除按键隐藏
        if (accounts.size() == 1){
            holder.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with ResourceUtil's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(ResourceUtil.getContext());
        View view = inflater.inflate(ResourceUtil.getResId("wy_item_login_account", "layout"), parent, false);
        return new AccountViewHolder(view);
    }

    /**
     * Both callbacks receive an index into the list given to the constructor.
     */
    interface AccountListener {
        void onAccountSelected(int index);

        void onAccountDeleted(int index);
    }
}
