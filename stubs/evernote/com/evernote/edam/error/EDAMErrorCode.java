// Stand-in for the Evernote API's error codes.
package com.evernote.edam.error;

public enum EDAMErrorCode {
    PERMISSION_DENIED,
    INVALID_AUTH,
    AUTH_EXPIRED,
    QUOTA_REACHED,
    ENML_VALIDATION,
    SHARD_UNAVAILABLE
}
