package com.lorlenix.sdk.net.result.ResultNotifyCheckOrder;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * Answer of the channel server to an order notice.
 */
public class ResultNotifyCheckOrderBody extends ResultPublicBody {
}
