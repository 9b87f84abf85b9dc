package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

import java.util.HashMap;

/**
 * Extra user data a channel login hands over, sent as it is under "extend".
 */
public class ReqLoginOauthUserExtend extends HashMap<String, Object> {
}
