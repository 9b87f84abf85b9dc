package com.lorlenix.sdk.net.result.ResultRealName;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * Answer to a real-name check.
 */
public class ResultRealNameBody extends ResultPublicBody {
}
