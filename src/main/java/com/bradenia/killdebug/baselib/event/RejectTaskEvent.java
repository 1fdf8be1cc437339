package com.bradenia.killdebug.baselib.event;

/**
 * Posted after a task's report was rejected, so lists showing the task reload. Has no fields; only
 * its type carries meaning.
 */
public class RejectTaskEvent {
}
