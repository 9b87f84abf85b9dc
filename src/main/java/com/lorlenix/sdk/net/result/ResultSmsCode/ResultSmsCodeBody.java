package com.lorlenix.sdk.net.result.ResultSmsCode;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * Answer to an SMS code request.
 */
public class ResultSmsCodeBody extends ResultPublicBody {
}
