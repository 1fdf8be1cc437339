package com.bradenia.killdebug.baselib.event;

/**
 * Posted after a task's report was approved, so lists showing the task reload. Has no fields; only
 * its type carries meaning.
 */
public class ReviewReportEvent {
}
