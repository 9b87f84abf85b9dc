package com.lorlenix.sdk.net.req.ReqCreateOrder;

import java.util.HashMap;

/**
 * Extra order data a channel hands over, sent as it is under "extend".
 */
public class ReqCreateOrderExtend extends HashMap<String, Object> {
}
