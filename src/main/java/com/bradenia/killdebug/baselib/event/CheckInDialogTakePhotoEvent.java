package com.bradenia.killdebug.baselib.event;

/**
 * Posted when the camera of the check-in dialog is tapped: the current screen takes the photo
 * and answers with a UriWithTitle. Has no fields; only its type carries meaning.
 */
public class CheckInDialogTakePhotoEvent {
}
