package com.bradenia.killdebug.baselib.event;

/**
 * Posted when a photo in the picture pager is tapped; has no fields, only its type carries meaning.
 */
public class PhotoTapEvent {
}
