package com.bradenia.killdebug.baselib.event;

/**
 * Posted when the server no longer accepts the saved login (debug builds); a subscriber sends the
 * user back to the login screen. Has no fields, only its type carries meaning.
 */
public class NeedLoginEvent {
}
